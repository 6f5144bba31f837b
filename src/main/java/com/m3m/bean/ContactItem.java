package com.m3m.bean;

/**
 * A customer care contact: a name and a number.
 */
public class ContactItem {
	String name;
	String number;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
