/*
 * result maps the reply's result array to SearchFields beans, null when the key is absent.
 */
package com.m3m.response;

import com.m3m.bean.SearchFields;

import java.util.List;

/**
 * Answer of search_filter_data.
 */
public class SearchRes extends CommonRes {
    List<SearchFields> result;

    public List<SearchFields> getResult() {
        return result;
    }
}
