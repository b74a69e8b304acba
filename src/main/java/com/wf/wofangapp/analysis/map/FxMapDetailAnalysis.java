package com.wf.wofangapp.analysis.map;

/**
 * Reply of source-map-detail; no screen calls it or reads the reply, so the class holds no fields.
 */
public class FxMapDetailAnalysis {
}
