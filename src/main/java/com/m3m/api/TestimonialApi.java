/*
 * Describes a POST to the testimonial_listing action for AbsService, with no name-value, multipart
 * or JSON body. getTestimonialFeed sets the action name and method that the getters return, so it
 * must run first; until then getMethod returns null. processResponse parses the reply into
 * TestimonialRes, stores it as the response, and marks it valid when the code equals SUCCESS_CODE.
 */
package com.m3m.api;

import com.google.gson.JsonParseException;
import com.m3m.response.TestimonialRes;
import com.m3m.service.AbsService;
import com.m3m.service.ServiceCallback;
import com.m3m.utils.Constants.WebConstants;
import com.m3m.utils.JsonUtils;
import com.m3m.utils.Syso;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Requests the testimonial_listing action without any body fields.
 */
public class TestimonialApi extends AbsService {

    private String requestType;

    public TestimonialApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    public void getTestimonialFeed() {
        METHOD_NAME = "testimonial_listing";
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
        return null;
    }

    @Override
    protected void processResponse(String response) {
        Syso.info("In TestimonialApi processResponse>>" + response);
        // A parse failure marks the response invalid and leaves serviceResponse unchanged; a
        // parsed reply with another code is stored, but isValidResponse is not set true here.
        try {
            TestimonialRes data = JsonUtils.fromJson(response, TestimonialRes.class);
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
