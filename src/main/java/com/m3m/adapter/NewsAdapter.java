/*
 * Binds a list of NewsItem objects to list rows and opens a full-screen dialog with an item's
 * image when its row is tapped. getView picks one layout for the first row and another for the
 * rest. It then fills the image, title and formatted date from the item and attaches a click
 * listener that calls showFullImage. Because getItemViewType returns the position itself, the list
 * keeps a separate recycling pool for every row.
 */
package com.m3m.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.activity.TouchImageView;
import com.m3m.bean.NewsItem;
import com.m3m.utils.CommonUtility;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private LayoutInflater mInflater;
	private List<NewsItem> newsList;
	private FrameLayout frameLayout;
	private ProgressBar progressBar2;
	private TouchImageView tagImageView;

	/**
	 * Keeps the caller's list by reference, so setData and any outside change to that list show up
	 * here once the list view refreshes.
	 */
	public NewsAdapter(FragmentActivity context, List<NewsItem> video) {
		this.mContext = context;
		newsList = video;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends to the shared list rather than replacing it, and does not call notifyDataSetChanged,
	 * so the caller must do that for new rows to appear.
	 */
	public void setData(List<NewsItem> data) {
		newsList.addAll(data);
	}

	@Override
	public int getCount() {
		return newsList.size();

	}

	@Override
	public NewsItem getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {
			// Type 0 is only ever position 0, so the first row gets adapter_news_item2 and every
			// other row gets adapter_news_item; both layouts must hold the same three view ids.
			if (getItemViewType(position) == 0) {

				convertView = mInflater.inflate(R.layout.adapter_news_item2,
						parent, false);

				viewholder = new ViewHolder();

				viewholder.news_image = (ImageView) convertView
						.findViewById(R.id.news_image);
				viewholder.news_name = (TextView) convertView
						.findViewById(R.id.news_name);
				viewholder.news_date = (TextView) convertView
						.findViewById(R.id.news_date);

				convertView.setTag(viewholder);

			} else {
				convertView = mInflater.inflate(R.layout.adapter_news_item,
						parent, false);

				viewholder = new ViewHolder();

				viewholder.news_image = (ImageView) convertView
						.findViewById(R.id.news_image);
				viewholder.news_name = (TextView) convertView
						.findViewById(R.id.news_name);
				viewholder.news_date = (TextView) convertView
						.findViewById(R.id.news_date);

				convertView.setTag(viewholder);
			}
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// The image loads only when the thumbnail URL is set, and row 0 then shows the full news
		// image instead of the thumbnail; for example, a first item with both URLs shows its news
		// image while a second such item shows its thumbnail.
		if (!TextUtils.isEmpty(getItem(position).getThumbimg())) {
			if (position == 0) {
				CommonUtility.setImage(mContext, getItem(position)
						.getNews_image(), viewholder.news_image,
						R.drawable.place_holder);
			} else {
				CommonUtility.setImage(mContext, getItem(position)
						.getThumbimg(), viewholder.news_image,
						R.drawable.place_holder);
			}
		}
		// An empty title or date leaves that view as inflated or as last bound; a non-empty date
		// is passed through CommonUtility.getDateFormat before display.
		if (!TextUtils.isEmpty(getItem(position).getNews_name())) {
			viewholder.news_name.setText(getItem(position).getNews_name());
		}

		if (!TextUtils.isEmpty(getItem(position).getNews_date())) {
			viewholder.news_date.setText(CommonUtility.getDateFormat(getItem(
					position).getNews_date()));
		}

		// The listener is replaced on each bind, so the captured position always matches the row
		// now shown.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showFullImage(getItem(position).getNews_image());

			}
		});

		return convertView;
	}

	private void addFragment(Fragment fragment) {

		((HomeActivity) mContext).addFragment(fragment);
	}

	/**
	 * Returning the position, with getViewTypeCount equal to the list size, gives each position
	 * its own type, so a recycled view only comes back for the same position and its layout always
	 * matches.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return newsList.size();
	}

	/**
	 * Builds a new untitled Dialog on each call and stores its image, overlay and progress views
	 * in the adapter's fields, replacing those of any earlier dialog.
	 */
	protected void showFullImage(String image) {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.lightshadow);
		dialog.setContentView(R.layout.user_image_view);

		tagImageView = (TouchImageView) dialog.findViewById(R.id.imageView);
		frameLayout = (FrameLayout) dialog.findViewById(R.id.overlayView);
		progressBar2 = (ProgressBar) dialog.findViewById(R.id.progressBar);
		CommonUtility.setImage(mContext, image, tagImageView,
				R.drawable.place_holder);

		// Tapping the dialog's root layout closes it.
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.parantDialog);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();

			}
		});

		dialog.show();

		// Copies the shown window's attributes and changes only width and height to MATCH_PARENT,
		// so the image fills the screen while the other attributes stay as the dialog set them.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

	}

	/**
	 * Holds the three views of one row, stored as the row's tag so recycled rows skip the
	 * findViewById lookups.
	 */
	public class ViewHolder {

		private ImageView news_image;
		private TextView news_name;
		private TextView news_date;
	}

}
