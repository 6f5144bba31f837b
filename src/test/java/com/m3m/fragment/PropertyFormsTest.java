/*
 * Drives the home activity through property 101's detail screen and the forms opened from it, then
 * checks three results: what each form sends to the test server, which toast it shows for a bad
 * field, and which fragment ends on top. The detail helper opens the detail either online, waiting
 * for its figures, or with the network removed. The other helpers act on the action bar or on the
 * form views of the fragment that top returns, and all of them read home, so detail or a test must
 * set it first.
 */
package com.m3m.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;
import com.m3m.activity.HomeActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PropertyFormsTest extends AppCase {

    /**
     * Set by detail or directly by a test, and read by click, refuses and top, so it must be
     * assigned before any of them runs.
     */
    private HomeActivity home;

    /** The feed, then property 101's detail as the search results open it; waits for its figures when online. */
    private Fragment detail(boolean online) throws Exception {
        home = home("main");
        // The active network is cleared before the fragment is added, so the detail opens without
        // loading its figures.
        if (!online) {
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("status", false);
        final FragmentFeedDetail detail = new FragmentFeedDetail("101");
        detail.setArguments(bundle);
        home.addFragment(detail);
        // Offline only the view is awaited; online the wait also needs the blocks text to read its
        // loaded value, so later taps act on a filled detail.
        waitFor(() -> detail.getView() != null && (!online
                || "6\nTOWERS".equals(text(detail.getView(), R.id.blocks_text))));
        return detail;
    }

    private Fragment top() throws Exception {
        waitFor(() -> true);
        return shown(home);
    }

    /**
     * headerId names a view in the action bar's custom view, not in the fragment.
     */
    private void click(int headerId) {
        home.getActionBar().getCustomView().findViewById(headerId).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Per step: a field id and its new text, then the toast the submit must show. */
    private void refuses(View form, Object... steps) {
        // Steps come in threes (field id or null, new text, string id of the expected toast) and
        // build on each other, so each submit sees every field set so far; for example, the first
        // triple null, null, alert_blank_name submits the untouched form.
        for (int i = 0; i < steps.length; i += 3) {
            if (steps[i] != null) {
                ((EditText) form.findViewById((Integer) steps[i])).setText((String) steps[i + 1]);
            }
            form.findViewById(R.id.submit_btn).performClick();
            assertEquals(home.getString((Integer) steps[i + 2]), toast());
        }
    }

    private static void fill(View form, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void bookSiteVisitSendsTheEnquiryAndGoesBack() throws Exception {
        Fragment detail = detail(true);
        detail.getView().findViewById(R.id.book_site_visit).performClick();
        View form = top().getView();
        fill(form, new int[] {R.id.contact_person_edittext, R.id.email_edittext, R.id.mobile_number_edittext},
                " Asha Rao ", "asha@example.com", "9876543210");
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> server.enquiries().size() == 1);
        Map<String, String> sent = server.enquiries().get(0);
        assertEquals(3, sent.size());
        // The name was typed with spaces around it, so this checks that the form trims it before
        // sending.
        assertEquals("Asha Rao", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("9876543210", sent.get("mobile_number"));
        // After sending, the same detail fragment is on top and unhidden again, with its property
        // name back in the action bar.
        waitFor(() -> top() == detail && !detail.isHidden());
        assertEquals("Lakeview Residences", text(home.getActionBar().getCustomView(), R.id.leftTextView));
    }

    @Test
    public void bookSiteVisitRefusesBadFieldsAndCallUsDials() throws Exception {
        detail(true).getView().findViewById(R.id.book_site_visit).performClick();
        View form = top().getView();
        // Each toast appears only once the fields before it are valid: no name, then no email,
        // "asha@", no mobile, and finally a nine-digit mobile for the minimum-size alert.
        refuses(form, null, null, R.string.alert_blank_name,
                R.id.contact_person_edittext, "Asha", R.string.alert_blank_email,
                R.id.email_edittext, "asha@", R.string.alert_invalid_email,
                R.id.email_edittext, "asha@example.com", R.string.alert_mobile_number,
                R.id.mobile_number_edittext, "987654321", R.string.alert_mobile_number_minsize);
        // Call Us starts a dial intent for a fixed number, and none of the refused submits reached
        // the server.
        form.findViewById(R.id.call_us_btn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18000000000", dial.getDataString());
        assertTrue(server.enquiries().isEmpty());
    }

    @Test
    public void findUsMarksTheProperty() throws Exception {
        detail(true);
        click(R.id.menuRightText);
        // Here menuRightText opens a map whose marker sits at the property's coordinates.
        assertMarker(map(top()), 28.4089, 77.0418);
    }

    @Test
    public void findUsWithoutDetailsIsNotAvailable() throws Exception {
        Fragment detail = detail(false);
        // Offline the detail has no figures, so menuSearchImageView only toasts "Not Available"
        // and the detail stays on top.
        click(R.id.menuSearchImageView);
        assertEquals("Not Available", toast());
        assertSame(detail, top());
    }

    @Test
    public void enquiryFormSendsAllSevenFieldsAndOpensTheFeed() throws Exception {
        home = home("main");
        home.findViewById(R.id.enquiry_layout).performClick();
        View form = top().getView();
        fill(form, new int[] {R.id.contact_person_edittext, R.id.email_edittext, R.id.address_line_one_edittext,
                R.id.address_line_two_edittext, R.id.phone_number_edittext, R.id.mobile_number_edittext,
                R.id.comments_edittext}, "Asha Rao", "asha@example.com", "Flat 4", "Sector 21",
                "01244000000", "9876543210", "Call after six");
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> server.enquiries().size() == 1);
        Map<String, String> sent = server.enquiries().get(0);
        // An enquiry opened from the feed sends all seven fields, each under its own key, and then
        // returns to the feed.
        assertEquals(7, sent.size());
        assertEquals("Asha Rao", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("Flat 4", sent.get("address_1"));
        assertEquals("Sector 21", sent.get("address_2"));
        assertEquals("01244000000", sent.get("phone_number"));
        assertEquals("9876543210", sent.get("mobile_number"));
        assertEquals("Call after six", sent.get("comments"));
        waitFor(() -> top() instanceof FragmentFeed);
    }

    @Test
    public void enquiryFromTheDetailRefusesBadFieldsAndSendsNothingOffline() throws Exception {
        detail(true);
        click(R.id.menuEnquiryImage);
        View form = top().getView();
        // This order adds two alerts to the site-visit checks: eleven digits trigger the
        // maximum-size alert, and an empty comment is refused after a valid ten-digit mobile.
        refuses(form, null, null, R.string.alert_blank_name,
                R.id.contact_person_edittext, "Asha", R.string.alert_blank_email,
                R.id.email_edittext, "asha.example.com", R.string.alert_invalid_email,
                R.id.email_edittext, "asha@example.com", R.string.alert_mobile_number,
                R.id.mobile_number_edittext, "98765", R.string.alert_mobile_number_minsize,
                R.id.mobile_number_edittext, "98765432101", R.string.alert_mobile_number_maxsize,
                R.id.mobile_number_edittext, "9876543210", R.string.alert_comment);
        // The network is removed only after every field is valid, so this submit reaches the
        // no-internet dialog instead of a validation toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) form.findViewById(R.id.comments_edittext)).setText("Call after six");
        form.findViewById(R.id.submit_btn).performClick();
        // The string resource is rendered as HTML before comparing, since the dialog shows the
        // rendered text.
        assertEquals(Html.fromHtml(home.getString(R.string.no_internet)).toString(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The pause and the call to top give any stray send time to reach the server before
        // checking that none arrived.
        Thread.sleep(300);
        top();
        assertTrue(server.enquiries().isEmpty());
    }
}
