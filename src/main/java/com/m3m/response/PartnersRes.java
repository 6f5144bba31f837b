/*
 * result maps the reply's result array to Partners beans, so details also arrive as a list.
 */
package com.m3m.response;

import com.m3m.bean.Partners;

import java.util.List;

/**
 * Answer of partner_listing and partner_details.
 */
public class PartnersRes extends CommonRes {
    List<Partners> result;

    public List<Partners> getResult() {
        return result;
    }
}
