package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a post's picture was downloaded.
 */
public class EventWallpaperDownSuccess {
    public String mGroupId;

    public EventWallpaperDownSuccess(String groupId) {
        mGroupId = groupId;
    }
}
