/*
 * Sends an enquiry to the enquiry_form action as a flat JSON object and parses the reply into
 * CommonRes. One of the two sendEnquiry overloads has to run first, because it sets the action,
 * the POST verb and the body that getActionName, getMethod and getJsonRequest return.
 * processResponse checks the reply's error code against the success code and leaves the result in
 * the inherited serviceResponse and isValidResponse.
 */
package com.m3m.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.CommonRes;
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

public class EnquiryApi extends AbsService {

    private String requestType;
    private String requestValue;

    public EnquiryApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    /**
     * Full form: each of the seven fields goes under its own snake_case key. The key order in the
     * JSON follows HashMap iteration, not the order of the put calls.
     */
    public void sendEnquiry(String name, String email, String address_1, String address_2, String phone_number, String mobile_number, String comments) {
        METHOD_NAME = "enquiry_form";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        maps.put("name", name);
        maps.put("email", email);
        maps.put("address_1", address_1);
        maps.put("address_2", address_2);
        maps.put("phone_number", phone_number);
        maps.put("mobile_number", mobile_number);
        maps.put("comments", comments);

        Gson gson = new Gson();
        requestValue = gson.toJson(maps);
    }

    /**
     * Short form, with only name, email and mobile_number. Calling it after the full form replaces
     * the whole body, since requestValue is overwritten.
     */
    public void sendEnquiry(String name, String email, String mobile_number) {
        METHOD_NAME = "enquiry_form";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        maps.put("name", name);
        maps.put("email", email);
        maps.put("mobile_number", mobile_number);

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
            // Returns the stored object text as is, without the JSONArray round trip. It is null
            // if neither overload has run.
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
            CommonRes data = JsonUtils.fromJson(response, CommonRes.class);
            // Compares getErrorCode, not getCode, with the success code.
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
