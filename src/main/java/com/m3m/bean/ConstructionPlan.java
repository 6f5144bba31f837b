package com.m3m.bean;

/**
 * Wraps one construction progress image.
 */
public class ConstructionPlan {
	String construction_image;

	public String getConstruction_image() {
		return construction_image;
	}
}
