package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A person as listed in recommendations and search results. isFollowed 1 when the viewer follows
 * them, isFan 1 when they follow the viewer; vType is the verification mark ("20" verified).
 */
public class BasePersonBean {
    public String userId;
    public String userName;
    public String userUrl;
    public String userSign;
    public String vType;
    public int isFollowed;
    public int isFan;
    public String recommSource;
    /** Row type of a search result list (2 marks a person row). */
    public int mType;
}
