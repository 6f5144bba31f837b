package com.m3m.bean;

/**
 * One project of the listing. It carries the same fields as a search result row, so the feed
 * shows it with the search result row.
 */
public class Feed extends SearchFields {
}
