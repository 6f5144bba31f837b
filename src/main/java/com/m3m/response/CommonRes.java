package com.m3m.response;

/**
 * The envelope every JSON action answers with: a code (200 on success) and a message. Callers read
 * them as getCode/getMessage or as getErrorCode/getErrorMessage.
 */
public class CommonRes {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
