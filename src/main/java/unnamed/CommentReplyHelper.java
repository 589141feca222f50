/*
 * Sends a reply to one comment through CommentModel.replyComment and reports progress to a
 * CommentReplyListener. When the request begins, it builds a local placeholder reply from the
 * current user and the target comment, and hands it to the listener so the UI can show it at once.
 * On success, the same object gets the server's id and loses its "sending" label. Every failure
 * path reports that same placeholder with a message. The replyComment field links these callbacks
 * and is set only in onBegin.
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
 * 回复评论
 */
public class CommentReplyHelper {

    public CommentReplyListener listener;
    public ResponseBody_CommentList.Comment targetComment;
    public ResponseBody_CommentList.Comment replyComment;

    public CommentReplyHelper(CommentReplyListener listener, ResponseBody_CommentList.Comment targetComment) {
        this.listener = listener;
        this.targetComment = targetComment;
    }

    public void sendReply(Context context, String content, String replyId, CommentView imageDetailView) {
        // Without a listener or a target there is nowhere to report to and nothing to reply to, so
        // the call does nothing.
        if (listener == null || targetComment == null)
            return;
        // TextUtils.isEmpty is true for both null and "", so blank replies are never sent.
        if (TextUtils.isEmpty(content))
            return;

        // The reply is addressed by the target comment's target id, comment id and author uid.
        CommentModel.replyComment(context, targetComment.targetId, targetComment.commentId, targetComment.fromUid, content,
                new DataCallback<ResponseBody_ReleaseComment>() {

                    @Override
                    public void onDataSucess(ResponseBody_ReleaseComment data) {
                        // This relies on onBegin having already created replyComment, and the
                        // server's resultId becomes the reply's id.
                        replyComment.getMyReply().replayId = data.resultId;
                        // Clearing the pending label set in onBegin marks the reply as delivered.
                        replyComment.getMyReply().mIsReplying = null;
                        listener.onReplySuccess(replyComment);
                    }

                    @Override
                    public void onBegin() {
                        // A fresh placeholder is built for each send, so the success and failure
                        // handlers below all report the object the UI already shows.
                        replyComment = new ResponseBody_CommentList.Comment();
                        ResponseBody_ReplyList.Reply myReplyItem = new ResponseBody_ReplyList.Reply();
                        myReplyItem.commentId = targetComment.commentId;
                        myReplyItem.commentTargetId = targetComment.targetId;
                        myReplyItem.replyType = 1;
                        myReplyItem.content = content;
                        myReplyItem.fromUid = UserInfo.getInstance().uid;
                        myReplyItem.fromUserName = UserInfo.getInstance().nickname;
                        myReplyItem.fromUserUrl = UserInfo.getInstance().headUrl;
                        // The reply points at the comment itself, so the comment id also serves as
                        // the reply target.
                        myReplyItem.targetReplyId = targetComment.commentId;
                        myReplyItem.targetUid = targetComment.fromUid;
                        myReplyItem.targetUserName = targetComment.userName;
                        myReplyItem.likeNum = 0;
                        myReplyItem.isLike = 0;
                        // A non-null localized "sendNow" text marks the reply as still in flight.
                        myReplyItem.mIsReplying = MultiLangManager.getString("sendNow", R.string.sendNow);
                        myReplyItem.createtime = System.currentTimeMillis();
                        replyComment.setMyReply(myReplyItem);

                        // 立刻更新UI
                        listener.onReplyStart(replyComment);
                    }

                    @Override
                    public void onDataEmpty() {
                        // A response with no data counts as a failure, reported with the message
                        // "Empty".
                        listener.onReplyFailed(replyComment, "Empty");
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        listener.onReplyFailed(replyComment, msg);
                    }

                    @Override
                    public void onNetError() {
                        // Network failures are reported with a fixed message instead of a server
                        // message.
                        listener.onReplyFailed(replyComment, "网络错误");
                    }
                });
    }
}
