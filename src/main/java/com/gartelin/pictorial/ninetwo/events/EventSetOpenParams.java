package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a push opened the app, so the next page is handled as a deep link launch.
 */
public class EventSetOpenParams {
}
