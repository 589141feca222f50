package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to open album creation.
 */
public class EventSkipToCreatGroup {
}
