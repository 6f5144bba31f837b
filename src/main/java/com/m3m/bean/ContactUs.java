package com.m3m.bean;

import java.util.List;

/**
 * Plain holder of contact details. Every field is a String, including lati and longi, so nothing
 * here parses or range-checks them. Each field stays null when the answer lacks it.
 */
public class ContactUs {
String lati,longi,contact_number,sales_email,lease_email,cpr_add,sales_add,id;
/**
 * The setter keeps the caller's list itself, not a copy, so later changes to that list show
 * through here.
 */
List<ContactItem>cont_care;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getLati() {
	return lati;
}
public void setLati(String lati) {
	this.lati = lati;
}
public String getLongi() {
	return longi;
}
public void setLongi(String longi) {
	this.longi = longi;
}
public String getContact_number() {
	return contact_number;
}
public void setContact_number(String contact_number) {
	this.contact_number = contact_number;
}
public String getSales_email() {
	return sales_email;
}
public void setSales_email(String sales_email) {
	this.sales_email = sales_email;
}

public String getLease_email() {
	return lease_email;
}
public void setLease_email(String lease_email) {
	this.lease_email = lease_email;
}
public String getCpr_add() {
	return cpr_add;
}
public void setCpr_add(String cpr_add) {
	this.cpr_add = cpr_add;
}
public String getSales_add() {
	return sales_add;
}
public void setSales_add(String sales_add) {
	this.sales_add = sales_add;
}
public List<ContactItem> getCont_care() {
	return cont_care;
}
public void setCont_care(List<ContactItem> cont_care) {
	this.cont_care = cont_care;
}

}
