package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the private letter list to reload.
 */
public class EventRefreshPrivateList {
}
