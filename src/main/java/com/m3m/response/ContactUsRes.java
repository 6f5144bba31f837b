/*
 * Gson fills result from the reply's result object; it stays null when absent.
 */
package com.m3m.response;

import com.m3m.bean.ContactUs;

/**
 * Answer of contact_details.
 */
public class ContactUsRes extends CommonRes {
    ContactUs result;

    public ContactUs getResult() {
        return result;
    }
}
