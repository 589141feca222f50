package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted with a post's new comment count, as text.
 */
public class EventUpdateCommentCount {
    public String mGroupId;
    public String mCommentNum;

    public EventUpdateCommentCount(String groupId, String commentNum) {
        mGroupId = groupId;
        mCommentNum = commentNum;
    }
}
