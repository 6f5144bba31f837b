/*
 * Drives the login, registration and forgot-password screens against the local WebService that
 * AppCase starts before each test. Fields are filled with field and buttons pressed with click.
 * click pumps the main looper until an activity starts or the latest toast changes. Results are
 * checked through the started intent, toasts, field errors, saved preferences and the server's
 * stored member records. Several tests stop the server partway, checking that an unreachable
 * server is reported as such rather than by repeating the previous reply.
 */
package com.m3m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.m3m.AppCase;
import com.m3m.R;

import java.util.Objects;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppCase {

    /**
     * A partner account the server already holds, logging in with partner123 and carrying the ids
     * assertMember expects.
     */
    private static final String EMAIL = "anita.sharma@example.com";
    /**
     * click sets this to the intent of the activity just started; it stays null when only a toast
     * came back. JUnit makes a new instance per test, so it starts null in each.
     */
    private Intent started;

    /**
     * Sets text only; the screen's validation runs later, when its button is pressed.
     */
    private static EditText field(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.setText(text);
        return field;
    }

    /**
     * Presses the button and reads the error at once, which fits checks that fail before any
     * request is sent.
     */
    private static CharSequence errorAfter(Activity activity, int button, int id) {
        activity.findViewById(button).performClick();
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * The toast is recorded before the click, so a new toast with the same text as the last one is
     * not noticed. waitFor fails after 15 seconds. nextStarted removes the intent it returns from
     * the queue.
     */
    private void click(Activity activity, int id) throws Exception {
        String before = toast();
        activity.findViewById(id).performClick();
        waitFor(() -> (started = nextStarted()) != null || !Objects.equals(toast(), before));
    }

    /** The intent opens the dashboard for Anita, the partner who logged in. */
    private static void assertMember(Intent dashboard) {
        // The seven extras are joined with spaces and compared at once, in the order email, cpID,
        // typeID, loginID, managerID, firstName, lastName.
        assertEquals(MainActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(EMAIL + " 201 5 CP201 101 Anita Sharma", String.join(" ", dashboard.getStringExtra("email"),
                dashboard.getStringExtra("cpID"), dashboard.getStringExtra("typeID"), dashboard.getStringExtra("loginID"),
                dashboard.getStringExtra("managerID"), dashboard.getStringExtra("firstName"), dashboard.getStringExtra("lastName")));
    }

    /**
     * With the box ticked, the login is stored in loginPrefs and both user_login flags are set. A
     * second LoginActivity then shows the same email, password and ticked box.
     */
    @Test
    public void rememberedLoginOpensDashboardAndPrefillsNextStart() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        field(login, R.id.input_email, EMAIL);
        field(login, R.id.input_password, "partner123");
        ((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).setChecked(true);
        click(login, R.id.btn_login);
        assertMember(started);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences saved = app.getSharedPreferences("loginPrefs", 0);
        assertTrue(saved.getBoolean("saveLogin", false));
        assertEquals("201 5", saved.getString("cpID", null) + " " + saved.getString("typeId", null));
        SharedPreferences flags = app.getSharedPreferences("user_login", 0);
        // The flag keys are the resource id numbers as text, not the strings those ids name.
        assertTrue(flags.getBoolean(String.valueOf(R.string.user_login_pref), false));
        assertTrue(flags.getBoolean(String.valueOf(R.string.user_login_pref_cp), false));

        // Robolectric keeps preferences for the whole test, so the second activity reads what the
        // first one wrote.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(EMAIL, ((EditText) again.findViewById(R.id.input_email)).getText().toString());
        assertEquals("partner123", ((EditText) again.findViewById(R.id.input_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.saveLoginCheckBox)).isChecked());
    }

    /**
     * Without the box the form comes back empty, yet pressing the channel partner entry on
     * HomeActivity still opens the dashboard for the logged-in member.
     */
    @Test
    public void unrememberedLoginKeepsMemberForDashboardButNotTheForm() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        field(login, R.id.input_email, EMAIL);
        field(login, R.id.input_password, "partner123");
        click(login, R.id.btn_login);
        HomeActivity home = home("main");
        // Waiting until feedList is set lets HomeActivity finish loading before the click.
        waitFor(() -> home.feedList != null);
        home.findViewById(R.id.channel_partner).performClick();
        assertMember(nextStarted());
        LoginActivity again = start(LoginActivity.class);
        assertEquals("", ((EditText) again.findViewById(R.id.input_email)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.input_password)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.saveLoginCheckBox)).isChecked());
    }

    /**
     * Empty email is flagged first, then empty password, each before any request; a wrong password
     * gets the refusal toast and starts nothing.
     */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        assertEquals("FIELD CANNOT BE EMPTY", errorAfter(login, R.id.btn_login, R.id.input_email));
        field(login, R.id.input_email, EMAIL);
        assertEquals("FIELD CANNOT BE EMPTY", errorAfter(login, R.id.btn_login, R.id.input_password));
        field(login, R.id.input_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Wrong E-maiID or Password!", toast());
        assertNull(started);
        // The server unreachable next: the failure is shown, not the last reply
        server.stop();
        click(login, R.id.btn_login);
        // Waiting for the progress dialog to close also proves it is dismissed on failure, not
        // left showing.
        waitFor(() -> !login.progressBarDialog.isShowing());
        assertEquals("Cloud Server is not responding!", toast());
    }

    /**
     * Fills every registration field with fixed name, city and state; only phone and email vary,
     * so each test picks valid or invalid ones.
     */
    private RegisterActivity register(String phone, String email) {
        RegisterActivity register = start(RegisterActivity.class);
        field(register, R.id.etFirstName, "Meera");
        field(register, R.id.etLastName, "Kapoor");
        field(register, R.id.etPhone, phone);
        field(register, R.id.etEmail, email);
        field(register, R.id.etCity, "Pune");
        field(register, R.id.etState, "Maharashtra");
        return register;
    }

    /**
     * A new email registers, opens LandingActivity with a success toast, and the server's stored
     * record holds the city typed in.
     */
    @Test
    public void newPartnerIsRegisteredAndLandingOpens() throws Exception {
        click(register("9820000009", "meera.kapoor@example.com"), R.id.btnSubmit);
        assertEquals(LandingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(toast().startsWith("Registered successfully"));
        assertEquals("Pune", server.member("meera.kapoor@example.com").get("city"));
    }

    /**
     * Validation stops at the first bad field. The empty form flags the first name; a five-digit
     * phone is refused; then an email without an at sign is refused. Each happens before any
     * request.
     */
    @Test
    public void registerRefusesInvalidFieldsAndKnownEmail() throws Exception {
        RegisterActivity empty = start(RegisterActivity.class);
        assertEquals("FIELD CANNOT BE EMPTY", errorAfter(empty, R.id.btnSubmit, R.id.etFirstName));
        RegisterActivity register = register("98200", "meera");
        assertEquals("ENTER VALID PHONE NUMBER", errorAfter(register, R.id.btnSubmit, R.id.etPhone));
        field(register, R.id.etPhone, "9820000009");
        assertEquals("ENTER A VALID EMAIL", errorAfter(register, R.id.btnSubmit, R.id.etEmail));
        // A valid but already registered email reaches the server and is refused; the unchanged
        // first name shows the stored record was not overwritten.
        field(register, R.id.etEmail, EMAIL);
        click(register, R.id.btnSubmit);
        assertTrue(toast().contains("Email already registered"));
        assertNull(started);
        assertEquals("Anita", server.member(EMAIL).get("firstName"));
    }

    /**
     * The first submit gets the known-email reply; after stop the second must show the unreachable
     * message.
     */
    @Test
    public void registerReportsUnreachableServerOnceNotTheLastReply() throws Exception {
        RegisterActivity register = register("9820000009", EMAIL);
        click(register, R.id.btnSubmit);
        server.stop();
        click(register, R.id.btnSubmit);
        waitFor(() -> !register.progressBarDialog.isShowing());
        assertEquals("Cloud Server is not responding!", toast());
        // shownToastCount counts every toast in this test, so two means one per submit and the
        // earlier reply was not shown again.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * The email is checked for emptiness, then format, before sending; a registered and an unknown
     * email each show the server's own message.
     */
    @Test
    public void forgotPasswordChecksEmailAndShowsServerMessage() throws Exception {
        ForgetPassActivity forgot = start(ForgetPassActivity.class);
        assertEquals("FIELD CANNOT BE EMPTY", errorAfter(forgot, R.id.btnRequest, R.id.etEmailId));
        field(forgot, R.id.etEmailId, "anita@");
        assertEquals("ENTER A VALID EMAIL", errorAfter(forgot, R.id.btnRequest, R.id.etEmailId));
        field(forgot, R.id.etEmailId, EMAIL);
        click(forgot, R.id.btnRequest);
        assertEquals("Password has been sent to your email", toast());
        field(forgot, R.id.etEmailId, "nobody@example.com");
        click(forgot, R.id.btnRequest);
        assertEquals("Email is not registered", toast());
    }

    /** BAL's loading dialog is on screen: shown and not hidden. */
    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both checks are needed, since a dialog whose window view is made invisible still reports
        // isShowing true.
        return dialog.isShowing() && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    /**
     * A plus-sign address with a trailing space must still get its password sent, which needs the
     * space trimmed and the plus sent intact. Loading must be off after the empty-field refusal,
     * after the reply, and again once the server is unreachable.
     */
    @Test
    public void forgotPasswordHidesLoadingTrimsPlusEmailAndReportsUnreachableServer() throws Exception {
        // Registering first puts the plus-sign address on the server, so the later request has a
        // member to find.
        click(register("9820000009", "meera+m3m@example.com"), R.id.btnSubmit);
        ForgetPassActivity forgot = start(ForgetPassActivity.class);
        assertEquals("FIELD CANNOT BE EMPTY", errorAfter(forgot, R.id.btnRequest, R.id.etEmailId));
        assertFalse(loading());
        field(forgot, R.id.etEmailId, "meera+m3m@example.com ");
        click(forgot, R.id.btnRequest);
        assertEquals("Password has been sent to your email", toast());
        assertFalse(loading());
        server.stop();
        click(forgot, R.id.btnRequest);
        // The dialog must close after the failure, not only the toast change that click waits for.
        waitFor(() -> !loading());
        assertEquals("Cloud Server is not responding!", toast());
    }
}
