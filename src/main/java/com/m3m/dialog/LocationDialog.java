/*
 * Shows a list of location strings in a cancelable dialog over a dimmed background, with its rows
 * built by LocationListAdapter. The adapter also receives the search activity and this dialog.
 * Both constructors apply the same fixed theme and then call init, which sets the layout, the
 * dimming and the adapter.
 */
package com.m3m.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.ListView;

import com.m3m.R;
import com.m3m.activity.SearchActivity;
import com.m3m.adapter.LocationListAdapter;

import java.util.List;

public class LocationDialog extends Dialog {
	private Activity mContext;
	/**
	 * Self reference handed to the adapter. The first constructor sets it before init runs, so the
	 * adapter gets this dialog rather than null.
	 */
	private LocationDialog locationDialog;
	SearchActivity searchActivity;
	private ListView locationList;
	private List<String> list;

	public LocationDialog(Activity context, List<String> list,
			SearchActivity searchActivity) {
		super(context, R.style.AdvanceDialogTheme);

		this.mContext = context;
		this.locationDialog = this;
		this.searchActivity = searchActivity;
		this.list = list;

		init();
	}

	/**
	 * The theme argument is not used. With this constructor, list, searchActivity and
	 * locationDialog are still null when init builds the adapter.
	 */
	public LocationDialog(FragmentActivity context, int theme) {
		super(context, R.style.AdvanceDialogTheme);
		this.mContext = context;
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_location_list);
		setCancelable(true);
		locationList = (ListView) findViewById(R.id.locationList);
		// dim the background behind the dialog
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.9 darkens the window behind nearly to black. 0 would leave it undimmed and 1 would
		// make it fully dark.
		lp.dimAmount = 0.9f;
		getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(true);
		LocationListAdapter listAdapter = new LocationListAdapter(mContext,
				list, searchActivity, locationDialog);

		locationList.setAdapter(listAdapter);
	}
}
