package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a new notification message arrived.
 */
public class EventNewNormalMsg {
}
