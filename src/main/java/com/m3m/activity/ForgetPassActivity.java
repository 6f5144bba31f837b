/*
 * Asks the property service's ForgotPwd call to handle a forgotten password for an entered email
 * address, and shows the server's message. The request button shows a loading indicator, validates
 * the email, and then either reports the problem on the field or starts MyTask. MyTask reads the
 * one-line reply off the UI thread and parses it on the UI thread, sharing strURL and strLine with
 * the activity. Every path ends by hiding the loading indicator.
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
import com.m3m.utils.CommonUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class ForgetPassActivity extends AppCompatActivity {
	
	private Toolbar toolbar;
	private EditText etEmailId;
	private String strURL,strLine;
	BAL objBAL = new BAL();	
	private Button btnRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		initToolBar();
		etEmailId = (EditText) findViewById(R.id.etEmailId);	
		btnRequest = (Button) findViewById(R.id.btnRequest);
		
		btnRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading is shown before any check, so each failure branch below hides it, and
				// the success path hides it in onPostExecute.
				objBAL.showLoading(ForgetPassActivity.this);
				if(objBAL.checkInternetConenction(ForgetPassActivity.this) == true) {
					// The empty check uses the raw text, but the format check uses the trimmed
					// text, so an input of only spaces fails as an invalid email.
					if (etEmailId.getText().toString().length() == 0) {
						etEmailId.requestFocus();
						etEmailId.setError("FIELD CANNOT BE EMPTY");
						objBAL.hideLoading();
					} else if (!CommonUtility.isEmailValid(etEmailId.getText().toString().trim())) {
						etEmailId.requestFocus();
						etEmailId.setError("ENTER A VALID EMAIL");
						objBAL.hideLoading();
					} else {
						// The trimmed address is URL-encoded into the query.
						strURL = "http://property-service.example/PropertyService.svc/ForgotPwd?emailId="+Uri.encode(etEmailId.getText().toString().trim());
						MyTask Mytask = new MyTask();
						Mytask.execute();
					}
				} else {
					Toast.makeText(ForgetPassActivity.this, "No Internet Connectivity!", Toast.LENGTH_SHORT).show();
					objBAL.hideLoading();
				}
			}
		});
	}
	
	public void funFail(final String strVal)
    {
		// Also called from the background task, so the toast is posted to the UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ForgetPassActivity.this, strVal, Toast.LENGTH_SHORT).show();
			}
		});
    }

	public void initToolBar(){
		//Toolbar
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The navigation icon closes this screen with finish().
				finish();
			}
		});
	}
	
	private class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			
			// Reset on each run, so a failed request leaves null, which onPostExecute uses to skip
			// a second toast.
			strLine = null;
			try {
				String JsonURL;
				JsonURL = strURL;			
				
				URL json = new URL(JsonURL);
				URLConnection jc = json.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
				try {
					strLine = reader.readLine();
				} finally {
					reader.close();
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();	
				// The error toast is posted from the background thread, and onPostExecute still
				// runs afterwards.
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
			
				JSONObject obj = new JSONObject(strLine);				
				// The msg field is shown whatever the status. An empty result object shows
				// nothing.
				JSONObject jsonObject=obj.getJSONObject("ChangePwdChannelPartnerResult");
				
				if(jsonObject.length()>0)
				{				
					funFail(jsonObject.getString("msg").toString());
				}
				
			} catch (Exception ex) {
				String msgs = ex.toString();
				// A failed request has no reply and the task has already reported it
				if (strLine != null) {
					funFail(msgs);
				}
			}
			// Runs after both the success path and the catch, so loading always ends once the task
			// finishes.
			objBAL.hideLoading();
			
			super.onPostExecute(result);
		}
		
	}
}
