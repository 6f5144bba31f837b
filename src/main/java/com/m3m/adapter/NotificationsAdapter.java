/*
 * Shows each notification's message from the first column; the row image comes from the Fourth
 * column when present.
 */
package com.m3m.adapter;

import android.app.Activity;

import com.m3m.utils.Columns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notifications: message and thumbnail.
 */
public class NotificationsAdapter extends ColumnsAdapter {

	public NotificationsAdapter(Activity mContext, ArrayList<HashMap<String, String>> list) {
		super(mContext, list, Columns.FIRST_COLUMN);
	}
}
