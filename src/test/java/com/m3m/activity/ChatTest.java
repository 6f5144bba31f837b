/*
 * Robolectric tests for the chat flow. A manager (type 4) picks a partner and then a category, a
 * partner (type 5) picks a category, and the chat screens of both sides meet on one database path.
 * The user helper builds the extras the dashboard passes, and pick waits for a list, checks it and
 * taps a row. The side helper reads which edge a message bubble sits on, and send types text and
 * waits until the server fixture holds a given number of chats. The expected counts passed to send
 * assume that no chat is stored when the test begins.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.m3m.AppCase;
import com.m3m.R;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppCase {

    /** The extras MainActivity gives a chat screen, for the member of the given type. */
    static Intent user(Class<?> screen, String type, String email, String cp, String first, String last,
            String login, String manager) {
        // Every extra is a String, including typeID, which is "4" for a manager and "5" for a
        // partner in these tests. A key spelled differently here would reach the screen as null.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("email", email)
                .putExtra("cpID", cp).putExtra("firstName", first).putExtra("lastName", last)
                .putExtra("typeID", type).putExtra("loginID", login).putExtra("managerID", manager);
    }

    /** Waits for the list to fill, checks its first column and taps the row. */
    static Intent pick(Activity screen, int listId, int row, String... firstColumn) throws Exception {
        final ListView list = (ListView) screen.findViewById(listId);
        // A null adapter means the list has not loaded yet, so waitFor polls until one is set.
        waitFor(() -> list.getAdapter() != null);
        // Checking the count first makes a list that is too long or too short fail here, not later
        // on a missing row.
        assertEquals(firstColumn.length, list.getAdapter().getCount());
        for (int i = 0; i < firstColumn.length; i++) {
            // Passing a null convertView makes the adapter inflate a fresh row, so the check reads
            // the adapter's data rather than the views on screen.
            TextView first = list.getAdapter().getView(i, null, list).findViewById(R.id.row_first);
            assertEquals(firstColumn[i], first.getText().toString());
        }
        // Position and id are both the row index. The screen answers the click by starting another
        // activity, and nextStarted returns that intent.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return nextStarted();
    }

    @Test
    public void managerPicksPartnerThenCategory() throws Exception {
        // Manager 101 sees two partners, Anita and Vikram. Tapping row 1 picks Vikram, whose email
        // and member id 202 are passed on as emailCP and memberIDCP.
        Intent cp = pick(start(ChatCategoryActivity.class, user(ChatCategoryActivity.class, "4",
                "ravi.mehta@example.com", "101", "Ravi", "Mehta", "RM101", "0")),
                R.id.listview_category, 1, "Anita", "Vikram");
        assertEquals(ChatCategoryCPActivity.class.getName(), cp.getComponent().getClassName());
        assertEquals("vikram.singh@example.com", cp.getStringExtra("emailCP"));
        assertEquals("202", cp.getStringExtra("memberIDCP"));
        // Row 2 is Events, so the chat gets categoryID "3", and Vikram's member id and email are
        // carried through. Here, as in the partner test, the id is the row index plus one.
        Intent chat = pick(start(ChatCategoryCPActivity.class, cp), R.id.listview_category_cp, 2,
                "General", "Offers", "Events");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("categoryID"));
        assertEquals("Events", chat.getStringExtra("categoryName"));
        assertEquals("202", chat.getStringExtra("memberID"));
        assertEquals("vikram.singh@example.com", chat.getStringExtra("email"));
    }

    @Test
    public void partnerPicksCategory() throws Exception {
        // Partner 201, whose manager is 101, picks row 1, Offers, which gives categoryID "2". When
        // the chat is opened from the category list, eventOfferName is empty.
        Intent chat = pick(start(ChatCategoryCPartnerActivity.class, user(ChatCategoryCPartnerActivity.class, "5",
                "anita.sharma@example.com", "201", "Anita", "Sharma", "CP201", "101")),
                R.id.listview_category_cp, 1, "General", "Offers", "Events");
        assertEquals(ChatCPartnerActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("managerID"));
        assertEquals("2", chat.getStringExtra("categoryID"));
        assertEquals("", chat.getStringExtra("eventOfferName"));
    }

    /** The side (layout gravity) of the message whose text holds the given words, or -1. */
    private static int side(Activity screen, String words) {
        // Messages are direct TextView children of linearLayoutChat. The first child whose text
        // contains the words decides the result, so the words must appear in only one message.
        LinearLayout chat = (LinearLayout) screen.findViewById(R.id.linearLayoutChat);
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (((TextView) chat.getChildAt(i)).getText().toString().contains(words)) {
                // Gravity END marks the viewing screen's own message and START marks the other
                // person's, as partnerAndManagerChatOnOnePath asserts.
                return ((LinearLayout.LayoutParams) chat.getChildAt(i).getLayoutParams()).gravity;
            }
        }
        return -1;
    }

    private void send(Activity screen, String text, int stored) throws Exception {
        ((EditText) screen.findViewById(R.id.input_msg)).setText(text);
        screen.findViewById(R.id.btn_send_msg).performClick();
        // This returns only once the server holds exactly `stored` chats. For an empty message the
        // caller passes the current count, so the wait checks that nothing was added.
        waitFor(() -> server.chats().size() == stored);
    }

    /** Anita's (partner 201) and Ravi's (manager 101) chat screens on one category. */
    private static Activity[] pair(String email, String last, String category) {
        // Index 0 is Anita's partner screen and index 1 is Ravi's manager screen. Both share the
        // category and email. The manager side gets memberID 201 to reach Anita, and its login and
        // manager extras are null.
        return new Activity[] {start(ChatCPartnerActivity.class, user(ChatCPartnerActivity.class, "5", email, "201",
                "Anita", last, "CP201", "101").putExtra("categoryID", category).putExtra("categoryName", "General")
                .putExtra("eventOfferName", "")), start(ChatActivity.class, user(ChatActivity.class, "4", email, "101",
                "Ravi", "Mehta", null, null).putExtra("memberID", "201").putExtra("categoryID", category)
                .putExtra("categoryName", "General"))};
    }

    @Test
    public void partnerAndManagerChatOnOnePath() throws Exception {
        Activity[] screens = pair("anita.sharma@example.com", "Sharma", "c28");
        Activity partner = screens[0];
        Activity manager = screens[1];
        // On either side, an empty send must show a toast and add no bubble.
        for (Activity screen : new Activity[] {partner, manager}) {
            send(screen, "", 0);
            assertEquals("Message is empty!", toast());
            assertEquals(0, ((LinearLayout) screen.findViewById(R.id.linearLayoutChat)).getChildCount());
        }
        send(partner, "Hi Ravi & team", 1);
        send(manager, "Hello Anita", 2);
        // The reply reaches the partner's screen after the send has stored it, so the test waits
        // for it to appear before checking sides.
        waitFor(() -> side(partner, "Ravi Mehta: Hello Anita") != -1);
        // Each screen shows its own message bare at END, and the other person's at START, prefixed
        // with that person's full name.
        assertEquals(Gravity.END, side(partner, "Hi Ravi & team"));
        assertEquals(Gravity.START, side(partner, "Ravi Mehta: Hello Anita"));
        assertEquals(Gravity.END, side(manager, "Hello Anita"));
        assertEquals(Gravity.START, side(manager, "Anita Sharma: Hi Ravi & team"));
        // The stored record keeps the raw text, ampersand included, with managerId 101 and the
        // category from the extras.
        Map<String, String> sent = server.chats().get(0);
        assertEquals("Hi Ravi & team", sent.get("message"));
        assertEquals("101", sent.get("managerId"));
        assertEquals("c28", sent.get("categoryId"));
        assertEquals("Hello Anita", server.chats().get(1).get("message"));
        assertEquals("4", server.chats().get(1).get("typeId"));
    }

    /** A message as Anita's screen writes it, sent at 15:45. */
    private static Map<String, Object> message(String text) {
        // Six keys are left blank and only the message, time, sender and type are set.
        // managerSeesAfternoonTimeAsSent shows that this is enough for a manager screen to draw
        // the bubble.
        Map<String, Object> sent = new HashMap<>();
        for (String key : new String[] {"categoryId", "deviceId", "deviceType", "email", "managerId", "uniqueId"}) {
            sent.put(key, "");
        }
        sent.put("message", text);
        sent.put("msgDateTime", "17/12/2026 15:45:00");
        sent.put("sendBy", "Anita_Sharma");
        sent.put("typeId", "5");
        return sent;
    }

    @Test
    public void closedChatScreensGetNoMoreMessages() throws Exception {
        Activity[] screens = pair("anita.sharma@example.com", "Sharma", "c33");
        for (Activity screen : screens) {
            // Both screens are destroyed before the write. The path is manager 101, member 201,
            // category c33, matching the pair's extras, so any listener still attached would add a
            // bubble.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        Map<String, Object> sent = message("Still there?");
        FirebaseDatabase.getInstance().getReference().child("chat/testing5/101/201/c33/m1").updateChildren(sent);
        // Idling the main looper lets any pending database callback run before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : screens) {
            assertEquals(0, ((LinearLayout) screen.findViewById(R.id.linearLayoutChat)).getChildCount());
        }
    }

    @Test
    public void managerSeesAfternoonTimeAsSent() {
        Map<String, Object> sent = message("See you at the site");
        // The message is written before the manager screen exists, under member 209 and category
        // c45, so the screen must pick up what is already stored when it opens.
        FirebaseDatabase.getInstance().getReference().child("chat/testing5/101/209/c45/m1").updateChildren(sent);
        Activity manager = start(ChatActivity.class, user(ChatActivity.class, "4",
                "anita.sharma@example.com", "101", "Ravi", "Mehta", null, null)
                .putExtra("memberID", "209").putExtra("categoryID", "c45").putExtra("categoryName", "General"));
        shadowOf(Looper.getMainLooper()).idle();
        // The bubble text is the sender's name, the message, a newline and then the time. The
        // stored day/month/year time is shown with a short month name in 24-hour form, so 15:45
        // stays 15:45 rather than becoming 03:45.
        assertEquals(Gravity.START, side(manager, "Anita Sharma: See you at the site\n17 Dec 2026 15:45"));
    }

    @Test
    public void listScreensReportUnreachableService() throws Exception {
        // With the server stopped, each list screen must toast the failure and close its progress
        // dialog.
        server.stop();
        for (Class<? extends Activity> screen : Arrays.asList(ChatCategoryActivity.class, ChatCategoryCPActivity.class,
                ChatCategoryCPartnerActivity.class)) {
            // Clearing earlier toasts keeps the previous screen's toast from satisfying this
            // screen's wait.
            ShadowToast.reset();
            start(screen, user(screen, "4", "ravi.mehta@example.com", "101", "Ravi", "Mehta", "RM101", "0"));
            waitFor(() -> "Cloud Server is not responding!".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void quickSendsPostEachMessageAsTyped() throws Exception {
        List<Runnable> held = new ArrayList<>(); // requests go out only after every click
        // Queued tasks run only when the list is drained, so all four clicks happen before any
        // request goes out. Each request must still carry the text that was typed for it, not the
        // field's latest value.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (Activity screen : pair("anita+cp@example.com", "Rao & Co", "c61")) {
            for (String text : new String[] {"one", "two"}) {
                ((EditText) screen.findViewById(R.id.input_msg)).setText(text);
                screen.findViewById(R.id.btn_send_msg).performClick();
            }
        }
        // The tasks run in click order: the partner's one and two, then the manager's one and two.
        held.forEach(Runnable::run);
        waitFor(() -> server.chats().size() == 4);
        List<String> messages = new ArrayList<>();
        for (Map<String, String> sent : server.chats()) {
            messages.add(sent.get("message"));
            assertEquals("anita+cp@example.com", sent.get("email"));
        }
        assertEquals(Arrays.asList("one", "two", "one", "two"), messages);
        // sendBy joins the first and last name with an underscore, and keeps the space and
        // ampersand in the last name.
        assertEquals("Anita_Rao & Co", server.chats().get(0).get("sendBy"));
    }
}
