/*
 * Sends the search_filter_data action with the given filter values and parses the reply into
 * SearchRes. callSearchApi builds the body, leaving out empty filters, and must run before
 * getActionName, getMethod and getJsonRequest are read. processResponse then stores the reply in
 * serviceResponse and sets isValidResponse when its code equals the success code.
 */
package com.m3m.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.SearchRes;
import com.m3m.service.AbsService;
import com.m3m.service.ServiceCallback;
import com.m3m.utils.Constants.WebConstants;
import com.m3m.utils.JsonUtils;
import com.m3m.utils.Syso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;

public class SearchApi extends AbsService {

    private String requestType;
    private String requestValue;

    public SearchApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    public void callSearchApi(String bdgt_min, String bdgt_max, String fetchItems, String size, String location, String possession) {
        METHOD_NAME = "search_filter_data";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        // TextUtils.isEmpty is true for null or a zero-length string, so such filters are left out
        // of the object rather than sent as empty values.
        if (!TextUtils.isEmpty(bdgt_min))
            maps.put("bdgt_min", bdgt_min);
        if (!TextUtils.isEmpty(bdgt_max))
            maps.put("bdgt_max", bdgt_max);
        // fetch_item is put unconditionally, unlike the other keys.
        maps.put("fetch_item", fetchItems);
        if (!TextUtils.isEmpty(size))
            maps.put("size", size);
        if (!TextUtils.isEmpty(location))
            maps.put("location", location);
        // The possession value goes under the key possesion.
        if (!TextUtils.isEmpty(possession))
            maps.put("possesion", possession);
        Gson gson = new Gson();
        // For example, ("", "5000000", "10", null, "a", "") yields an object with only bdgt_max,
        // fetch_item and location.
        requestValue = gson.toJson(maps);
    }

    @Override
    public String getActionName() {
        return METHOD_NAME;
    }

    @Override
    public List<NameValuePair> getNameValueRequest() {
        return null;
    }

    @Override
    public String getMethod() {
        return this.requestType;
    }

    @Override
    public MultipartEntityBuilder getMultipartRequest() {
        return null;
    }

    @Override
    public String getJsonRequest() {
        String result;
        try {
            // Returns the object text as built. It is null if callSearchApi has not run.
            result = requestValue;
        } catch (Exception e) {
            e.printStackTrace();
            JSONArray json = new JSONArray();
            result = json.toString();
        }
        return result;
    }

    @Override
    protected void processResponse(String response) {
        Syso.info("In SearchApi processResponse>>" + response);
        try {
            SearchRes data = JsonUtils.fromJson(response, SearchRes.class);
            if (data.getCode() == WebConstants.SUCCESS_CODE) {
                isValidResponse = true;
            }
            serviceResponse = data;
        } catch (JsonParseException exception) {
            Syso.error(exception);
            isValidResponse = false;
        }
    }
}
