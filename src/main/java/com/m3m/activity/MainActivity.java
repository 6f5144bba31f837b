/*
 * Home screen that receives the signed-in user's identity as string extras and routes to the
 * messaging, events, offers, notifications and profile screens. onCreate copies the extras into
 * fields once. Each tile's click listener then builds a new Intent from those fields, so each
 * destination gets the values this activity was started with. Messaging depends on the type ID.
 * The toolbar's navigation icon returns to the landing screen, and the back button must be pressed
 * twice within three seconds to close the app.
 */
package com.m3m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.m3m.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    /**
     * Shared by all the click listeners; each click overwrites it with a new Intent just before
     * starting it.
     */
    Intent intent;

    /**
     * Copied from the launching Intent in onCreate; an absent extra stays null and is passed on as
     * a null extra.
     */
    private String strEmail,strCPID,strFirstName,strLastName,strTypeID,strLoginID,strManagerID;

    private ImageView imgMsgs,imgEvents,imgOffers,imgMyProfile;
    Button btnProfile;

    /**
     * The first back press sets this to true, and a posted Runnable sets it back to false three
     * seconds later; a second press while it is true closes the app.
     */
    private Boolean exit = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come after setContentView, because it looks up the toolbar in the inflated layout.
        initToolBar();

        strEmail = getIntent().getStringExtra("email");

        strCPID = getIntent().getStringExtra("cpID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strTypeID = getIntent().getStringExtra("typeID");

        strLoginID = getIntent().getStringExtra("loginID");
        strManagerID = getIntent().getStringExtra("managerID");


        imgMsgs = (ImageView) findViewById(R.id.imgMsgs);
        imgMsgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only type IDs "4" and "5" can open messaging, and the null check must come first
                // because equals is called on strTypeID. For example, "4" opens
                // ChatCategoryActivity, "5" opens ChatCategoryCPartnerActivity, and "3" or a
                // missing extra shows the toast.
                if(strTypeID != null && (strTypeID.equals("4") || strTypeID.equals("5"))){
                    if(strTypeID.equals("4")) {
                        intent = new Intent(MainActivity.this, ChatCategoryActivity.class);
                        intent.putExtra("email", strEmail);
                        intent.putExtra("cpID", strCPID);
                        intent.putExtra("firstName", strFirstName);
                        intent.putExtra("lastName", strLastName);
                        intent.putExtra("typeID", strTypeID);
                        intent.putExtra("loginID", strLoginID);
                        intent.putExtra("managerID", strManagerID);
                        startActivity(intent);
                    } else if(strTypeID.equals("5")) {
                        intent = new Intent(MainActivity.this, ChatCategoryCPartnerActivity.class);
                        intent.putExtra("email", strEmail);
                        intent.putExtra("cpID", strCPID);
                        intent.putExtra("firstName", strFirstName);
                        intent.putExtra("lastName", strLastName);
                        intent.putExtra("typeID", strTypeID);
                        intent.putExtra("loginID", strLoginID);
                        intent.putExtra("managerID", strManagerID);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Messaging is not available for your Login", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imgEvents = (ImageView) findViewById(R.id.imgEvents);
        imgEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, EventsActivity.class);
                intent.putExtra("email", strEmail);
                intent.putExtra("typeID", strTypeID);
                intent.putExtra("loginID", strLoginID);
                intent.putExtra("cpID", strCPID);
                intent.putExtra("firstName", strFirstName);
                intent.putExtra("lastName", strLastName);
                intent.putExtra("managerID", strManagerID);

                startActivity(intent);
            }
        });

        imgOffers = (ImageView) findViewById(R.id.imgOffers);
        imgOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
              intent = new Intent(MainActivity.this, OffersActivity.class);
                intent.putExtra("email",strEmail);
                intent.putExtra("typeID",strTypeID);
                intent.putExtra("loginID",strLoginID);
                intent.putExtra("cpID", strCPID);
                intent.putExtra("firstName", strFirstName);
                intent.putExtra("lastName", strLastName);
                intent.putExtra("managerID", strManagerID);
                startActivity(intent);
            }
        });

        imgMyProfile = (ImageView) findViewById(R.id.imgMyProfile);
        imgMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Despite the view's name, this tile opens notifications and passes only the
                // email.
                intent = new Intent(MainActivity.this, NotificationsActivity.class);
                intent.putExtra("email", strEmail);
                startActivity(intent);
            }
        });

        btnProfile = (Button) findViewById(R.id.imgMyProfileButton);
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the email is passed on, and the profile screen loads the rest from the
                // service using it.
                intent = new Intent(MainActivity.this, MyProfileActivity.class);
                intent.putExtra("email", strEmail);
                startActivity(intent);
            }
        });
    }

    public void initToolBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Welcome");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the landing screen with a slide-up transition and finishes this activity,
                // so it is not left on the back stack.
                startActivity(new Intent(MainActivity.this, LandingActivity.class));
                overridePendingTransition(R.anim.slide_up,R.anim.no_change);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {

        // For example, a press at t=0 shows the toast and sets exit. A second press at t=2s
        // finishes the activity and ends the process with System.exit(0). A second press at t=4s
        // finds exit already reset and shows the toast again.
        if (exit) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT)
                    .show();
            exit = true;
            // Created on the main thread, so the reset also runs on the UI thread, the same thread
            // as onBackPressed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

}
