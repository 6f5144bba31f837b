/*
 * Pages the feed's three project lists, each page a list view that is built when the pager asks
 * for it and removed when the page is dropped. Each time a page is created, its list is copied
 * into a new search adapter.
 */
package com.m3m.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.m3m.R;
import com.m3m.bean.Feed;
import com.m3m.bean.SearchFields;

import java.util.ArrayList;
import java.util.List;

/**
 * The three project lists of the feed, in FragmentFeed's page order: 0 residential, 1 commercial,
 * 2 new launch. A tapped project opens its details, as a search result does.
 */
public class FeedPagerAdapter extends PagerAdapter {

	private FragmentActivity mContext;
	private List<List<Feed>> pages = new ArrayList<List<Feed>>();

	/**
	 * The arguments come in the order new launch, commercial, residential but are stored reversed,
	 * so index 0 is residential; callers pass them in argument order, not page order.
	 */
	public FeedPagerAdapter(FragmentActivity mContext, List<Feed> newLaunch,
			List<Feed> commercial, List<Feed> residential) {
		this.mContext = mContext;
		pages.add(residential);
		pages.add(commercial);
		pages.add(newLaunch);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View collection = LayoutInflater.from(mContext).inflate(R.layout.adapter_feed, container, false);
		ListView feed_list = (ListView) collection.findViewById(R.id.feed_list);
		feed_list.setAdapter(new SearchListAdapter(mContext, new ArrayList<SearchFields>(pages.get(position))));
		container.addView(collection);
		return collection;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}
}
