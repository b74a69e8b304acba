package com.wf.wofangapp.analysis.map;

/**
 * Answer of the older findHouse map calls; no screen reads its content.
 */
public class MapCountryAnalysis {

    /** Answer of findHouse with all_building; no screen reads its content. */
    public static class BuildingMapBean {
    }
}
