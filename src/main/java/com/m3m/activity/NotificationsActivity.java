/*
 * Loads the notifications for the email passed in the launching intent and lists them, with each
 * row opening a detail screen. onCreate copies the session extras into fields, shows a progress
 * dialog and, when a connection exists, starts MyTask. Its background step stores the raw reply in
 * strLine. Its UI-thread step parses that reply into arraylistData for the adapter and into
 * parallel lists of messages and image paths. Bind then attaches the adapter and dismisses the
 * dialog, and row clicks read the parallel lists by position.
 */
package com.m3m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.adapter.NotificationsAdapter;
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

public class NotificationsActivity extends AppCompatActivity {

    /**
     * Session values taken from the launching intent and forwarded unchanged to the detail screen;
     * strLine holds the raw reply written by MyTask's background step and read in onPostExecute.
     */
    private String strEmail, strLine, strCPID, strTypeID, strLoginID, strFirstName,
            strLastName, strManagerID, strURL;
    private int intFlag;

    private Toolbar toolbar;
    BAL objBAL = new BAL();
    /**
     * Row data for NotificationsAdapter: one map per notification, with the message under "First"
     * and the thumbnail path under "Fourth".
     */
    private ArrayList< HashMap<String, String>> arraylistData;
    ProgressBarDialog progressBarDialog = null;
    private int intProgress = 0;
    /**
     * Filled in the same loop as arraylistData, one entry per notification, so index i in each of
     * these lists describes list row i.
     */
    ArrayList<String> listNotificationIds = new ArrayList<>();
    ArrayList<String> listImgUrl = new ArrayList<>();
    ArrayList<String> listMsg = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        initToolBar();

        progressBarDialog = new ProgressBarDialog(this);

        strEmail = getIntent().getStringExtra("email");
        strTypeID = getIntent().getStringExtra("typeID");
        strLoginID = getIntent().getStringExtra("loginID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID = getIntent().getStringExtra("managerID");
        strCPID = getIntent().getStringExtra("cpID");

        // Shown before the network check; Bind or the failure branch of onPostExecute closes it,
        // and the offline branch below closes it at once.
        progressBarDialog.show();

        if (objBAL.checkInternetConenction(this)) {
            intFlag = 1;
            // Uri.encode escapes reserved characters in the email, so an '&' or '+' in the address
            // cannot be read as part of the query string.
            strURL = "http://property-service.example/PropertyService.svc/GetNotificationDets?emailId=" + Uri.encode(strEmail);
            strURL = strURL.replaceAll(" ", "%20");
            new MyTask().execute();
        } else {
            // Offline, no request is made and no message is shown, so the list never gets an
            // adapter.
            progressBarDialog.dismiss();
            intProgress = 1;
        }

        ListView listviewNotifications = (ListView) findViewById(R.id.listview_notification);
        listviewNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {

                // The position is sent as a string, so the first row travels as "0".
                String strRowId = String.valueOf(position);

                Intent intentNextPage = new Intent(NotificationsActivity.this, NotificationDetailActivity.class);
                intentNextPage.putExtra("rowId", strRowId);
                intentNextPage.putExtra("email", strEmail);
                // A row only exists after Bind, and by then listMsg and listImgUrl hold an entry
                // for it, so the position finds that row's message and large image path.
                intentNextPage.putExtra("msg", listMsg.get(position));
                intentNextPage.putExtra("imageUrl", listImgUrl.get(position));
                intentNextPage.putExtra("cpID", strCPID);
                intentNextPage.putExtra("typeID", strTypeID);
                intentNextPage.putExtra("loginID", strLoginID);
                intentNextPage.putExtra("managerID", strManagerID);
                intentNextPage.putExtra("firstName", strFirstName);
                intentNextPage.putExtra("lastName", strLastName);
                startActivity(intentNextPage);
            }
        });
    }

    /**
     * Called from onPostExecute after arraylistData is built; it attaches a new adapter and closes
     * the dialog, so an empty result still ends loading with an empty list.
     */
    public void Bind(){
        ListView listviewNotifications = (ListView) findViewById(R.id.listview_notification);
        NotificationsAdapter adapter = new NotificationsAdapter(this, arraylistData);
        listviewNotifications.setAdapter(adapter);
        progressBarDialog.dismiss();
    }

    public void funFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);

        // Enabling Back navigation on Action Bar icon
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

            try {
                String strJSON = strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                // Only the first line of the response is kept, so the reply has to arrive as a
                // single line of JSON.
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    strLine = reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try
            {
                // Expects GetNotificationDetsResult holding a "result" array whose items have msg,
                // id, thumbnailPath and bigImagePath; a missing key or a non-JSON reply throws
                // into the catch below.
                JSONObject jsonObject = new JSONObject(strLine);
                jsonObject     = jsonObject.getJSONObject("GetNotificationDetsResult");
                arraylistData = new ArrayList<HashMap<String, String>>();

                // An empty result object skips the array lookup, yet Bind still runs and shows an
                // empty list.
                if (jsonObject.length() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jObject = (JSONObject) jsonArray.get(i);
                        HashMap< String, String> temp = new HashMap< String, String>();
                        temp.put("First", jObject.getString("msg"));
                        listNotificationIds.add(jObject.getString("id"));
                        temp.put("Fourth", jObject.getString("thumbnailPath"));
                        listImgUrl.add(jObject.getString("bigImagePath"));
                        listMsg.add(jObject.getString("msg"));
                        arraylistData.add(temp);

                    }
                }
                Bind();
            }

            catch (Exception ex)
            {
                // Any parsing error, including one from an unread reply, closes the dialog and
                // shows a toast instead of binding the list.
                progressBarDialog.dismiss();
                funFail("Cloud Server is not responding!");
            }
            super.onPostExecute(result);

        }
    }
}
