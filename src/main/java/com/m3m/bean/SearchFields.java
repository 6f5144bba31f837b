/*
 * Holds one property search result as plain Strings, written and read through paired accessors
 * with no parsing, trimming or checks. Price, size, area and possession therefore stay text
 * exactly as supplied, and any field never set stays null.
 */
package com.m3m.bean;

public class SearchFields {
	String property_name;
	/**
	 * Price is text, so comparing or sorting by it needs the caller to parse it first.
	 */
	String price;
	String location;
	String property_location;
	String property_area;
	String size;
	String possesion;
	String property_id;

	/**
	 * Unlike the other fields this one starts with a capital letter, so its setter assigns it
	 * without a this prefix and the accessor pair is getShortDesc and setShortDesc.
	 */
	String ShortDesc;
	String property_image;
	
	
	public String getShortDesc() {
		return ShortDesc;
	}

	public void setShortDesc(String shortDesc) {
		ShortDesc = shortDesc;
	}

	public String getProperty_image() {
		return property_image;
	}

	public void setProperty_image(String property_image) {
		this.property_image = property_image;
	}

	public String getProperty_name() {
		return property_name;
	}

	public void setProperty_name(String property_name) {
		this.property_name = property_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	

	public String getProperty_location() {
		return property_location;
	}

	public void setProperty_location(String property_location) {
		this.property_location = property_location;
	}

	public String getProperty_area() {
		return property_area;
	}

	public void setProperty_area(String property_area) {
		this.property_area = property_area;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPossesion() {
		return possesion;
	}

	public void setPossesion(String possesion) {
		this.possesion = possesion;
	}

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	
}
