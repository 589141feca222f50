package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after an album was renamed or its permission changed.
 */
public class EventChangeGroupName {
    public String albumId;
    public String name;
    public int permissions;

    public EventChangeGroupName(String albumId, String name, int permissions) {
        this.albumId = albumId;
        this.name = name;
        this.permissions = permissions;
    }
}
