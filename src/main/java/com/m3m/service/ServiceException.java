package com.m3m.service;

/**
 * Exception raised by a service call, carrying an error code and message.
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 8953715425904956887L;

	/**
	 * Defaults, which the constructor always overwrites.
	 */
	private long errorCode = 0;
	private String errorMessage = "";

	/**
	 * @param errorCode
	 *            code of the error.
	 * 
	 * @param errorMessage
	 *            message describing the error.
	 */
	public ServiceException(long errorCode, String errorMessage) {
		// No message is passed to the superclass, so getMessage() returns null. The text is
		// available only through getErrorMessage().
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

}
