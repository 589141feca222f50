package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to switch to the story tab.
 */
public class EventSkipToFindStory {
}
