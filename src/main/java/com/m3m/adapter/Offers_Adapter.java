/*
 * Shows the first, second and Fifth columns as the three text lines; the thumbnail comes from the
 * Fourth column when present.
 */
package com.m3m.adapter;

import android.app.Activity;

import com.m3m.utils.Columns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The offers: offer, description, start date and thumbnail.
 */
public class Offers_Adapter extends ColumnsAdapter {

	public Offers_Adapter(Activity mContext, ArrayList<HashMap<String, String>> list) {
		super(mContext, list, Columns.FIRST_COLUMN, Columns.SECOND_COLUMN, Columns.Fifth_COLUMN);
	}
}
