package com.wf.wofangapp.analysis.esbean;

/**
 * Reply to a booking or to sending or checking a verification code: status_code ("1000" on
 * success) and message.
 */
public class RequestBackDataBean {

    private String status_code;
    private String message;

    public String getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
