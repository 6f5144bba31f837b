/*
 * Shows one event whose name, dates, description and image URLs arrive as intent extras, and sends
 * the user's attendance response with an optional comment to the property service. The send button
 * maps the checked radio button to an isAttend code, and functionEventReq builds the request URL,
 * shows the progress dialog and starts MyTask. MyTask shares strURL and strLine with the activity:
 * it reads the reply into strLine off the UI thread, then parses it on the UI thread and shows the
 * server's message as a toast. The chat icon opens one of two chat screens chosen by the typeID
 * extra, passing the user's identity extras on.
 */
package com.m3m.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.m3m.R;
import com.m3m.utils.BAL;
import com.m3m.utils.ProgressBarDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class EventDetailsActivity extends AppCompatActivity {
	
	private Toolbar toolbar;
	/**
	 * Used here only for the connectivity check before each request.
	 */
	BAL objBAL = new BAL();
	/**
	 * strURL must be set before MyTask runs, and strLine is written by its background step and
	 * parsed in onPostExecute.
	 */
	private String strURL,strLine,strCPID,strTypeID,strLoginID,strManagerID,strFirstName,strLastName;
	private String strEmail,strImageUrl,strLogo,strEventDesc,strComment,strEventName;
	private String strEventId,strEventDate,strEventDateEnd;
	private TextView tvEventName, tvEventDesc,tvEventDate,tvEventDateEnd;
	private RadioButton radioYes,radioNo,radioMaybe;
	private EditText edtComment;
	private ImageView imgEvent,imgLogo,imgEventChat;
	private Button btnComment;
	private RadioGroup radioGroupEvent;
	int intFlag=0;
	
	ProgressBarDialog progressBarDialog = null;
	private DisplayImageOptions options;
	/**
	 * Both images share this listener, so each URI fades in only the first time it finishes
	 * loading in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_details);
		initToolBar();
		progressBarDialog = new ProgressBarDialog(this);
		// These extras match the ones EventsActivity puts when a list row is tapped; the identity
		// extras (typeID, loginID, names, IDs) are only forwarded to the chat screens.
		strEmail = getIntent().getStringExtra("email");
		strImageUrl =  getIntent().getStringExtra("imageUrl");
		strEventId =  getIntent().getStringExtra("eventId");
		strLogo =  getIntent().getStringExtra("logo");
		strEventDesc =  getIntent().getStringExtra("eventDesc");
		strEventDate =  getIntent().getStringExtra("eventDate");
		strEventDateEnd =  getIntent().getStringExtra("eventDateEnd");
		strEventName =  getIntent().getStringExtra("eventName");
		strTypeID =  getIntent().getStringExtra("typeID");
		strLoginID = getIntent().getStringExtra("loginID");
		strFirstName =  getIntent().getStringExtra("firstName");
		strLastName =  getIntent().getStringExtra("lastName");
		strManagerID =  getIntent().getStringExtra("managerID");
		strCPID =  getIntent().getStringExtra("cpID");
		radioYes = (RadioButton)findViewById(R.id.radioYes);
		radioNo = (RadioButton)findViewById(R.id.radioNo);
		radioMaybe = (RadioButton)findViewById(R.id.radioMaybe);
		imgEvent = (ImageView)findViewById(R.id.imgEvent);
		imgLogo = (ImageView)findViewById(R.id.imgLogo);
		edtComment = (EditText)findViewById(R.id.edtComment);
		tvEventDate = (TextView) findViewById(R.id.event_det_date1);
		tvEventDateEnd = (TextView) findViewById(R.id.event_det_date_end1);
		tvEventName = (TextView) findViewById(R.id.event_det_name);
		tvEventDesc = (TextView) findViewById(R.id.event_det_desc);
		btnComment = (Button)findViewById(R.id.event_det_commentbtn);
		radioGroupEvent = (RadioGroup)findViewById(R.id.radioEvent);
		imgEventChat = (ImageView)findViewById(R.id.imgEventChat);
		
		tvEventName.setText(strEventName);
		// Both date strings arrive already combined by EventsActivity as "date || time".
		tvEventDate.setText(" "+strEventDate); //EVENT DATE START
		tvEventDateEnd.setText(" "+strEventDateEnd); //EVENT DATE END
		tvEventDesc.setText(strEventDesc);		
		
		
		// A progress drawable shows while loading, and results are cached in memory and on disk.
		// EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.circular_progress_bar)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		ImageLoader.getInstance().displayImage(strImageUrl,imgEvent,options,animateFirstListener);
		ImageLoader.getInstance().displayImage(strLogo,imgLogo,options,animateFirstListener);
		radioYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		});
		radioNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		});
		radioMaybe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		});
		
		btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 is the RadioGroup value for "nothing checked", so a response is required
				// before anything is sent.
				if (radioGroupEvent.getCheckedRadioButtonId() == -1){
					// no radio buttons are checked
					Toast.makeText(EventDetailsActivity.this, "Select a Response before sending", Toast.LENGTH_SHORT).show();
				}
				else {
					// one of the radio buttons is checked
					Log.i("RadioGroup :", String.valueOf(radioGroupEvent.getCheckedRadioButtonId()));
		
					// isAttend codes sent to the service: Yes is "1", No is "0", Maybe is "2".
					if(radioYes.isChecked())
					{		
						functionEventReq("1");
					}
					else if(radioNo.isChecked())
					{		
						functionEventReq("0");
					}
					else if(radioMaybe.isChecked())
					{		
						functionEventReq("2");
					}
					else
					{
						// Reached only if the group reports a checked id that is none of the three
						// buttons.
						Toast.makeText(EventDetailsActivity.this, "Select a Response before sending", Toast.LENGTH_SHORT).show();
					}
	
				}
			}
		});
		
		imgEventChat.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Type "5" opens the partner chat with the event name and the fixed Events
				// category (ID "3"). Type "4" opens the category chat without event context, and
				// any other type only gets a toast. The typeID extra must be present, since equals
				// is called on it.
				if(strTypeID.equals("5")==true)
				{					
					Intent intentNextPage = new Intent(EventDetailsActivity.this, ChatCPartnerActivity.class);
					intentNextPage.putExtra("email", strEmail);					
					intentNextPage.putExtra("eventOfferName", "Events: "+strEventName);					
					intentNextPage.putExtra("cpID", strCPID);
					intentNextPage.putExtra("typeID", strTypeID);
					intentNextPage.putExtra("loginID", strLoginID);
					intentNextPage.putExtra("managerID", strManagerID);
					intentNextPage.putExtra("firstName", strFirstName);
					intentNextPage.putExtra("lastName", strLastName);					
					intentNextPage.putExtra("categoryID","3");
					intentNextPage.putExtra("categoryName","Events");
					startActivity(intentNextPage);	
				}
				else if(strTypeID.equals("4")==true)
				{
					Intent intentNextPage = new Intent(EventDetailsActivity.this, ChatCategoryActivity.class);
					intentNextPage.putExtra("email", strEmail);
					intentNextPage.putExtra("cpID", strCPID);
					intentNextPage.putExtra("typeID", strTypeID);
					intentNextPage.putExtra("loginID", strLoginID);
					intentNextPage.putExtra("managerID", strManagerID);
					intentNextPage.putExtra("firstName", strFirstName);
					intentNextPage.putExtra("lastName", strLastName);
					startActivity(intentNextPage);	
				}
				else
				{
					funFail("Chat is not available for your login");	
				}
			}
		});
		
	}

	/**
	 * Sets the title and enables the up arrow, which behaves like the back button.
	 */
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
	
	/**
	 * strTemp is the isAttend code from the send button. eventId, email and comment are passed
	 * through Uri.encode, which already turns spaces into %20. The later replaceAll therefore only
	 * affects unencoded text, such as the numeric code.
	 */
	public void functionEventReq(String strTemp)
	{
		//Calls MyTask Class
		if(objBAL.checkInternetConenction(this) == true)
		{
			intFlag = 1;
			strComment = edtComment.getText().toString();			
			strURL = "http://property-service.example/PropertyService.svc/AddEventAttendByCP?eventId="+Uri.encode(strEventId)+"&cp_emailId="+Uri.encode(strEmail)+"&isAttend="+strTemp+"&comment="+Uri.encode(strComment);	
			strURL = strURL.replaceAll(" ","%20");
			
			// The comment has already been captured in strComment, so the field is cleared before
			// the request finishes, whatever its outcome.
			edtComment.setText("");
			edtComment.clearFocus();
			progressBarDialog.show();
			// Reset so that a failed request leaves no reply from an earlier send for
			// onPostExecute to parse.
			strLine = null;
			MyTask Mytask = new MyTask();
			Mytask.execute();
		}
		else
		{
			funFail("No Internet Connectivity!");
		}		
	}
	
	/**
	 * Posts to the UI thread because MyTask also calls this from doInBackground.
	 */
	public void funFail(final String strVal)
    {
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			Toast.makeText(EventDetailsActivity.this, strVal, Toast.LENGTH_SHORT).show();
    		}
    	});
    }
	
	/**
	 * A new instance is created for each send, because an AsyncTask can run only once.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				String JsonURL;
				JsonURL = strURL;				
				
				URL json = new URL(JsonURL);
				URLConnection jc = json.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
				try {
					// Only the first line of the response is read; the reply is expected as one
					// line of JSON.
					strLine = reader.readLine();
				} finally {
					reader.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();	
				// The error toast is posted here, and onPostExecute still runs afterwards with
				// strLine still null.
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
			
				// Expects {"AddEventAttendByCPResult":{"statusCode":...,"msg":...}}. A statusCode
				// of "0" shows msg followed by " Please Try Again!", and any other code shows msg
				// alone. An empty result object shows nothing.
				JSONObject obj = new JSONObject(strLine);				
				JSONObject jsonObject=obj.getJSONObject("AddEventAttendByCPResult");
				
				if(jsonObject.length()>0)
				{
					if(jsonObject.getString("statusCode").toString().equals("0"))
					{
						funFail(jsonObject.getString("msg").toString()+" Please Try Again!");
					}
					else
					{
						funFail(jsonObject.getString("msg").toString());	
					}					
				}								
				progressBarDialog.dismiss();						
			} catch (Exception ex) {
				// Any parse or missing-key error still dismisses the dialog and shows the
				// exception text.
				progressBarDialog.dismiss();
				String msgs = ex.toString();
				funFail(msgs);
			}
			
			super.onPostExecute(result);
		}	
	}
	
	/**
	 * displayedImages is static and synchronized, so it is shared by every instance for the life
	 * of the process and tolerates concurrent callbacks. A URI that loads again later, for example
	 * from cache, appears without the 500 ms fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
