/*
 * Builds a row of partner logos, one per URL string in data. Each logo is loaded through
 * CommonUtility.setImage with a placeholder drawable, and getView returns a new container on every
 * call.
 */
package com.m3m.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.utils.CommonUtility;

import java.util.ArrayList;
import java.util.List;

public class PartnersLogoUI {

	FragmentActivity mContext;
	LayoutInflater mInflater;
	List<String> data;
	

	public PartnersLogoUI(FragmentActivity mContext, List<String> data) {

		this.mContext = mContext;
		// The list must be an ArrayList, or this cast throws ClassCastException.
		this.data = (ArrayList<String>) data;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView() {
		LinearLayout ll = new LinearLayout(mContext);
		for (int i = 0; i < data.size(); i++) {
			final LinearLayout convertView = (LinearLayout) mInflater.inflate(
					R.layout.adapter_partners_logo, null);
			ImageView partner_logo = (ImageView) convertView
					.findViewById(R.id.partner_logo);
			
			// Each logo view is given the URL string at index i.
			CommonUtility.setImage(mContext, data.get(i), partner_logo, R.drawable.place_holder);
			
			ll.addView(convertView);
			// The tag holds the logo's position in data, so the first logo gets 0.
			convertView.setTag(i);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

		}
		return ll;
	}

	private void addFragment(Fragment fragment) {
		((HomeActivity) mContext).addFragment(fragment);
	}

}
