/*
 * Lists chat categories from the same web service and opens the partner-side chat screen for the
 * tapped category. onCreate copies the caller's identity extras, shows a loading indicator and, if
 * online, runs MyTask, whose background step stores the first reply line in strLine. onPostExecute
 * then parses that line on the UI thread into arraylistData plus parallel id and name lists, and
 * calls Bind to attach the adapter and hide the indicator. The click handler depends on those
 * parallel lists sharing the adapter's row order.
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
import com.m3m.adapter.CategoryAdapterCP;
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

public class ChatCategoryCPartnerActivity extends AppCompatActivity {

    private Toolbar toolbar;
    BAL objBAL = new BAL();
    private String strURL;
    private String strLine;
    /**
     * Adapter rows: each map holds a category name under "First" and its id under "Second"; null
     * until the first successful parse.
     */
    private ArrayList<HashMap<String, String>> arraylistData;
    private int intFlag;
    /**
     * Filled in step with arraylistData, so the same index in either list matches the adapter row
     * at that position.
     */
    ArrayList<String> listCategoryName = new ArrayList<String>();
    ArrayList<String> listCategoryID = new ArrayList<String>();
    private String strEmail;
    private String strCPID;
    private String strLoginID;
    private String strFirstName;
    private String strLastName;
    private String strManagerID;
    private String strTypeID;
    private String strEmailCP;
    private String strMemberIDCP;

    private int intProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_category_cpartner);
        initToolBar();

        strEmail=getIntent().getStringExtra("email");
        strCPID=getIntent().getStringExtra("cpID");
        strFirstName=getIntent().getStringExtra("firstName");
        strLoginID=getIntent().getStringExtra("loginID");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID=getIntent().getStringExtra("managerID");
        strTypeID=getIntent().getStringExtra("typeID");

        objBAL.showLoading(this);
        // Offline, the toast replaces the fetch and the indicator is hidden at once, leaving the
        // list empty.
        if (objBAL.checkInternetConenction(this)) {
            intFlag=1;
            strURL = "http://estateapp.example/PropertyService.svc/GetChatCategory";
            new MyTask().execute();

        } else {
            funFail("No Internet Connectivity!");
            objBAL.hideLoading();
            intProgress=1;
        }
        // The listener is attached whether or not the fetch started; with no rows bound there is
        // nothing to tap.
        ListView listview_category = (ListView)findViewById(R.id.listview_category_cp);
        listview_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intentNextPage = new Intent(ChatCategoryCPartnerActivity.this, ChatCPartnerActivity.class);
                // Unlike ChatCategoryCPActivity, this passes the user's own email and the manager
                // id, and sends an empty eventOfferName.
                intentNextPage.putExtra("email", strEmail);
                intentNextPage.putExtra("cpID", strCPID);
                intentNextPage.putExtra("firstName", strFirstName);
                intentNextPage.putExtra("lastName", strLastName);
                intentNextPage.putExtra("typeID", strTypeID);
                intentNextPage.putExtra("managerID", strManagerID);
                // The tapped position reads both parallel lists, which is only valid because they
                // were appended in the adapter's row order.
                intentNextPage.putExtra("categoryID", listCategoryID.get(position));
                intentNextPage.putExtra("categoryName", listCategoryName.get(position));
                intentNextPage.putExtra("eventOfferName", "");
                startActivity(intentNextPage);
            }
        });
    }
    public void  Bind(){
        ListView listviewCategory =(ListView)findViewById(R.id.listview_category_cp);
        CategoryAdapterCP adapter = new CategoryAdapterCP(this,arraylistData);
        listviewCategory.setAdapter(adapter);
        objBAL.hideLoading();
    }
    public  void  initToolBar()
    {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Messages");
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
    public  void  funFail(String msg)
    {
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    }
    // Loads the chat categories from the service and binds them to the list
    private class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String strJSON = "";
                strJSON = strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                // The connection's stream is wrapped for line reading; the finally block closes
                // the reader even if readLine throws.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        jc.getInputStream()));
                try {
                    // Only one line is kept, so the JSON reply must arrive on a single line to
                    // parse.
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
            try {
                // For a reply like
                // {"GetChatCategoryResult":{"result":[{"id":"7","name":"Offers"}]}} this yields
                // one row with First="Offers" and Second="7".
                JSONObject jsonObject = new JSONObject(strLine).getJSONObject("GetChatCategoryResult");
                arraylistData=new ArrayList<HashMap<String, String>>();
                // An empty result object skips parsing entirely, yet Bind still runs and shows an
                // empty list.
                if(jsonObject.length()>0)
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Log.i("Result value", jsonArray.toString());
                    {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = (JSONObject) jsonArray.get(i);
                            HashMap<String, String> temp = new HashMap<String, String>();
                            temp.put("First",jObject.getString("name"));
                            temp.put("Second",jObject.getString("id"));
                            listCategoryID.add(jObject.getString("id"));
                            listCategoryName.add(jObject.getString("name"));
                            arraylistData.add(temp);
                        }
                    }
                }
                Bind();
            } catch (Exception ex) {
                objBAL.hideLoading();
                funFail("Cloud Server is not responding!");
            }
            super.onPostExecute(result);
        }

    }
}
