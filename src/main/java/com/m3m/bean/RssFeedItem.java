package com.m3m.bean;

/**
 * One industry news item of the RSS feed.
 */
public class RssFeedItem {
	String title;
	String pubDate;

	public String getTitle() {
		return title;
	}

	public String getPubDate() {
		return pubDate;
	}
}
