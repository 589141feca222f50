package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the first-start guide finished.
 */
public class EventGuideFinish {
}
