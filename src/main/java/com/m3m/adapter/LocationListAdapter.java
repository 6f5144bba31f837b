/*
 * Lists the search screen's location names, one plain text row each. A tapped name goes back to
 * SearchActivity through its static selected_location field, setLocationValue is called, and the
 * dialog closes.
 */
package com.m3m.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.m3m.activity.SearchActivity;
import com.m3m.dialog.LocationDialog;

import java.util.List;

/**
 * The locations of the search screen's dialog. A tapped location becomes the search's location
 * and closes the dialog.
 */
public class LocationListAdapter extends BaseAdapter {

	private Activity mContext;
	private List<String> list;
	private SearchActivity searchActivity;
	private LocationDialog locationDialog;

	public LocationListAdapter(Activity mContext, List<String> list,
			SearchActivity searchActivity, LocationDialog locationDialog) {
		this.mContext = mContext;
		this.list = list;
		this.searchActivity = searchActivity;
		this.locationDialog = locationDialog;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform's single-line layout has a TextView as its root, which is why
			// convertView is cast to TextView directly.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		// The listener is set again on every bind, replacing the one a recycled row had, so a tap
		// uses the row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.selected_location = getItem(position);
				searchActivity.setLocationValue();
				locationDialog.dismiss();
			}
		});
		return convertView;
	}
}
