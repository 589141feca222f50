/*
 * Both values are set once by the constructor and returned unchanged by the getters. The album is
 * named by a numeric id.
 */
package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after an album subscription changed (subscribeStatus 1 subscribed, 2 not).
 */
public class EventSubscribeAlbumSuccess {
    public int albumId;
    public int subscribeStatus;

    public EventSubscribeAlbumSuccess(int albumId, int subscribeStatus) {
        this.albumId = albumId;
        this.subscribeStatus = subscribeStatus;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }
}
