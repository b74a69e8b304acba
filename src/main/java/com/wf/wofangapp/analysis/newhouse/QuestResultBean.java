package com.wf.wofangapp.analysis.newhouse;

/**
 * Answer of the question, answer and vote posts: a status code ("201" on success) and a message.
 */
public class QuestResultBean {

    private String status_code;
    private String message;

    public String getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
