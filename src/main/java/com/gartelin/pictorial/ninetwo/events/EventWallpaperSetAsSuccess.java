package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a picture was set as wallpaper.
 */
public class EventWallpaperSetAsSuccess {
}
