/*
 * Holds one testimonial's author name, message and designation as Strings. Each stays null until
 * its setter is called, and nothing here checks or trims them.
 */
package com.m3m.bean;

public class Testimonial {
	String authors_name;
	String authors_message;
	String authors_designation;
	
	public String getAuthors_name() {
		return authors_name;
	}
	public void setAuthors_name(String authors_name) {
		this.authors_name = authors_name;
	}
	public String getAuthors_message() {
		return authors_message;
	}
	public void setAuthors_message(String authors_message) {
		this.authors_message = authors_message;
	}
	public String getAuthors_designation() {
		return authors_designation;
	}
	public void setAuthors_designation(String authors_designation) {
		this.authors_designation = authors_designation;
	}
	

}
