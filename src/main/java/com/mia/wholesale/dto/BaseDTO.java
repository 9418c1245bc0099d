package com.mia.wholesale.dto;

/**
 * Reply of every call: {code, msg, data}. Subclasses add their own public data.
 */
public class BaseDTO {
    public static final int CODE_SUCCEEDED = 200;
    public static final int CODE_SESSION_FAILURE = 401;
    public static final int CODE_SERVER_REPAIR = 503;

    public int code;
    public String msg;
    /** Image shown by the server repair page. */
    public String image_url;

    public boolean isSucceeded() {
        return code == CODE_SUCCEEDED;
    }

    public boolean isSessionFailure() {
        return code == CODE_SESSION_FAILURE;
    }

    public boolean isSeverRepair() {
        return code == CODE_SERVER_REPAIR;
    }
}
