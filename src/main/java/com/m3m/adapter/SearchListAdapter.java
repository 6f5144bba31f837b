/*
 * Binds SearchFields results to rows of feed_list_row and opens a property detail screen when a
 * row is tapped. getView reuses recycled rows through a ViewHolder tag. It then sets every shown
 * field for the current item, either filling it or clearing or hiding it, so nothing carries over
 * from the item the row showed before. A tap builds a FragmentFeedDetail for the item's property
 * id and hands it to the hosting HomeActivity.
 */
package com.m3m.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.bean.SearchFields;
import com.m3m.fragment.FragmentFeedDetail;
import com.m3m.utils.CommonUtility;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private LayoutInflater mInflater;
	private List<SearchFields> feeds;

	/**
	 * Keeps the given list by reference; getCount and getItem read it directly.
	 */
	public SearchListAdapter(FragmentActivity context, List<SearchFields> video) {
		mContext = context;
		feeds = video;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Swaps in a new list without notifying observers, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(List<SearchFields> data) {
		feeds = data;
	}

	@Override
	public int getCount() {
		return feeds.size();

	}

	@Override
	public SearchFields getItem(int position) {
		return feeds.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row has id 0.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {
			// Inflated with no parent, so the XML layout_ attributes on the row's root are not
			// resolved against the list.
			convertView = mInflater.inflate(R.layout.feed_list_row, null);
			viewholder = new ViewHolder();
			viewholder.property_image = (ImageView) convertView
					.findViewById(R.id.property_image);
			viewholder.property_name = (TextView) convertView
					.findViewById(R.id.property_name);
			viewholder.property_area = (TextView) convertView
					.findViewById(R.id.property_area);
			
			viewholder.search_fields_array=(LinearLayout) convertView.findViewById(R.id.search_fields_array);
			
			viewholder.budget_layout=(LinearLayout) convertView.findViewById(R.id.budget_layout);
			viewholder.location_layout=(LinearLayout) convertView.findViewById(R.id.location_layout);
			viewholder.delivery_layout=(LinearLayout) convertView.findViewById(R.id.delivery_layout);
			viewholder.size_layout=(LinearLayout) convertView.findViewById(R.id.size_layout);
			
			viewholder.size_text=(TextView) convertView.findViewById(R.id.size_text);
			viewholder.delivery_text=(TextView) convertView.findViewById(R.id.delivery_text);
			viewholder.location_text=(TextView) convertView.findViewById(R.id.location_text);
			viewholder.budget_text=(TextView) convertView.findViewById(R.id.budget_text);
			
			viewholder.property_description = (TextView) convertView
					.findViewById(R.id.property_description);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		viewholder.search_fields_array.setVisibility(View.VISIBLE);

		// An empty image, name or description clears what a recycled row showed before.
		if (!TextUtils.isEmpty(getItem(position).getProperty_image())) {
			CommonUtility.setImage(mContext, getItem(position)
					.getProperty_image(), viewholder.property_image,
					R.drawable.place_holder);
		} else {
			CommonUtility.setImage(mContext, null, viewholder.property_image, R.drawable.place_holder);
		}
		if (!TextUtils.isEmpty(getItem(position).getProperty_name())) {
			viewholder.property_name.setText(getItem(position)
					.getProperty_name());
		} else {
			viewholder.property_name.setText("");
		}
		// The area line is always hidden, whatever the item holds.
		viewholder.property_area.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(getItem(position).getShortDesc())) {
			viewholder.property_description.setText(getItem(position).getShortDesc());
		} else {
			viewholder.property_description.setText("");
		}

		
		// Each of the four detail lines is shown only when its value is non-empty and hidden
		// otherwise. Its text gets a leading space, and the budget also gets the escaped currency
		// sign, so a price of 500 reads as a space, that sign and then 500.
		if (!TextUtils.isEmpty(getItem(position).getPrice())) {
			viewholder.budget_layout.setVisibility(View.VISIBLE);
			viewholder.budget_text.setText(" \u20B9" + getItem(position).getPrice());
		} else {
			viewholder.budget_layout.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(getItem(position).getProperty_location())) {
			viewholder.location_layout.setVisibility(View.VISIBLE);
			viewholder.location_text.setText(" " + getItem(position).getProperty_location());
		} else {
			viewholder.location_layout.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(getItem(position).getPossesion())) {
			viewholder.delivery_layout.setVisibility(View.VISIBLE);
			viewholder.delivery_text.setText(" " + getItem(position).getPossesion());
		} else {
			viewholder.delivery_layout.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(getItem(position).getSize())) {
			viewholder.size_layout.setVisibility(View.VISIBLE);
			viewholder.size_text.setText(" " + getItem(position).getSize());
		} else {
			viewholder.size_layout.setVisibility(View.GONE);
		}

		// Set on every bind so the captured position matches the item currently in the row.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The detail fragment gets the property id through its constructor and a status
				// flag of false through its arguments bundle.
				Bundle bundle = new Bundle();
				bundle.putBoolean("status", false);

				FragmentFeedDetail fragmentFeedDetail = new FragmentFeedDetail(
						getItem(position).getProperty_id());
				fragmentFeedDetail.setArguments(bundle);

				addFragment(fragmentFeedDetail);

			}
		});

		return convertView;
	}

	/**
	 * The cast requires the adapter's activity to be a HomeActivity; any other FragmentActivity
	 * throws ClassCastException on tap.
	 */
	private void addFragment(Fragment fragment) {

		((HomeActivity) mContext).addFragment(fragment);
	}

	/**
	 * Caches one row's views, stored as the row's tag so recycled rows skip the lookups.
	 */
	public class ViewHolder {
		private ImageView property_image;
		private TextView property_name;
		private TextView property_area;
		private TextView property_location;
		private TextView property_description;
		private LinearLayout search_fields_array,budget_layout,delivery_layout,location_layout,size_layout;
		private TextView size_text,delivery_text,location_text,budget_text;
	}

}
