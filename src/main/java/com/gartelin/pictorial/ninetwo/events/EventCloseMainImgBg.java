package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to close its full-screen background image.
 */
public class EventCloseMainImgBg {
}
