/*
 * Sends a reply to an existing reply and reports its progress to a CommentReplyListener through a
 * locally built Comment. sendReply passes the target reply's ids, its author and the typed text to
 * CommentModel.replyReply. In the callback, onBegin builds a placeholder Comment holding the new
 * reply and announces it, and onDataSucess stamps the server's id on it. The empty, failure and
 * network paths report it as failed. The comment field is shared by these callbacks, so all but
 * onBegin depend on onBegin having run first for the same request.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentView;
import com.gartelin.pictorial.ninetwo.http.models.CommentModel;
import com.hk.ugc.R;

/**
 * 回复逻辑
 */
public class CommentReplyPresenter {

    public CommentReplyListener listener;

    /**
     * Assigned only inside onBegin; it stays null until a send begins and is replaced on each
     * later send.
     */
    public ResponseBody_CommentList.Comment comment;
    /**
     * The reply being answered; its ids and author become the target of each new reply.
     */
    public ResponseBody_ReplyList.Reply reply;

    public CommentReplyPresenter(CommentReplyListener listener, ResponseBody_ReplyList.Reply reply) {
        this.listener = listener;
        this.reply = reply;
    }

    public void sendReply(Context context, final String content, String targeId, CommentView commentView) {
        if (listener != null) {
            // Nothing is sent without a listener, a target reply and non-empty text, so null or
            // empty content is silently dropped.
            if (reply != null && !TextUtils.isEmpty(content)) {
                CommentModel.replyReply(context, reply.commentTargetId, reply.commentId,
                        reply.replayId, reply.fromUid, content, new DataCallback<ResponseBody_ReleaseComment>() {
                            @Override
                            public void onDataSucess(ResponseBody_ReleaseComment responseBody_releaseComment) {
                                // The server's resultId replaces the placeholder id, and clearing
                                // mIsReplying removes the sending marker set in onBegin.
                                comment.getMyReply().replayId = responseBody_releaseComment.resultId;
                                comment.getMyReply().mIsReplying = null;
                                listener.onReplySuccess(comment);
                            }

                            @Override
                            public void onDataEmpty() {
                                listener.onReplyFailed(comment, "Empty");
                                Logger3.debug("test", "reply onDataEmpty");
                            }

                            @Override
                            public void onDataFailed(String msg) {
                                listener.onReplyFailed(comment, msg);
                                Logger3.debug("test", "reply onDataFailed:" + msg);
                            }

                            @Override
                            public void onNetError() {
                                listener.onReplyFailed(comment, "网络错误");
                                Logger3.debug("test", "reply onNetError");
                            }

                            @Override
                            public void onBegin() {
                                comment = new ResponseBody_CommentList.Comment();
                                //将数据填到comment里面
                                ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();
                                reply.commentId = CommentReplyPresenter.this.reply.commentId;
                                reply.commentTargetId = CommentReplyPresenter.this.reply.commentTargetId;
                                reply.replyType = 2;
                                reply.content = content;
                                reply.fromUid = UserInfo.getInstance().uid;
                                reply.fromUserName = UserInfo.getInstance().nickname;
                                reply.fromUserUrl = UserInfo.getInstance().headUrl;
                                reply.targetReplyId = CommentReplyPresenter.this.reply.replayId;
                                reply.targetUid = CommentReplyPresenter.this.reply.fromUid;
                                reply.targetUserName = CommentReplyPresenter.this.reply.fromUserName;
                                reply.likeNum = 0;
                                reply.isLike = 0;//赞
                                // A non-null mIsReplying marks the reply as still being sent until
                                // success clears it; on failure it stays set.
                                reply.mIsReplying = MultiLangManager.getString("sendNow", R.string.sendNow);
                                reply.createtime = System.currentTimeMillis();
                                comment.setMyReply(reply);
                                listener.onReplyStart(comment);//开始回复
                            }
                        });
            }
        }
    }
}
