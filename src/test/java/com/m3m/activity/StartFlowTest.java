/*
 * Covers the app's first screens. These are the splash that starts device registration and later
 * opens the disclaimer, and the registration service that saves a token only once the server
 * accepts the device. They also include the disclaimer's agree button, which picks the next screen
 * from saved login flags, and the start screen's two buttons. Preferences are written straight
 * through the application context before the activity under test is built.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.m3m.AppCase;
import com.m3m.GCMRegistrationIntentService;
import com.m3m.R;
import com.m3m.utils.CommonUtility;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartFlowTest extends AppCase {

    /**
     * Used only to seed and read shared preferences before and after the activities run.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashRegistersDeviceThenOpensDisclaimer() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // The disclaimer is started on a delay, so nothing has opened yet right after setup.
        assertNull(nextStarted());
        // Advancing the main looper by three seconds lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LegalDisclaimerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashWithSavedTokenStartsNoService() {
        // A non-empty deviceId in device_pref counts as a saved token, so the splash skips
        // registration.
        app.getSharedPreferences("device_pref", 0).edit().putString("deviceId", "saved").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void registrationSavesTokenOnlyOnceRegistered() throws Exception {
        // With the server stopped, the first attempt logs a failure under the M3M tag and leaves
        // the token empty.
        server.stop();
        Robolectric.buildIntentService(GCMRegistrationIntentService.class).create().handleIntent();
        waitFor(() -> ShadowLog.getLogsForTag("M3M").stream().anyMatch(log -> log.msg.startsWith("Device registration failed")));
        assertEquals("", CommonUtility.getDeviceTocken(app));
        // Once the server is back, a second run stores a token, and the wait ends when that token
        // is non-empty.
        server = start();
        Robolectric.buildIntentService(GCMRegistrationIntentService.class).create().handleIntent();
        waitFor(() -> !CommonUtility.getDeviceTocken(app).isEmpty());
        // The first device the server recorded must carry the stored token and the android type.
        Map<String, String> device = server.devices().get(0);
        assertEquals(CommonUtility.getDeviceTocken(app), device.get("device_id"));
        assertEquals("android", device.get("device_type"));
    }

    @Test
    public void agreeOpensStartScreen() {
        assertEquals(StartActivity.class.getName(), agree());
    }

    @Test
    public void agreeWithSavedLoginOpensLoginOrRegister() {
        // The login flags are keyed by the resource id written as decimal text, not by the text
        // the resource holds.
        String login = String.valueOf(R.string.user_login_pref);
        String cp = String.valueOf(R.string.user_login_pref_cp);
        app.getSharedPreferences("user_login", 0).edit().putBoolean(login, true).putBoolean(cp, true).commit();
        assertEquals(LoginActivity.class.getName(), agree());
        // With the partner flag cleared and the login flag still set, agreeing leads to
        // registration instead of login.
        app.getSharedPreferences("user_login", 0).edit().putBoolean(cp, false).commit();
        assertEquals(RegisterActivity.class.getName(), agree());
    }

    @Test
    public void startScreenSendsCustomerToSearchAndPartnerToLogin() {
        start(StartActivity.class).findViewById(R.id.btnCustomer).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        start(StartActivity.class).findViewById(R.id.btnChannelPartner).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static String agree() {
        // Starts a fresh disclaimer on each call, so every call sees the preferences as they stand
        // at that moment.
        start(LegalDisclaimerActivity.class).findViewById(R.id.agree_button).performClick();
        return nextStarted().getComponent().getClassName();
    }
}
