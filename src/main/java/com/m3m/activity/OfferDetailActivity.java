/*
 * Shows one offer from the '#'-joined string packed by OffersActivity and lets the user start a
 * chat about it. onCreate splits and URL-decodes the string into fields. It fills the text views
 * from fields 0, 1, 3, 4 and 5, and loads field 6 as the large image through the shared
 * ImageLoader. The chat icon routes on the typeID extra to one of two chat screens, passing the
 * session extras along, and shows a toast for any other type.
 */
package com.m3m.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.utils.BAL;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OfferDetailActivity extends AppCompatActivity {

    private TextView txtOfferName, txtOfferDesc, txtOfferAddrs, txtOfferStartDateTime,
            txtOfferEndDateTime, tv_view_on_map;
    private ImageView imgOffer, imgOfferChat;
    private Toolbar toolbar;
    private String strEmail, strOfferDets, strTypeID, strLoginID, strFirstName, strLastName,
            strCPID, strManagerID;
    BAL objBAL = new BAL();
    /**
     * Built in onCreate: a progress drawable while loading, memory and disk caching, and EXIF
     * orientation respected.
     */
    private DisplayImageOptions options;
    /**
     * The remembered URIs live in a static list inside the listener class, so the record of shown
     * images outlasts this activity instance.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);

        initToolBar();

        strEmail = getIntent().getStringExtra("email");
        strOfferDets = getIntent().getStringExtra("offerDets");
        // The -1 limit keeps trailing empty fields, so an empty large image path still leaves
        // seven entries and array[6] exists. An offer named "Buy#1" arrives as "Buy%231", survives
        // the split as one field and decodes back to "Buy#1".
        String[] array = strOfferDets.split("#", -1);
        for (int i = 0; i < array.length; i++) array[i] = Uri.decode(array[i]);
        Log.i("Offer Dets", array.toString());
        strTypeID = getIntent().getStringExtra("typeID");
        strLoginID = getIntent().getStringExtra("loginID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID = getIntent().getStringExtra("managerID");
        strCPID = getIntent().getStringExtra("cpID");


        txtOfferName = (TextView) findViewById(R.id.txtOfferName);
        txtOfferDesc = (TextView) findViewById(R.id.txtOfferDesc);
        txtOfferAddrs = (TextView) findViewById(R.id.txtOfferAddrs);
        txtOfferStartDateTime = (TextView) findViewById(R.id.txtOfferStartDateTime);
        txtOfferEndDateTime = (TextView) findViewById(R.id.txtOfferEndDateTime);
        imgOffer = (ImageView) findViewById(R.id.imgOffer);
        tv_view_on_map = (TextView) findViewById(R.id.tv_view_on_map);

        // Field order follows the packing in OffersActivity: 0 name, 1 description, 2 thumbnail, 3
        // address, 4 start, 5 end, 6 large image; the thumbnail is not shown here.
        txtOfferName.setText(array[0]);
        txtOfferDesc.setText(array[1]);
        txtOfferAddrs.setText(array[3]);
        txtOfferStartDateTime.setText(array[4]);
        txtOfferEndDateTime.setText(array[5]);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.circular_progress_bar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Loads asynchronously behind the progress drawable; the listener fades the image in only
        // the first time this URI finishes loading.
        ImageLoader.getInstance().displayImage(array[6], imgOffer, options, animateFirstListener);

        imgOfferChat = (ImageView) findViewById(R.id.imgOfferChat);
        imgOfferChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "5" goes to the partner chat with the offer name and a fixed Offers
                // category with ID "2". Type "4" goes to the category chooser without the offer,
                // and any other type only gets a toast.
                if (strTypeID.equals("5")) {

                    Intent intentNextPage = new Intent(OfferDetailActivity.this, ChatCPartnerActivity.class);
                    intentNextPage.putExtra("email", strEmail);
                    // The chat receives the name with a prefix, so an offer "Spa" arrives as
                    // "Offers: Spa".
                    intentNextPage.putExtra("eventOfferName", "Offers: " + txtOfferName.getText());
                    intentNextPage.putExtra("cpID", strCPID);
                    intentNextPage.putExtra("typeID", strTypeID);
                    intentNextPage.putExtra("loginID", strLoginID);
                    intentNextPage.putExtra("managerID", strManagerID);
                    intentNextPage.putExtra("firstName", strFirstName);
                    intentNextPage.putExtra("lastName", strLastName);
                    intentNextPage.putExtra("categoryID", "2");
                    intentNextPage.putExtra("categoryName", "Offers");
                    startActivity(intentNextPage);

                } else if (strTypeID.equals("4")) {

                    Intent intentNextPage = new Intent(OfferDetailActivity.this, ChatCategoryActivity.class);
                    intentNextPage.putExtra("email", strEmail);
                    intentNextPage.putExtra("cpID", strCPID);
                    intentNextPage.putExtra("typeID", strTypeID);
                    intentNextPage.putExtra("loginID", strLoginID);
                    intentNextPage.putExtra("managerID", strManagerID);
                    intentNextPage.putExtra("firstName", strFirstName);
                    intentNextPage.putExtra("lastName", strLastName);
                    startActivity(intentNextPage);

                } else {
                    funFail("Chat is not available for your login");
                }
            }
        });
    }

    public void funFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.offers);
        setSupportActionBar(toolbar);

        // Enabling Back navigation on Action Bar icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fades in a loaded image the first time its URI completes, then remembers the URI so later
     * loads of it, such as on a revisit, appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every OfferDetailActivity in the process; it only grows, by
         * one entry per distinct URI shown.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves nothing to animate and leaves the URI unrecorded, so a later
            // successful load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
