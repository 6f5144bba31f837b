/*
 * result holds the listing as a FeedList, or null when absent.
 */
package com.m3m.response;

import com.m3m.bean.FeedList;

/**
 * Answer of property_listing.
 */
public class FeedRes extends CommonRes {
    FeedList result;

    public FeedList getResult() {
        return result;
    }
}
