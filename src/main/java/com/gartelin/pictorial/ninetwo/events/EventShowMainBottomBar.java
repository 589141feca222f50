package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to show its bottom tab bar.
 */
public class EventShowMainBottomBar {
}
