/*
 * Builds a horizontal row of size options as tappable circles, one per string in data. A tap
 * stores the chosen string in searchActivity.selected_size, then repaints every circle so only the
 * tapped one shows the hover drawable. Each circle's tag is its index, which serves both as the
 * lookup into data and as its position in viewsList.
 */
package com.m3m.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SizeListUI {

	Activity mContext;
	LayoutInflater mInflater;
	List<String> data;
	private List<View> viewsList =new ArrayList<View>();
	SearchActivity searchActivity;

	public SizeListUI(Activity mContext, List<String> data,SearchActivity searchActivity) {

		this.mContext = mContext;
		this.data = (ArrayList<String>) data;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.searchActivity=searchActivity;
		
	}

	public View getView() {
		final LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < data.size(); i++) {
			final LinearLayout convertView = (LinearLayout) mInflater
					.inflate(
							R.layout.adapter_search_field_item,
							null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			final LinearLayout ui_layout = (LinearLayout) convertView.findViewById(R.id.ui_layout);

			 name.setText(data.get(i));
			 // Added once per item, so position i in viewsList holds the circle tagged i.
			 viewsList.add(ui_layout);
			 
			ll.addView(convertView);
			

			convertView.setTag(i);
			ui_layout.setTag(i);
			
			ui_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					searchActivity.selected_size=data.get((Integer) v.getTag());
					changeBackground(v);
				}
			});

		}

		return ll;
	}
	private void changeBackground(View v) {
		for (int i = 0; i < viewsList.size(); i++) {
			// Tag 2 in a list of four highlights index 2 and resets indexes 0, 1 and 3 to
			// blue_circle.
			if (i == (int) v.getTag()) {
				viewsList.get(i).setBackground(
						mContext.getResources().getDrawable(
								R.drawable.ic_circle_hover));
			} else {
				viewsList.get(i).setBackground(
						mContext.getResources().getDrawable(
								R.drawable.blue_circle));
			}
		}
	}
}
