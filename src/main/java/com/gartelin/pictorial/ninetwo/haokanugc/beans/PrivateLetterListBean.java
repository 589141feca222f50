package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One conversation of the private letter list.
 */
public class PrivateLetterListBean {
    public String userId;
    public String userName;
    public String url;
    public String latestMessage;
    public int notReadMsgCount;
    public long updatetime;
}
