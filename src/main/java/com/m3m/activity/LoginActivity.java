/*
 * Signs a member in. The login button validates the email and password fields, builds a GET URL
 * carrying them and the stored device id, and runs MyTask, which reads one line of JSON in the
 * background. onPostExecute parses it and, on a nonzero status, saves the member's details to
 * loginPrefs, marks both flags in user_login, and opens MainActivity with the same details as
 * extras. The click handler and the task share state through fields: strURL is written before the
 * task reads it, and strLine is filled in the background and parsed on the UI thread. A
 * remember-me checkbox controls whether the password is kept and prefilled next time.
 */
package com.m3m.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText input_email, input_password;
    private String strFirstName, strLastName, strManagerID, strCPID, strEmail, strLoginID;
    private String strTypeID, strURL, strRegisterID, strLine, strPassword;
    private TextView tvRegister, txtForget;
    private SharedPreferences loginPreferences, prefsRegisterID, prefUserLogin;
    private SharedPreferences.Editor loginPrefsEditor, editor_registerID, editor_userlogin;
    private Button btn_login;
    private Boolean saveLogin, user_cpcheck;

    private CheckBox saveLoginCheckBox;
    private int intFlag;
    private static String USER_LOGIN = "user_login";
    private ArrayList<HashMap<String, String>> arraylistData;

    int intProgress = 0;
    BAL objBAL = new BAL();
    ProgressBarDialog progressBarDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        progressBarDialog = new ProgressBarDialog(this);

        prefUserLogin = getApplicationContext().getSharedPreferences(USER_LOGIN, 0);
        // Read once here to choose what the back button does; the key is the resource id's decimal
        // text, matching LegalDisclaimerActivity.
        user_cpcheck = prefUserLogin.getBoolean(String.valueOf(R.string.user_login_pref_cp), false);

        prefsRegisterID = getApplicationContext().getSharedPreferences("device_pref", 0);
        // Null when no device id was stored, in which case string concatenation puts the text
        // "null" into the URL as generatedID.
        strRegisterID = prefsRegisterID.getString("deviceId", null);
        Log.i("Device ID: " + strRegisterID, "\nDevice ID: " + strRegisterID);

        tvRegister = (TextView) findViewById(R.id.login_registertxt);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(i);
                finish();
            }
        });

        btn_login = (Button) findViewById(R.id.btn_login);
        input_email = (EditText) findViewById(R.id.input_email);
        input_password = (EditText) findViewById(R.id.input_password);
        txtForget = (TextView) findViewById(R.id.txtForgetPwd);
        saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        saveLogin = loginPreferences.getBoolean("saveLogin", false);

        // Prefills both fields only when the last successful login had the checkbox ticked;
        // otherwise saveLogin was cleared and defaults to false.
        if (saveLogin == true) {
            input_email.setText(loginPreferences.getString("username", ""));
            input_password.setText(loginPreferences.getString("password", ""));
            saveLoginCheckBox.setChecked(true);
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strEmail = input_email.getText().toString().trim();
                strPassword = input_password.getText().toString().trim();

                // Fields are trimmed before checking, so whitespace alone counts as empty; the
                // email is checked first, so only one error shows at a time.
                if (strEmail.length() == 0) {
                    input_email.requestFocus();
                    input_email.setError("FIELD CANNOT BE EMPTY");

                } else if (strPassword.length() == 0) {
                    input_password.requestFocus();
                    input_password.setError("FIELD CANNOT BE EMPTY");

                } else {
                    // The dialog is shown before the connectivity check, so the offline branch
                    // must dismiss it; on the online path onPostExecute dismisses it.
                    progressBarDialog.show();
                    if (objBAL.checkInternetConenction(LoginActivity.this) == true) {
                        intFlag = 1;
                        // Email and password are percent-encoded by Uri.encode, but the device id
                        // is not. The space replacement on the next line therefore only affects
                        // such unencoded parts, e.g. an id "a b" becomes "a%20b".
                        strURL = "http://mobile-app.example/PropertyService.svc/LoginMembers?emailId=" + Uri.encode(strEmail)
                                + "&pwd=" + Uri.encode(strPassword) + "&generatedID=" + strRegisterID + "&deviceType=Android";
                        strURL = strURL.replaceAll(" ", "%20");
                        // A new task instance is needed for each attempt because an AsyncTask can
                        // be executed only once.
                        new MyTask().execute();
                    } else {
                        funFail("No Internet Connectivity!");
                        progressBarDialog.dismiss();
                        intProgress = 1;
                    }
                }
            }
        });

        txtForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, ForgetPassActivity.class);
                startActivity(i);
            }
        });

    }

    private class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so a failed read leaves null rather than the previous response;
            // parsing it then throws and lands in the catch-all in onPostExecute.
            strLine = null;
            try {
                String strJSON = strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Only the first line is read, so the whole JSON response must arrive on one
                    // line.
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
                // Expects an object whose LoginMembersResult holds a statusCode and a result array
                // of member objects; a missing key or malformed text throws into the catch below.
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("LoginMembersResult");
                Log.i("msg", strLine);
                Log.i("Status code: ", jsonObject.getString("statusCode").toString());

                // A statusCode of "0" means the credentials were rejected; any other value is
                // treated as success.
                if (jsonObject.getString("statusCode").toString().equalsIgnoreCase("0")) {
                    Log.i("Status code is 0", strLine);

                    funFail("Wrong E-maiID or Password!");

                } else {
                    if (jsonObject.length() > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = (JSONObject) jsonArray.get(i);

                            Log.i("Status code: ", jsonObject.getString("statusCode").toString());

                            if (jsonObject.getString("statusCode").toString().equals("0")) {
                                funFail("Wrong E-maiID or Password!");
                                Log.i("Status code: ", jObject.getString("statusCode").toString());
                            } else {

                                // Only the first array entry is used, since the loop breaks after
                                // handling it; an empty result array ends with the dialog
                                // dismissed and no message or navigation.
                                strCPID = String.valueOf(jObject.getString("memberId").toString());
                                strFirstName = String.valueOf(jObject.getString("firstName").toString());
                                strLastName = String.valueOf(jObject.getString("lastName").toString());
                                strTypeID = String.valueOf(jObject.getString("typeId").toString());
                                strLoginID = String.valueOf(jObject.getString("loginId").toString());
                                strManagerID = String.valueOf(jObject.getString("managerId").toString());

                                loginPrefsEditor = loginPreferences.edit();
                                // With the box ticked, saveLogin and the password are stored.
                                // Unticked, clear() removes everything, including any saved
                                // password, yet the puts below still apply because an editor's
                                // clear runs before its puts on commit.
                                if (saveLoginCheckBox.isChecked()) {
                                    loginPrefsEditor.putBoolean("saveLogin", true);
                                    loginPrefsEditor.putString("password", strPassword);
                                } else {
                                    loginPrefsEditor.clear();
                                }
                                loginPrefsEditor.putString("username", strEmail);
                                loginPrefsEditor.putString("cpID", strCPID);
                                loginPrefsEditor.putString("loginId", strLoginID);
                                loginPrefsEditor.putString("typeId", strTypeID);
                                loginPrefsEditor.putString("ManagerId", strManagerID);
                                loginPrefsEditor.putString("firstName", strFirstName);
                                loginPrefsEditor.putString("lastName", strLastName);
                                loginPrefsEditor.commit();


                                // Setting both flags makes LegalDisclaimerActivity route to this
                                // screen next time, and on a later visit makes back here simply
                                // finish.
                                editor_userlogin = prefUserLogin.edit();
                                editor_userlogin.putBoolean(String.valueOf(R.string.user_login_pref_cp), true);
                                editor_userlogin.putBoolean(String.valueOf(R.string.user_login_pref), true);
                                editor_userlogin.commit();

                                // Extra keys differ in case from the preference keys above (typeID
                                // versus typeId, likewise loginID and managerID), so readers must
                                // use the spelling of the source they read.
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("email", strEmail);
                                intent.putExtra("cpID", strCPID);
                                intent.putExtra("typeID", strTypeID);
                                intent.putExtra("loginID", strLoginID);
                                intent.putExtra("managerID", strManagerID);
                                intent.putExtra("firstName", strFirstName);
                                intent.putExtra("lastName", strLastName);
                                startActivity(intent);
                                finish();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any parsing or missing-key failure shows the same message as a network failure.
                funFail("Cloud Server is not responding!");
            }
            // Runs after the try whether parsing succeeded or failed, so the dialog opened by the
            // click is closed either way.
            progressBarDialog.dismiss();

            super.onPostExecute(result);

        }
    }

    public void funFail(final String msg) {
        // Also called from the background task, so the toast is posted to the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the flag set the activity just finishes; otherwise StartActivity is opened first,
        // and the super call then runs on both paths.
        if (user_cpcheck) {
            finish();
        } else {
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

}
