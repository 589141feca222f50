/*
 * The constructor fills all three fields and the getters return them unchanged. A receiver finds
 * the comment by groupId together with commentId and reads isLike as its new state.
 */
package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a comment was liked or unliked (isLike 1 liked, 0 not).
 */
public class EventLikeCommentChange {
    public String groupId;
    public String commentId;
    public int isLike;

    public EventLikeCommentChange(String groupId, String commentId, int isLike) {
        this.groupId = groupId;
        this.commentId = commentId;
        this.isLike = isLike;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getIsLike() {
        return isLike;
    }
}
