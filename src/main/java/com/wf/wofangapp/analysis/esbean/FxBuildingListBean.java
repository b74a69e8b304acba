package com.wf.wofangapp.analysis.esbean;

/**
 * Reply of source-list; no screen calls it or reads the reply, so the class holds no fields.
 */
public class FxBuildingListBean {
}
