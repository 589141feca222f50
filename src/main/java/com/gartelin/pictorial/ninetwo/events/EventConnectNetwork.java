/*
 * The flag starts false and is set through setNetWorkAvailable before posting, so an event posted
 * without that call reports no network.
 */
package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the network connectivity changed.
 */
public class EventConnectNetwork {
    public boolean netWorkAvailable;

    public boolean getNetWorkAvailable() {
        return netWorkAvailable;
    }

    public void setNetWorkAvailable(boolean netWorkAvailable) {
        this.netWorkAvailable = netWorkAvailable;
    }
}
