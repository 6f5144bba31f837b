/*
 * Shows a payment plan page in a WebView: the URL passed to the constructor is loaded once in
 * initUI. MyBrowser keeps followed links inside the same WebView and runs a progress bar from each
 * page start to its finish. The HomeActivity title bar is set to a back label when the view is
 * built and again whenever the fragment is shown.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;

public class FragmentPaymentPlan  extends BaseFragment implements View.OnClickListener
{
	private static final String TAG="FragmentPaymentPlan";
	private View mainView;
	private TextView payment_plan_text;
	/**
	 * URL handed to loadUrl as given.
	 */
	private String payment_plan;
	private ProgressBar progressBarWebView;
	private WebView myWebView;
	/**
	 * Stores the URL that initUI loads, and logs it.
	 */
	public FragmentPaymentPlan(String payment_plan)
	{
		this.payment_plan = payment_plan;
		Log.e(TAG, "PAYMENT PLAN "+payment_plan);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		mainView = inflater.inflate(R.layout.fragment_payment_plan,null);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return mainView;
	}
	@Override
	public void initUI(Bundle savedInstanceState) 
	{
		payment_plan_text = (TextView) mainView.findViewById(R.id.payment_plan_text);
		progressBarWebView = (ProgressBar) mainView.findViewById(R.id.progressBarWebView);
		myWebView = (WebView) mainView.findViewById(R.id.webview);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		// JavaScript is on for the loaded page and for any page it links to, since MyBrowser keeps
		// those in this view.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Set before loadUrl, so the first load already reports its start and finish to the
		// progress bar.
		myWebView.setWebViewClient(new MyBrowser());
		myWebView.loadUrl(payment_plan);
		
		((HomeActivity)mContext).setMenuBackTextView("BACK");
		((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
		((HomeActivity)mContext).setMenuEnquiryImage(null);
		((HomeActivity)mContext).setMenuSearchImageView(null);
		((HomeActivity)mContext).setMenuRightText("");
	}
	@Override
	public void setData(Bundle bundle) {}
	
	/**
	 * When shown again, it restores the BACK label and back arrow in the shared HomeActivity bar.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			((HomeActivity)mContext).setMenuBackTextView("BACK");
			((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
			((HomeActivity)mContext).setMenuEnquiryImage(null);
			((HomeActivity)mContext).setMenuSearchImageView(null);
			((HomeActivity)mContext).setMenuRightText("");
		}
	}
	@Override
	public void refreshData(Bundle bundle) 
	{
	}
	@Override
	public void setClickListener()
	{
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			default:
				break;
		}
	}
	
	
	// Keeps navigation inside the WebView and shows the progress bar while a page loads
	private class MyBrowser extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps navigation in this WebView instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			// Hidden and set to 100 when a load ends; the next page start shows it again at 0.
			progressBarWebView.setVisibility(View.GONE);
			progressBarWebView.setProgress(100);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			progressBarWebView.setVisibility(View.VISIBLE);
			progressBarWebView.setProgress(0);
			super.onPageStarted(view, url, favicon);
		}
		
	}
	
	
}
