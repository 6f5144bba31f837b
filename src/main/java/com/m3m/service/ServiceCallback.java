/*
 * Contract reporting a service call's success result or failure.
 */
package com.m3m.service;

public interface ServiceCallback {

	public void handleOnSuccess(Object respObj);

	public void handleOnFailure(ServiceException exception, Object respObj);
}
