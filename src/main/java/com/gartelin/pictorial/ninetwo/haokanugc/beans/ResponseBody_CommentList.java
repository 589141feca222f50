package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

import unnamed.ReplyListController;

/**
 * A page of the comments of a post.
 */
public class ResponseBody_CommentList extends BaseResultBody {
    public List<Comment> list;

    /**
     * A comment on a post (targetId). isLike 1 when the viewer liked it, collectNum its likes.
     * myReply is the viewer's reply being sent under it; mIsReplying the local "sending" text.
     */
    public static class Comment {
        public String commentId;
        public String targetId;
        public String fromUid;
        public String userName;
        public String userUrl;
        public String vType;
        public String content;
        public long createtime;
        public int isLike;
        public int collectNum;
        public int replyCount;
        public List<ResponseBody_ReplyList.Reply> replyList;
        public transient ResponseBody_ReplyList.Reply myReply;
        public transient String mIsReplying;
        public transient ReplyListController mReplyListController;

        public ResponseBody_ReplyList.Reply getMyReply() {
            return myReply;
        }

        public void setMyReply(ResponseBody_ReplyList.Reply myReply) {
            this.myReply = myReply;
        }
    }
}
