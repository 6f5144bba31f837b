/*
 * Robolectric tests for HomeActivity's menu and the screens it leads to. open taps a menu row,
 * idles the main looper so the fragment transaction commits, and returns the fragment that
 * AppCase's shown reports. feed waits until the main section's feed list has loaded. The tests
 * cover the fragment each row shows, Back returning to the feed, the web pages and their titles,
 * and the offline alert. They also cover removal from the static activity list on destroy, the
 * share intent, and how saved login flags choose between the dashboard and the login screen.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.fragment.FragmentContactUs;
import com.m3m.fragment.FragmentEnquiry;
import com.m3m.fragment.FragmentFeed;
import com.m3m.fragment.FragmentNews;
import com.m3m.fragment.FragmentPartners;
import com.m3m.fragment.FragmentWebView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeActivityTest extends AppCase {

    private static Fragment open(HomeActivity home, int row) {
        home.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home);
    }

    private static HomeActivity feed() throws Exception {
        HomeActivity home = home("main");
        // feedList becomes non-null once the feed has loaded, so each test starts from a loaded
        // feed.
        waitFor(() -> home.feedList != null);
        return home;
    }

    @Test
    public void menuRowsOpenTheirScreensAndBackReturnsToTheFeed() throws Exception {
        HomeActivity home = feed();
        // The row for the current section, here the projects feed, has the green background.
        assertEquals(home.getResources().getColor(R.color.btn_green),
                ((ColorDrawable) home.findViewById(R.id.view_project_layout).getBackground()).getColor());
        int[] rows = {R.id.contact_us_layout, R.id.testimonials_layout, R.id.enquiry_layout, R.id.partners_layout};
        Class<?>[] screens = {FragmentContactUs.class, FragmentNews.class, FragmentEnquiry.class, FragmentPartners.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], open(home, rows[i]).getClass());
            // Back from any of these menu fragments returns to the feed rather than leaving the
            // activity.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(home) instanceof FragmentFeed);
        }
        Fragment feed = shown(home);
        Fragment again = open(home, R.id.view_project_layout);
        // Tapping the feed row again builds a new FragmentFeed instance. Back from it finishes the
        // activity, so the feed is the bottom of the stack.
        assertTrue(again instanceof FragmentFeed && again != feed);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void webPagesLoadTheirAddressUnderTheirTitle() throws Exception {
        HomeActivity home = feed();
        // The title shown for the current page sits in the action bar's custom view.
        TextView header = (TextView) home.getActionBar().getCustomView().findViewById(R.id.leftTextView);
        int[] rows = {R.id.about_us_layout, R.id.disclaimer, R.id.privacy_policy};
        String[] pages = {"about_us.aspx", "NewDisclaimer.aspx", "privacypolicy.aspx"};
        String[] titles = {"ABOUT US", "DISCLAIMER", "PRIVACY POLICY"};
        for (int i = 0; i < rows.length; i++) {
            Fragment page = open(home, rows[i]);
            assertTrue(page instanceof FragmentWebView);
            WebView web = (WebView) page.getView().findViewById(R.id.webview);
            // Each page loads its .aspx path under one base address and sets the same title in the
            // action bar and in the page's own heading.
            assertEquals("http://app.example/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(titles[i], header.getText().toString());
            assertEquals(titles[i], ((TextView) page.getView().findViewById(R.id.payment_plan_text)).getText().toString());
        }
    }

    @Test
    public void offlineRowsShowTheAlertAndStayOnTheFeed() throws Exception {
        HomeActivity home = feed();
        Fragment feed = shown(home);
        // With no active network, a web row shows an alert and keeps the same fragment, and
        // recommend starts nothing.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertSame(feed, open(home, R.id.about_us_layout));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        home.findViewById(R.id.recommend_friend_layout).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void destroyedHomeIsReleased() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // homeActivtyList is a private static field, so reflection reads it. The activity must be
        // in the list while alive and leave it on destroy.
        Field list = HomeActivity.class.getDeclaredField("homeActivtyList");
        list.setAccessible(true);
        assertTrue(((List<?>) list.get(null)).contains(controller.get()));
        controller.pause().stop().destroy();
        assertFalse(((List<?>) list.get(null)).contains(controller.get()));
    }

    @Test
    public void recommendSharesTheAppLink() throws Exception {
        feed().findViewById(R.id.recommend_friend_layout).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.m3m"));
    }

    private static HomeActivity saved(boolean login, boolean partner) throws Exception {
        // String.valueOf on a resource id gives the id number as text, and these test flags are
        // stored under those keys, not under the strings' values.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login", Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(R.string.user_login_pref), login)
                .putBoolean(String.valueOf(R.string.user_login_pref_cp), partner).commit();
        HomeActivity home = feed();
        // In both outcomes the channel partner tap finishes Home after starting the next screen.
        home.findViewById(R.id.channel_partner).performClick();
        assertTrue(home.isFinishing());
        return home;
    }

    @Test
    public void channelPartnerWithSavedLoginOpensTheDashboard() throws Exception {
        // The preference keys differ from the extra names: username becomes email, typeId becomes
        // typeID and ManagerId becomes managerID. Each value must arrive under its extra.
        String[] keys = {"username", "cpID", "typeId", "loginId", "ManagerId", "firstName", "lastName"};
        String[] extras = {"email", "cpID", "typeID", "loginID", "managerID", "firstName", "lastName"};
        String[] values = {"anita.sharma@example.com", "201", "5", "CP201", "101", "Anita", "Sharma"};
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keys.length; i++) {
            prefs.putString(keys[i], values[i]);
        }
        prefs.commit();
        saved(true, true);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i++) {
            assertEquals(values[i], next.getStringExtra(extras[i]));
        }
    }

    @Test
    public void channelPartnerWithoutPartnerLoginOpensLogin() throws Exception {
        // The dashboard needs both flags set. If either flag is false, the login screen opens
        // instead.
        saved(true, false);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        saved(false, true);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
