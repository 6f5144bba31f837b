package com.m3m.adapter;

import android.app.Activity;

import com.m3m.utils.Columns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The relationship manager's channel partners: first name, last name and phone number.
 */
public class Category_Adapter extends ColumnsAdapter {

	public Category_Adapter(Activity mContext, ArrayList<HashMap<String, String>> list) {
		super(mContext, list, Columns.FIRST_COLUMN, Columns.SECOND_COLUMN, Columns.THIRD_COLUMN);
	}
}
