package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A push message about new messages: its type, the sender and the unread private letter count.
 */
public class NormalMsg {
    public int type;
    public String fromUserId;
    public int imNotReadNum;
}
