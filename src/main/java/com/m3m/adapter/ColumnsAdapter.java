/*
 * Renders rows from a list of string maps, one map per row, with the text column keys chosen by
 * each subclass through the constructor. getView reuses a row view, fills up to three text views
 * in key order and loads the URL from the Fourth column through CommonUtility. Any view whose key
 * is missing from the map is hidden.
 */
package com.m3m.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.utils.Columns;
import com.m3m.utils.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List rows built from the column maps the channel partner screens fill: up to three text columns,
 * and the image whose URL is in the Fourth column. A column a row lacks is hidden.
 */
public class ColumnsAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<HashMap<String, String>> list;
	private String[] textColumns;

	public ColumnsAdapter(Activity mContext, ArrayList<HashMap<String, String>> list, String... textColumns) {
		this.mContext = mContext;
		this.list = list;
		this.textColumns = textColumns;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_row, parent, false);
		}
		int[] ids = {R.id.row_first, R.id.row_second, R.id.row_third};
		for (int i = 0; i < ids.length; i++) {
			// Slots beyond the keys given count as missing, so an adapter built with one key shows
			// row_first and hides row_second and row_third.
			String text = i < textColumns.length ? getItem(position).get(textColumns[i]) : null;
			TextView textView = (TextView) convertView.findViewById(ids[i]);
			textView.setText(text);
			textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}
		String image = getItem(position).get(Columns.Fourth_COLUMN);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.row_image);
		// Visibility is reset on every bind because a recycled row may have shown an image for an
		// earlier item.
		imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
		if (image != null) {
			CommonUtility.setImage(mContext, image, imageView, R.drawable.place_holder);
		}
		return convertView;
	}
}
