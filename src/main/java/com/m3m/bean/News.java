package com.m3m.bean;

import java.util.List;

/**
 * One page of the news and the industry news feed.
 */
public class News {
	List<NewsItem> news;
	Rss rss;

	public List<NewsItem> getNews() {
		return news;
	}

	public Rss getRss() {
		return rss;
	}

	public static class Rss {
		List<RssFeedItem> item;

		public List<RssFeedItem> getItem() {
			return item;
		}
	}
}
