package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * The comment screen's callback for comments posted on the post itself (CommentSender). Its
 * onDelete is what a published comment needs (input cleared, the post's count raised,
 * EventReleaseComment for the other screens), so success goes there; a failed send keeps its row
 * (onSent with the error message) instead of counting it.
 */
public abstract class CommentGroupCallback extends CommentCallback {

    @Override
    public void onSendSuccess(ResponseBody_CommentList.Comment comment) {
        onDelete(comment);
    }

    @Override
    public void onSendFailed(ResponseBody_CommentList.Comment comment, String msg) {
        Logger3.log(TAG, "send failed: " + msg);
        if (comment != null) {
            onSent(comment, msg);
        }
    }
}
