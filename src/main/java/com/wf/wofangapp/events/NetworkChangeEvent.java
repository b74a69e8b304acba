package com.wf.wofangapp.events;

/**
 * Event carrying whether the device currently has
 * a network connection.
 */
public class NetworkChangeEvent {
    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected = false;


}
