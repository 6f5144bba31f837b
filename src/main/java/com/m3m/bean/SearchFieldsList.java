package com.m3m.bean;

import java.util.List;

/**
 * The values the search screen offers: sizes, locations and possession dates.
 */
public class SearchFieldsList {
	List<String> size;
	List<String> location_range;
	List<String> possesion;

	public List<String> getSize() {
		return size;
	}

	public List<String> getLocation_range() {
		return location_range;
	}

	public List<String> getPossesion() {
		return possesion;
	}
}
