package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a comment was deleted: the post, the comment and the post's new comment count.
 */
public class EventDeleteComment {
    public String mGroupId;
    public String mCommentId;
    public int mCommentCount;

    public EventDeleteComment(String groupId, String commentId, int commentCount) {
        mGroupId = groupId;
        mCommentId = commentId;
        mCommentCount = commentCount;
    }
}
