package com.wf.wofangapp.utils;

/**
 * Error body of a failed request, {"message": ...}, read with Gson from an HttpException.
 */
public class ExceptionHandle {

    private String message;

    public String getMessage() {
        return message;
    }
}
