package com.m3m.response;

import com.m3m.bean.FeedResult;

import java.util.List;

/**
 * Answer of property_details and payment_plan: one property in a list.
 */
public class FeedDetailRes extends CommonRes {
    List<FeedResult> result;

    public List<FeedResult> getResult() {
        return result;
    }
}
