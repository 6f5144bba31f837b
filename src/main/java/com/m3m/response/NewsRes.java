/*
 * result maps the reply's result object to News, or null.
 */
package com.m3m.response;

import com.m3m.bean.News;

/**
 * Answer of news_listing.
 */
public class NewsRes extends CommonRes {
    News result;

    public News getResult() {
        return result;
    }
}
