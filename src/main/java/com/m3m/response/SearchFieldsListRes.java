/*
 * result holds the search form's field lists as one SearchFieldsList, or null.
 */
package com.m3m.response;

import com.m3m.bean.SearchFieldsList;

/**
 * Answer of search_data.
 */
public class SearchFieldsListRes extends CommonRes {
    SearchFieldsList result;

    public SearchFieldsList getResult() {
        return result;
    }
}
