/*
 * Checks BAL inside a started ForgetPassActivity: its loading dialog closes by timeout or through
 * hideLoading, and its connectivity check reports online or offline.
 */
package com.m3m.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.m3m.AppCase;
import com.m3m.activity.ForgetPassActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BALTest extends AppCase {

    @Test
    public void eachLoadingDialogClosesOnItsOwnTimeoutAndHideDismisses() {
        Activity activity = start(ForgetPassActivity.class);
        BAL bal = new BAL();
        bal.showLoading(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        bal.showLoading(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        // Both dialogs are closed after two seconds of main-looper time, so showing a second
        // dialog does not cancel the first one's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());

        bal.showLoading(activity);
        Dialog third = ShadowDialog.getLatestDialog();
        // hideLoading dismisses the dialog shown last.
        bal.hideLoading();
        assertTrue(shadowOf(third).hasBeenDismissed());
    }

    @Test
    public void deviceWithoutMobileRadioIsOnlineOverWifiAndOfflineWithout() {
        Activity activity = start(ForgetPassActivity.class);
        ShadowConnectivityManager connectivity = shadowOf(
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With the mobile network info removed, the check does not fail on the missing radio and
        // still reports online through wifi.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(new BAL().checkInternetConenction(activity));

        // Setting wifi to disconnected leaves no connected network, so the check returns false and
        // toasts " Not Connected ", spaces included.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertFalse(new BAL().checkInternetConenction(activity));
        assertEquals(" Not Connected ", toast());
    }
}
