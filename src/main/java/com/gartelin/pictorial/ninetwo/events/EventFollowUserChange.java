package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a user was followed or unfollowed. position is the list position of the item that
 * started it, where one is known.
 */
public class EventFollowUserChange {
    public String mAuthorId;
    public boolean mIsFollowAdd;
    public int position;

    public EventFollowUserChange(String authorId, boolean isFollowAdd) {
        mAuthorId = authorId;
        mIsFollowAdd = isFollowAdd;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
