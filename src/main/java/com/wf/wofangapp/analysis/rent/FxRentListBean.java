package com.wf.wofangapp.analysis.rent;

/**
 * Reply of app-lease-list; no screen calls it or reads the reply, so the class holds no fields.
 */
public class FxRentListBean {
}
