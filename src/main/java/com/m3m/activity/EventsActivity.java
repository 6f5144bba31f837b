/*
 * Loads the event list for the logged-in user from the property service's GetEvent call and shows
 * it through Events_Adapter. onCreate shows the progress dialog and starts MyTask, whose
 * onPostExecute parses the reply into row maps and into parallel per-event lists, then calls Bind
 * to attach the adapter and dismiss the dialog. Tapping a row uses its position to index those
 * parallel lists and opens EventDetailsActivity with that event's fields plus the identity extras
 * this screen received.
 */
package com.m3m.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.adapter.Events_Adapter;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsActivity extends AppCompatActivity {
	
	/**
	 * Row data for Events_Adapter, using keys First (name), Second ("date || time"), Third
	 * (description) and Fourth (thumbnail URL).
	 */
	private ArrayList<HashMap<String, String>> arraylistData;
	private Toolbar toolbar;
	BAL objBAL = new BAL();
	private String strURL,strLine,strCPID,strTypeID,strLoginID,strManagerID,strFirstName,strLastName,strEmail;
	/**
	 * The lists below are appended together in the parse loop, so index i in each list belongs to
	 * list row i.
	 */
	ArrayList<String> listEventIds = new ArrayList<String>();
	ArrayList<String> listImgUrl = new ArrayList<String>();
	ArrayList<String> listLogo = new ArrayList<String>();
	ArrayList<String> listEventDetail = new ArrayList<String>();
	ArrayList<String> listEventDate = new ArrayList<String>();
	ArrayList<String> listEventDateEnd = new ArrayList<String>();
	ArrayList<String> listEventName = new ArrayList<String>();
	List<String> ListCols = new ArrayList<String>();
	private int intFlag,intProgress=0;	
	
	ProgressBarDialog progressBarDialog = null;
   
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        initToolBar();
        progressBarDialog = new ProgressBarDialog(this);
        strEmail = getIntent().getStringExtra("email");
        strTypeID = getIntent().getStringExtra("typeID");
		strLoginID = getIntent().getStringExtra("loginID");
		strFirstName = getIntent().getStringExtra("firstName");
		strLastName = getIntent().getStringExtra("lastName");
		strManagerID = getIntent().getStringExtra("managerID");
		strCPID = getIntent().getStringExtra("cpID");
		
		// The dialog is shown before the connectivity check, and the offline branch dismisses it
		// without showing any message.
		progressBarDialog.show();
		//Calls MyTask Class
		if(objBAL.checkInternetConenction(this) == true)
		{
			intFlag = 1;
			// loginID and typeID go into the query unencoded, and only spaces are escaped, by the
			// replaceAll that follows.
			strURL = "http://property-service.example/PropertyService.svc/GetEvent?loginId="+strLoginID+"&typeId="+strTypeID;
			strURL = strURL.replaceAll(" ","%20");
			MyTask Mytask = new MyTask();
			Mytask.execute();
		}
		else
		{
			progressBarDialog.dismiss();
			intProgress=1;
		}
		
		ListView listview_events = (ListView)findViewById(R.id.listview_events);
		listview_events.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passed as a string, with the row position used directly as the index into the
				// parallel lists.
				String strRowId = String.valueOf(position);	
				
				Intent intentNextPage = new Intent(EventsActivity.this, EventDetailsActivity.class);
				intentNextPage.putExtra("rowId", strRowId);	
				intentNextPage.putExtra("email", strEmail);
				intentNextPage.putExtra("eventId", listEventIds.get(position));
				intentNextPage.putExtra("imageUrl", listImgUrl.get(position));
				intentNextPage.putExtra("logo", listLogo.get(position));
				intentNextPage.putExtra("eventDesc", listEventDetail.get(position));
				intentNextPage.putExtra("eventDate", listEventDate.get(position));
				intentNextPage.putExtra("eventDateEnd", listEventDateEnd.get(position));
				intentNextPage.putExtra("eventName", listEventName.get(position));
				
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
	 * Called only from onPostExecute, which runs on the UI thread, so the toast is shown directly.
	 */
	public void funFail(String strVal)
    {
    	Toast.makeText(EventsActivity.this, strVal, Toast.LENGTH_SHORT).show();    
    }
	
	public void initToolBar(){
		//Toolbar
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.events);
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
	
	private class MyTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				String JsonURL;
				JsonURL = strURL;			
				
				URL json = new URL(JsonURL);
				URLConnection jc = json.openConnection();
				// Reads only the first line of the response. Errors are only printed, so strLine
				// stays null on a first failed load, and parsing then falls into the catch in
				// onPostExecute.
				BufferedReader reader = new BufferedReader(new InputStreamReader(	jc.getInputStream()));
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
			try {
			
				// Expects {"GetEventResult":{"result":[...]}}. Each event's start is built as
				// eventDate + " || " + eventTime, and its end as endDate + " || " + endTime.
				JSONObject obj = new JSONObject(strLine);				
				JSONObject jsonObject=obj.getJSONObject("GetEventResult");
				arraylistData = new ArrayList<HashMap<String, String>>();
				
				// An empty result object leaves arraylistData empty, so Bind shows an empty list.
				if(jsonObject.length()>0)
				{					
					JSONArray jsonArray=jsonObject.getJSONArray("result");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = (JSONObject) jsonArray.get(i);
						HashMap<String, String> temp = new HashMap<String, String>();						
						
						temp.put("First",jObject.getString("eventName"));
						listEventIds.add(jObject.getString("eventId"));
						temp.put("Second", jObject.getString("eventDate") + " || "+jObject.getString("eventTime"));
						temp.put("Third", jObject.getString("eventDesc"));
						temp.put("Fourth", jObject.getString("thumbnail_ImgPath"));
						listImgUrl.add(jObject.getString("thumbnail_ImgPath"));
						listLogo.add(jObject.getString("logo"));
						listEventName.add(jObject.getString("eventName"));
						listEventDetail.add(jObject.getString("eventDesc"));
						listEventDate.add(jObject.getString("eventDate") + " || "+jObject.getString("eventTime"));
						listEventDateEnd.add(jObject.getString("endDate") + " || "+jObject.getString("endTime"));
						arraylistData.add(temp);
					}
				}
				
				Bind();
												
			} catch (Exception ex) {
				// Any parse error, including a null reply or a missing key, dismisses the dialog
				// and shows a generic message without setting an adapter.
				String msgs = ex.toString();
				progressBarDialog.dismiss();
				funFail("Cloud Server is not responding!");
			}
			
			super.onPostExecute(result);
		}	
	}
	
	/**
	 * Builds a new adapter from arraylistData each call. On success this is the only place the
	 * progress dialog is dismissed.
	 */
	public void Bind()
    {  
		ListView listview_events = (ListView)findViewById(R.id.listview_events);
		Events_Adapter adapter = new Events_Adapter(EventsActivity.this, arraylistData);		
		listview_events.setAdapter(adapter);
		progressBarDialog.dismiss();	
    }
}
