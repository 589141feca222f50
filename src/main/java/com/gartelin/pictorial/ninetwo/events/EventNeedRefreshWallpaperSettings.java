package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the wallpaper settings to reload.
 */
public class EventNeedRefreshWallpaperSettings {
}
