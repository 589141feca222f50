package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when all messages were read, so the message dot is hidden.
 */
public class EventRefreshMsgsComplete {
}
