package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a wallpaper source was switched on or off: userId names the source (0 own, 1
 * collected, 2 daily picks, 12 albums, 13 followed) and option the new state.
 */
public class EventWallpaperOptionsSuccess {
    public int userId;
    public int option;

    public EventWallpaperOptionsSuccess(int userId, int option) {
        this.userId = userId;
        this.option = option;
    }
}
