/*
 * Shows a single text view labelled Button in portrait orientation. Tapping it makes the host
 * DemoActivity replace the current fragment with a new FragmentB and then add a new FragmentC.
 * onAttach stores the host as a DemoActivity, so the fragment only works inside that activity.
 */
package com.m3m.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.DemoActivity;
import com.m3m.utils.ProgressBarDialog;

public class FragmentA extends Fragment implements OnClickListener {
	private DemoActivity activity;
	private View mainView;
	private ProgressBarDialog progressBarDialog;
	private TextView payment_plan_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root params are not resolved against a
		// container.
		mainView = inflater.inflate(R.layout.fragment_payment_plan, null);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		payment_plan_text = (TextView) mainView.findViewById(R.id.payment_plan_text);
		payment_plan_text.setText("Button");
		payment_plan_text.setOnClickListener(this);
		
		return mainView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException if the host is any other activity.
		this.activity = (DemoActivity) activity;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_plan_text:
			// The replace call runs before the add call, so FragmentC is added once FragmentB has
			// been placed. How the two are shown depends on DemoActivity.
			activity.replaceFragment(new FragmentB());
			activity.addFragment(new FragmentC());
			break;
		}
	}
}
