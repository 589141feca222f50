package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to hide its bottom tab bar.
 */
public class EventHideMainBottomBar {
}
