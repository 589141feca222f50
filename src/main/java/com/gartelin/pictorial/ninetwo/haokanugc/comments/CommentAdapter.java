/*
 * Feeds a RecyclerView with a flat list of comments in which each top-level comment may be
 * followed by a run of reply rows, a reply row being a Comment whose getMyReply() is non-null.
 * Each row type has its own holder. CommentViewHolder draws a comment, counts the reply rows
 * directly beneath it, and moves replies between the list and the comment's ReplyListController
 * cache to expand or collapse them. ReplyViewHolder draws one reply with clickable author and
 * target names. Both holders send likes through the deep-link helper and LikeRequest, update their
 * own counters on a like change, and pass plain and long clicks to the listeners set on the
 * adapter.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList.Comment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList.Reply;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommentListView;
import unnamed.CommonUtil;
import unnamed.DeepLinkHandler;
import unnamed.HandlerHolder;
import unnamed.LikeRequest;
import unnamed.LikeStateListener;
import unnamed.LoadMoreAdapter;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;
import unnamed.PortraitTransformation;
import unnamed.ReplyListController;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.ViewAnimations;

public class CommentAdapter extends LoadMoreAdapter {
    public Base92Activity activity;
    /**
     * Replaced by the list passed to the constructor, so the adapter and its caller work on the
     * same list object; expandReplies, notifyCommentRemoved and removeUserComments change it in
     * place.
     */
    public List<Comment> comments = new ArrayList<>();
    public CommentView commentView;
    public int sourceType;
    /**
     * Every holder ever created adds itself here in its constructor; findHolder scans it to reach
     * the holder bound to a given comment.
     */
    public ArrayList<FooterHolder> holders = new ArrayList<>();
    /**
     * One portrait transformation shared by all portrait loads; each bind wraps it in a fresh
     * RequestOptions.
     */
    public PortraitTransformation imageOptions;

    /**
     * Both listeners are optional; each holder checks them for null before forwarding, so while
     * they are unset those clicks and long presses do nothing.
     */
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;

    public DetailPageBean pageBean;

    /**
     * Which method fires depends on the row: a reply row's content and default clicks call
     * onCommentClick, while a comment row's content and default clicks call onCommentContentClick.
     */
    public interface ItemClickListener {
        void onCommentClick(View v, Comment comment);
        void onCommentContentClick(View v, Comment comment);
    }

    /**
     * Reply rows report long presses through onCommentLongClick and comment rows through
     * onCommentContentLongClick; both pass the Comment entry bound to the row.
     */
    public interface ItemLongClickListener {
        void onCommentLongClick(View v, Comment comment);
        void onCommentContentLongClick(View v, Comment comment);
    }

    /**
     * No header rows, so every content index equals its adapter position; the notify helpers below
     * still add this value to each index.
     */
    @Override
    public int getHeaderCount() {
        return 0;
    }

    /**
     * The comments list is kept by reference, not copied, and the portrait transformation is built
     * once from the activity.
     */
    public CommentAdapter(Base92Activity activity, CommentView commentView, List<Comment> comments, int sourceType, DetailPageBean pageBean) {
        this.activity = activity;
        this.comments = comments;
        this.commentView = commentView;
        this.sourceType = sourceType;
        imageOptions = new PortraitTransformation(activity);
        this.pageBean = pageBean;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public int getContentItemCount() {
        return comments.size();
    }

    public DetailPageBean getPageBean() {
        return pageBean;
    }

    /**
     * Type 1 marks a reply row and 0 a top-level comment; onCreateContentViewHolder relies on the
     * same two values to pick the layout.
     */
    @Override
    public int getContentItemViewType(int position) {
        if (comments.get(position).getMyReply() != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Matches by reference, not equals, and returns the first holder in creation order whose bound
     * entry is that object, or null. A recycled holder stops matching its old comment only once it
     * is rebound to another row.
     */
    public FooterHolder findHolder(Comment comment) {
        for (int i = 0; i < holders.size(); i++) {
            FooterHolder holder = holders.get(i);
            if (holder instanceof CommentViewHolder) {
                if (((CommentViewHolder) holder).getComment() == comment) {
                    return (CommentViewHolder) holder;
                }
            } else if (holder instanceof ReplyViewHolder) {
                if (((ReplyViewHolder) holder).getComment() == comment) {
                    return (ReplyViewHolder) holder;
                }
            }
        }
        return null;
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets a comment row.
        if (viewType == 1) {
            View v = LayoutInflater.from(activity).inflate(R.layout.cv_commentview_reply, parent, false);
            return new ReplyViewHolder(v);
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.cv_commentview_item, parent, false);
        return new CommentViewHolder(v);
    }

    public int scrollPosition;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Posted with a 400 ms delay by both schedule methods; it reads recyclerView and layoutManager
     * when it runs, so it uses the values from the latest call.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshList(recyclerView, layoutManager);
        }
    };

    public void scheduleScrollRange(RecyclerView r, LinearLayoutManager l, int start, int end) {
        this.recyclerView = r;
        this.layoutManager = l;
        // Cancelling any pending run before posting means calls closer together than 400 ms run
        // refreshTask only once, after the last call.
        HandlerHolder.handler.removeCallbacks(refreshTask);
        HandlerHolder.handler.postDelayed(refreshTask, 400);
    }

    public void scheduleScroll(RecyclerView r, LinearLayoutManager l , int scrollPosition) {
        // Same debounce as scheduleScrollRange, but scrollPosition is also recorded for the task.
        this.scrollPosition = scrollPosition;
        this.recyclerView = r;
        this.layoutManager = l;
        HandlerHolder.handler.removeCallbacks(refreshTask);
        HandlerHolder.handler.postDelayed(refreshTask, 400);
    }

    public final void refreshList(RecyclerView r, LinearLayoutManager l) {
    }

    /**
     * Draws one reply row; comment is the flat-list entry and reply the Reply it wraps, both
     * refreshed on every bind.
     */
    public class ReplyViewHolder extends FooterHolder implements View.OnClickListener, LikeStateListener, View.OnLongClickListener {
        public ImageView portrait;
        public TextView contentView;
        public TextView timeView;
        public TextView likeCountView;
        public ImageView likeView;
        public TextView replyView;

        public Comment comment;
        public Reply reply;

        public ReplyViewHolder(View itemView) {
            super(itemView);

            // Registered once at creation so findHolder can reach this holder later.
            holders.add(this);

            portrait = itemView.findViewById(R.id.iv_portrait);
            portrait.setOnClickListener(this);
            contentView = itemView.findViewById(R.id.tv_content);
            // LinkMovementMethod lets the ClickableSpans set in bind respond to taps on the names.
            contentView.setMovementMethod(new LinkMovementMethod());
            timeView = itemView.findViewById(R.id.tv_time);
            likeCountView = itemView.findViewById(R.id.tv_likecount);
            likeView = itemView.findViewById(R.id.iv_like);
            likeView.setOnClickListener(this);
            replyView = itemView.findViewById(R.id.tv_reply);
            replyView.setText(MultiLangManager.getString("reply", R.string.reply));

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The content view handles its own touches, so it needs its own long-click listener to
            // reach onLongClick.
            contentView.setOnLongClickListener(this);

            // Taps on the content outside the name spans land here and go to onCommentClick, the
            // same call as the row's default click.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outerAdapter().clickListener != null) {
                        outerAdapter().clickListener.onCommentClick(v, comment);
                    }
                }
            });
        }

        @Override
        public void onLikeChanged(boolean liked) {
            if (liked) {
                reply.isLike = 1;
                reply.likeNum++;

                updateLikeCount();
            } else {
                reply.isLike = 0;
                reply.likeNum = Math.max(reply.likeNum - 1, 0);

                updateLikeCount();
            }
        }

        @Override
        public void bind(int position) {
            comment = comments.get(position);
            reply = comment.getMyReply();

            // Clearing first keeps a recycled holder from showing the previous row's portrait
            // while Glide loads the new one.
            portrait.setImageBitmap(null);
            RequestOptions options = new RequestOptions();
            options.transform(imageOptions);

            // An empty URL loads the bundled default portrait; otherwise the URL loads with a
            // placeholder shown until it arrives.
            if (TextUtils.isEmpty(reply.fromUserUrl)) {
                Glide.with(activity).load(R.drawable.ic_defaultportrait)
                        .apply(options).into(portrait);
            } else {
                Glide.with(activity).load(reply.fromUserUrl).apply(options)
                        .placeholder(R.drawable.shape_defaultportrait).into(portrait);
            }

            // A non-empty mIsReplying marks a reply still being posted: the row gets the replying
            // background, the time slot shows that text, and the like count and reply button are
            // hidden.
            if (TextUtils.isEmpty(reply.mIsReplying)) {
                itemView.setBackgroundResource(R.color.touming);
                likeCountView.setVisibility(View.VISIBLE);
                replyView.setVisibility(View.VISIBLE);
                updateLikeCount();
                timeView.setText(TimeUtils.formatTime(activity, reply.createtime/1000));
            } else {
                itemView.setBackgroundResource(R.color.replyingcolor);
                timeView.setText(reply.mIsReplying);
                likeCountView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
            }
            // Runs after both branches, so the like icon state is set even while the reply is
            // pending.
            updateLikeCount();

            // Built as name, space-at-target, space, content; each span covers only its own
            // appended text and the content stays plain. Example: fromUserName A, targetUserName
            // B, content hi gives "A @B hi", with spans over "A" and " @B".
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(reply.fromUserName, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Reads getReply() at tap time rather than a captured reply, so the profile
                    // opened is that of the reply the holder holds when tapped.
                    if (getReply() != null) {
                        PersonalCenterActivity.start(activity, getReply().fromUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xff333333);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(" @" + reply.targetUserName, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (getReply() != null) {
                        PersonalCenterActivity.start(activity, getReply().targetUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activity.getResources().getColor(R.color.color_at_person));
                    ds.setUnderlineText(false);
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(" " + reply.content);

            contentView.setText(builder);
        }

        public ResponseBody_CommentList.Comment getComment() {
            return comment;
        }

        public ResponseBody_ReplyList.Reply getReply() {
            return reply;
        }

        public void updateLikeCount() {
            // A negative likeNum shows the zanCount string with 0; any other value is formatted
            // into zanCounts. The like icon is selected only when isLike is exactly 1.
            int counts = reply.likeNum;

            if (counts < 0) {
                String text = MultiLangManager.getFormattedString("zanCount", R.string.zanCount, "0");
                likeCountView.setText(text);
            } else {
                String text = MultiLangManager.getFormattedString("zanCounts", R.string.zanCounts, String.valueOf(counts));
                likeCountView.setText(text);
            }

            likeView.setSelected(reply.isLike == 1);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(final View v) {
            // Double taps are dropped before any branch runs.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_like:
                    // Without a login the tap only starts the login flow and no like is sent.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(null);
                        return;
                    }

                    if (reply != null) {
                        // The like request goes out only from onSuccess; cancel and error leave
                        // the reply unchanged. Type "2" with replayId addresses a reply, the
                        // holder is passed as the LikeStateListener, and the last argument is true
                        // when the reply is not yet liked.
                        PictorialApp.getHelper().dispatch(activity, DeepLinkHandler.DeepLinkType.COMMENT_PAGE_LIKE_REPLY,
                                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ViewAnimations.playBounceAnimation(v);
                                        new LikeRequest(ReplyViewHolder.this, commentView.pageSource).send(activity,
                                                getReply().commentTargetId, "2", getReply().replayId,
                                                getReply().fromUid, getReply().isLike == 0);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                }));
                    }

                    break;

                case R.id.iv_portrait:
                    if (reply != null) {
                        PersonalCenterActivity.start(activity, reply.fromUid);
                    }
                    break;

                // Any other view, including the row itself, forwards to onCommentClick.
                default:
                    if (outerAdapter().clickListener != null) {
                        outerAdapter().clickListener.onCommentClick(v, comment);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (outerAdapter().longClickListener != null) {
                outerAdapter().longClickListener.onCommentLongClick(v, comment);
            }
            return true;
        }

        final CommentAdapter outerAdapter() {
            return CommentAdapter.this;
        }
    }

    /**
     * Draws a top-level comment and controls its replies: the reply rows shown are the run of
     * reply entries directly after it in comments, and replies not shown wait in the comment's
     * ReplyListController cache.
     */
    public class CommentViewHolder extends FooterHolder implements View.OnClickListener, LikeStateListener, CommentListView, View.OnLongClickListener {
        public ImageView portrait;
        public ImageView levelView;
        public TextView contentView;
        public TextView timeView;
        public TextView likeCountView;
        public ImageView likeView;
        public TextView replyButton;

        /**
         * The tap target that expands or collapses replies; replyCountLayout is its label,
         * starting as checkBeforeReply until bind or a refresh rewrites it.
         */
        public View replyCountView;
        public TextView replyCountLayout;

        public ReplyListController replyListController;

        public Comment comment;

        public CommentViewHolder(View itemView) {
            super(itemView);

            holders.add(this);

            portrait = itemView.findViewById(R.id.iv_portrait);
            levelView = itemView.findViewById(R.id.iv_protrait_level);

            portrait.setOnClickListener(this);
            contentView = itemView.findViewById(R.id.tv_content);
            contentView.setMovementMethod(new LinkMovementMethod());
            timeView = itemView.findViewById(R.id.tv_time);
            likeCountView = itemView.findViewById(R.id.tv_likecount);
            likeView = itemView.findViewById(R.id.iv_like);
            likeView.setOnClickListener(this);
            replyButton = itemView.findViewById(R.id.tv_reply);
            replyButton.setText(MultiLangManager.getString("reply", R.string.reply));
            replyCountView = itemView.findViewById(R.id.ll_replycount);
            replyCountLayout = replyCountView.findViewById(R.id.tv_replycount);
            replyCountLayout.setText(MultiLangManager.getString("checkBeforeReply", R.string.checkBeforeReply));

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            replyCountView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);

            contentView.setOnClickListener(v -> onContentClick(v));
        }

        private void onContentClick(View v) {
            if (outerAdapter().clickListener != null) {
                outerAdapter().clickListener.onCommentContentClick(v, comment);
            }
        }

        @Override
        public void showToast(String error) {
            ToastUtil.show(activity, "失败:" + error);

            refreshReplyCount();
        }

        @Override
        public void showComments(List<ResponseBody_CommentList.Comment> replies) {
            if (replyListController.getTotal() <= 2) {
                List<ResponseBody_CommentList.Comment> deleteList = new ArrayList<>();

                for (int i = comments.indexOf(comment) + 1; i < comments.size(); i++) {
                    Reply reply = comments.get(i).getMyReply();
                    if (reply != null) {
                        for (int j = 0; j < replyListController.getReplies().size(); j++) {
                            ResponseBody_CommentList.Comment replyComment = replyListController.getReplies().get(j);
                            if (reply.replayId.equals(replyComment.getMyReply().replayId)) {
                                deleteList.add(replyComment);
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (deleteList.size() > 0) {
                    replyListController.getReplies().removeAll(deleteList);
                }
            }

            expandReplies();
        }

        @Override
        public void showLoading() {
            expandReplies();
        }

        @Override
        public void hideLoading() {
            replyCountLayout.setText(MultiLangManager.getString("loadingTips", R.string.loadingTips));
        }

        public ResponseBody_CommentList.Comment getComment() {
            return comment;
        }

        @Override
        public void onLikeChanged(boolean liked) {
            if (liked) {
                comment.isLike = 1;
                comment.collectNum++;
                updateLikeCount();
            } else {
                comment.isLike = 0;
                comment.collectNum = Math.max(comment.collectNum - 1, 0);
                updateLikeCount();
            }

            Logger3.log("TAG", "commentAdapter liked: mBean.targetId:" + comment.targetId + ",mBean.commentId:" + comment.commentId);

            EventBus.getDefault().post(new EventLikeCommentChange(comment.targetId, comment.commentId, comment.isLike));
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            comment = comments.get(position);

            // The controller is stored on the comment, so a recycled holder picks up the same
            // cached replies; setup rebinds it to this holder as its CommentListView.
            if (comment.mReplyListController == null) {
                comment.mReplyListController = new ReplyListController(comment.targetId, comment.commentId, this);
            }
            replyListController = comment.mReplyListController;
            replyListController.setup(comment.targetId, comment.commentId, this);

            portrait.setImageBitmap(null);
            RequestOptions options = new RequestOptions();
            options.transform(imageOptions);

            //图片加载
            if (TextUtils.isEmpty(comment.userUrl)) {
                Glide.with(activity).load(R.drawable.ic_defaultportrait)
                        .apply(options).into(portrait);
            } else {
                Glide.with(activity).load(comment.userUrl)
                        .placeholder(R.drawable.shape_defaultportrait)
                        .apply(options).into(portrait);
            }

            // An empty vType hides the badge; "20" picks one badge image and any other value the
            // other.
            if (TextUtils.isEmpty(comment.vType)) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                if ("20".equals(comment.vType)) {
                    levelView.setImageResource(R.drawable.ic_vip_levelb2);
                } else {
                    levelView.setImageResource(R.drawable.ic_vip_level2);
                }
            }

            // Same pending-state handling as the reply row: a non-empty mIsReplying swaps the
            // background, puts that text in the time slot and hides the like count and reply
            // button.
            if (TextUtils.isEmpty(comment.mIsReplying)) {
                itemView.setBackgroundResource(R.color.touming);
                likeCountView.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.VISIBLE);
                updateLikeCount();
                timeView.setText(TimeUtils.formatTime(activity,
                        comment.createtime/1000));
            } else {
                itemView.setBackgroundResource(R.color.replyingcolor);
                timeView.setText(comment.mIsReplying);
                likeCountView.setVisibility(View.GONE);
                replyButton.setVisibility(View.GONE);
            }

            // Name, two spaces, then content; the bold clickable span covers only the name, from 0
            // to userName.length(). Example: userName Li and content hello give "Li  hello" with
            // the span over "Li".
            SpannableStringBuilder builder = new SpannableStringBuilder(comment.userName + "  " + comment.content);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (getComment() != null) {
                        PersonalCenterActivity.start(activity, getComment().fromUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xff333333);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }, 0, comment.userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            contentView.setText(builder);

            // With one reply, the label is hidden when the next row is already that reply,
            // otherwise it offers 1. With more, it shows how many are not yet displayed, e.g.
            // replyCount 5 with 2 reply rows below gives 3, or hidereply once every reply is
            // shown.
            if (comment.replyCount <= 0) {
                replyCountView.setVisibility(View.GONE);
            } else if (comment.replyCount == 1) {
                if (position + 1 < comments.size() &&
                        comments.get(position + 1).getMyReply() != null) {
                    replyCountView.setVisibility(View.GONE);
                } else {
                    replyCountView.setVisibility(View.VISIBLE);
                    replyCountLayout.setText(MultiLangManager.getFormattedString(
                            "replycount", R.string.replycount, "1"));
                }
            } else {
                replyCountView.setVisibility(View.VISIBLE);

                int visibleCount = countVisibleReplies();

                if (comment.replyCount > visibleCount) {
                    replyCountLayout.setText(MultiLangManager.getFormattedString(
                            "replycount", R.string.replycount, String.valueOf(comment.replyCount - visibleCount)));
                } else {
                    replyCountLayout.setText(MultiLangManager.getString("hidereply", R.string.hidereply));
                }
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(final View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            // A pending comment ignores every click, including like, profile and the reply label.
            if (!TextUtils.isEmpty(comment.mIsReplying)) {
                return;
            }

            switch (v.getId()) {
                case R.id.iv_like:

                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(null);
                        return;
                    }

                    if (comment != null) {
                        // Type "1" with commentId addresses the comment itself; as on the reply
                        // row, the request only goes out from onSuccess and its last argument is
                        // true when the comment is not yet liked.
                        PictorialApp.getHelper().dispatch(activity, DeepLinkHandler.DeepLinkType.COMMENT_PAGE_LIKE_COMMENT,
                                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ViewAnimations.playBounceAnimation(v);
                                        new LikeRequest(CommentViewHolder.this, commentView.pageSource).send(activity,
                                                getComment().targetId, "1", getComment().commentId,
                                                getComment().fromUid, getComment().isLike == 0);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                }));
                    }

                    break;

                case R.id.iv_portrait:
                    if (comment != null) {
                        PersonalCenterActivity.start(activity, comment.fromUid);
                    }
                    break;

                // The reply label toggles through expandReplies, which decides between showing
                // more, loading more and collapsing.
                case R.id.ll_replycount:
                    expandReplies();
                    break;

                default:
                    // Any other view, including the row itself, forwards to onCommentContentClick.
                    if (outerAdapter().clickListener != null) {
                        outerAdapter().clickListener.onCommentContentClick(v, comment);
                    }
                    break;
            }
        }

        /**
         * Picks one action from the cache size and controller state, checked in this order: more
         * than 3 cached shows 3 of them; otherwise, if hasMore, it loads; an empty cache with
         * nothing more collapses; 1 to 3 cached are all shown.
         */
        public void expandReplies() {
            Logger3.log("devuser", "clickRreplyCount replyCount = " + comment.replyCount + ", rest = " + replyListController.getReplies().size());
            int count = replyListController.getReplies().size();

            if (count > 3) {
                int myPstion = comments.indexOf(comment);

                // subList is a view of the cache, so reversing it reorders the cache's first three
                // entries too. They are inserted reversed right after the comment row, above any
                // reply rows already there. Example: cache a, b, c, d inserts c, b, a.
                List<Comment> resp = replyListController.getReplies().subList(0, 3);
                Collections.reverse(resp);

                comments.addAll(myPstion + 1, resp);
                notifyRangeInserted(myPstion + 1, resp.size());

                // commentView is given the index of the last inserted row.
                commentView.onItemChanged(myPstion + resp.size());
                replyListController.getReplies().removeAll(resp);

                Logger3.log("devuser", "---clickRreplyCount replyCount = " + comment.replyCount + ", rest = " + replyListController.getReplies().size());
                refreshReplyCount();
            } else if (replyListController.hasMore()) {
                // The controller was given this holder as its CommentListView in bind;
                // showComments and showLoading both run expandReplies again.
                replyListController.load(activity, false);
            } else if (count <= 0) {
                int myPstion = comments.indexOf(comment);
                int start = myPstion + 1;

                List<Comment> remove = new ArrayList<>();

                // The run of reply rows ends at the first entry with no reply or at the end of the
                // list.
                for (int i = start; i < comments.size(); i++) {
                    if (comments.get(i).getMyReply() == null) {
                        break;
                    } else {
                        remove.add(comments.get(i));
                    }
                }

                // Collapse the shown replies, keeping the first one visible
                if (remove.size() > 1) {
                    // The entry dropped from the removal list is the last row of the run, so that
                    // row stays under the comment, and a single reply row is never collapsed.
                    // Example: rows r1, r2, r3 remove r1 and r2, and the cache receives r2, r1.
                    remove.remove(remove.size() - 1);
                    comments.removeAll(remove);
                    // The removed rows are contiguous from start, so one range notification covers
                    // them.
                    notifyRangeRemoved(start, remove.size());

                    // Reversed before returning to the cache so that a later expand, which
                    // reverses again on insert, puts them back in display order.
                    Collections.reverse(remove);
                    replyListController.getReplies().addAll(remove);

                    refreshReplyCount();
                }
            } else {
                int myPstion = comments.indexOf(comment);

                // resp is the controller's own list, so reversing and then clearing it empties the
                // cache after its entries are copied into comments.
                List<Comment> resp = replyListController.getReplies();
                Collections.reverse(resp);

                comments.addAll(myPstion + 1, resp);
                notifyRangeInserted(myPstion + 1, resp.size());

                commentView.onItemChanged(myPstion + resp.size());

                resp.clear();

                refreshReplyCount();
            }
        }

        /**
         * Counts reply entries from the row after this comment up to the first non-reply row or
         * the end. If the comment is not in the list, indexOf gives -1 and counting starts at row
         * 0.
         */
        public int countVisibleReplies() {
            int rep = 0;
            for (int i = comments.indexOf(comment) + 1; i < comments.size(); i++) {
                Reply reply = comments.get(i).getMyReply();
                if (reply != null) {
                    rep++;
                } else {
                    break;
                }
            }
            return rep;
        }

        final CommentAdapter outerAdapter() {
            return CommentAdapter.this;
        }

        public void updateLikeCount() {
            // Same rules as the reply row, reading collectNum instead of likeNum.
            int counts = comment.collectNum;
            if (counts < 0) {
                String text = MultiLangManager.getFormattedString("zanCount", R.string.zanCount, "0");
                likeCountView.setText(text);
            } else {
                String text = MultiLangManager.getFormattedString("zanCounts", R.string.zanCounts, String.valueOf(counts));
                likeCountView.setText(text);
            }

            likeView.setSelected(comment.isLike == 1);
        }

        public final void refreshReplyCount() {
            // Once replyCount is no more than the visible rows, the controller is marked not
            // expanded. With hasMore the label shows replyCount minus visible rows, e.g. 7 and 3
            // give 4; otherwise it shows the cached count, or hidereply when the cache is empty.
            int visibleCount = countVisibleReplies();

            if (comment.replyCount <= visibleCount) {
                replyListController.setExpanded(false);
            }

            if (replyListController.hasMore()) {
                replyCountLayout.setText(MultiLangManager.getFormattedString(
                        "replycount", R.string.replycount, String.valueOf(comment.replyCount - visibleCount)));
            } else {
                if (replyListController.getReplies().size() == 0) {
                    replyCountLayout.setText(MultiLangManager.getString("hidereply", R.string.hidereply));
                } else {
                    replyCountLayout.setText(MultiLangManager.getFormattedString(
                            "replycount", R.string.replycount, String.valueOf(replyListController.getReplies().size())));
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (outerAdapter().longClickListener != null) {
                outerAdapter().longClickListener.onCommentContentLongClick(v, comment);
            }
            return true;
        }
    }

    /**
     * Drops each top-level entry whose fromUid equals uid and, from the remaining entries, each
     * Reply in replyList sent by uid. TextUtils.equals treats two nulls as equal, so a null uid
     * matches entries with a null fromUid. No notify call is made here.
     */
    public void removeUserComments(String uid) {
        if (comments != null) {
            List<Comment> removeList = new ArrayList<>();
            List<Reply> resp = new ArrayList<Reply>();

            for (Comment comment : comments) {
                // resp is reused for each comment, so it is emptied at the start of every pass.
                resp.clear();

                if (comment == null) {
                 continue;
                }

                if (TextUtils.equals(comment.fromUid, uid)) {
                    removeList.add(comment);
                    // A matching comment is removed whole, so its replyList is not scanned.
                    continue;
                }

                List<Reply> replyList = comment.replyList;
                if (replyList != null) {
                    for (Reply reply : replyList) {
                        if (reply != null) {
                            if (TextUtils.equals(reply.fromUid, uid)) {
                                resp.add(reply);
                            }
                        }
                    }

                    // Matches are removed only after the scan, since removing from a list while a
                    // for-each walks it throws ConcurrentModificationException; the same holds for
                    // the removeList loop below.
                    for (Reply reply : resp) {
                        comment.replyList.remove(reply);
                    }
                }
            }

            for (Comment comment : removeList) {
                comments.remove(comment);
            }

        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    // Positions below are indexes in comments; the RecyclerView is told them after the header rows.

    public void notifyCommentInserted(int position) {
        notifyItemInserted(getHeaderCount() + position);
    }

    public void notifyCommentChanged(int position) {
        notifyItemChanged(getHeaderCount() + position);
    }

    /**
     * Takes the row at position out of the list (the one shared with the comment model) and tells
     * the RecyclerView.
     */
    public void notifyCommentRemoved(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored without
        // notifying.
        if (position < 0 || position >= comments.size()) {
            return;
        }
        comments.remove(position);
        notifyItemRemoved(getHeaderCount() + position);
    }

    public void notifyRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
    }

    public void notifyRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
    }

    public void notifyRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
    }
}
