/*
 * Runs the sign-up form: first name, last name, phone, email, city and state are checked in a
 * fixed order, and if all pass and the connectivity check succeeds, they are sent as one GET query
 * along with device id, type and model. The click handler builds strURL and starts MyTask. The
 * task reads the reply into the shared strLine field off the main thread, then parses it on the
 * main thread, shows the server message and moves on only on success. The progress dialog opened
 * on submit is closed either in the offline branch or at the end of onPostExecute.
 */
package com.m3m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.utils.BAL;
import com.m3m.utils.CommonUtility;
import com.m3m.utils.ProgressBarDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    BAL objBAL;
    /**
     * Filled in onCreate from CommonUtility.getDeviceId and sent URI-encoded as the device_id
     * parameter.
     */
    String regID = "";
    int intProgress = 0;
    private EditText etFirstName, etLastName, etPhone, etEmail, etState,
            etCity;
    private TextView tvLogin;
    /**
     * strURL is set by the submit handler before MyTask runs and read in doInBackground; strLine
     * holds the first reply line and is null when the request failed.
     */
    private String strLine, strURL;
    private Toolbar toolbar;
    private int intFlag;
    private Button btnSubmit;
    ProgressBarDialog progressBarDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Runs after setContentView because it looks up the toolbar view in the inflated layout.
        initToolBar();
        progressBarDialog= new ProgressBarDialog(this);
        objBAL = new BAL();
        Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Model and manufacturer are later joined as "manufacturer model" with one space for the
        // device_model parameter.
        String deviceName = Build.MODEL;
        String deviceMan = Build.MANUFACTURER;
        regID = CommonUtility.getDeviceId(this);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        tvLogin = (TextView) findViewById(R.id.register_logintxt);
        tvLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing this screen after opening login keeps Back from returning to the form.
                Intent i1 = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i1);
                finish();
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Stops at the first invalid field, so only that field gets focus and an error,
                // and nothing is sent.
                if(validErroro()){
                    // The dialog is shown before the connectivity check, so the offline branch
                    // below has to dismiss it itself.
                    progressBarDialog.show();
                    if (objBAL.checkInternetConenction(RegisterActivity.this)) {

                        intFlag = 1;
                        // Each field is trimmed and passed through Uri.encode, so spaces, '&' or
                        // '=' typed by the user stay inside their own parameter. device_type is
                        // always the literal android.
                        strURL = "http://property-service.example/PropertyService.svc/" +
                                "AddChannelPartner2?firstName=" + Uri.encode(etFirstName.getText().toString().trim()) + "&lastName=" + Uri.encode(etLastName.getText().toString().trim())
                                + "&phoneNo=" + Uri.encode(etPhone.getText().toString().trim()) + "&emailId=" + Uri.encode(etEmail.getText().toString().trim()) +
                                "&city=" + Uri.encode(etCity.getText().toString().trim()) + "&state=" + Uri.encode(etState.getText().toString().trim()) +
                                "&device_id=" + Uri.encode(regID) + "&device_type=android&device_model=" + Uri.encode(deviceMan + " " + deviceName);
                        // A fresh task is created on every submit because an AsyncTask instance
                        // can be executed only once.
                        new MyTask().execute();
                    } else {
                        funFail("No Internet Connectivity!");
                        progressBarDialog.dismiss();
                        intProgress = 1;
                    }
                }

            }
        });
    }

    /**
     * Whitespace-only input counts as empty because the text is trimmed. Failure focuses the field
     * and sets an inline error; success clears any earlier error.
     */
    private boolean isFirstNameValid() {
        boolean status=false;
        if(etFirstName.getText().toString().trim().equals("") || etFirstName.getText().toString().trim().isEmpty()){
            etFirstName.requestFocus();
            etFirstName.setError("FIELD CANNOT BE EMPTY");
            status=false;
        }else {
            etFirstName.setError(null);
            status=true;
        }
        return status;
    }
    private boolean isLastNameValid() {
        boolean status=false;
        if(etLastName.getText().toString().trim().equals("") || etLastName.getText().toString().trim().isEmpty()){
            etLastName.requestFocus();
            etLastName.setError("FIELD CANNOT BE EMPTY");
            status=false;
        }else {
            etLastName.setError(null);
            status=true;
        }
        return status;
    }
    /**
     * Any trimmed text of at least 10 characters passes. For example, "12345" (length 5) gets the
     * valid-number error, while "9876543210" passes.
     */
    private boolean isPhoneNumberValid() {
        boolean status=false;
        if(etPhone.getText().toString().trim().equals("") || etPhone.getText().toString().trim().isEmpty()){
            etPhone.requestFocus();
            etPhone.setError("FIELD CANNOT BE EMPTY");
            status=false;
        }else {

            // On the short-input branch status keeps its initial false, so the method still
            // reports failure.
            if(etPhone.getText().toString().trim().length()<10){
                etPhone.requestFocus();
                etPhone.setError("ENTER VALID PHONE NUMBER");
            }else {
                etPhone.setError(null);
                status = true;
            }
        }
        return status;
    }

    private boolean isEmailValid(){
        boolean status=false;
        if(etEmail.getText().toString().trim().equals("") || etEmail.getText().toString().trim().isEmpty()){
            etEmail.requestFocus();
            etEmail.setError("FIELD CANNOT BE EMPTY");
            status=false;
        }else {
            // Matches the trimmed text against the platform's email pattern after the emptiness
            // check has passed.
            if(!(Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches())){
                etEmail.requestFocus();
                etEmail.setError("ENTER A VALID EMAIL");
            }else {
                etEmail.setError(null);
                status=true;
            }

        }
        return status;
    }
    private boolean isStateValid(){
        boolean status=false;
        if(etState.getText().toString().trim().equals("") || etState.getText().toString().trim().isEmpty()){
            etState.requestFocus();
            etState.setError("FIELD CANNOT BE EMPTY");
            status=false;
        }else {
            etState.setError(null);
            status = true;
        }

        return status;
    }
    private boolean isCityValid(){
        boolean status=false;
        if(etCity.getText().toString().trim().equals("") || etCity.getText().toString().trim().isEmpty()){
            etCity.requestFocus();
            etCity.setError("FIELD CANNOT BE EMPTY");
            status=false;
        }else {
            etCity.setError(null);
            status=true;
        }
        return status;
    }

    /**
     * The order is first name, last name, phone, email, city, state, and || short-circuits, so
     * fields after the first failure are not checked again and keep whatever error state they had.
     */
    private boolean validErroro() {
        if (!isFirstNameValid()
                || !isLastNameValid() || !isPhoneNumberValid()||
                !isEmailValid() || !isCityValid() || !isStateValid()) {

            return false;
        }
        return true;

    }

    /**
     * Back leads explicitly to StartActivity, and this screen is finished so it is not left under
     * it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow is routed to onBackPressed, so it behaves exactly like the system
     * Back key.
     */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("New channel Partner");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    /**
     * Shows a short toast. It is used for both error and success messages.
     */
    public void funFail(String errmsg) {
        Toast.makeText(RegisterActivity.this, errmsg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register_page, menu);
        return true;
    }

    /**
     * The login menu item does the same as the login text link. Every item, including that one, is
     * still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_login:
                Intent i1 = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i1);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Performs the network read in doInBackground and all UI work in onPostExecute, which runs on
     * the main thread.
     */
    private class MyTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... voids) {

            // Reset first so that a failed request leaves null, which onPostExecute uses to tell a
            // failed request apart from a bad reply.
            strLine = null;
            try {
                String strJSON = strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Only the first line is read, so the reply is expected to be a single-line
                    // JSON document.
                    strLine = reader.readLine();
                } finally {
                    // The finally block closes the reader even when readLine throws.
                    reader.close();
                }

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        funFail("Cloud Server is not responding!");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        funFail("Cloud Server is not responding!");
                    }
                });
            }
            return null;

        }

        protected void onPostExecute(Void result) {

            try {

                // Expects a reply shaped like
                // {"AddChannelPartner2Result":{"statusCode":...,"msg":...}}. A null strLine or a
                // different shape throws here and lands in the catch below.
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("AddChannelPartner2Result");
                // An empty result object produces no toast and no navigation; only the dialog is
                // dismissed.
                if (jsonObject.length() > 0) {
                    // Only "0" means rejected, and the form stays open. Any other code, such as
                    // "1", is treated as success.
                    if (jsonObject.getString("statusCode").toString().equals("0")) {
                        funFail(jsonObject.getString("msg").toString() + " Please Check Again!");
                    } else {
                        // On success, the server message and the mail notice are joined with no
                        // space between them.
                        funFail(jsonObject.getString("msg").toString()+"You will get a mail for login credentials!");
                        startActivity(new Intent(RegisterActivity.this, LandingActivity.class));
                        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                        // Finishing here keeps Back on the landing screen from returning to the
                        // filled-in form.
                        finish();

                    }

                }

            } catch (Exception e) {
                String msgs = e.toString();
                // A failed request has no reply and the task has already reported it
                if (strLine != null) {
                    funFail(msgs);
                }
            }
            // Reached after both the success path and the error path, so the dialog is always
            // closed, even after finish().
            progressBarDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
