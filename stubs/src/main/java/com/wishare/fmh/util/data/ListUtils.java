package com.wishare.fmh.util.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the in-house fmh library: a map's keys or values as lists, in the map's order. */
public class ListUtils {
    public static List<String> getKey(Map<String, String> map) {
        return new ArrayList<>(map.keySet());
    }

    public static List<String> getValue(Map<String, String> map) {
        return new ArrayList<>(map.values());
    }
}
