package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when an album is shown on or hidden from the lock screen (lsVisible 1 shown, 2 hidden).
 */
public class EventChangeGroupIsVisible {
    public String albumId;
    public int lsVisible;

    public EventChangeGroupIsVisible(String albumId, int lsVisible) {
        this.albumId = albumId;
        this.lsVisible = lsVisible;
    }
}
