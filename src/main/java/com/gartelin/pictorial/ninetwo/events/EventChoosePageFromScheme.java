package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a deep link chose the page to show.
 */
public class EventChoosePageFromScheme {
}
