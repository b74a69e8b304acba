package com.wf.wofangapp.analysis.esbean;

/**
 * Reply of app-sale-detail and app-lease-detail; no screen calls it or reads the reply, so the class holds no fields.
 */
public class EsBuildingDetaiBeanFX {
}
