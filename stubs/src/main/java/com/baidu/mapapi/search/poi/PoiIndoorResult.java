package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK (not served by any registry): indoor places (the stand-in has none). */
public class PoiIndoorResult extends SearchResult {
}
