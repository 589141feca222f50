package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * What a comment screen does while a comment or reply it sent is on its way: the local row goes
 * into the list when the request starts (onReply), is kept once the server accepted it (onSent,
 * with the text sent) and leaves the list again when sending failed (onDelete). Serves both the
 * comment sender (CommentController) and the reply senders (CommentReplyListener); the callback
 * for comments on the post itself maps them its own way (CommentGroupCallback).
 */
public abstract class CommentCallback implements CommentController, CommentReplyListener {
    public static final String TAG = "CommentCallback";

    public abstract void onReply(ResponseBody_CommentList.Comment comment);

    public abstract void onSent(ResponseBody_CommentList.Comment comment, String content);

    public abstract void onDelete(ResponseBody_CommentList.Comment comment);

    @Override
    public void onSendStart(ResponseBody_CommentList.Comment comment) {
        onReply(comment);
    }

    @Override
    public void onSendSuccess(ResponseBody_CommentList.Comment comment) {
        onSent(comment, comment.content);
    }

    @Override
    public void onSendFailed(ResponseBody_CommentList.Comment comment, String msg) {
        Logger3.log(TAG, "send failed: " + msg);
        if (comment != null) {
            onDelete(comment);
        }
    }

    @Override
    public void onReplyStart(ResponseBody_CommentList.Comment comment) {
        onReply(comment);
    }

    @Override
    public void onReplySuccess(ResponseBody_CommentList.Comment comment) {
        onSent(comment, comment.getMyReply() == null ? comment.content : comment.getMyReply().content);
    }

    @Override
    public void onReplyFailed(ResponseBody_CommentList.Comment comment, String msg) {
        Logger3.log(TAG, "reply failed: " + msg);
        if (comment != null) {
            onDelete(comment);
        }
    }
}
