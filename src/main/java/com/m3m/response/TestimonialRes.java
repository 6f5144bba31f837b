/*
 * result maps the reply's result array to Testimonial beans, null when the key is missing.
 */
package com.m3m.response;

import com.m3m.bean.Testimonial;

import java.util.List;

/**
 * Answer of testimonial_listing.
 */
public class TestimonialRes extends CommonRes {
    List<Testimonial> result;

    public List<Testimonial> getResult() {
        return result;
    }
}
