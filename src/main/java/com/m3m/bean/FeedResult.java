/*
 * Holds one property's details: text fields for the figures, coordinates and descriptions, plus
 * lists of gallery, floor plan and construction images. There are no setters, and a field or list
 * that was never filled is null, so callers cannot assume the lists exist.
 */
package com.m3m.bean;

import java.util.List;

/**
 * The details of one property. Every figure is kept as text.
 */
public class FeedResult {
	String name;
	String blocks;
	String floors;
	String price;
	String area;
	String generalInfo;
	String features;
	String facility;
	String payment_plan;
	/**
	 * The coordinates are text too, so a caller that needs numbers must parse them itself.
	 */
	String lat;
	String lng;
	List<GalleryImage> gallery_images;
	List<FloorPlan> floorPlan;
	List<ConstructionPlan> constructionPlan;

	public String getName() {
		return name;
	}

	public String getBlocks() {
		return blocks;
	}

	public String getFloors() {
		return floors;
	}

	public String getPrice() {
		return price;
	}

	public String getArea() {
		return area;
	}

	public String getGeneralInfo() {
		return generalInfo;
	}

	public String getFeatures() {
		return features;
	}

	public String getFacility() {
		return facility;
	}

	public String getPayment_plan() {
		return payment_plan;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public List<GalleryImage> getGallery_images() {
		return gallery_images;
	}

	public List<FloorPlan> getFloorPlan() {
		return floorPlan;
	}

	public List<ConstructionPlan> getConstructionPlan() {
		return constructionPlan;
	}
}
