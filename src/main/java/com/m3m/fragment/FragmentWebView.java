package com.m3m.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.HomeActivity;

/**
 * A web page from the side menu (about us, disclaimer, privacy policy): the payment plan's web
 * view, with the page's title in the header and above the page.
 */
public class FragmentWebView extends FragmentPaymentPlan
{
	private String title;

	public FragmentWebView(String url, String title)
	{
		super(url);
		this.title = title;
	}

	@Override
	public void initUI(Bundle savedInstanceState)
	{
		super.initUI(savedInstanceState);
		((TextView)getView().findViewById(R.id.payment_plan_text)).setText(title);
		((HomeActivity)mContext).setMenuBackTextView(title);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if(!hidden)
			((HomeActivity)mContext).setMenuBackTextView(title);
	}
}
