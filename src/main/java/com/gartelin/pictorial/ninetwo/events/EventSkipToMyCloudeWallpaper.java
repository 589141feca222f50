package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to open the user's wallpapers.
 */
public class EventSkipToMyCloudeWallpaper {
}
