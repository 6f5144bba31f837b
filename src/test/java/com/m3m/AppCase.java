package com.m3m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.m3m.activity.HomeActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.WebService;

/**
 * The host's part for every test: the service stand-in running with the JVM pointed at it, and
 * the network marked connected.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected WebService server;

    @Before
    public void startHost() throws Exception {
        server = start();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Starts the stand-in, points the JVM at it and marks mobile and Wi-Fi connected. */
    public static WebService start() throws Exception {
        WebService webService = WebService.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(webService.port()));
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED);
            connectivity.setNetworkInfo(type, info);
            connectivity.setActiveNetworkInfo(info);
        }
        return webService;
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static HomeActivity home(String section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (section != null) {
            intent.putExtra("section", section);
        }
        return start(HomeActivity.class, intent);
    }

    /** The fragment HomeActivity shows: the top of its stack. */
    protected static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag(home.mFragmentStack.peek());
    }

    /** The map that the fragment's map fragment hands on. */
    protected static GoogleMap map(Fragment fragment) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        return map[0];
    }

    /** The map shows one marker at the point, and its camera is on it. */
    protected static void assertMarker(GoogleMap map, double latitude, double longitude) {
        assertEquals(1, map.getMarkers().size());
        assertEquals(latitude, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(longitude, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(longitude, map.getCameraPosition().target.longitude, 1e-9);
    }

    /** The activity started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
