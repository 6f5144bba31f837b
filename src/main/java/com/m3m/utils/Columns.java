/*
 * Holds two kinds of data: nine string constants naming columns, and a small mutable record of
 * three string values (id, order number, status), each read and written through a plain getter and
 * setter.
 */
package com.m3m.utils;

public class Columns {
	public static final String FIRST_COLUMN  = "First"; 
	public static final String SECOND_COLUMN  = "Second"; 
	public static final String THIRD_COLUMN  = "Third"; 
	public static final String Fourth_COLUMN  = "Fourth"; 
	public static final String Fifth_COLUMN  = "Fifth"; 
	public static final String Sixth_COLUMN  = "Sixth"; 
	public static final String Seventh_COLUMN  = "Seventh";
	public static final String Eight_Column  = "Eight_Column";
	public static final String Nine_Column  = "Nine_Column";
	
	/**
	 * The fields are package-private and start as null, so code in this package can bypass the
	 * accessors, and each getter returns null until its setter is called.
	 */
	String id = null;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	String orderNo = null;
	
	public String getOrderNo() {
		return orderNo;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	String status = null;
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
}
