package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served by any registry): a labelled place of the base map (this map draws none). */
public class MapPoi {
}
