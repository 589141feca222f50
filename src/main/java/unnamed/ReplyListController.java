/*
 * Pages through one comment's replies from the reply-list API. load sends the ids and the page
 * number, turns each reply into a comment-list row, adds the rows to replies and passes only the
 * new rows to the view. Paging state (nextPage, hasMore, total) and the loading guard live here.
 * Because the object stays with the comment, setup must point it at the view of whatever row shows
 * that comment before load is called.
 */
package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The replies of one comment, fetched page by page: fetched replies wait in getReplies() (as list
 * rows) until the comment row shows them. Kept on the comment, so it outlives row recycling;
 * setup points it at the row now showing the comment.
 */
public class ReplyListController {
    /**
     * Sent as the page size and also used as the test for more pages: a full page suggests another
     * one.
     */
    public static final int PAGE_SIZE = 20;

    public String targetId;
    public String commentId;
    public CommentListView view;
    public final List<ResponseBody_CommentList.Comment> replies = new ArrayList<>();
    /** Replies fetched from the server so far. */
    public int total;
    /**
     * Pages are numbered from 1; this is the page a non-first load asks for.
     */
    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean loading;
    public boolean expanded;

    public ReplyListController(String targetId, String commentId, CommentListView view) {
        setup(targetId, commentId, view);
    }

    /**
     * Called again when a recycled row shows this comment, so the callbacks report to the view on
     * screen and not to a stale one.
     */
    public void setup(String targetId, String commentId, CommentListView view) {
        this.targetId = targetId;
        this.commentId = commentId;
        this.view = view;
    }

    public List<ResponseBody_CommentList.Comment> getReplies() {
        return replies;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Fetches the next page of replies (the first again when first is true). */
    public void load(Context context, boolean first) {
        // A call made while a request is in flight is dropped, not queued; every callback clears
        // the flag so a new load can start.
        if (loading) {
            return;
        }
        loading = true;
        // Captured per request so the callbacks use the page that was actually asked for, even if
        // nextPage changes meanwhile.
        final int page = first ? 1 : nextPage;
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetId", targetId);
        params.put("commentId", commentId);
        params.put("pageIndex", page);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getReplyList(params),
                new DataCallback<List<ResponseBody_ReplyList.Reply>>() {
                    @Override
                    public void onBegin() {
                        view.hideLoading();
                    }

                    @Override
                    public void onDataSucess(List<ResponseBody_ReplyList.Reply> data) {
                        loading = false;
                        expanded = true;
                        // For example, a first load asks for page 1 and sets nextPage to 2; a
                        // failed request leaves nextPage alone, so a retry asks for the same page.
                        nextPage = page + 1;
                        // 20 replies leave hasMore true; 19 end paging. An exact multiple of 20
                        // costs one extra request, which then ends in onDataEmpty.
                        hasMore = data.size() >= PAGE_SIZE;
                        // A page-1 result replaces everything, so reloading from the start does
                        // not duplicate replies or inflate total.
                        if (page == 1) {
                            replies.clear();
                            total = 0;
                        }
                        total += data.size();
                        // The new page is built separately so the view receives only these rows
                        // while replies keeps the full list.
                        List<ResponseBody_CommentList.Comment> rows = new ArrayList<>();
                        for (ResponseBody_ReplyList.Reply reply : data) {
                            rows.add(CommentModel.replyRow(reply));
                        }
                        replies.addAll(rows);
                        view.showComments(rows);
                    }

                    @Override
                    public void onDataEmpty() {
                        loading = false;
                        // An empty page ends paging, so the next load call with first false is
                        // still sent but asks for the page after the last one that had replies.
                        hasMore = false;
                        view.showLoading();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        // Only the guard is cleared; replies, total and nextPage keep their values
                        // so a retry continues where paging stopped.
                        loading = false;
                        view.showToast(msg);
                    }

                    @Override
                    public void onNetError() {
                        loading = false;
                        view.showToast(MultiLangManager.getString("netErrorTips", com.hk.ugc.R.string.netErrorTips));
                    }
                }, body -> body.list);
    }
}
