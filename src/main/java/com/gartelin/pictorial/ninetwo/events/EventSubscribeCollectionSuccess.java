package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after an album was subscribed (add true) or unsubscribed.
 */
public class EventSubscribeCollectionSuccess {
    public int albumId;
    public boolean add;

    public EventSubscribeCollectionSuccess(int albumId, boolean add) {
        this.albumId = albumId;
        this.add = add;
    }

    public int getAlbumId() {
        return albumId;
    }

    public boolean isAdd() {
        return add;
    }
}
