/*
 * Callbacks a comment list screen implements to show comments, a loading state and toast messages.
 */
package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

import java.util.List;

public interface CommentListView {
    void showComments(List<ResponseBody_CommentList.Comment> comments);
    void showLoading();
    void hideLoading();
    void showToast(String message);
}
