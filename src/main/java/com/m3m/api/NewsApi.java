/*
 * Requests one page of the news_listing action and parses the reply into NewsRes. getNews must run
 * first, because it sets the action, the POST verb and the JSON body that the overridden getters
 * return. processResponse leaves the parsed reply in serviceResponse and marks isValidResponse
 * when the code matches the success code.
 */
package com.m3m.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.NewsRes;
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

public class NewsApi extends AbsService {

    private String requestType;
    private String requestValue;

    public NewsApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    /**
     * The page id is sent as a string; for example, "2" gives {"page_id":"2"}.
     */
    public void getNews(String pageID) {
        METHOD_NAME = "news_listing";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        maps.put("page_id", pageID);
        Gson gson = new Gson();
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
            // Returns the object text as built, with no JSONArray parsing, because this body is an
            // object, not an array.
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
        Syso.info("In NewsApi processResponse>>" + response);
        try {
            NewsRes data = JsonUtils.fromJson(response, NewsRes.class);
            // A non-matching code leaves isValidResponse untouched, though the parsed reply is
            // still stored.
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
