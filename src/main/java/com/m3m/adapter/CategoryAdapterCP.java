/*
 * Shows only the first column as text; a row shows an image only when its map has a Fourth column.
 */
package com.m3m.adapter;

import android.app.Activity;

import com.m3m.utils.Columns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chat categories, by name.
 */
public class CategoryAdapterCP extends ColumnsAdapter {

	public CategoryAdapterCP(Activity mContext, ArrayList<HashMap<String, String>> list) {
		super(mContext, list, Columns.FIRST_COLUMN);
	}
}
