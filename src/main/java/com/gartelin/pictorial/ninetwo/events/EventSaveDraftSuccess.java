package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a draft was saved.
 */
public class EventSaveDraftSuccess {
}
