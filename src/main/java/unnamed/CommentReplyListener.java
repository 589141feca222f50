package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * Follows one reply being posted (CommentReplyHelper, CommentReplyPresenter): the local
 * placeholder row when the request starts, the same row once the server gave the reply an id, or
 * the failure message.
 */
public interface CommentReplyListener {
    void onReplyStart(ResponseBody_CommentList.Comment comment);

    void onReplySuccess(ResponseBody_CommentList.Comment comment);

    void onReplyFailed(ResponseBody_CommentList.Comment comment, String msg);
}
