package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a new album was created.
 */
public class EventCreateCollectionSuccess {
    public int albumId;
    public String albumName;

    public EventCreateCollectionSuccess(int albumId, String albumName) {
        this.albumId = albumId;
        this.albumName = albumName;
    }
}
