/*
 * Exercises the project detail that opens from a feed row inside HomeActivity. It covers the
 * detail's figures and text tabs, the gallery and zoom pager, the floor plan, construction and
 * payment plan screens, restore from saved state, and the offline case. open must run first in
 * each test, because it sets the home field that tap and the assertions use. Both helpers idle the
 * main looper after a click so the fragment change is done before shown reads the top fragment.
 * touch and swipe build raw pointer events to test pinch zoom, panning and paging.
 */
package com.m3m.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.activity.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedDetailTest extends AppCase {

    /**
     * Set by open and read by tap, so a test that skips open has no activity here.
     */
    private HomeActivity home;

    /** Taps the row of the feed's residential tab; with details, waits until they are shown. */
    private View open(int row, boolean details) throws Exception {
        home = home("main");
        waitFor(() -> home.feedList != null);
        if (!details) {
            // Removing the active network before the tap makes the detail open without loading its
            // data, so this case returns without waiting.
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // The pager's first child holds the residential tab's list.
        ListView list = (ListView) ((ViewPager) home.findViewById(R.id.feed_view_pager)).getChildAt(0).findViewById(R.id.feed_list);
        list.getAdapter().getView(row, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = shown(home).getView();
        if (details) {
            // The blocks text fills only once the details load, so it marks the screen as ready.
            waitFor(() -> text(view, R.id.blocks_text).length() > 0);
        }
        return view;
    }

    private Fragment tap(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ViewPager pager(Fragment fragment, int id) {
        return (ViewPager) fragment.getView().findViewById(id);
    }

    @Test
    public void detailShowsNameFiguresTabsAndGallery() throws Exception {
        View detail = open(0, true);
        // The project name goes to the action bar's custom view, not to the detail layout.
        assertEquals("Lakeview Residences", text(home.getActionBar().getCustomView(), R.id.leftTextView));
        // Each figure shows its value on one line and its label on the next.
        assertEquals("6\nTOWERS", text(detail, R.id.blocks_text));
        assertEquals("22\nFLOORS", text(detail, R.id.floors_text));
        assertEquals("2.2 Cr onwards\nST. PRICE", text(detail, R.id.plots_text));
        assertEquals("1450 - 2100\nAREA (SQ.FT.)", text(detail, R.id.total_sq_ft_text));
        assertTrue(text(detail, R.id.btn_text).startsWith("Six towers around a landscaped lake"));
        // The three tab buttons swap the text of the same btn_text view, and general info brings
        // back the first text.
        tap(detail, R.id.features_btn);
        assertTrue(text(detail, R.id.btn_text).contains("Earthquake resistant structure"));
        tap(detail, R.id.facility_btn);
        assertTrue(text(detail, R.id.btn_text).contains("Swimming pool"));
        tap(detail, R.id.general_info_btn);
        assertTrue(text(detail, R.id.btn_text).startsWith("Six towers"));
        ViewPager gallery = pager(shown(home), R.id.property_detail_pager);
        assertEquals(2, gallery.getAdapter().getCount());
        // Tapping gallery page 1 opens the zoom screen on that same image, so its pager starts at
        // item 1 of 2.
        gallery.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment zoom = shown(home);
        assertTrue(zoom instanceof FragmentZoomImage);
        ViewPager images = pager(zoom, R.id.zoom_viewpagerimagepager);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
    }

    /** Sends the pager a touch event with a pointer at each given x, all at y 200. */
    private static void touch(ViewPager pager, int action, float... xs) {
        // Each pointer gets an id equal to its index, so pointer 0 stays the first finger across
        // every event of a gesture.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Down time is 0 and event time is the current uptime. Pressure and size are 1, and all
        // other fields are zero.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xs.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Advancing the looper moves the clock by 20 ms, so each following event carries a later
        // time and the pager sees motion over time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** One finger from x to x + 40 * steps. */
    private static void swipe(ViewPager pager, float x, int steps) {
        touch(pager, MotionEvent.ACTION_DOWN, x);
        // Moves in 40-pixel steps in the direction of steps. For swipe(pager, 260, -5), the finger
        // passes 220, 180, 140, 100 and 60, then lifts at 60.
        for (int step = 1; step <= Math.abs(steps); step++) {
            touch(pager, MotionEvent.ACTION_MOVE, x + 40 * Math.signum(steps) * step);
        }
        touch(pager, MotionEvent.ACTION_UP, x + 40 * steps);
    }

    @Test
    public void zoomedImageKeepsPinchAndPanWhileUnzoomedSwipeTurnsPage() throws Exception {
        open(0, true);
        pager(shown(home), R.id.property_detail_pager).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager images = pager(shown(home), R.id.zoom_viewpagerimagepager);
        // The page on screen is the child whose left edge equals the pager's scroll offset, since
        // the children's order need not follow the pages.
        View image = images.getChildAt(0).getLeft() == images.getScrollX() ? images.getChildAt(0) : images.getChildAt(1);
        // Puts pointer index 1 into the action's index bits, so the POINTER_DOWN and POINTER_UP
        // below refer to the second finger.
        int second = MotionEvent.ACTION_POINTER_INDEX_MASK & (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(images, MotionEvent.ACTION_DOWN, 110);
        touch(images, MotionEvent.ACTION_POINTER_DOWN | second, 110, 210);
        // The fingers start 100 apart, at 110 and 210, and move 20 outward each step. They end 300
        // apart, at 10 and 310, which spreads the image into a zoom.
        for (int step = 1; step <= 5; step++) {
            touch(images, MotionEvent.ACTION_MOVE, 110 - 20 * step, 210 + 20 * step);
        }
        touch(images, MotionEvent.ACTION_POINTER_UP | second, 10, 310);
        touch(images, MotionEvent.ACTION_UP, 10);
        assertTrue(image.getScaleX() > 1);
        assertEquals(1, images.getCurrentItem());
        // While zoomed, a rightward swipe from 60 to 260 pans the image to a positive translation
        // and leaves the page at 1 instead of going back to 0.
        swipe(images, 60, 5);
        assertEquals(1, images.getCurrentItem());
        assertTrue(image.getTranslationX() > 0);
        // Page 0 was never zoomed, so a leftward swipe from 260 to 60 turns to page 1.
        images.setCurrentItem(0, false);
        swipe(images, 260, -5);
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void floorPlansAndConstructionImagesOpenTheirPagers() throws Exception {
        View detail = open(0, true);
        Fragment floors = tap(detail, R.id.view_floor_plan_layout);
        assertTrue(floors instanceof FragmentFloorImage);
        assertEquals(2, pager(floors, R.id.property_detail_pager).getAdapter().getCount());
        // Going back returns to the detail, so the same detail view can be tapped again for the
        // construction images.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment construction = tap(detail, R.id.switch_view_layout);
        assertTrue(construction instanceof FragmentConstructionImage);
        // This project has two floor plan images and one construction image.
        assertEquals(1, pager(construction, R.id.property_detail_pager).getAdapter().getCount());
    }

    @Test
    public void homeRestoredOnAnImagePageStartsAgainAtItsSection() throws Exception {
        tap(open(0, true), R.id.switch_view_layout);
        Bundle state = new Bundle();
        // State is saved while the construction image screen is on top of the detail.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        home = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(state).get();
        // After restore, the stack holds only the feed, so the image screen is not rebuilt.
        assertEquals(1, home.mFragmentStack.size());
        assertTrue(shown(home) instanceof FragmentFeed);
    }

    @Test
    public void paymentPlanLoadsThePropertysPlan() throws Exception {
        Fragment plan = tap(open(2, true), R.id.payment_plan);
        assertEquals(FragmentPaymentPlan.class, plan.getClass());
        WebView web = (WebView) plan.getView().findViewById(R.id.webview);
        // The web view loads the plan image of the project in row 2.
        assertEquals("http://images.example/projects/105/payment-plan.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineDetailHasNoPlansImagesNorPaymentPlan() throws Exception {
        View detail = open(1, false);
        Fragment shown = shown(home);
        String none = home.getString(R.string.no_data_found);
        // Offline, each tap leaves the same fragment on top and only shows a toast. Floor plans
        // and construction use no_data_found, while the payment plan shows Not Available.
        assertSame(shown, tap(detail, R.id.view_floor_plan_layout));
        assertEquals(none, toast());
        assertSame(shown, tap(detail, R.id.payment_plan));
        assertEquals("Not Available", toast());
        assertSame(shown, tap(detail, R.id.switch_view_layout));
        assertEquals(none, toast());
        // No details were loaded offline, so the figures stay empty.
        assertEquals("", text(detail, R.id.blocks_text));
    }
}
