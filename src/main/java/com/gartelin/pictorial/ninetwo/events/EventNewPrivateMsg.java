package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a new private letter arrived: the unread count and the sender.
 */
public class EventNewPrivateMsg {
    public int notReadNum;
    public String fromUserId;

    public EventNewPrivateMsg(int notReadNum, String fromUserId) {
        this.notReadNum = notReadNum;
        this.fromUserId = fromUserId;
    }
}
