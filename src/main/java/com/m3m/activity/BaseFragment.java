/*
 * Gives the home screen's fragments one lifecycle and forwards connectivity checks, footer changes
 * and navigation to the host activity. The host is stored at attach time and cast to HomeActivity
 * in each helper, so the helpers work only after onAttach and only inside that activity.
 */
package com.m3m.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.m3m.R;

/**
 * Base of the fragments HomeActivity shows. Once the view exists it runs initUI, then
 * setClickListener, then setData.
 */
public abstract class BaseFragment extends Fragment {

	protected FragmentActivity mContext;

	public abstract void initUI(Bundle savedInstanceState);

	public abstract void setData(Bundle bundle);

	public abstract void refreshData(Bundle bundle);

	public abstract void setClickListener();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = (FragmentActivity) context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up first so that the listener and data steps can use them; setData gets
		// the fragment's arguments, which are null when none were set.
		initUI(savedInstanceState);
		setClickListener();
		setData(getArguments());
	}

	public boolean checkInternet() {
		return ((HomeActivity) mContext).checkInternet();
	}

	public void addFragment(Fragment fragment) {
		((HomeActivity) mContext).addFragment(fragment);
	}

	public TextView getReloadFotter() {
		return ((HomeActivity) mContext).getReloadFotter();
	}

	public void showFotter() {
		((HomeActivity) mContext).showFooter();
	}

	public void hideFotter() {
		((HomeActivity) mContext).hideFutter();
	}

	public void hideDataNotFound() {
		mContext.findViewById(R.id.reloadTextView).setVisibility(View.GONE);
	}
}
