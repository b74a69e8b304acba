package com.wf.wofangapp.analysis.esbean;

/**
 * Reply of app-sale-list; no screen calls it or reads the reply, so the class holds no fields.
 */
public class EsBuildingBeanFX {
}
