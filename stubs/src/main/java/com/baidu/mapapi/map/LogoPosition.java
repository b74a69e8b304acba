package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served by any registry): where the map's logo sits. */
public enum LogoPosition {
    logoPostionRightBottom
}
