package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * Follows one comment being posted on a post (CommentSender): the local placeholder when the
 * request starts, the same object once the server gave it an id, or the failure message.
 */
public interface CommentController {
    void onSendStart(ResponseBody_CommentList.Comment comment);

    void onSendSuccess(ResponseBody_CommentList.Comment comment);

    void onSendFailed(ResponseBody_CommentList.Comment comment, String msg);
}
