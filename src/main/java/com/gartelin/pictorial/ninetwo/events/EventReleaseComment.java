package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * Posted after a comment was published: the post, its new comment count and the comment.
 */
public class EventReleaseComment {
    public String mGroupId;
    public int mCommentNum;
    public ResponseBody_CommentList.Comment mComment;

    public EventReleaseComment(String groupId, int commentNum, ResponseBody_CommentList.Comment comment) {
        mGroupId = groupId;
        mCommentNum = commentNum;
        mComment = comment;
    }
}
