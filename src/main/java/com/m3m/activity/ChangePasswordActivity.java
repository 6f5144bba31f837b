/*
 * Checks the current, new and confirmation passwords on the UI thread, then sends one change
 * request from a background task and shows the server's message. The click handler writes the
 * request URL into a shared field, and MyTask reads it in the background, so the URL is set before
 * execute is called. MyTask stores the first reply line for onPostExecute. The screen closes only
 * when the reply's status code is "1".
 */
package com.m3m.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.utils.BAL;
import com.m3m.utils.ProgressBarDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Changes the channel partner's password: the current one, the new one and its confirmation.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    /**
     * strURL is written by the click handler before the task starts; strLine holds the first reply
     * line, or null when the request failed.
     */
    private String strURL, strLine, strEmail;
    BAL objBAL = new BAL();
    ProgressBarDialog progressBarDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initToolBar();
        progressBarDialog = new ProgressBarDialog(this);
        // The account's email comes from the launching intent and goes into the request only
        // URL-encoded.
        strEmail = getIntent().getStringExtra("email");

        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        Button btnChangePassword = (Button) findViewById(R.id.btnChangePassword);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOld = etOldPassword.getText().toString().trim();
                String strNew = etNewPassword.getText().toString().trim();
                // Because || short-circuits, the checks stop at the first empty field, so only
                // that field takes focus and shows an error.
                if (isEmpty(etOldPassword) || isEmpty(etNewPassword) || isEmpty(etConfirmPassword)) {
                    return;
                }
                if (!strNew.equals(etConfirmPassword.getText().toString().trim())) {
                    etConfirmPassword.requestFocus();
                    etConfirmPassword.setError("PASSWORDS DO NOT MATCH");
                } else if (objBAL.checkInternetConenction(ChangePasswordActivity.this)) {
                    // Each value is URL-encoded so that characters such as & cannot split the
                    // query; for example "a&b" becomes "a%26b".
                    strURL = "http://property-service.example/PropertyService.svc/ChangePwdChannelPartner?emailId=" + Uri.encode(strEmail)
                            + "&oldPwd=" + Uri.encode(strOld) + "&newPwd=" + Uri.encode(strNew);
                    progressBarDialog.show();
                    new MyTask().execute();
                } else {
                    funFail("No Internet Connectivity!");
                }
            }
        });
    }

    /**
     * Trims before checking, so a field holding only spaces counts as empty, matching the trimmed
     * values onClick compares.
     */
    private boolean isEmpty(EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.requestFocus();
            editText.setError("FIELD CANNOT BE EMPTY");
            return true;
        }
        return false;
    }

    public void funFail(final String msg) {
        // Also called from the background task, so the toast is posted to the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Change Password");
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

    private class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that a reply left by an earlier attempt is not parsed again after a
            // failure.
            strLine = null;
            try {
                URLConnection jc = new URL(strURL).openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Only this first line is kept, and onPostExecute parses it alone as the JSON
                    // reply.
                    strLine = reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                funFail("Cloud Server is not responding!");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBarDialog.dismiss();
            try {
                // The message is shown whatever the status; a null strLine throws here and lands
                // in the catch.
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("ChangePwdChannelPartnerResult");
                funFail(jsonObject.getString("msg"));
                if (jsonObject.getString("statusCode").equals("1")) {
                    finish();
                }
            } catch (Exception ex) {
                // A failed request has no reply and the task has already reported it
                if (strLine != null) {
                    funFail(ex.toString());
                }
            }
            super.onPostExecute(result);
        }
    }
}
