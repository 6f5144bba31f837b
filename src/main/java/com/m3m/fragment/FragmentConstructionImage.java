/*
 * Shows construction plan images in a pager with a circle indicator, keeping separate portrait and
 * landscape layouts that share one adapter. onCreateView inflates both layouts and puts the one
 * for the current orientation into a FrameLayout. onConfigurationChanged swaps the layouts in
 * place instead of rebuilding them. initUI looks up the pagers and indicators in both layouts, so
 * it needs onCreateView to have run. setData then builds the adapter from the list passed to the
 * constructor.
 */
package com.m3m.fragment;

import android.annotation.SuppressLint;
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
import com.m3m.adapter.ConstructionImagePagerAdapter;
import com.m3m.bean.ConstructionPlan;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning for a fragment with a non-default constructor is suppressed. The images reach
 * this fragment only through that constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentConstructionImage extends BaseFragment {
	private View mainView;
	private ViewPager property_detail_pager, property_detail_pager_landscape;
	private CirclePageIndicator indicator, indicator_landscape;

	private ConstructionImagePagerAdapter imagePagerAdapter;
	/**
	 * The constructor overwrites this empty list, so the adapter gets whatever list was passed,
	 * including null.
	 */
	private List<ConstructionPlan> images = new ArrayList<ConstructionPlan>();
	private View pagerView;
	private FrameLayout frameLayout;

	public FragmentConstructionImage(List<ConstructionPlan> images) {
		this.images = images;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Sensor orientation lets the screen rotate. onConfigurationChanged is delivered only when
		// the host activity declares that it handles orientation changes; otherwise the activity
		// and this fragment are recreated.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Both layouts are inflated once and kept. The FrameLayout shows one at a time, starting
		// with the one for the current orientation.
		frameLayout = new FrameLayout(getActivity());

		super.onSaveInstanceState(savedInstanceState);
		LayoutInflater systemInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = systemInflater.inflate(R.layout.fragment_floor_image, null);
		pagerView = systemInflater.inflate(R.layout.pager_landscape, null);
		// For example, a device held in landscape starts with pager_landscape. Any other
		// orientation value starts with the portrait layout.
		frameLayout.addView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? pagerView : mainView);
		return frameLayout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Clearing the frame first keeps at most one child in it. An orientation that is neither
		// portrait nor landscape leaves the frame empty.
		frameLayout.removeAllViews();
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			frameLayout.addView(mainView);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			frameLayout.addView(pagerView);
			break;
		}
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		property_detail_pager = (ViewPager) mainView
				.findViewById(R.id.property_detail_pager);
		property_detail_pager_landscape = (ViewPager) pagerView
				.findViewById(R.id.property_detail_pager_landscape);
		indicator = (CirclePageIndicator) mainView
				.findViewById(R.id.indicator);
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

		imagePagerAdapter = new ConstructionImagePagerAdapter(mContext, images);
		property_detail_pager.setAdapter(imagePagerAdapter);
		// The same adapter instance backs both pagers, so both show the same pages. Each indicator
		// follows only its own pager.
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
