/*
 * Shows a list of image URLs as swipeable pages with a dot indicator, opening at a chosen page.
 * The constructor stores the list and start index. onCreateView inflates the layout, and initUI
 * finds the pager and indicator and sets the HomeActivity menu bar to a back arrow with "Back".
 * setData then attaches the adapter and jumps to the start page, reading views found in initUI, so
 * initUI must run first. PageListener updates currentPage on each swipe.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.ZoomImageViewPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentZoomImage extends BaseFragment {

	private ViewPager mViewpager;
	private ZoomImageViewPagerAdapter mViewPagerAdapter;
	private CirclePageIndicator mLinePageIndicator;
	private List<String> mImageUrlList = new ArrayList<String>();
	private View mainView;
	private int currentPage=-1;

	/**
	 * Keeps the caller's list reference itself; currentPage is the index first shown, so 2 opens
	 * the third image.
	 */
	public FragmentZoomImage(List<String> iamgeUrl,int currentPage) {
		this.currentPage = currentPage;
		this.mImageUrlList = iamgeUrl;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.activity_zoom_image, container,
				false);
		// Lets the device sensor rotate the screen while images are shown.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		return mainView;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {

		mViewpager = (ViewPager) mainView
				.findViewById(R.id.zoom_viewpagerimagepager);
		mLinePageIndicator = (CirclePageIndicator) mainView
				.findViewById(R.id.zoom_viewpagerindicator);
		
		((HomeActivity)mContext).setMenuEnquiryImage(null);
		((HomeActivity)mContext).setMenuSearchImageView(null);
		((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
		
		((HomeActivity)mContext).setMenuBackTextView("Back");
		((HomeActivity)mContext).setMenuRightText("");
		
	}

	@Override
	public void setClickListener() {

	}

	@Override
	public void setData(Bundle bundle) {

		
		// With an empty list no adapter is set and both views are hidden with GONE.
		if (mImageUrlList.size() > 0) {
			mViewPagerAdapter = new ZoomImageViewPagerAdapter(mContext,
					mImageUrlList);
			mViewpager.setAdapter(mViewPagerAdapter);

			if (mImageUrlList.size() > 0) {
				mLinePageIndicator.setViewPager(mViewpager);
				mViewpager.setOnPageChangeListener(new PageListener());
				mViewpager.setCurrentItem(currentPage);
				mLinePageIndicator.setCurrentItem(currentPage);
			} else {
				mLinePageIndicator.setVisibility(View.INVISIBLE);
			}

		} else {
			mViewpager.setVisibility(View.GONE);
			mLinePageIndicator.setVisibility(View.GONE);
		}

	}

	@Override
	public void refreshData(Bundle bundle) {

	}
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentPage =position;
			mLinePageIndicator.setCurrentItem(position);
		}

	}
}
