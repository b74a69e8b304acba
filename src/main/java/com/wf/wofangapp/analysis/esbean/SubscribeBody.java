/*
 * Collects a viewing booking through setters only. With no getters, its fields can be read only by
 * something that accesses fields directly.
 */
package com.wf.wofangapp.analysis.esbean;

/**
 * Fields of a viewing booking.
 */
public class SubscribeBody {

    private String source_id;
    private String appointment_at;
    private String appointment_content;
    private String mobile;
    private String name;
    /**
     * web_trace_type and type are set separately. Nothing here checks their values or whether any
     * field was set, so unset fields stay null.
     */
    private String web_trace_type;
    private String type;

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setAppointment_at(String appointment_at) {
        this.appointment_at = appointment_at;
    }

    public void setAppointment_content(String appointment_content) {
        this.appointment_content = appointment_content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeb_trace_type(String web_trace_type) {
        this.web_trace_type = web_trace_type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
