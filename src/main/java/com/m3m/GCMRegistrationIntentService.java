package com.m3m;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.iid.InstanceID;
import com.m3m.api.RegisterDeviceApi;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.Syso;

import java.io.IOException;

/**
 * Gets this installation's GCM registration token, registers the device with the server and, once
 * registered, saves the token as the device id the app sends.
 */
public class GCMRegistrationIntentService extends IntentService {

    public GCMRegistrationIntentService() {
        super("GCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            // The request is sent from the main thread, where its callback arrives.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    registerDevice(token);
                }
            });
        } catch (IOException e) {
            Syso.error(e);
        }
    }

    private void registerDevice(final String token) {
        RegisterDeviceApi registerDeviceApi = new RegisterDeviceApi(new ServiceCallback() {
            @Override
            public void handleOnSuccess(Object respObj) {
                Syso.info("Device registered");
                getSharedPreferences("device_pref", 0).edit().putString("deviceId", token).commit();
            }

            @Override
            public void handleOnFailure(ServiceException exception, Object respObj) {
                Syso.info("Device registration failed: " + exception.getErrorMessage());
            }
        });
        registerDeviceApi.registerDevice(token, Build.MODEL);
        registerDeviceApi.execute();
    }
}
