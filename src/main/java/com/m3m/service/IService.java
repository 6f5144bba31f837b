package com.m3m.service;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Interface: Defines a different communication web service call.
 */
public interface IService {

	/**
	 * @return: HTTP request method name, mostly either "GET" or "POST".
	 */
	public String getMethod();

	/**
	 * @return: hostname/ip:port
	 */
	public String getHost();

	/**
	 * @return action name of the service call
	 */
	public String getActionName();

	/**
	 * Form fields sent with the request.
	 */
	public List<NameValuePair> getNameValueRequest();

	/**
	 * Builder for a multipart request body.
	 */
	public MultipartEntityBuilder getMultipartRequest();

	public String getJsonRequest();

	public String getHeader();

	/**
	 * Receives the response body as a string.
	 */
	public void handleResponse(String response);

	/**
	 * Receives the failure when the call does not succeed.
	 */
	public void handleException(ServiceException exception);

}
