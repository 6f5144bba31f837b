/*
 * Turns each construction plan into its image URL, in list order, so the zoom pager shows one
 * zoomable page per plan.
 */
package com.m3m.adapter;

import android.support.v4.app.FragmentActivity;

import com.m3m.bean.ConstructionPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the construction progress images, each zoomable.
 */
public class ConstructionImagePagerAdapter extends ZoomImageViewPagerAdapter {

	public ConstructionImagePagerAdapter(FragmentActivity mContext, List<ConstructionPlan> plans) {
		super(mContext, new ArrayList<String>());
		for (ConstructionPlan plan : plans) {
			images.add(plan.getConstruction_image());
		}
	}
}
