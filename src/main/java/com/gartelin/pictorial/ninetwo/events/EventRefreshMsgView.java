package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the message views to reload.
 */
public class EventRefreshMsgView {
}
