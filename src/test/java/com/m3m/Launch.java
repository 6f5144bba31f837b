/*
 * Starts the local web service and connectivity through AppCase, then builds SplashActivity. It
 * advances the main looper three seconds so work the splash posted within that time runs. It then
 * prints the service and activity the splash started and builds that activity from its own intent.
 */
package com.m3m;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.m3m.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;

/**
 * Starts the app as its host would: the service stand-in, the network, then the launcher activity
 * (run with mvn -q test -Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        WebService server = AppCase.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both calls return null if nothing was started, and the getComponent calls below then
        // throw, failing the test.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent activity = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Started service: " + service.getComponent().getClassName());
        // asSubclass checks the target is an Activity before it is built with the same intent, so
        // its extras reach onCreate.
        Robolectric.buildActivity(Class.forName(activity.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), activity).setup();
        System.out.println("Landed on: " + activity.getComponent().getClassName());
        server.stop();
    }
}
