/*
 * Shows the user's profile, fetched from the property web service by email, and lets the user
 * change the phone number. One AsyncTask class handles both requests. The caller sets strURL and
 * intFlag before calling execute, the background step stores the first line of the reply in
 * strLine, and onPostExecute uses intFlag to either fill the fields (1) or report the update
 * result (2). The progress dialog is shown before each request and dismissed when the task posts
 * its result, and errors and service messages appear as toasts through funFail.
 */
package com.m3m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.utils.BAL;
import com.m3m.utils.ProgressBarDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private EditText etName,etPhone,etEmail,etCity,etState;
    private ImageView imgEdit;
    private Button btnSave,btnChangePwd;

    private String strURL,strLine,strEmail;
    /**
     * intFlag tells onPostExecute how to parse the reply: 1 for the profile lookup, 2 for the
     * phone update. intProgress is set to 1 only when there is no connection.
     */
    private int intProgress = 0,intFlag;


    BAL objBAL = new BAL();
    ProgressBarDialog progressBarDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initToolBar();
        progressBarDialog = new ProgressBarDialog(this);

        strEmail = getIntent().getStringExtra("email");


        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);

        imgEdit = (ImageView) findViewById(R.id.imgEdit);

        btnSave = (Button) findViewById(R.id.btnSave);

        btnChangePwd = (Button) findViewById(R.id.btnChangePwd);

        // When online, the fetch starts at once; when offline, the fields stay empty and no dialog
        // is shown.
        if(objBAL.checkInternetConenction(this)) {
            intFlag = 1;
            // Uri.encode escapes the email, so characters such as @ and + stay inside a single
            // query value.
            strURL = "http://service.example/PropertyService.svc/GetChannelPartnerById?emailId="+Uri.encode(strEmail)+"";
            strURL = strURL.replaceAll(" ", "%20");
            progressBarDialog.show();
            new MyTask().execute();
        } else {
            funFail("No Internet Connectivity!");
            intProgress = 1;
        }

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone field is enabled here, and the Save button is made visible.
                etPhone.setEnabled(true);
                btnSave.setVisibility(View.VISIBLE);
            }
        });

        btnChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this,ChangePasswordActivity.class);
                intent.putExtra("email",strEmail);
                startActivity(intent);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = etPhone.getText().toString().trim();

                // The phone is trimmed first, so input made only of spaces counts as empty and
                // shows a field error instead of sending a request.
                if(strPhone.length() == 0) {
                    etPhone.requestFocus();
                    etPhone.setError("FIELD CANNOT BE EMPTY");
                } else {
                    // The dialog is shown before the connectivity check, so the offline branch has
                    // to dismiss it again.
                    progressBarDialog.show();
                    if(objBAL.checkInternetConenction(MyProfileActivity.this)) {
                        intFlag = 2;
                        strURL = "http://service.example/PropertyService.svc/UpdChannelPartner?phoneNo="+Uri.encode(strPhone)+"&emailId="+Uri.encode(strEmail)+"";
                        strURL = strURL.replaceAll(" ", "%20");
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

    public void funFail(final String msg){
        // Also called from the background task, so the toast is posted to the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initToolBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_profile);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private class  MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared before each request, so a failed request leaves it null rather than holding
            // the previous reply.
            strLine = null;
            try {
                String strJSON =strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Only the first line of the reply is read, and that line is what
                    // onPostExecute parses as JSON.
                    strLine = reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                funFail("Cloud Server is not responding!");
            } catch (IOException e) {
                e.printStackTrace();
                funFail("Cloud Server is not responding!");
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            try {

                if (intFlag == 1) {
                    // For a lookup, the fields are filled from the first element of "result" in
                    // GetChannelPartnerByIdResult. The name field joins firstName and lastName
                    // with a space, so "A" and "B" become "A B".
                    JSONObject jsonObject = new JSONObject(strLine).getJSONObject("GetChannelPartnerByIdResult");

                    if (jsonObject.length() > 0) {

                        JSONObject jObject = (JSONObject) jsonObject.getJSONArray("result").get(0);
                        etName.setText(jObject.getString("firstName").toString()+" "+jObject.getString("lastName").toString());
                        etPhone.setText(jObject.getString("phoneNo").toString());
                        etEmail.setText(jObject.getString("emailId").toString());
                        etCity.setText(jObject.getString("city").toString());
                        etState.setText(jObject.getString("state").toString());
                    }
                }

                if(intFlag == 2) {

                    JSONObject jsonObject = new JSONObject(strLine).getJSONObject("UpdChannelPartnerResult");

                    if (jsonObject.length() > 0) {

                            // A statusCode of "0" is treated as failure, so " Please Try Again!"
                            // is added to the service message; any other code shows the message
                            // unchanged.
                            if (jsonObject.getString("statusCode").toString().equals("0")) {
                                funFail(jsonObject.getString("msg").toString() + " Please Try Again!");
                            } else {
                                funFail(jsonObject.getString("msg").toString());
                            }
                        }
                    }
                // Dismissed on both the normal path and the exception path, so the dialog does not
                // stay on screen after the task finishes.
                progressBarDialog.dismiss();
            } catch (Exception ex) {
                progressBarDialog.dismiss();
                String msgs = ex.toString();
                // A failed request has no reply and the task has already reported it
                if (strLine != null) {
                    funFail(msgs);
                }
            }
            super.onPostExecute(result);
        }
    }
}
