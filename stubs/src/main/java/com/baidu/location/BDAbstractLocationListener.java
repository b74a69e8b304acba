package com.baidu.location;

/** Stand-in for the Baidu location SDK (not served by any registry): receives position fixes. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
