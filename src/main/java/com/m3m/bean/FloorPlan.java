package com.m3m.bean;

/**
 * Wraps the image of one floor plan.
 */
public class FloorPlan {
	String floor_image;

	public String getFloor_image() {
		return floor_image;
	}
}
