/*
 * Robolectric tests for the logged-in dashboard and for the profile and password screens it leads
 * to. The dashboard helper starts MainActivity with the extras LoginActivity passes. opened taps a
 * view and checks which activity is started, and field and text write and read EditTexts. The
 * profile and password tests read the member back from the server fixture after a save. They also
 * stop the server to check the failure toast and that the progress dialog closes.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.m3m.AppCase;
import com.m3m.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppCase {

    /**
     * Every test works on this member, and profile() loads it by this email.
     */
    private static final String EMAIL = "anita.sharma@example.com";

    /** The dashboard with the extras that LoginActivity gives. */
    private static MainActivity dashboard(String typeID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("email", EMAIL).putExtra("cpID", "201").putExtra("typeID", typeID)
                .putExtra("loginID", "CP201").putExtra("managerID", "101")
                .putExtra("firstName", "Anita").putExtra("lastName", "Sharma");
        return start(MainActivity.class, intent);
    }

    /**
     * If the click starts nothing, nextStarted gives null and the getComponent call fails the
     * test.
     */
    private static Intent opened(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static EditText field(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void tilesOpenTheirScreensWithTheLogin() throws Exception {
        // Type 5 is a partner, so Messages opens the partner category list and passes the login,
        // manager and type through unchanged.
        MainActivity main = dashboard("5");
        Intent chat = opened(main, R.id.imgMsgs, ChatCategoryCPartnerActivity.class);
        assertEquals("CP201 101 5", chat.getStringExtra("loginID") + " " + chat.getStringExtra("managerID")
                + " " + chat.getStringExtra("typeID"));
        assertEquals("CP201", opened(main, R.id.imgEvents, EventsActivity.class).getStringExtra("loginID"));
        assertEquals("CP201", opened(main, R.id.imgOffers, OffersActivity.class).getStringExtra("loginID"));
        // imgMyProfile opens NotificationsActivity, while imgMyProfileButton opens
        // MyProfileActivity.
        assertEquals(EMAIL, opened(main, R.id.imgMyProfile, NotificationsActivity.class).getStringExtra("email"));
        assertEquals(EMAIL, opened(main, R.id.imgMyProfileButton, MyProfileActivity.class).getStringExtra("email"));
    }

    @Test
    public void messagesFollowTheUserType() throws Exception {
        // Type 4 opens the manager's category list. A null type and type 3 both get a toast and
        // start no screen.
        assertEquals("4", opened(dashboard("4"), R.id.imgMsgs, ChatCategoryActivity.class).getStringExtra("typeID"));
        for (String other : new String[] {null, "3"}) {
            // Clearing toasts lets each pass check only its own message.
            ShadowToast.reset();
            dashboard(other).findViewById(R.id.imgMsgs).performClick();
            assertEquals("Messaging is not available for your Login", toast());
            assertNull(nextStarted());
        }
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static MyProfileActivity profile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class).putExtra("email", EMAIL);
        MyProfileActivity profile = start(MyProfileActivity.class, intent);
        // etName is filled when the profile request answers, so non-empty text marks the load as
        // done.
        waitFor(() -> text(profile, R.id.etName).length() > 0);
        return profile;
    }

    @Test
    public void profileShowsServerFieldsAndSavesOnlyANewPhone() throws Exception {
        MyProfileActivity profile = profile();
        // The name is first and last joined by a space. City and state both show Delhi for this
        // member.
        assertEquals("Anita Sharma 9810000002 " + EMAIL + " Delhi Delhi", String.join(" ", text(profile, R.id.etName),
                text(profile, R.id.etPhone), text(profile, R.id.etEmail), text(profile, R.id.etCity),
                text(profile, R.id.etState)));
        profile.findViewById(R.id.imgEdit).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnSave).getVisibility());
        // Edit enables the fields and shows Save. An empty phone is then rejected on the field
        // itself, before any request.
        assertTrue(field(profile, R.id.etPhone, "").isEnabled());
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals("FIELD CANNOT BE EMPTY", ((EditText) profile.findViewById(R.id.etPhone)).getError());
        field(profile, R.id.etPhone, "9899911111");
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Profile updated".equals(toast()));
        assertEquals("9899911111", server.member(EMAIL).get("phoneNo"));
    }

    @Test
    public void plusEmailProfileLoadsSavesAndReportsUnreachableServer() throws Exception {
        String email = "meera+m3m@example.com";
        // This registers a member whose email holds a plus sign, sent URL-encoded as %2B and %40.
        // The profile screen must then find and save that member by the raw email.
        new URL("http://property-service.example/PropertyService.svc/AddChannelPartner2?firstName=Meera&lastName=Kapoor"
                + "&phoneNo=9820000009&emailId=meera%2Bm3m%40example.com").openStream().close();
        MyProfileActivity profile = start(MyProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class).putExtra("email", email));
        waitFor(() -> text(profile, R.id.etName).length() > 0);
        assertEquals("Meera Kapoor", text(profile, R.id.etName));
        field(profile, R.id.etPhone, "9899911111");
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Profile updated".equals(toast()));
        assertEquals("9899911111", server.member(email).get("phoneNo"));
        // A second save with the server down must close the progress dialog and toast the failure.
        server.stop();
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(() -> !profile.progressBarDialog.isShowing());
        assertEquals("Cloud Server is not responding!", toast());
    }

    @Test
    public void passwordChangeReportsUnreachableServerOnceNotTheLastReply() throws Exception {
        // The wrong old password gives one toast. The later failure adds exactly one more, so the
        // total of two shows the earlier reply is not shown again.
        ChangePasswordActivity change = changePassword("partner000", "secret789", "secret789");
        waitFor(() -> "Old password is wrong".equals(toast()));
        server.stop();
        change.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> !change.progressBarDialog.isShowing());
        assertEquals("Cloud Server is not responding!", toast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Change password as My profile opens it, with the three fields filled. */
    private static ChangePasswordActivity changePassword(String old, String fresh, String confirm) throws Exception {
        // The change screen is started from the intent the profile's button sends, so it gets the
        // same extras a user's tap would give.
        ChangePasswordActivity change = start(ChangePasswordActivity.class,
                opened(profile(), R.id.btnChangePwd, ChangePasswordActivity.class));
        field(change, R.id.etOldPassword, old);
        field(change, R.id.etNewPassword, fresh);
        field(change, R.id.etConfirmPassword, confirm);
        change.findViewById(R.id.btnChangePassword).performClick();
        return change;
    }

    @Test
    public void passwordChangeIsStored() throws Exception {
        ChangePasswordActivity change = changePassword("partner123", "secret789", "secret789");
        // A successful change finishes the screen, so the wait ends only after the server has
        // replied.
        waitFor(change::isFinishing);
        assertEquals("Password changed successfully", toast());
        assertEquals("secret789", server.member(EMAIL).get("password"));
    }

    @Test
    public void passwordChangeRefusedOnWrongOldOrMismatch() throws Exception {
        ChangePasswordActivity mismatch = changePassword("partner123", "secret789", "secret788");
        // A mismatch is marked on the confirm field without sending a request.
        assertEquals("PASSWORDS DO NOT MATCH", ((EditText) mismatch.findViewById(R.id.etConfirmPassword)).getError());
        // Requests run one after another, so a wrongly sent one would be stored before this answer
        ChangePasswordActivity wrong = changePassword("partner000", "secret789", "secret789");
        waitFor(() -> toast() != null);
        assertEquals("Old password is wrong", toast());
        // Neither screen finishes, and the stored password is still the original partner123.
        assertFalse(mismatch.isFinishing() || wrong.isFinishing());
        assertEquals("partner123", server.member(EMAIL).get("password"));
    }
}
