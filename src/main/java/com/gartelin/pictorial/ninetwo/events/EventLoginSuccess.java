package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a successful login.
 */
public class EventLoginSuccess {
}
