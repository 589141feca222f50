package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a logout; userId is the account that was logged out.
 */
public class EventLogoutSuccess {
    public String userId;

    public EventLogoutSuccess(String userId) {
        this.userId = userId;
    }
}
