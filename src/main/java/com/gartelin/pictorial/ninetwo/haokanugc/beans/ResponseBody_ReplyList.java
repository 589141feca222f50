package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the replies to a comment.
 */
public class ResponseBody_ReplyList extends BaseResultBody {
    public List<Reply> list;

    /**
     * A reply to a comment (replyType 1) or to another reply (replyType 2). targetReplyId and
     * targetUid/targetUserName name what it answers; mIsReplying is the local "sending" text.
     */
    public static class Reply {
        public String replayId;
        public String commentId;
        public String commentTargetId;
        public int replyType;
        public String targetReplyId;
        public String targetUid;
        public String targetUserName;
        public String fromUid;
        public String fromUserName;
        public String fromUserUrl;
        public String content;
        public long createtime;
        public int isLike;
        public int likeNum;
        public transient String mIsReplying;
    }
}
