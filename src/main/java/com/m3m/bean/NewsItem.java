package com.m3m.bean;

/**
 * One news entry; news_date is as the server sends it (yyyy-MM-dd).
 */
public class NewsItem {
	String news_name;
	String news_date;
	String news_image;
	String thumbimg;

	public String getNews_name() {
		return news_name;
	}

	public String getNews_date() {
		return news_date;
	}

	public String getNews_image() {
		return news_image;
	}

	public String getThumbimg() {
		return thumbimg;
	}
}
