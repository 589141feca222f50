package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a failed login.
 */
public class EventLoginFailed {
}
