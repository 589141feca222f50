package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the account has no user id yet.
 */
public class EventUserType2NoId {
}
