/*
 * Checks the information sections of HomeActivity: news with its two lists and image dialog,
 * partners with category tabs and logo strips, and contact us with its text, care numbers and
 * office marker on a map. Pager pages are found by their on-screen position through page, and
 * tests wait until a page is laid out before reading it. The two contact tests differ only in
 * whether location permission is granted before the screen starts.
 */
package com.m3m.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.activity.TouchImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class InfoScreensTest extends AppCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The page the pager shows at the given position (pages sit side by side, a pager width apart). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Page n starts n pager widths from the left. For a pager 480 wide, page 1 has its
            // left edge at 480.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Returns null until the page is laid out, which is why callers wrap it in waitFor.
        return null;
    }

    @Test
    public void newsShowsBothListsAndATappedRowOpensTheImage() throws Exception {
        HomeActivity home = home("news");
        final ViewPager pager = (ViewPager) home.findViewById(R.id.news_view_pager);
        // The second page can be laid out after the adapter is set, so the wait covers both.
        waitFor(() -> pager.getAdapter() != null && page(pager, 1) != null);
        ListView news = (ListView) page(pager, 0).findViewById(R.id.feed_list);
        ListView industry = (ListView) page(pager, 1).findViewById(R.id.feed_list);
        assertEquals(3, news.getAdapter().getCount());
        View row = news.getAdapter().getView(1, null, news);
        assertEquals("Riverside Heights launched with 300 homes", text(row, R.id.news_name));
        // News dates show as two-digit day, short month and full year.
        assertEquals("02 Apr 2024", text(row, R.id.news_date));
        assertEquals(2, industry.getAdapter().getCount());
        assertEquals("Home loan rates steady for a third month",
                text(industry.getAdapter().getView(1, null, industry), R.id.news_name));

        home.findViewById(R.id.industry_news_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        // After switching tabs, the button that is no longer selected has no background.
        assertNull(home.findViewById(R.id.news_feed_btn).getBackground());
        home.findViewById(R.id.news_feed_btn).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertNull(home.findViewById(R.id.industry_news_btn).getBackground());

        // Tapping a news row opens a dialog whose image view supports zooming.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.imageView) instanceof TouchImageView);
    }

    @Test
    public void partnersShowTabsAndEachPageItsDetails() throws Exception {
        HomeActivity home = home("main");
        home.findViewById(R.id.partners_layout).performClick();
        // The partners fragment and its view appear only after the tap, so the wait checks both
        // before the pager is read.
        waitFor(() -> shown(home) instanceof FragmentPartners && shown(home).getView() != null);
        final View screen = shown(home).getView();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.feed_view_pager);
        // Logos fill in after the pages themselves, so the wait lasts until page 1 has a logo
        // strip. Page 0 is checked the same way below.
        waitFor(() -> page(pager, 1) != null
                && ((ViewGroup) page(pager, 1).findViewById(R.id.partner_logos)).getChildCount() > 0);
        // The category tabs sit inside the layout's first child, one view per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.partnersCategoryLayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Metro Bank Home Loans", text(tabs.getChildAt(0), R.id.partnerCategory));
        assertEquals("Urban Interiors", text(tabs.getChildAt(1), R.id.partnerCategory));
        waitFor(() -> ((ViewGroup) page(pager, 0).findViewById(R.id.partner_logos)).getChildCount() > 0);
        assertPage(page(pager, 0), "Metro Bank offers home loans up to 80% of the property value.", 2);
        assertPage(page(pager, 1), "Urban Interiors furnishes homes at partner prices.", 1);

        // Tapping the second category moves the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    private static void assertPage(View page, String description, int logos) {
        assertEquals(description, text(page, R.id.partner));
        ViewGroup strips = (ViewGroup) page.findViewById(R.id.partner_logos);
        // Each page's logos sit in a single strip, and the strip's children are the logos
        // themselves.
        assertEquals(1, strips.getChildCount());
        assertEquals(logos, ((ViewGroup) strips.getChildAt(0)).getChildCount());
    }

    @Test
    public void contactUsShowsTheDetailsAndMarksTheOffice() throws Exception {
        // Permission is granted before the screen is created, so the marker appears without any
        // request, as the last check confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = home("contact us");
        final View screen = shown(home).getView();
        waitFor(() -> text(screen, R.id.contact_number).length() > 0);
        assertEquals("1800 000 0000", text(screen, R.id.contact_number));
        assertEquals("sales@developer.example", text(screen, R.id.sales_email_text));
        assertEquals("Sales Gallery\nPlot 7, Ring Road, Sector 30", text(screen, R.id.sales_address_text));
        assertEquals("leasing@developer.example", text(screen, R.id.corporate_email_text));
        assertEquals("Corporate Office\n12th Floor, City Tower, Sector 29", text(screen, R.id.corporate_address_text));
        // The care list's first child holds one row per care number, and the second row is
        // leasing.
        ViewGroup care = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.contact_list)).getChildAt(0);
        assertEquals(2, care.getChildCount());
        assertEquals("Leasing: ", text(care.getChildAt(1), R.id.name_text));
        assertEquals("1800 000 0002", text(care.getChildAt(1), R.id.number_text));
        // The office marker sits at latitude 28.4720, longitude 77.0720.
        assertMarker(map(shown(home)), 28.4720, 77.0720);
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void contactUsWithoutLocationAsksAndMarksOnceGranted() throws Exception {
        HomeActivity home = home("contact us");
        final View screen = shown(home).getView();
        waitFor(() -> text(screen, R.id.contact_number).length() > 0);
        GoogleMap map = map(shown(home));
        // Without permission the map starts with no markers, and the activity asks for location
        // access.
        assertTrue(map.getMarkers().isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Granting both permissions and passing the result back adds the marker on the same map
        // read before the grant.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertMarker(map, 28.4720, 77.0720);
    }
}
