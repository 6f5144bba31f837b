/*
 * A plain holder whose fields are each set separately; only message, msgDateTime, sendBy and
 * typeID have getters. Nothing is checked or defaulted, so an unset field stays null.
 */
package com.m3m.utils;

/**
 * One chat message as the chat screens read it from the database.
 */
public class Message {
	/**
	 * All ten fields are strings, the date-time and ids included, so any parsing or comparison is
	 * up to the reader.
	 */
	private String categoryId, deviceId, deviceType, email, managerID, message, msgDateTime,
			sendBy, typeID, uniqueId;

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setManagerID(String managerID) {
		this.managerID = managerID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMsgDateTime() {
		return msgDateTime;
	}

	public void setMsgDateTime(String msgDateTime) {
		this.msgDateTime = msgDateTime;
	}

	public String getSendBy() {
		return sendBy;
	}

	public void setSendBy(String sendBy) {
		this.sendBy = sendBy;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
