/*
 * Lists the channel partners linked to a login and opens the chat category screen for the one the
 * user taps. onCreate shows a loading indicator and checks connectivity. If online, it starts
 * MyTask to fetch partners from GetChannelPartnerByRelManager. onPostExecute fills three lists in
 * the same order, and Bind then attaches the display rows to the ListView. The click handler looks
 * up the tapped row's email and member id by its position in those lists.
 */
package com.m3m.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.adapter.Category_Adapter;
import com.m3m.utils.BAL;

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

public class ChatCategoryActivity extends AppCompatActivity {

    private String strLine, strURL, strLoginID, strCPID;
    private Toolbar toolbar;
    private int intFlag;
    /**
     * Display rows for Category_Adapter, keyed "First", "Second" and "Third" for first name, last
     * name and contact number.
     */
    private ArrayList<HashMap<String, String>> arraylistData;
    BAL objBAL = new BAL();
    /**
     * listCPMemberID and listEmail run parallel to arraylistData, so index n in each belongs to
     * list row n.
     */
    ArrayList<String> listCPMemberID = new ArrayList<>();
    ArrayList<String> listEmail = new ArrayList<>();
    private int intProgress = 0;
    private String strEmail, strLastName, strFirstName, strManagerID, strTypeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_category);
        initToolBar();
        strEmail = getIntent().getStringExtra("email");
        strCPID = getIntent().getStringExtra("cpID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLoginID = getIntent().getStringExtra("loginID");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID = getIntent().getStringExtra("managerID");
        strTypeID = getIntent().getStringExtra("typeID");
        // Every path hides the loading indicator again: the offline branch below, Bind, or the
        // parse-failure catch.
        objBAL.showLoading(ChatCategoryActivity.this);
        if (objBAL.checkInternetConenction(ChatCategoryActivity.this)) {
            intFlag = 1;
            strURL = "http://propertyapp.example/PropertyService.svc/GetChannelPartnerByRelManager?loginId=" + strLoginID;
            new MyTask().execute();
        } else {
            funFail("No Internet Connectivity!");
            objBAL.hideLoading();
            intProgress = 1;
        }

        ListView listview_category = (ListView) findViewById(R.id.listview_category);
        // The listener is set even when offline; the list then has no rows, so it never fires.
        listview_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strRowId = String.valueOf(position);
                Intent intentNextPage = new Intent(ChatCategoryActivity.this, ChatCategoryCPActivity.class);
                intentNextPage.putExtra("rowId", strRowId);
                // The position indexes the parallel lists directly; the partner's email and member
                // id travel as "emailCP" and "memberIDCP", alongside the user's own identity
                // extras.
                intentNextPage.putExtra("emailCP", listEmail.get(position));
                intentNextPage.putExtra("cpID", strCPID);
                intentNextPage.putExtra("firstName", strFirstName);
                intentNextPage.putExtra("lastName", strLastName);
                intentNextPage.putExtra("typeID", strTypeID);
                intentNextPage.putExtra("memberIDCP", listCPMemberID.get(position));
                intentNextPage.putExtra("managerID", strManagerID);
                intentNextPage.putExtra("loginID", strLoginID);
                intentNextPage.putExtra("email", strEmail);
                startActivity(intentNextPage);
            }
        });
    }

    private class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String strJSON = strURL;
                java.net.URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Keeps only the first reply line; on a network error strLine stays unset and
                    // onPostExecute's catch reports the failure.
                    strLine = reader.readLine();
                } finally {
                    reader.close();
                }
            } catch (MalformedURLException exception) {
                exception.printStackTrace();

            } catch (IOException exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("GetChannelPartnerByRelManagerResult");
                arraylistData = new ArrayList<HashMap<String, String>>();
                // An empty result object skips the loop, and Bind still runs with an empty list,
                // so the loading indicator is cleared.
                if (jsonObject.length() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Log.i("Result value", jsonArray.toString());
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jObject = (JSONObject) jsonArray.get(index);
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("First", jObject.getString("firstName"));
                        temp.put("Second", jObject.getString("lastName"));
                        temp.put("Third", jObject.getString("contactNo1"));
                        listCPMemberID.add(jObject.getString("memberId"));
                        listEmail.add(jObject.getString("email"));
                        arraylistData.add(temp);
                    }
                }
                Bind();
            } catch (Exception e) {
                objBAL.hideLoading();
                funFail("Cloud Server is not responding!");
            }
            super.onPostExecute(result);
        }
    }

    public void funFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void Bind() {
        ListView listviewCategory = (ListView) findViewById(R.id.listview_category);
        // A fresh adapter is built over the list that onPostExecute just rebuilt.
        Category_Adapter adapter = new Category_Adapter(this, arraylistData);
        listviewCategory.setAdapter(adapter);
        objBAL.hideLoading();
    }

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("SELECT CHANNEL PARTNER");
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
}
