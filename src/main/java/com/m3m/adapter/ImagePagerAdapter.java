/*
 * Fills the shared image list from the gallery and replaces the zoomable page with a plain,
 * cropped image that opens the full zoom pager when tapped.
 */
package com.m3m.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.m3m.activity.HomeActivity;
import com.m3m.bean.GalleryImage;
import com.m3m.fragment.FragmentZoomImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The property gallery. A tapped image opens the zoom pager with every gallery image, at that one.
 */
public class ImagePagerAdapter extends ZoomImageViewPagerAdapter {

	public ImagePagerAdapter(FragmentActivity mContext, List<GalleryImage> gallery) {
		super(mContext, new ArrayList<String>());
		for (GalleryImage image : gallery) {
			images.add(image.getGallery_image());
		}
	}

	@Override
	protected ImageView newImageView(final int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// position is captured so that a tap opens the zoom pager at that page, and
		// FragmentZoomImage gets the whole list, so every gallery image can be paged.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) mContext).addFragment(new FragmentZoomImage(images, position));
			}
		});
		return imageView;
	}
}
