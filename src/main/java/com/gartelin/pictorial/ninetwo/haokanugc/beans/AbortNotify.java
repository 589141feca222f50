package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One switch of the server's on/off list: onOffType names it (for example "guest", "rec"), onOff
 * is 1 when on.
 */
public class AbortNotify {
    public String onOffType;
    public int onOff;
}
