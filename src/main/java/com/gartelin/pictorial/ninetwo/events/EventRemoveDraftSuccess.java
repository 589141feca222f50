package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a draft was removed.
 */
public class EventRemoveDraftSuccess {
}
