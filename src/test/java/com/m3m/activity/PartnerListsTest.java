/*
 * Robolectric tests for the partner's events, offers and notifications lists and their detail
 * screens, reusing ChatTest's user and pick helpers. partner builds the extras for partner 201
 * under manager 101. The event tests post answers and read them back from the server fixture. The
 * failure tests stop the server and use failed to wait for the error toast and the closed progress
 * dialog.
 */
package com.m3m.activity;

import static com.m3m.activity.ChatTest.pick;
import static com.m3m.activity.ChatTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.m3m.AppCase;
import com.m3m.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PartnerListsTest extends AppCase {

    private static Intent partner(Class<?> screen) {
        return user(screen, "5", "anita.sharma@example.com", "201", "Anita", "Sharma", "CP201", "101");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eventAnswersAreStored() throws Exception {
        // Row 1 picks Channel Partner Awards Night, whose detail intent carries eventId "2".
        Intent detail = pick(start(EventsActivity.class, partner(EventsActivity.class)), R.id.listview_events, 1,
                "Riverside Heights Launch Meet", "Channel Partner Awards Night");
        assertEquals("2", detail.getStringExtra("eventId"));
        Activity screen = start(EventDetailsActivity.class, detail);
        assertEquals("Channel Partner Awards Night", text(screen, R.id.event_det_name));
        // The end line starts with a space and joins the date and the 12-hour time with "||".
        assertEquals(" 02 Aug 2024 || 11:00 PM", text(screen, R.id.event_det_date_end1));
        screen.findViewById(R.id.event_det_commentbtn).performClick();
        // Sending without a chosen response gives a toast, and no request is made.
        assertEquals("Select a Response before sending", toast());
        int[] answers = {R.id.radioYes, R.id.radioNo, R.id.radioMaybe};
        for (int i = 0; i < answers.length; i++) {
            ((RadioButton) screen.findViewById(answers[i])).setChecked(true);
            ((EditText) screen.findViewById(R.id.edtComment)).setText("With 2 clients & " + i);
            // Clearing the toasts keeps the previous "Response recorded" from ending this pass's
            // wait.
            ShadowToast.reset();
            screen.findViewById(R.id.event_det_commentbtn).performClick();
            waitFor(() -> "Response recorded".equals(toast()));
            Map<String, String> answer = server.eventAnswers().get(i);
            assertEquals("2", answer.get("eventId"));
            assertEquals("anita.sharma@example.com", answer.get("cp_emailId"));
            // Yes, No and Maybe are stored as isAttend "1", "0" and "2", and the comment keeps its
            // ampersand.
            assertEquals(new String[] {"1", "0", "2"}[i], answer.get("isAttend"));
            assertEquals("With 2 clients & " + i, answer.get("comment"));
        }
        // The server does not know event 99. It answers with a not-found toast and stores nothing,
        // so three answers remain.
        screen = start(EventDetailsActivity.class, new Intent(detail).putExtra("eventId", "99"));
        ((RadioButton) screen.findViewById(R.id.radioYes)).setChecked(true);
        screen.findViewById(R.id.event_det_commentbtn).performClick();
        waitFor(() -> "Event not found. Please Try Again!".equals(toast()));
        assertEquals(3, server.eventAnswers().size());
    }

    /** The request failed: the spinner is gone and the user is told. */
    private static void failed(String message) throws Exception {
        // showedToast searches every toast since the last reset, so a later toast does not hide
        // this one.
        waitFor(() -> ShadowToast.showedToast(message));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eventAnswerFailureIsReported() throws Exception {
        Activity screen = start(EventDetailsActivity.class, partner(EventDetailsActivity.class).putExtra("eventId", "2")
                .putExtra("email", "anita+cp@example.com"));
        ((RadioButton) screen.findViewById(R.id.radioYes)).setChecked(true);
        screen.findViewById(R.id.event_det_commentbtn).performClick();
        waitFor(() -> "Response recorded".equals(toast()));
        // The email is stored with its plus sign intact.
        assertEquals("anita+cp@example.com", server.eventAnswers().get(0).get("cp_emailId"));
        server.stop();
        ShadowToast.reset();
        screen.findViewById(R.id.event_det_commentbtn).performClick();
        failed("Cloud Server is not responding!");
        // After the failure, no success toast may follow.
        assertFalse(ShadowToast.showedToast("Response recorded"));
    }

    @Test
    public void listsReportAFailedRequest() throws Exception {
        server.stop();
        Class<?>[] screens = {EventsActivity.class, OffersActivity.class, NotificationsActivity.class};
        for (Class<?> screen : screens) {
            ShadowToast.reset();
            // asSubclass narrows the Class for start's Activity bound.
            start(screen.asSubclass(Activity.class), partner(screen));
            failed("Cloud Server is not responding!");
        }
    }

    private static Intent eventChat(String type) {
        // The event chat icon routes by the user type given here.
        start(EventDetailsActivity.class, partner(EventDetailsActivity.class).putExtra("typeID", type)
                .putExtra("eventId", "1").putExtra("eventName", "Riverside Heights Launch Meet"))
                .findViewById(R.id.imgEventChat).performClick();
        return nextStarted();
    }

    @Test
    public void eventChatOpensByUserType() {
        Intent chat = eventChat("5");
        assertEquals(ChatCPartnerActivity.class.getName(), chat.getComponent().getClassName());
        // For a partner, event chat opens the partner chat with categoryID "3" and the manager id.
        // A manager is sent to the partner list, and type 3 gets a toast and starts no screen.
        assertEquals("3", chat.getStringExtra("categoryID"));
        assertEquals("101", chat.getStringExtra("managerID"));
        assertEquals(ChatCategoryActivity.class.getName(), eventChat("4").getComponent().getClassName());
        assertNull(eventChat("3"));
        assertEquals("Chat is not available for your login", toast());
    }

    @Test
    public void partnerOfferOpensItsDetail() throws Exception {
        Intent detail = pick(start(OffersActivity.class, partner(OffersActivity.class)), R.id.listview_offers, 1,
                "Extra 1% brokerage", "Free site visit cab");
        Activity screen = start(OfferDetailActivity.class, detail);
        assertEquals("Free site visit cab", text(screen, R.id.txtOfferName));
        assertEquals("Book a cab for your clients to Green Terraces at no cost.", text(screen, R.id.txtOfferDesc));
        assertEquals("Sector 12, Near City Centre", text(screen, R.id.txtOfferAddrs));
        // Both start and end are shown as day, short month, year and 12-hour time, joined by a
        // dash.
        assertEquals("10 Jul 2024 - 09:00 AM", text(screen, R.id.txtOfferStartDateTime));
        assertEquals("10 Aug 2024 - 07:00 PM", text(screen, R.id.txtOfferEndDateTime));
    }

    @Test
    public void offerWithoutBigImageOpens() {
        Activity screen = start(OfferDetailActivity.class, partner(OfferDetailActivity.class)
                .putExtra("offerDets", "Free site visit cab#Book a cab.#t.png#Sector 12#10 Jul 2024#10 Aug 2024#"));
        // An end value with no time part is shown as given.
        assertEquals("10 Aug 2024", text(screen, R.id.txtOfferEndDateTime));
    }

    @Test
    public void managerHasNoOffers() throws Exception {
        Activity screen = start(OffersActivity.class, user(OffersActivity.class, "4", "ravi.mehta@example.com",
                "101", "Ravi", "Mehta", "RM101", "0"));
        ListView list = (ListView) screen.findViewById(R.id.listview_offers);
        waitFor(() -> list.getAdapter() != null);
        // A manager gets an empty list with an explanatory toast, not a failure toast.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Offers not available", toast());
    }

    @Test
    public void notificationOpensItsDetail() throws Exception {
        // The notifications list needs only the email extra.
        Intent detail = pick(start(NotificationsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NotificationsActivity.class).putExtra("email", "anita.sharma@example.com")),
                R.id.listview_notification, 1, "Riverside Heights price list updated",
                "Your brokerage for May has been released");
        assertEquals("Your brokerage for May has been released",
                text(start(NotificationDetailActivity.class, detail), R.id.txtNotificationNameD));
    }
}
