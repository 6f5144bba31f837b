/*
 * Binds RSS items to the news row layout, showing only each item's title and publication date.
 */
package com.m3m.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.bean.RssFeedItem;

import java.util.List;

/**
 * The industry news rows: title and date, without an image.
 */
public class IndustryNewsAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private List<RssFeedItem> items;

	public IndustryNewsAdapter(FragmentActivity mContext, List<RssFeedItem> items) {
		this.mContext = mContext;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RssFeedItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to reuse; the two text views are refilled
		// on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_news_item, parent, false);
			// Hidden once, at inflation; recycled rows stay hidden because this adapter never
			// shows the image.
			convertView.findViewById(R.id.news_image).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.news_name)).setText(getItem(position).getTitle());
		((TextView) convertView.findViewById(R.id.news_date)).setText(getItem(position).getPubDate());
		return convertView;
	}
}
