package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the soft keyboard was hidden.
 */
public class EventKeyBoardHidden {
}
