/*
 * Builds requests for the partner_listing and partner_details actions and parses both replies into
 * PartnersRes. Call getPartnersList or getPartnersPage before the getters are read, since they set
 * the action and the verb. Only getPartnersPage sets a body. processResponse then fills the
 * inherited serviceResponse and isValidResponse.
 */
package com.m3m.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.m3m.response.PartnersRes;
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

public class PartnersApi extends AbsService {

    private String requestType;
    private String requestValue;

    public PartnersApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    /**
     * Sets no body, so requestValue stays as it was: null on a fresh instance, or the
     * partner_details object if getPartnersPage ran earlier on this instance.
     */
    public void getPartnersList() {
        METHOD_NAME = "partner_listing";
        requestType = "POST";
    }

    public void getPartnersPage(String partnerID) {
        METHOD_NAME = "partner_details";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        // For example, partnerID "7" gives the body {"partner_id":"7"}.
        maps.put("partner_id", partnerID);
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
            // Returns the stored text unchanged, which is null after getPartnersList alone on a
            // fresh instance.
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
            PartnersRes data = JsonUtils.fromJson(response, PartnersRes.class);
            // Checks getErrorCode against the success code; the reply is stored whether or not it
            // matched.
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
