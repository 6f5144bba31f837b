/*
 * Requests the property_listing action with a body holding one empty object and parses the reply
 * into FeedRes. getFeed must run before getActionName, getMethod or getJsonRequest is read,
 * because it sets all three values. processResponse puts the parsed reply in serviceResponse and
 * sets isValidResponse when the code matches the success code.
 */
package com.m3m.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.FeedRes;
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
import org.json.JSONException;

public class FeedApi extends AbsService {

    private String requestType;
    private String requestValue;

    public FeedApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    public void getFeed() {
        METHOD_NAME = "property_listing";
        requestType = "POST";
        Map<String, String> maps = new HashMap<String, String>();
        // An array holding one empty map makes the body [{}]: no parameters are sent, but the body
        // is still a JSON array.
        Map<String, String>[] payLoadLinkedList = new Map[]{maps};
        Gson gson = new Gson();
        requestValue = gson.toJson(payLoadLinkedList);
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
            // Round-trips the text through JSONArray; a JSONException falls back to the empty
            // array [].
            JSONArray json = new JSONArray(requestValue);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            JSONArray json = new JSONArray();
            result = json.toString();
        }
        return result;
    }

    @Override
    protected void processResponse(String response) {
        Syso.info("In FeedApi processResponse>>" + response);
        try {
            FeedRes data = JsonUtils.fromJson(response, FeedRes.class);
            if (data.getCode() == WebConstants.SUCCESS_CODE) {
                isValidResponse = true;
            }
            // The reply is stored even when the code did not match, so serviceResponse can hold a
            // failed reply, and isValidResponse is what tells the two apart.
            serviceResponse = data;
        } catch (JsonParseException exception) {
            Syso.error(exception);
            isValidResponse = false;
        }
    }
}
