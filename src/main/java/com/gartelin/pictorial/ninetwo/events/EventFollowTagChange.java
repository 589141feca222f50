package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a tag was followed or unfollowed.
 */
public class EventFollowTagChange {
    public String mTagId;
    public boolean mIsFollowAdd;

    public EventFollowTagChange(String tagId, boolean isFollowAdd) {
        mTagId = tagId;
        mIsFollowAdd = isFollowAdd;
    }
}
