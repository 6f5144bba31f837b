/*
 * Fetches the offers for the logged-in user and type, lists them, and opens OfferDetailActivity
 * for the tapped row. onCreate reads the session extras, shows a progress dialog and, when online,
 * starts MyTask with a URL built from the login and type IDs. The background step stores the
 * single-line reply in strLine. onPostExecute parses it into display maps for Offers_Adapter and,
 * in the same order, into listOffer, where each offer's seven fields are encoded and joined with
 * '#'. Bind attaches the adapter and closes the dialog, and row clicks hand the packed string to
 * the detail screen.
 */
package com.m3m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.adapter.Offers_Adapter;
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

public class OffersActivity extends AppCompatActivity {

    private String strEmail, strLine, strCPID, strTypeID, strLoginID, strFirstName,
            strLastName, strManagerID, strURL;
    private int intFlag;

    private Toolbar toolbar;
    BAL objBAL = new BAL();
    /**
     * One map per offer for Offers_Adapter, with name, description, address, thumbnail path and
     * start text under "First" to "Fifth".
     */
    private ArrayList<HashMap<String, String>> arraylistData;
    private Offers_Adapter adapter;
    private EditText edtSearch;
    /**
     * Packed detail strings, added alongside arraylistData so entry i belongs to list row i.
     */
    ArrayList<String> listOffer = new ArrayList<>();
    private int intProgress = 0;
    ProgressBarDialog progressBarDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        initToolBar();

        progressBarDialog = new ProgressBarDialog(this);
        edtSearch = (EditText) findViewById(R.id.inputSearch);

        strEmail = getIntent().getStringExtra("email");
        strTypeID = getIntent().getStringExtra("typeID");
        strLoginID = getIntent().getStringExtra("loginID");
        strFirstName = getIntent().getStringExtra("firstName");
        strLastName = getIntent().getStringExtra("lastName");
        strManagerID = getIntent().getStringExtra("managerID");
        strCPID = getIntent().getStringExtra("cpID");

        // Closed by Bind, by the parse failure branch, or right away when offline.
        progressBarDialog.show();

        if (objBAL.checkInternetConenction(this)) {
            intFlag = 1;
            // The IDs are added without encoding and only spaces become %20, so a login ID "a b"
            // is sent as "a%20b".
            strURL = "http://property-service.example/PropertyService.svc/GetOffer?loginId=" + strLoginID + "&typeId=" + strTypeID;
            strURL = strURL.replaceAll(" ", "%20");
            new MyTask().execute();
        } else {
            // Offline, a toast is shown and no request is made, so the list never gets an adapter.
            funFail("No Internet Connectivity!");
            progressBarDialog.dismiss();
        }
        ListView listview_offers = (ListView) findViewById(R.id.listview_offers);
        listview_offers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                Intent intentNextPage = new Intent(OffersActivity.this, OfferDetailActivity.class);
                intentNextPage.putExtra("email", strEmail);
                // Rows only exist after Bind, and listOffer was filled in the same loop as the
                // rows, so the position finds the matching packed string.
                intentNextPage.putExtra("offerDets", listOffer.get(position));
                intentNextPage.putExtra("cpID", strCPID);
                intentNextPage.putExtra("typeID", strTypeID);
                intentNextPage.putExtra("loginID", strLoginID);
                intentNextPage.putExtra("managerID", strManagerID);
                intentNextPage.putExtra("firstName", strFirstName);
                intentNextPage.putExtra("lastName", strLastName);
                startActivity(intentNextPage);
            }
        });

        // Makes the search field focusable once it is touched; returning false lets the touch go
        // on to the field's own handling.
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    public void initToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.offers);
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

    public void funFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces any earlier adapter with one over arraylistData and ends the loading state; it also
     * runs after an empty result, leaving an empty list.
     */
    public void Bind(){
        ListView listviewOffers = (ListView) findViewById(R.id.listview_offers);
        adapter = new Offers_Adapter(this, arraylistData);
        listviewOffers.setAdapter(adapter);
        progressBarDialog.dismiss();
    }

    private class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                String strJSON = strURL;
                URL json = new URL(strJSON);
                URLConnection jc = json.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
                try {
                    // Only the first line is read, so the JSON reply must come on one line; a read
                    // failure leaves strLine unset.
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
                // Expects GetOfferResult with a "result" array. Each item needs offer, offerDesc,
                // locationAddrs, thumbnail_ImgPath, startDate, startTime, endDate, endTime and
                // big_ImgPath, and a missing one throws into the catch below.
                JSONObject jsonObject = new JSONObject(strLine);
                jsonObject     = jsonObject.getJSONObject("GetOfferResult");
                arraylistData = new ArrayList<HashMap<String, String>>();

                if (jsonObject.length() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // An empty array shows a toast but still falls through to Bind, so the dialog
                    // closes over an empty list.
                    if (jsonArray.length() == 0) {
                        funFail("Offers not available");
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jObject = (JSONObject) jsonArray.get(i);
                            HashMap< String, String> temp = new HashMap< String, String>();
                            temp.put("First", jObject.getString("offer"));
                            temp.put("Second", jObject.getString("offerDesc"));
                            temp.put("Third", jObject.getString("locationAddrs"));
                            temp.put("Fourth", jObject.getString("thumbnail_ImgPath"));
                            // Start date and time are shown as one string joined by " - ", so date
                            // "D" and time "T" become "D - T"; the packed string below builds the
                            // end text the same way.
                            temp.put("Fifth", jObject.getString("startDate") + " - " + jObject.getString("startTime"));

                            // Each field is encoded, so a '#' inside one cannot shift the fields that OfferDetailActivity splits
                            listOffer.add(Uri.encode(jObject.getString("offer")) + "#" + Uri.encode(jObject.getString("offerDesc")) + "#" +
                                          Uri.encode(jObject.getString("thumbnail_ImgPath")) + "#" + Uri.encode(jObject.getString("locationAddrs")) + "#" +
                                          Uri.encode(jObject.getString("startDate") + " - " + jObject.getString("startTime")) + "#" +
                                          Uri.encode(jObject.getString("endDate") + " - " + jObject.getString("endTime")) + "#" +
                                          Uri.encode(jObject.getString("big_ImgPath")));

                            arraylistData.add(temp);
                        }
                    }
                }

                Bind();
            }

            catch (Exception ex)
            {
                // Any failure here, from an unread reply to a missing key, closes the dialog and
                // shows a toast instead of binding the list.
                progressBarDialog.dismiss();
                funFail("Cloud Server is not responding!");
            }
            super.onPostExecute(result);
        }
    }
}
