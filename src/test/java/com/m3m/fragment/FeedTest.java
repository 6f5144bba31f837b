/*
 * Tests the feed in HomeActivity's main section: three pages of projects switched by buttons,
 * opening a detail from a row, the no-network case, and row reuse in SearchListAdapter. Rows are
 * read by asking each list's adapter for a fresh view, not from the rows laid out on screen.
 */
package com.m3m.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.SearchListAdapter;
import com.m3m.bean.SearchFields;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedTest extends AppCase {

    private static String name(ViewPager pager, int page, int row) {
        ListView list = (ListView) pager.getChildAt(page).findViewById(R.id.feed_list);
        // A fresh view per call gives the row's text no matter what the list has scrolled to.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.property_name)).getText().toString();
    }

    @Test
    public void feedShowsThreeTabsOfProjects() throws Exception {
        final HomeActivity home = home("main");
        waitFor(() -> home.feedList != null);
        ViewPager pager = (ViewPager) home.findViewById(R.id.feed_view_pager);
        // The feed has three pages, and the first one, residential, lists three projects.
        assertEquals(3, pager.getAdapter().getCount());
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.feed_list);
        assertEquals(3, list.getAdapter().getCount());
        home.findViewById(R.id.commercial_btn).performClick();
        // Commercial selects page 1, new launch selects page 2, and residential returns to page 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Green Terraces", name(pager, 0, 1));
        assertEquals("Skyline Business Park", name(pager, 1, 0));
        assertEquals("Riverside Heights", name(pager, 2, 0));
        home.findViewById(R.id.new_launch_btn).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.residential_btn).performClick();
        assertEquals(0, pager.getCurrentItem());
        list.getAdapter().getView(1, null, list).performClick();
        TextView header = (TextView) home.getActionBar().getCustomView().findViewById(R.id.leftTextView);
        // The header changes only once the detail's data arrive, so the test waits until it shows
        // the tapped row's name.
        waitFor(() -> header.getText().toString().equals("Green Terraces"));
        assertTrue(shown(home) instanceof FragmentFeedDetail);
    }

    @Test
    public void offlineFeedLoadsNothingThenReusesTheLoadedFeed() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be brought back later in the test.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        final HomeActivity home = home("main");
        // With no network, the main section shows an alert and sets no adapter.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(((ViewPager) home.findViewById(R.id.feed_view_pager)).getAdapter());
        shadowOf(net).setActiveNetworkInfo(online);
        // Back online, the project button loads the feed, and a non-null feedList marks it loaded.
        home.findViewById(R.id.view_project_layout).performClick();
        waitFor(() -> home.feedList != null);
        shadowOf(net).setActiveNetworkInfo(null);
        // Offline again, the same button still shows three pages, taken from the feed loaded
        // before.
        home.findViewById(R.id.view_project_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View feed = shown(home).getView();
        assertEquals(3, ((ViewPager) feed.findViewById(R.id.feed_view_pager)).getAdapter().getCount());
    }

    @Test
    public void resultRowReusedForAResultWithoutNameOrTextShowsNone() {
        SearchFields named = new SearchFields();
        named.setProperty_name("Lakeview Residences");
        named.setShortDesc("Six towers");
        // The second item has no name or description set.
        SearchListAdapter adapter = new SearchListAdapter(home("main"), Arrays.asList(named, new SearchFields()));
        View row = adapter.getView(0, null, null);
        assertEquals("Lakeview Residences", ((TextView) row.findViewById(R.id.property_name)).getText().toString());
        // Passing the first row back as the reused view checks that the adapter clears both fields
        // instead of keeping the previous project's text.
        adapter.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.property_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.property_description)).getText().toString());
    }
}
