/*
 * Holds a single letter: its id, sender, text, creation time and a user url.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One private letter.
 */
public class PrivateLetterMsgBean {
    public long messageId;
    public String fromUser;
    public String content;
    public long createtime;
    public String userUrl;
}
