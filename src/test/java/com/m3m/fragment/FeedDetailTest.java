package com.m3m.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.activity.HomeActivity;

import org.junit.Test;

public class FeedDetailTest extends AppCase {

    private HomeActivity home;

    /** Taps the row of the feed's residential tab; with details, waits until they are shown. */
    private View open(int row, boolean details) throws Exception {
        home = home("main");
        waitFor(() -> home.feedList != null);
        if (!details) {
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        ListView list = (ListView) ((ViewPager) home.findViewById(R.id.feed_view_pager)).getChildAt(0).findViewById(R.id.feed_list);
        list.getAdapter().getView(row, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = shown(home).getView();
        if (details) {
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
        assertEquals("Lakeview Residences", text(home.getActionBar().getCustomView(), R.id.leftTextView));
        assertEquals("6\nTOWERS", text(detail, R.id.blocks_text));
        assertEquals("22\nFLOORS", text(detail, R.id.floors_text));
        assertEquals("2.2 Cr onwards\nST. PRICE", text(detail, R.id.plots_text));
        assertEquals("1450 - 2100\nAREA (SQ.FT.)", text(detail, R.id.total_sq_ft_text));
        assertTrue(text(detail, R.id.btn_text).startsWith("Six towers around a landscaped lake"));
        tap(detail, R.id.features_btn);
        assertTrue(text(detail, R.id.btn_text).contains("Earthquake resistant structure"));
        tap(detail, R.id.facility_btn);
        assertTrue(text(detail, R.id.btn_text).contains("Swimming pool"));
        tap(detail, R.id.general_info_btn);
        assertTrue(text(detail, R.id.btn_text).startsWith("Six towers"));
        ViewPager gallery = pager(shown(home), R.id.property_detail_pager);
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment zoom = shown(home);
        assertTrue(zoom instanceof FragmentZoomImage);
        ViewPager images = pager(zoom, R.id.zoom_viewpagerimagepager);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void floorPlansAndConstructionImagesOpenTheirPagers() throws Exception {
        View detail = open(0, true);
        Fragment floors = tap(detail, R.id.view_floor_plan_layout);
        assertTrue(floors instanceof FragmentFloorImage);
        assertEquals(2, pager(floors, R.id.property_detail_pager).getAdapter().getCount());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment construction = tap(detail, R.id.switch_view_layout);
        assertTrue(construction instanceof FragmentConstructionImage);
        assertEquals(1, pager(construction, R.id.property_detail_pager).getAdapter().getCount());
    }

    @Test
    public void paymentPlanLoadsThePropertysPlan() throws Exception {
        Fragment plan = tap(open(2, true), R.id.payment_plan);
        assertEquals(FragmentPaymentPlan.class, plan.getClass());
        WebView web = (WebView) plan.getView().findViewById(R.id.webview);
        assertEquals("http://images.example/projects/105/payment-plan.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineDetailHasNoPlansImagesNorPaymentPlan() throws Exception {
        View detail = open(1, false);
        Fragment shown = shown(home);
        String none = home.getString(R.string.no_data_found);
        assertSame(shown, tap(detail, R.id.view_floor_plan_layout));
        assertEquals(none, toast());
        assertSame(shown, tap(detail, R.id.payment_plan));
        assertEquals("Not Available", toast());
        assertSame(shown, tap(detail, R.id.switch_view_layout));
        assertEquals(none, toast());
        assertEquals("", text(detail, R.id.blocks_text));
    }
}
