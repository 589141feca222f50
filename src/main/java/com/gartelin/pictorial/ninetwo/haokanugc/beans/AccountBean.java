package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A third-party account of the user: its type, whether it is bound (flag 1) and its name.
 */
public class AccountBean {
    public int accountType;
    public int flag;
    public String account;
}
