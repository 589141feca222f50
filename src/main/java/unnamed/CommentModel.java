package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventDeleteComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comment list of one post as the comment screen shows it: comments newest first, each
 * followed by rows for the replies shown under it (a row whose getMyReply() is the reply). Pages
 * of PAGE_SIZE are fetched from the server; every change is told to the CommentListUpdater. The
 * list object is shared with the adapter, which takes a row out when told onItemRemoved.
 */
public class CommentModel {
    public static final String TAG = "CommentModel";
    public static final int PAGE_SIZE = 20;

    public final Context context;
    public final String groupId;
    /** A comment to bring into view once the first page is there (may be empty). */
    public final String focusCommentId;
    public final CommentListUpdater updater;
    public final List<ResponseBody_CommentList.Comment> comments = new ArrayList<>();
    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean loading;

    public CommentModel(Context context, String groupId, String focusCommentId, CommentListUpdater updater) {
        this.context = context;
        this.groupId = groupId;
        this.focusCommentId = focusCommentId;
        this.updater = updater;
    }

    public List<ResponseBody_CommentList.Comment> getComments() {
        return comments;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Fetches the next page, or the first one again when first is true. One request at a time; a
     * later page is not asked for once the server had no more.
     */
    public void loadMore(final boolean first) {
        if (loading || (!first && !hasMore)) {
            return;
        }
        loading = true;
        final int page = first ? 1 : nextPage;
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetId", groupId);
        params.put("pageIndex", page);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getCommentListV2(params),
                new DataCallback<List<ResponseBody_CommentList.Comment>>() {
                    @Override
                    public void onBegin() {
                        updater.showPromptLoading();
                    }

                    @Override
                    public void onDataSucess(List<ResponseBody_CommentList.Comment> data) {
                        loading = false;
                        if (first) {
                            comments.clear();
                        }
                        int start = comments.size();
                        for (ResponseBody_CommentList.Comment comment : data) {
                            comments.add(comment);
                            // Replies sent along are shown under a comment that has no others
                            // (at most two); longer threads are fetched when the row is opened
                            // (ReplyListController), which then drops the rows shown already.
                            if (comment.replyList != null && comment.replyCount <= 2) {
                                for (ResponseBody_ReplyList.Reply reply : comment.replyList) {
                                    comments.add(replyRow(reply));
                                }
                            }
                        }
                        nextPage = page + 1;
                        hasMore = data.size() >= PAGE_SIZE;
                        if (first) {
                            updater.onDataSetChanged();
                        } else {
                            updater.onRangeInserted(start, comments.size() - start);
                        }
                        if (hasMore) {
                            updater.hidePrompt();
                        } else {
                            updater.showPromptEmpty();
                        }
                        if (first && !TextUtils.isEmpty(focusCommentId)) {
                            for (int i = 0; i < comments.size(); i++) {
                                if (comments.get(i).getMyReply() == null
                                        && focusCommentId.equals(comments.get(i).commentId)) {
                                    updater.onScrollToItem(i);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        loading = false;
                        hasMore = false;
                        if (first) {
                            comments.clear();
                            updater.onDataSetChanged();
                        }
                        updater.showPromptEmpty();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        loading = false;
                        Logger3.log(TAG, "load comments failed: " + msg);
                        updater.showPromptFailed();
                    }

                    @Override
                    public void onNetError() {
                        loading = false;
                        updater.showPromptNetError();
                    }
                }, body -> body.list);
    }

    /** A list row for a reply: a Comment that only carries the reply. */
    public static ResponseBody_CommentList.Comment replyRow(ResponseBody_ReplyList.Reply reply) {
        ResponseBody_CommentList.Comment row = new ResponseBody_CommentList.Comment();
        row.targetId = reply.commentTargetId;
        row.commentId = reply.commentId;
        row.setMyReply(reply);
        return row;
    }

    /** A row already in the list is shown again (its state changed); another one goes at the end. */
    public void addComment(ResponseBody_CommentList.Comment comment) {
        int index = comments.indexOf(comment);
        if (index >= 0) {
            updater.onItemChanged(index);
        } else {
            comments.add(comment);
            updater.onItemInserted(comments.size() - 1);
        }
    }

    public void insertComment(ResponseBody_CommentList.Comment comment, int index) {
        comments.add(index, comment);
        updater.onItemInserted(index);
    }

    /**
     * Puts a reply row directly below the row it answers (a comment or one of its reply rows) and
     * counts it on the comment.
     */
    public void insertReply(ResponseBody_CommentList.Comment reply, ResponseBody_CommentList.Comment target) {
        int targetIndex = comments.indexOf(target);
        if (targetIndex < 0) {
            return;
        }
        comments.add(targetIndex + 1, reply);
        updater.onItemInserted(targetIndex + 1);
        int parent = parentIndex(targetIndex);
        if (parent >= 0) {
            comments.get(parent).replyCount++;
            updater.onItemChanged(parent);
        }
    }

    /** The index of the comment a row belongs to: the row itself or the nearest comment above it. */
    public int parentIndex(int index) {
        for (int i = index; i >= 0; i--) {
            if (comments.get(i).getMyReply() == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes a comment on the server; then its row and the reply rows below it leave the list and
     * EventDeleteComment tells the other screens the post's new count (commentNum less one).
     */
    public void deleteComment(final ResponseBody_CommentList.Comment comment, final int commentNum, String recExt) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("commentId", comment.commentId);
        params.put("targetId", comment.targetId);
        params.put("recExt", recExt == null ? "" : recExt);
        ApiRequests.load(context, ApiRequests.api().deleteComment(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                int index = comments.indexOf(comment);
                if (index >= 0) {
                    while (index + 1 < comments.size() && comments.get(index + 1).getMyReply() != null) {
                        updater.onItemRemoved(index + 1);
                    }
                    updater.onItemRemoved(index);
                }
                EventBus.getDefault().post(new EventDeleteComment(groupId, comment.commentId, Math.max(commentNum - 1, 0)));
            }

            @Override
            public void onDataFailed(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /** Deletes a reply on the server; then its row leaves the list and its comment counts one less. */
    public void deleteReply(final ResponseBody_CommentList.Comment row, String recExt) {
        final ResponseBody_ReplyList.Reply reply = row.getMyReply();
        if (reply == null) {
            return;
        }
        Map<String, Object> params = ApiRequests.userParams();
        params.put("replyId", reply.replayId);
        params.put("commentId", reply.commentId);
        params.put("recExt", recExt == null ? "" : recExt);
        ApiRequests.load(context, ApiRequests.api().deleteComment(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                int index = comments.indexOf(row);
                if (index < 0) {
                    return;
                }
                int parent = parentIndex(index);
                updater.onItemRemoved(index);
                if (parent >= 0) {
                    ResponseBody_CommentList.Comment comment = comments.get(parent);
                    comment.replyCount = Math.max(comment.replyCount - 1, 0);
                    updater.onItemChanged(parent);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }
}
