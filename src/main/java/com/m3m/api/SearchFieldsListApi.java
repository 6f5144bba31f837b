/*
 * Calls the search_data action and parses the reply into SearchFieldsListRes. getSearchFieldsList
 * sets only the action and the POST verb. requestValue is never assigned in this class, so
 * getJsonRequest always returns null. processResponse stores the parsed reply in the inherited
 * serviceResponse and sets isValidResponse when the code equals the success code.
 */
package com.m3m.api;

import com.google.gson.JsonParseException;
import com.m3m.response.SearchFieldsListRes;
import com.m3m.service.AbsService;
import com.m3m.service.ServiceCallback;
import com.m3m.utils.Constants.WebConstants;
import com.m3m.utils.JsonUtils;
import com.m3m.utils.Syso;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;

public class SearchFieldsListApi extends AbsService {

    private String requestType;
    private String requestValue;

    public SearchFieldsListApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    /**
     * Must run before the getters are read; without it, getMethod returns null.
     */
    public void getSearchFieldsList() {
        METHOD_NAME = "search_data";
        requestType = "POST";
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
            // requestValue is still null here, so the result is null, not an empty array.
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
        Syso.info("In SearchFieldsListApi processResponse>>" + response);
        try {
            SearchFieldsListRes data = JsonUtils.fromJson(response, SearchFieldsListRes.class);
            // Checks getCode, and a non-matching code leaves isValidResponse unchanged.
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
