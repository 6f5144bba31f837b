/*
 * Drives a two-page ViewPager in which each page is a ListView: page 0 lists NewsItem entries
 * through NewsAdapter and page 1 lists RssFeedItem entries through IndustryNewsAdapter.
 * instantiateItem inflates a fresh page, adds it to the pager and returns the view itself, which
 * is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.m3m.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.m3m.R;
import com.m3m.bean.NewsItem;
import com.m3m.bean.RssFeedItem;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page pager: company news and industry news lists.
 */
public class NewsPagerAdapter extends PagerAdapter {

	private FragmentActivity mContext;
	private List<NewsItem> news_feed = new ArrayList<NewsItem>();
	private List<RssFeedItem> industry_news = new ArrayList<RssFeedItem>();
	private ProgressBarDialog progressBarDialog;
	private int pagenum = 0;
	private boolean isFirstTime = true;
	private boolean isLoading = false;

	public NewsPagerAdapter(FragmentActivity mContext,
			List<NewsItem> news_feed, List<RssFeedItem> industry_news) {
		this.mContext = mContext;
		// The constructor arguments replace the empty lists from the field initializers, so either
		// list may be null here; instantiateItem checks for that.
		this.news_feed = news_feed;
		this.industry_news = industry_news;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public Object instantiateItem(View container, int position) {

		Syso.info("instantiateItem>>>>>>>>>>>" + position);
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder holder = new ViewHolder();
		// Inflated without a parent and then added to the pager at index 0 by hand.
		final View collection = inflater.inflate(R.layout.adapter_feed, null,
				false);
		holder.feed_list = (ListView) collection.findViewById(R.id.feed_list);
		((ViewPager) container).addView(collection, 0);

		// A null or empty list leaves the page's ListView with no adapter, so that page shows
		// nothing; the lists are read only when a page is created.
		if (position == 0) {
			if (news_feed != null) {
				if (news_feed.size() > 0) {
					holder.feed_list.setAdapter(new NewsAdapter(mContext,
							news_feed));
				}
			}
		} else if (position == 1) {
			if (industry_news != null) {
				if (industry_news.size() > 0) {
					holder.feed_list.setAdapter(new IndustryNewsAdapter(
							mContext, industry_news));
				}
			}
		}

		return collection;
	}

	class ViewHolder {

		ListView feed_list;
	}

}
