/*
 * Posts a comment on a target through CommentModel and mirrors the request's progress to a
 * CommentController. When the request starts, a local placeholder comment built from the current
 * user is shown through onSendStart. Success fills in the server id and clears the pending
 * markers, while every failure path reports the same placeholder with a message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentView;
import com.gartelin.pictorial.ninetwo.http.models.CommentModel;
import com.hk.ugc.R;

public class CommentSender {
    public CommentController controller; //评论控制器
    public String targetId;
    public String targetType;
    /**
     * Holds the placeholder created by the latest onBegin; the later callbacks read it from here
     * rather than keeping their own reference.
     */
    public ResponseBody_CommentList.Comment comment;

    public CommentSender(CommentController controller, String targetId, String targetType) {
        this.controller = controller;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    public void sendComment(final Context context, final String content, final String atHtml, CommentView mCommentInputView) {
        // With no controller or with empty content, nothing is sent and no controller method is
        // called.
        if ((controller != null) && (!TextUtils.isEmpty(content))) {
            CommentModel.commentGroup(context, targetId, targetType, content, new DataCallback<ResponseBody_ReleaseComment>() {
                @Override
                public void onBegin() {
                    //添加一条本地评论
                    comment = new ResponseBody_CommentList.Comment();
                    comment.targetId = targetId;
                    comment.content = content;
                    comment.collectNum = 0;
                    comment.isLike = 0;
                    comment.fromUid = UserInfo.getInstance().uid;
                    comment.userName = UserInfo.getInstance().nickname;
                    comment.userUrl = UserInfo.getInstance().headUrl;
                    // Marks the comment as still sending; onDataSucess sets this back to null.
                    comment.mIsReplying = MultiLangManager.getString("sendNow", R.string.sendNow);
                    comment.createtime = System.currentTimeMillis();
                    controller.onSendStart(comment);
                }

                @Override
                public void onDataEmpty() {
                    controller.onSendFailed(comment, "Empty");
                }

                @Override
                public void onDataSucess(ResponseBody_ReleaseComment result) {
                    //请求结果
                    comment.commentId = result.resultId;
                    comment.mIsReplying = null;
                    comment.mReplyListController = null;
                    controller.onSendSuccess(comment);
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    //请求返回错误
                    controller.onSendFailed(comment, errorMsg);
                }

                @Override
                public void onNetError() {
                    //请求失败，网络错误
                    controller.onSendFailed(comment, "网络错误");
                }
            });
        }
    }
}
