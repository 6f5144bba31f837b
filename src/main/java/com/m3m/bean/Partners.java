package com.m3m.bean;

import java.util.List;

/**
 * A partner: the listing gives id and name, the details add description, banner and gallery.
 */
public class Partners {
	String id;
	String partner_name;
	String description;
	String banner;
	List<GalleryImage> gallery_images;

	public String getId() {
		return id;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public String getDescription() {
		return description;
	}

	public String getBanner() {
		return banner;
	}

	public List<GalleryImage> getGallery_images() {
		return gallery_images;
	}
}
