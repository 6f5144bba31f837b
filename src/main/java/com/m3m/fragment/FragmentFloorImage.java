/*
 * Shows floor plan images in a pager whose list is given to the constructor, inside a FrameLayout
 * that holds either the portrait layout or the full-screen landscape pager. Unlike the detail
 * screen, the child it starts with depends on the orientation at creation time. initUI looks up
 * both pagers and indicators and sets the shared header to a back arrow with "BACK" and no
 * right-hand text. setData then binds one adapter to both pagers, so it must run after initUI.
 */
package com.m3m.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.FloorImagePagerAdapter;
import com.m3m.bean.FloorPlan;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentFloorImage extends BaseFragment {

	private View mainView, pagerView;
	private FrameLayout frameLayout;
	private ViewPager property_detail_pager, property_detail_pager_landscape;
	private CirclePageIndicator indicator, indicator_landscape;
	private FloorImagePagerAdapter imagePagerAdapter;
	/**
	 * Replaced in the constructor; when opened from the detail screen, the list is never empty.
	 */
	private List<FloorPlan> images = new ArrayList<FloorPlan>();

	public FragmentFloorImage(List<FloorPlan> images) {
		this.images = images;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		frameLayout = new FrameLayout(getActivity());
		super.onSaveInstanceState(savedInstanceState);

		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater1.inflate(R.layout.fragment_floor_image, null);
		pagerView = inflater1.inflate(R.layout.pager_landscape, null);
		// The child matches the current orientation, so opening in landscape shows the full-screen
		// pager straight away.
		frameLayout.addView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? pagerView : mainView);
		return frameLayout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait shows the regular view, landscape the full-screen pager
		frameLayout.removeAllViews();
		// Swaps children only after removeAllViews, since each view may have only one parent.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			frameLayout.addView(mainView);

			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			frameLayout.addView(pagerView);

			break;
		default:
			break;
		}
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		// The landscape widgets come from the detached pagerView, so both pagers are ready before
		// any rotation.
		property_detail_pager_landscape = (ViewPager) pagerView
				.findViewById(R.id.property_detail_pager_landscape);
		property_detail_pager = (ViewPager) mainView
				.findViewById(R.id.property_detail_pager);
		indicator = (CirclePageIndicator) mainView.findViewById(R.id.indicator);
		indicator_landscape = (CirclePageIndicator) pagerView
				.findViewById(R.id.indicator_landscape);
		((HomeActivity) mContext).setMenuEnquiryImage(null);
		((HomeActivity) mContext).setMenuSearchImageView(null);
		((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources()
				.getDrawable(R.drawable.back_arrow));
		((HomeActivity) mContext).setMenuBackTextView("BACK");
		((HomeActivity) mContext).setMenuRightText("");

	}

	@Override
	public void setData(Bundle bundle) {
		// One adapter shared by both pagers keeps the same floor plan pages in either orientation.
		imagePagerAdapter = new FloorImagePagerAdapter(mContext, images);
		property_detail_pager.setAdapter(imagePagerAdapter);
		property_detail_pager_landscape.setAdapter(imagePagerAdapter);
		indicator.setViewPager(property_detail_pager);
		indicator_landscape.setViewPager(property_detail_pager_landscape);

	}

	@Override
	public void refreshData(Bundle bundle) {

	}

	@Override
	public void setClickListener() {

	}

}
