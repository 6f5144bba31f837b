/*
 * Shows one notification: its message goes into a TextView, and its image URL is loaded
 * asynchronously into an ImageView through the Universal Image Loader singleton. All data arrives
 * as Intent extras that are read once in onCreate. The image is cached in memory and on disk and
 * shows a progress drawable while loading. It fades in only the first time its URL is shown in the
 * process, which is tracked by a static list in the nested listener.
 */
package com.m3m.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.utils.BAL;
import com.m3m.utils.ProgressBarDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NotificationDetailActivity extends AppCompatActivity {

    private String strEmail,strImageUrl,strMsg,strTypeID,strLoginID,strFirstName,strLastName,strManagerID,strCPID,
                   strEventId,strEventName,strEventDesc,strEventDate,strEventDateEnd,strComment,strLogo,strURL,strLine;

    private Toolbar toolbar;
    ImageView imgNotification;
    TextView tvNotificationDetail;

    BAL objBAL = new BAL();
    int intFlag = 0;
    ProgressBarDialog progressBarDialog = null;

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        initToolBar();

        strEmail = getIntent().getStringExtra("email");
        strImageUrl = getIntent().getStringExtra("imageUrl");
        strMsg = getIntent().getStringExtra("msg");
        strTypeID = getIntent().getStringExtra("typeID");
        strLoginID = getIntent().getStringExtra("loginID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID = getIntent().getStringExtra("managerID");
        strCPID = getIntent().getStringExtra("cpID");

        imgNotification = (ImageView) findViewById(R.id.imgNotificationD);
        tvNotificationDetail = (TextView) findViewById(R.id.txtNotificationNameD);
        tvNotificationDetail.setText(strMsg);

        // considerExifParams makes the loader apply the EXIF orientation, so photos are not shown
        // rotated.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.circular_progress_bar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Returns at once; the load finishes later and then calls animateFirstListener with the
        // bitmap.
        ImageLoader.getInstance().displayImage(strImageUrl, imgNotification, options, animateFirstListener);

    }

    public void initToolBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notification");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The navigation icon acts like the back button and returns to the previous screen.
               onBackPressed();
            }
        });
    }

    public void funFail(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so the list of URLs already shown outlives this activity and is
         * shared by every listener instance; entries are only ever added.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URL shown before, even on an earlier visit to this screen, skips the 500 ms
                // fade and appears directly; a null bitmap from a failed load is ignored.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
