/*
 * Collects each floor plan's image URL in list order, giving one zoomable page per plan.
 */
package com.m3m.adapter;

import android.support.v4.app.FragmentActivity;

import com.m3m.bean.FloorPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the floor plan images, each zoomable.
 */
public class FloorImagePagerAdapter extends ZoomImageViewPagerAdapter {

	public FloorImagePagerAdapter(FragmentActivity mContext, List<FloorPlan> floorPlans) {
		super(mContext, new ArrayList<String>());
		for (FloorPlan floorPlan : floorPlans) {
			images.add(floorPlan.getFloor_image());
		}
	}
}
