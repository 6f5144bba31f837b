/*
 * execute runs send on an AsyncTask background thread. send posts getJsonRequest to getHost plus
 * getActionName, using getMethod and the fixed timeouts, and reads the whole body as UTF-8. Back
 * on the UI thread, a null result becomes a network-error ServiceException. Any IOException gives
 * that null result, including an HTTP error status thrown by getInputStream. Otherwise
 * handleResponse lets the subclass's processResponse set serviceResponse and isValidResponse, then
 * calls the callback's success or failure. mServiceCallback must be set before execute, since both
 * outcomes call it.
 */
package com.m3m.service;

import android.os.AsyncTask;

import com.m3m.utils.Constants.WebConstants;
import com.m3m.utils.Syso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of every service call: sends the JSON request off the UI thread and hands the parsed
 * response to the callback on the UI thread.
 */
public abstract class AbsService implements IService {

	protected String METHOD_NAME;
	protected ServiceCallback mServiceCallback;
	protected boolean isValidResponse;
	protected Object serviceResponse;

	/**
	 * Parses the response body, setting serviceResponse and isValidResponse.
	 */
	protected abstract void processResponse(String response);

	@Override
	public String getHost() {
		return WebConstants.HOST_API;
	}

	@Override
	public String getHeader() {
		return "application/json";
	}

	public void execute() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return send();
				} catch (IOException e) {
					Syso.error(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String response) {
				if (response != null) {
					handleResponse(response);
				} else {
					handleException(new ServiceException(WebConstants.NETWORK_ERROR, WebConstants.NETWORK_MESSAGE));
				}
			}
		}.execute();
	}

	private String send() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(getHost() + getActionName()).openConnection();
		try {
			connection.setRequestMethod(getMethod());
			connection.setConnectTimeout(WebConstants.CONNECTIONTIMEOUT);
			connection.setReadTimeout(WebConstants.READTIMEOUT);
			connection.setRequestProperty("Content-Type", getHeader());
			String body = getJsonRequest();
			Syso.info("Request " + getActionName() + ">>" + body);
			// With a null body nothing is written, so the request goes out with headers only.
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// disconnect runs even when writing or reading throws, and the IOException still
			// reaches doInBackground.
			connection.disconnect();
		}
	}

	@Override
	public void handleResponse(String response) {
		processResponse(response);
		if (isValidResponse) {
			mServiceCallback.handleOnSuccess(serviceResponse);
		} else {
			// On an invalid parse the callback still receives whatever serviceResponse
			// processResponse left, which may be a parsed reply or null.
			mServiceCallback.handleOnFailure(new ServiceException(WebConstants.FAILED_ERROR,
					WebConstants.INVALID_RESPONSE_MESSAGE), serviceResponse);
		}
	}

	@Override
	public void handleException(ServiceException exception) {
		mServiceCallback.handleOnFailure(exception, null);
	}
}
