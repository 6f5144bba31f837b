package com.m3m.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

/**
 * @description BAL is responsible for handling few of the 
 * 				business functionality in the application
 */
public class BAL {
	
	private TransparentProgressDialogClass progressdialog;
	private Handler handlerProgressDialog;
	private Runnable runnableProgressDialog;
	
	//Check The Internet Connection
	public boolean checkInternetConenction(Activity activity) {
		// get Connectivity Manager object to check connection
		boolean isConnected = false;
		Context context = activity.getBaseContext();
		ConnectivityManager connec =  (ConnectivityManager) activity.getSystemService(context.CONNECTIVITY_SERVICE);
		// Mobile or Wi-Fi, connected or connecting, counts as online.
		if ( state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ) {
			isConnected = true;
		}
		else if ( state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED ) {
			isConnected = false;
			Toast.makeText(activity, " Not Connected ", Toast.LENGTH_LONG).show();         
		} 
		
		// States matching neither branch, such as SUSPENDED, return false without a toast.
		return isConnected;
		
	}
	
	// A device without that radio has no NetworkInfo for the type.
	private static NetworkInfo.State state(ConnectivityManager connec, int type) {
		NetworkInfo info = connec.getNetworkInfo(type);
		return info == null ? null : info.getState();
	}
	
	//Show Loading progress bar, dismissed automatically after 2 seconds
	public void showLoading(Activity activity) {
		// The Handler binds to the calling thread's looper, so call this on the UI thread. Each
		// call replaces the fields, so hideLoading reaches only the latest dialog; each timeout
		// dismisses its own.
		handlerProgressDialog = new Handler();
		progressdialog = new TransparentProgressDialogClass(activity);
		final TransparentProgressDialogClass dialog = progressdialog;
		runnableProgressDialog = new Runnable() {
			
			@Override
			public void run() {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
			}
		};
		progressdialog.show();
		// The dialog closes after 2000 ms unless hideLoading removes this callback first.
		handlerProgressDialog.postDelayed(runnableProgressDialog, 2000);
		
	}
	
	//Hide the Loading progress bar
	public void hideLoading(){
		// The fields are null until showLoading has run.
		handlerProgressDialog.removeCallbacks(runnableProgressDialog);
		progressdialog.dismiss();
	}

}
