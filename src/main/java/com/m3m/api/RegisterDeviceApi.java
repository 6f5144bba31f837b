/*
 * Registers this device with the register_device action and parses the reply into CommonRes.
 * registerDevice must be called first, since it sets the action, the POST verb and the body that
 * the overridden getters return. processResponse records the parsed reply, and whether its error
 * code equals the success code, in the inherited fields.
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

public class RegisterDeviceApi extends AbsService {

    private String requestType;
    private String requestValue;

    public RegisterDeviceApi(ServiceCallback mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    public void registerDevice(String regId, String deviceModel) {
        METHOD_NAME = "register_device";
        requestType = "POST";
        Map<String, String> maps = new HashMap<>();
        maps.put("device_id", regId);
        // device_type is fixed to android. Only the id and the model come from the caller, and
        // regId goes under the key device_id.
        maps.put("device_type", "android");
        maps.put("device_model", deviceModel);
        Gson gson = new Gson();
        // For example, regId "r1" and model "m1" give an object with device_id r1, device_type
        // android and device_model m1, in HashMap order.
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
        Syso.info("In RegisterDeviceApi processResponse>>" + response);
        try {
            CommonRes data = JsonUtils.fromJson(response, CommonRes.class);
            // A JsonParseException below clears the flag, but a non-success code does not touch
            // it.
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
