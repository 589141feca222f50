package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the range of a subscribed wallpaper source changed, so wallpaper lists reload.
 */
public class EventChangeSubscribeRange {
}
