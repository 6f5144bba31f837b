package com.m3m.adapter;

import android.app.Activity;

import com.m3m.utils.Columns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The events: name, start date and time, description and thumbnail.
 */
public class Events_Adapter extends ColumnsAdapter {

	public Events_Adapter(Activity mContext, ArrayList<HashMap<String, String>> list) {
		super(mContext, list, Columns.FIRST_COLUMN, Columns.SECOND_COLUMN, Columns.THIRD_COLUMN);
	}
}
