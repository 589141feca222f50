package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to open the messages.
 */
public class EventSkipToMyMessage {
}
