package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the soft keyboard was shown.
 */
public class EventKeyBoardShow {
}
