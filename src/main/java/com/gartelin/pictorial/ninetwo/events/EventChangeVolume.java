package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the media volume changed.
 */
public class EventChangeVolume {
}
