/*
 * Holds one gallery image value as a String, null until set.
 */
package com.m3m.bean;

public class GalleryImage {
String gallery_image;

public String getGallery_image() {
	return gallery_image;
}

public void setGallery_image(String gallery_image) {
	this.gallery_image = gallery_image;
}


}
