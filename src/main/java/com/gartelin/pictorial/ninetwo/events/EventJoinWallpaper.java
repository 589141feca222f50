package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after posts were added to albums; joinIds is the comma-separated list of album ids.
 */
public class EventJoinWallpaper {
    public String joinIds;

    public EventJoinWallpaper(String joinIds) {
        this.joinIds = joinIds;
    }

    public String getJoinIds() {
        return joinIds;
    }
}
