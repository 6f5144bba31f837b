/*
 * Pages a list of image URLs: each page's view comes from newImageView and gets its URL loaded,
 * and the view is removed when the pager drops the page. Subclasses fill images after construction
 * or change the view type by overriding newImageView.
 */
package com.m3m.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.m3m.R;
import com.m3m.activity.TouchImageView;
import com.m3m.utils.CommonUtility;

import java.util.List;

/**
 * Pager with one zoomable image per URL.
 */
public class ZoomImageViewPagerAdapter extends PagerAdapter {

	protected FragmentActivity mContext;
	protected List<String> images;

	public ZoomImageViewPagerAdapter(FragmentActivity mContext, List<String> images) {
		this.mContext = mContext;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = newImageView(position);
		CommonUtility.setImage(mContext, images.get(position), imageView, R.drawable.place_holder);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	/**
	 * By default each page pinch-zooms; the position lets an override attach per-page behaviour.
	 */
	protected ImageView newImageView(int position) {
		return new TouchImageView(mContext);
	}
}
