/*
 * Builds the request for the contact_details action and parses the reply into ContactUsRes.
 * getContactUsDetails must run before the overridden getters are read, because it sets the action,
 * the POST verb and the body they return. processResponse then fills the inherited serviceResponse
 * and isValidResponse fields.
 */
package com.m3m.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.ContactUsRes;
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

public class ContactUsApi extends AbsService {

    private String requestType;
    private String requestValue;

    public ContactUsApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    public void getContactUsDetails() {
        METHOD_NAME = "contact_details";
        requestType = "POST";
        Map<String, String> maps = new HashMap<String, String>();
        // One empty map is wrapped in an array, so Gson writes the body as [{}]: no parameters are
        // sent, but the body is still a JSON array.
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
            // Reparses the stored text, and [{}] comes back unchanged; text that is not a JSON
            // array falls to the catch, and [] is sent instead.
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
        Syso.info("In RegisterUserApi processResponse>>" + response);
        try {
            ContactUsRes data = JsonUtils.fromJson(response, ContactUsRes.class);
            // Only a matching code sets the flag, and the parsed reply is stored below either way.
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
