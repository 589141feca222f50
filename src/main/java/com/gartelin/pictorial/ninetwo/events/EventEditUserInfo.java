package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after the user's profile was edited, so screens showing it refresh.
 */
public class EventEditUserInfo {
}
