/*
 * Builds requests about a single property, either its details (property_details) or its payment
 * plan (payment_plan), and parses either reply into FeedDetailRes. Both builders write the same
 * fields, so the last one called decides the action and the body. The overridden getters return
 * those fields, and processResponse fills the inherited serviceResponse and isValidResponse.
 */
package com.m3m.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.FeedDetailRes;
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

public class FeedDetailApi extends AbsService {

    private String requestType;
    private String requestValue;

    public FeedDetailApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    /**
     * The body is a one-key object; for example, id "42" gives {"property_id":"42"}.
     */
    public void getFeedDetail(String id) {
        METHOD_NAME = "property_details";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        maps.put("property_id", id);
        Gson gson = new Gson();
        requestValue = gson.toJson(maps);
    }

    /**
     * Builds the same body as getFeedDetail, and only the action name differs; processResponse
     * still parses the reply into FeedDetailRes.
     */
    public void getPaymentDetail(String id) {
        METHOD_NAME = "payment_plan";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        maps.put("property_id", id);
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
            // Passes the stored text through unchanged. It is null if neither builder has run.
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
        Syso.info("In FeedApi processResponse>>" + response);
        try {
            FeedDetailRes data = JsonUtils.fromJson(response, FeedDetailRes.class);
            // Uses getErrorCode here, while some sibling classes check getCode.
            if (data.getErrorCode() == WebConstants.SUCCESS_CODE) {
                isValidResponse = true;
            }
            serviceResponse = data;
        } catch (JsonParseException exception) {
            Syso.error(exception);
            isValidResponse = false;
        }
    }
}
