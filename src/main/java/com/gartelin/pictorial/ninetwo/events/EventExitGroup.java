package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after the user left an album.
 */
public class EventExitGroup {
    public String albumId;

    public EventExitGroup(String albumId) {
        this.albumId = albumId;
    }
}
