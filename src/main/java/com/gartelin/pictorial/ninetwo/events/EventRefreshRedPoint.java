package com.gartelin.pictorial.ninetwo.events;

/**
 * Unread counts for the message dot: all unread messages and the unread private letters.
 */
public class EventRefreshRedPoint {
    public int count;
    public int chatCount;

    public EventRefreshRedPoint(int count, int chatCount) {
        this.count = count;
        this.chatCount = chatCount;
    }
}
