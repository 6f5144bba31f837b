/*
 * Shows the splash layout for three seconds, then opens LegalDisclaimerActivity and finishes.
 * Meanwhile it checks Google Play Services and shows a toast when they are unavailable; when they
 * are available but no device token is stored yet, it starts GCMRegistrationIntentService. The
 * delayed runnable is kept in a field so onDestroy can cancel it, which stops a closed splash from
 * still launching the next screen.
 */
package com.m3m.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.m3m.GCMRegistrationIntentService;
import com.m3m.R;
import com.m3m.utils.CommonUtility;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Delay in milliseconds before goToNext runs.
     */
    private static final int SPLASH_DISPLAY_TIME = 3000;
    private Activity context;

    private static String USER_LOGIN = "user_login";


        private Handler mHandler = new Handler();

    Runnable myRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        checkAndStartServices();
        mHandler.postDelayed(myRunnable = new Runnable()
        {
          public void run()
          {
              goToNext();
          }

      }, SPLASH_DISPLAY_TIME);
    }
    private void checkAndStartServices()
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (ConnectionResult.SUCCESS != resultCode)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                Toast.makeText(getApplicationContext(),"Google Play Service is not install/enable in this device", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"This device does not support for Google Play Service!",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            String token=CommonUtility.getDeviceTocken(this);
            // An empty stored token means registration has not happened yet. This branch is
            // reached only when Play Services are available.
            if(token.equals(""))
            {
                Intent intent = new Intent(getApplicationContext(), GCMRegistrationIntentService.class);
                startService(intent);
            }
        }
    }

    private void goToNext()
    {
        startActivity(new Intent(context,LegalDisclaimerActivity.class));
        // Finishing the splash keeps Back on the next screen from returning to it.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the pending runnable so leaving early does not open the next screen.
        mHandler.removeCallbacks(myRunnable);
    }
}
