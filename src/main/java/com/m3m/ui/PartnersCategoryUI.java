/*
 * Builds a row of partner category labels that act as tabs for a ViewPager. getView inflates one
 * label per partner and adds each TextView to the caller-supplied partnersList, so the caller can
 * restyle the tabs later. It marks the first label with a filled green bar and makes each row
 * scroll the pager to its own index.
 */
package com.m3m.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.bean.Partners;

import java.util.ArrayList;
import java.util.List;

public class PartnersCategoryUI {

	FragmentActivity mContext;
	LayoutInflater mInflater;
	List<Partners> data;
	View view;
	List<TextView> partnersList;
	private ViewPager feed_view_pager;

	public PartnersCategoryUI(FragmentActivity mContext,
			List<Partners> data, List<TextView> partnersList, ViewPager feed_view_pager) {

		this.mContext = mContext;
		this.data = (ArrayList<Partners>) data;
		this.feed_view_pager=feed_view_pager;
		this.partnersList=partnersList;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView() {
		LinearLayout ll = new LinearLayout(mContext);
		for (int i = 0; i < data.size(); i++) {
			final LinearLayout convertView = (LinearLayout) mInflater.inflate(
					R.layout.adapter_partners_category, null);
			TextView partnerCategory = (TextView) convertView
					.findViewById(R.id.partnerCategory);
			// Labels are appended in data order, so label i belongs to partner i when the list
			// starts empty.
			partnersList.add(partnerCategory);
			if (i == 0) {
				partnerCategory
						.setBackgroundDrawable(mContext
								.getResources()
								.getDrawable(R.drawable.green_bar_filled));
			}
			partnerCategory.setText(data.get(i).getPartner_name());
			ll.addView(convertView);
			convertView.setTag(i);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tag i maps the tapped row to pager page i, so the second category scrolls
					// smoothly to page 1.
					feed_view_pager.setCurrentItem((Integer)v.getTag(), true);
				}
			});

		}
		return ll;
	}

	private void addFragment(Fragment fragment) {
		((HomeActivity) mContext).addFragment(fragment);
	}

}
