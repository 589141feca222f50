package com.gartelin.pictorial.ninetwo.haokanugc.account;

/**
 * One mention inside a text (a signature, a description, a message): the text marked as the
 * mention, its kind (1: a person) and the id of the person it names.
 */
public class AtPersonKeyWordBean {
    public static final int TYPE_PERSON = 1;

    public String keyword;
    public int type;
    public String userId;
}
