/*
 * Renders one feed detail item into its list-item views and handles every tap on them: the author
 * or tag header, the description with fold and translate toggles, the collect state and likers
 * row, comment previews, the follow button and a timed tip for work types 1 and 2. bind(position)
 * takes the bean from the DetailItemCallback and fills each section in a fixed order; taps arrive
 * at one onClick switch keyed by view id. Actions that need a login defer themselves and run the
 * same handler again once login completes. Collect, follow and comment-like change the bean and
 * views first and then send the request; several callbacks capture the bean so that results
 * arriving after a rebind do not touch the new item. State shared across methods includes
 * detailBean, position, expanded, translated, isAnimating and likeModel, which the inner
 * CommentHolder also uses; recycle() cancels the Glide loads into this holder's image views.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AdWrapper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.FlowLayout;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.RecommendPersonLayout;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.GroupListModel;
import com.gartelin.pictorial.ninetwo.http.models.ModelLike;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One holder per list row. It implements View.OnClickListener itself, so the same onClick receives
 * taps from every view registered in the constructor and tells them apart by view id.
 */
public class DetailItemHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
    public static final float ASPECT_RATIO = 1.333f;
    public static final int ANIM_DURATION_MS = 300;
    public Base92Activity activity;
    public DetailItemCallback itemCallback;
    public View userLayout, divider;
    public ImageView portraitView, collectButton, commentButton;
    public ImageView shareButton, moreButton;
    public TextView nameView, timeView;
    public TextView descView, expandView;
    public DetailPageBean detailBean;
    public int position;
    /**
     * When expanded is true, updateDescLines clips a description longer than two lines to two
     * lines and shows expandView. When it is false, all lines are shown. translated records
     * whether descView is showing transContent instead of content.
     */
    public boolean expanded, translated;
    /**
     * Holds the list returned by the most recent DescTextHelper render of the description. bind
     * clears it before the new item's description is rendered.
     */
    public ArrayList<AtPersonSpan> cachedLines;
    public ConstraintLayout descLayout;
    public LinearLayout commentListLayout;
    public TextView likeCountView, commentCountView;
    public TextView addCommentView;
    public ImageView commentPortrait;
    public View commentLine;

    public TextView locationView, translateView;
    public TextView followView;
    public FlowLayout likersLayout;
    public View videoLoadingView;
    public LinearLayout storyLayoutMain;
    public ImageView storyImageMain;
    public TextView storyTip;
    public LinearLayout storyLayoutRtl;
    public ImageView storyImageRtl;
    public TextView storyTipRtl;

    public View addCommentLayout;
    public ImageView coverImage, tagSign;
    public RelativeLayout storyLayout;
    public LinearLayout storyButtonLayout;
    public ImageView storyImage;
    public TextView storyButtonText;
    public UserFollowModel followModel;
    public ModelLike likeModel;
    /**
     * Set in the collect request's onBegin and cleared by each of its result callbacks. While it
     * is set, onCollectClick still flips local state but sends no new request.
     */
    public boolean likeRequesting = false;
    public RecommendPersonLayout recommendLayout;
    /**
     * Applied as a Glide transformation to the header portrait load, the tag image load and the
     * current user's comment avatar load.
     */
    public PortraitTransformation glideSignature;


    public boolean loadingDone = false;
    public boolean pendingShown = false;
    public String pendingText = "";
    public boolean pendingFlag = false;
    /**
     * Shared by the show and hide tip animations. While either animator runs, the other refuses to
     * start. Both the end and the cancel listeners clear it.
     */
    public boolean isAnimating = false;
    /**
     * Pixel width the tip text grows to: the measured width of the tip string plus the dp_18_5
     * dimension. It is computed in updateWorkTypeViews and scaled by the animation fraction in
     * applyStoryAlpha.
     */
    public int storyTextWidth = 0;
    /**
     * Make the tip animation play at most once per bind for each work type. updateWorkTypeViews
     * resets them, and playStoryAnim sets them after it starts.
     */
    public boolean storyAnimShownType1 = false;
    public boolean storyAnimShownType2 = false;

    /**
     * Keeping one final Runnable means a Handler can be handed the same instance each time. When
     * it runs, it calls playStoryAnimation to swap the loading view for storyLayout.
     */
    public final Runnable showLoadingTask = () -> playStoryAnimation();

    @SuppressLint("ClickableViewAccessibility")
    public DetailItemHolder(Base92Activity activity, ViewGroup parent, DetailItemCallback itemCallback) {
        // Inflates the row layout against parent without attaching it, so the root gets the
        // parent's layout params and the list adds the view itself.
        super(LayoutInflater.from(activity).inflate(R.layout.cv_detailpagebaseview_item, parent, false));
        this.itemCallback = itemCallback;
        // Rejects a null callback before any view lookup. Almost every method dereferences
        // itemCallback without checking it.
        if (this.itemCallback == null)
            throw new Error("BaseItem0CallBack can not be null");

        this.activity = activity;

        userLayout = itemView.findViewById(R.id.user_layout);
        divider = itemView.findViewById(R.id.divider);
        portraitView = itemView.findViewById(R.id.iv_portrait);
        collectButton = itemView.findViewById(R.id.collect);
        commentButton = itemView.findViewById(R.id.comment);
        shareButton = itemView.findViewById(R.id.share);
        moreButton = itemView.findViewById(R.id.img_more);


        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        descView = itemView.findViewById(R.id.tv_desc);
        expandView = itemView.findViewById(R.id.tv_expand);
        expandView.setText(MultiLangManager.getStringWithPosition("descMore", R.string.descMore, "before"));

        descLayout = itemView.findViewById(R.id.desc_rl);
        commentListLayout = itemView.findViewById(R.id.commentlistlayout);
        likeCountView = itemView.findViewById(R.id.tv_likecount);

        commentCountView = itemView.findViewById(R.id.tv_commentcount);
        addCommentView = itemView.findViewById(R.id.tv_addComment);
        addCommentView.setText(MultiLangManager.getString("addComment", R.string.addComment));

        commentPortrait = itemView.findViewById(R.id.protrait_comment);
        commentLine = itemView.findViewById(R.id.line_comment);
        locationView = itemView.findViewById(R.id.tv_location);
        translateView = itemView.findViewById(R.id.tranlate);
        followView = itemView.findViewById(R.id.tv_follow);
        likersLayout = itemView.findViewById(R.id.flowLayout);
        videoLoadingView = itemView.findViewById(R.id.video_loading_layout);
        storyLayoutMain = itemView.findViewById(R.id.ll_stroy_or_wp);
        storyImageMain = itemView.findViewById(R.id.iv_story);
        storyTip = itemView.findViewById(R.id.tv_tip_for_story_or_wp);
        storyLayoutRtl = itemView.findViewById(R.id.ll_stroy_or_wp_rtl);
        storyImageRtl = itemView.findViewById(R.id.iv_story_rtl);
        storyTipRtl = itemView.findViewById(R.id.tv_tip_for_story_or_wp_rtl);
        addCommentLayout = itemView.findViewById(R.id.addcommentlayout);
        tagSign = itemView.findViewById(R.id.tag_sign);

        // recommendLayout is looked up and initialised only when the callback enables
        // recommendations. updateRecommend returns early, and refreshFollowButton and
        // updateFollowState check for null, so they do not touch it when the feature is off.
        if (this.itemCallback.isRecommendEnabled()) {
            recommendLayout = itemView.findViewById(R.id.recommendpersonlayout);
            recommendLayout.init(this.activity);
        }

        descView.setOnClickListener(this);
        expandView.setOnClickListener(this);

        // The description gets a custom touch listener in addition to its click listener. Spans
        // inside it, such as @-mentions, can then react to touches while a tap elsewhere still
        // reaches onClick as tv_desc.
        descView.setOnTouchListener(new ClickableSpanTouchListener());

        userLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentPortrait.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        addCommentView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // LinkMovementMethod is needed for the ClickableSpans that bind puts into locationView for
        // tag items to receive taps.
        locationView.setMovementMethod(LinkMovementMethod.getInstance());
        translateView.setOnClickListener(this);
        followView.setOnClickListener(this);
        likersLayout.setOnClickListener(this);
        itemView.findViewById(R.id.iv_portrait).setOnClickListener(this);
        itemView.findViewById(R.id.tv_name).setOnClickListener(this);

        // Subclass hook for extra views. It runs before glideSignature is created and before
        // onHolderCreated, so an override must not rely on glideSignature.
        initExtraViews();

        glideSignature = new PortraitTransformation(activity);

        // Called last, so the callback receives a holder whose views and listeners are all set up.
        this.itemCallback.onHolderCreated(this);
    }

    /**
     * Run after a login completes. It replays the follow tap through onClick, which routes
     * tv_follow to onFollowClick with the login check done again.
     */
    private void onFollowLoginClick() {
        onClick(followView);
    }

    // Unfollows when the dialog's confirm button is pressed.
    private void onUnfollowConfirm(View view) {
        if (view.getId() == R.id.tv_confirm) {
            followUser(false);
        }
    }

    /**
     * Guarded against double taps. It opens the author's profile and is used as the location-line
     * listener for tag items that have no place name.
     */
    private void openAuthorProfile(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        PersonalCenterActivity.start(activity, detailBean.authorId);
    }

    public void initExtraViews() {
    }

    /**
     * initChildViews runs only for work type 0 beans with at least two child entries. With a
     * single child or none, nothing extra is set up.
     */
    public void maybeInitChildViews() {
        if (detailBean.getWorkType() == 0 && detailBean.childs.size() >= 2) {
            initChildViews();
        }
    }

    public void initChildViews() {
    }

    /**
     * Only work types 1 and 2 have a tip or story layout to reconfigure, so other types leave
     * those views as they are.
     */
    public void onWorkTypeChanged() {
        if (detailBean.getWorkType() == 1 || detailBean.getWorkType() == 2) {
            updateWorkTypeViews();
        }
    }

    public final void onPrepareExtras() {
    }

    public void onRenderExtras() {
    }

    public void onExtraEvent(long itemId, String type) {
    }

    public void onReleaseExtras() {
    }

    /**
     * An empty isCollect means the collect state is unknown, so the tap is ignored. Otherwise the
     * button bounces, the state toggles between "0" and "1", and an EventCollectChange is posted
     * before any request is sent.
     */
    public void onCollectClick(View v) {
        if (TextUtils.isEmpty(detailBean.isCollect)) {

        } else {
            try {
                ViewAnimations.playBounceAnimation(v);
                // isCollect "0" means the item is not collected yet, so this tap collects it. The
                // same boolean is passed to ModelLike.like as the new state.
                boolean readyToFollow = "0".equals(detailBean.isCollect);
                String target = detailBean.groupId;

                if (readyToFollow) {
                    detailBean.collectNum++;
                    detailBean.isCollect = "1";
                } else {
                    // Uncollecting never lets the count go below zero. For example, collectNum 0
                    // with isCollect "1" stays 0 and only the flag flips to "0".
                    detailBean.collectNum = Math.max(0, detailBean.collectNum - 1);
                    detailBean.isCollect = "0";
                }
                // The event carries the already updated flag and count, so other screens showing
                // the same groupId can mirror the change before the server answers.
                EventCollectChange eventCollectChange = new EventCollectChange(detailBean.authorId, target, detailBean.isCollect, detailBean.collectNum);
                EventBus.getDefault().post(eventCollectChange);
                // While a request is outstanding the local state and event still toggle, but no
                // second request is sent. The flag is set in onBegin and cleared on every result.
                if (likeRequesting)
                    return;
                if (likeModel == null) {
                    likeModel = new ModelLike();
                }
                // Post likes pass "0" as the second argument and use groupId as both the target
                // and the object id. CommentHolder.toggleLike passes "1" with the comment's own
                // ids.
                likeModel.like(activity, target, "0", target, detailBean.authorId, readyToFollow, new DataCallback<Object>() {
                    @Override
                    public void onBegin() {
                        likeRequesting = true;
                    }

                    @Override
                    public void onDataSucess(Object tKResponseBody) {
                        likeRequesting = false;
                        TextUtils.isEmpty(itemCallback.getPageName());
                    }

                    @Override
                    public void onDataEmpty() {
                        likeRequesting = false;
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        likeRequesting = false;
                    }

                    @Override
                    public void onNetError() {
                        likeRequesting = false;
                        ToastUtil.showNetError(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posting to descView delays the line check until after the view has laid out the newly set
     * text. Before layout, TextView.getLineCount() reports 0, which would hide expandView even for
     * long text.
     */
    public final void postUpdateDesc() {
        descView.post(this::updateDescLines);
    }

    /**
     * A bean with empty content hides the whole description block. Otherwise the real line count
     * decides between a two-line clip with the "more" link and showing every line.
     */
    private void updateDescLines() {
        if (TextUtils.isEmpty(detailBean.content)) {
            descLayout.setVisibility(View.GONE);
        } else {
            int lineCount = descView.getLineCount();
            descLayout.setVisibility(View.VISIBLE);
            // For example, with expanded true and a five-line description, maxLines becomes 2 and
            // expandView appears. With a two-line description, maxLines is 2 and expandView stays
            // hidden because nothing is cut.
            if (expanded) {
                if (lineCount > 2) {
                    descView.setMaxLines(2);
                    expandView.setVisibility(View.VISIBLE);
                } else {
                    descView.setMaxLines(lineCount);
                    expandView.setVisibility(View.GONE);
                }
            } else {
                descView.setMaxLines(lineCount);
                expandView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the once-per-bind tip flag for the bean's work type, hides storyLayout and clears
     * loadingDone. It then shows the tip layout for the current text direction, which only work
     * type 2 gets.
     */
    public final void updateWorkTypeViews() {
        if (detailBean.getWorkType() == 1) {
            storyAnimShownType1 = false;
        }
        if (detailBean.getWorkType() == 2) {
            storyAnimShownType2 = false;
        }
        // Work types 1 and 2 start with storyLayout hidden until playStoryAnimation reveals it.
        // Type 1 gets no tip text, so its tip layouts stay hidden.
        storyLayout.setVisibility(View.GONE);
        loadingDone = false;
        String tipText = "";

        if (detailBean.getWorkType() == 1) {
            storyLayoutMain.setVisibility(View.GONE);
            storyLayoutRtl.setVisibility(View.GONE);
        } else if (detailBean.getWorkType() == 2) {
            tipText = MultiLangManager.getString("goScreenFullView", R.string.goScreenFullView);
            storyImage.setImageResource(R.drawable.icon_big_flow_story_nobg);
            storyButtonText.setText(MultiLangManager.getString("gotoBigFlowBtnStory", R.string.gotoBigFlowBtnStory));
            // In RTL the main layout is made INVISIBLE rather than GONE, so it keeps its space
            // while the RTL copy is shown.
            if (MultiLangManager.isRtlLayout()) {
                storyLayoutMain.setVisibility(View.INVISIBLE);
                storyLayoutRtl.setVisibility(View.VISIBLE);
                storyImageRtl.setImageResource(R.drawable.icon_big_flow_story);
            } else {
                storyLayoutRtl.setVisibility(View.GONE);
                storyLayoutMain.setVisibility(View.VISIBLE);
                storyImageMain.setImageResource(R.drawable.icon_big_flow_story);
            }
        } else {
            storyLayoutMain.setVisibility(View.GONE);
            storyLayoutRtl.setVisibility(View.GONE);
        }

        // The tip texts and their measured width are set only when one of the tip layouts is
        // visible, which here means work type 2.
        if (storyLayoutMain.getVisibility() == View.VISIBLE || storyLayoutRtl.getVisibility() == View.VISIBLE) {
            storyTip.setText(tipText);
            storyTipRtl.setText(tipText);
            storyTextWidth = (int) (storyTip.getPaint().measureText(tipText)
                    + DimenUtil.getDimen(activity, R.dimen.dp_18_5));
        }
    }

    /**
     * The first comment row has no top margin and each later row gets dp_5. The cast holds because
     * renderComments inflates each row with commentListLayout as its parent.
     */
    public final void updateCommentMargins() {
        for (int i = 0; i < commentListLayout.getChildCount(); i++) {
            View child = commentListLayout.getChildAt(i);
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.topMargin = i == 0 ? 0 : DimenUtil.getDimen(activity, R.dimen.dp_5);
            child.setLayoutParams(lp);
        }
    }

    /**
     * Rebuilds the comment previews from detailBean.comments each time. The container is hidden
     * when the callback turns comments off for this bean or when the list is null or empty.
     */
    public void renderComments() {
        if (commentListLayout == null)
            return;

        if (!itemCallback.shouldShowComments(detailBean)) {
            commentListLayout.setVisibility(View.GONE);
            return;
        }

        // Clearing first prevents rows from an earlier bind or an earlier call from piling up on
        // this recycled holder.
        commentListLayout.removeAllViews();
        if (detailBean.comments == null || detailBean.comments.size() == 0) {
            commentListLayout.setVisibility(View.GONE);
            return;
        }

        commentListLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < detailBean.comments.size(); i++) {
            ResponseBody_CommentList.Comment comment = detailBean.comments.get(i);
            // Each comment gets a new inflated row and a new CommentHolder. That holder's click
            // listeners keep it alive for as long as its row stays in the layout.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.cv_detailitem_commentitem, commentListLayout, false);
            CommentHolder holder = new CommentHolder(itemView);
            holder.bindComment(comment, detailBean);
            if (holder.rootView != null) {
                commentListLayout.addView(holder.rootView);
            }
        }

        updateCommentMargins();

        // The comment count label is refreshed after the rows are added. The text comes from
        // detailBean.commentNum.
        renderCommentCount(commentListLayout.getChildCount());
    }

    /**
     * A commentNum of zero or less hides the label. Any positive value is handed to
     * setCommentCountText.
     */
    public void renderCommentCount(int count) {
        int commentNum = detailBean.commentNum;
        if (commentNum <= 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            setCommentCountText(commentNum);
        }
    }

    /**
     * Picks the plural or the singular string. For example, 5 uses commentCounts with "5", and 1
     * uses commentCount with "1". Any count of 1 or below is shown as 1.
     */
    public final void setCommentCountText(int count) {
        commentCountView.setVisibility(View.VISIBLE);

        StringBuilder sb = new StringBuilder();
        if (count > 1) {
            sb.append(MultiLangManager.getFormattedString("commentCounts", R.string.commentCounts,
                    String.valueOf(count)));
        } else {
            sb.append(MultiLangManager.getFormattedString("commentCount", R.string.commentCount, String.valueOf(1)));
        }
        commentCountView.setText(sb);
    }

    /**
     * Empty content hides the description, translate link, more link and their container.
     * Otherwise the author name and a space are put before the text, and the fold state comes from
     * the callback.
     */
    public void renderDesc() {
        if (TextUtils.isEmpty(detailBean.content)) {
            descView.setVisibility(View.GONE);
            translateView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);

            return;
        }

        descLayout.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        translateView.setVisibility(View.VISIBLE);
        translateView.setText(" " + MultiLangManager.getString("translate", R.string.translate));
        // This replaces the true that bind set a moment earlier, so the callback decides whether a
        // fresh item starts clipped.
        expanded = itemCallback.isDescFolded(detailBean);
        cachedLines = DescTextHelper.INSTANCE
                .render(activity, descView, detailBean.authorName, detailBean.authorId,
                        detailBean.authorName + " " + detailBean.content, detailBean.contentExtra, expanded);
        // The line check must wait for layout, as in postUpdateDesc, because the clip depends on
        // the rendered line count.
        postUpdateDesc();
    }

    /**
     * Runs at most once per bean, because mShowAddCommentLayout stays true afterwards. It also
     * needs the callback to allow comments and a non-empty user token.
     */
    public void showAddCommentLayout() {
        if (!detailBean.mShowAddCommentLayout && itemCallback.canAddComment(detailBean)
                && !TextUtils.isEmpty(UserInfo.getInstance().token)) {
            detailBean.mShowAddCommentLayout = true;
            addCommentLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = addCommentLayout.getLayoutParams();
            // The row grows from 0 to dp_28 over 200 ms. For example, with dp_28 at 84 px, the
            // midpoint fraction 0.5 gives a height of 42 px.
            int maxHeight = DimenUtil.getDimen(activity, R.dimen.dp_28);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) ((float) animation.getAnimatedValue() * maxHeight);
                    layoutParams.height = height;
                    addCommentLayout.requestLayout();
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end, the height goes back to WRAP_CONTENT so the row can size to its
                    // content instead of keeping the fixed animated height.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    addCommentLayout.requestLayout();
                }
            });

            valueAnimator.setDuration(200);
            valueAnimator.start();
        }
    }

    /**
     * Resets per-item state and then renders the sections in order: work-type views, header and
     * location, add-comment row, follow button, subclass extras, description, likers, comment
     * count and comment previews.
     */
    @Override
    public void bind(int position) {
        detailBean = itemCallback.getItem(position);
        // itemCallback.onBind runs before this.position is updated, so during that call the field
        // still holds the previously bound position.
        detailBean.mIsCachedImage = true;
        itemCallback.onBind(position);
        this.position = position;
        // expanded is reset here but renderDesc later replaces it with the callback's fold
        // decision. translated is reset so a recycled holder starts with the original text.
        expanded = true;
        translated = false;

        commentLine.setVisibility(View.GONE);
        addCommentView.clearFocus();

        // Cleared so that nothing from the previous item's description survives if renderDesc
        // finds no content.
        cachedLines = null;

        updateWorkTypeViews();

        // storyBaseWidth is static, so this write is seen by every holder. Each bind sets it to
        // the same dimension.
        storyBaseWidth = DimenUtil.getDimen(activity, R.dimen.dp_27);

        if (TextUtils.isEmpty(UserInfo.getInstance().headUrl)) {
            commentPortrait.setImageResource(R.drawable.ic_defaultportrait);
        } else {
            Glide.with(activity).load(UserInfo.getInstance().headUrl).error(R.drawable.ic_defaultportrait)
                    .transform(glideSignature)
                    .into(commentPortrait);
        }

        timeView.setText(TimeUtils.formatTime(activity, detailBean.createtime));

        if ("1".equals(detailBean.origin)) {//from tag
            tagSign.setVisibility(View.VISIBLE);
            tagSign.setImageResource(R.drawable.ic_detailitem_tag);
            Glide.with(activity).load(detailBean.tagUrl).placeholder(R.drawable.ic_defaultportrait)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(glideSignature)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(portraitView);
            nameView.setText(detailBean.tagName);
            locationView.setVisibility(View.VISIBLE);

            // For tag items the location line names the author. If a place name or coordinate is
            // missing, it shows just the author name, and a tap opens the author's profile.
            if (TextUtils.isEmpty(detailBean.poiTitle) || TextUtils.isEmpty(detailBean.lanlon)) {
                locationView.setText(detailBean.authorName);
                locationView.setOnClickListener(v -> openAuthorProfile(v));
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        detailBean.authorName + " · " + detailBean.poiTitle);
                // The first span covers the author name plus the following space. For example,
                // "Ann · Cafe" gives a span over 0..4 ("Ann "); its click opens the author
                // profile.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PersonalCenterActivity.start(activity, detailBean.authorId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF333333);
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(false);
                    }
                }, 0, detailBean.authorName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second span starts at name length + 3, which skips the " · " separator. In
                // "Ann · Cafe" it starts at 6 and covers "Cafe", drawn in the same colour without
                // underline.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF333333);
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(false);
                    }
                }, detailBean.authorName.length() + 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                locationView.setText(ssb);
            }
        } else {
            tagSign.setVisibility(View.GONE);
            Glide.with(activity).load(detailBean.authorUrl).placeholder(R.drawable.ic_defaultportrait)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(glideSignature)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(portraitView);
            nameView.setText(detailBean.authorName);

            // Non-tag items show the location line only when both poiTitle and lanlon are
            // non-empty, and then it shows only the place name.
            if (TextUtils.isEmpty(detailBean.poiTitle) || TextUtils.isEmpty(detailBean.lanlon)) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(detailBean.poiTitle);
                // Each bind installs a new listener that replaces the previous item's listener.
                // Taps are guarded against double clicks.
                locationView.setOnClickListener(new View.OnClickListener() {
                    private void clickAfterLogin(View v) {
                        onClick(v);
                    }

                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isDoubleClick(view)) {
                            return;
                        }

                        LoginHelper.LoginBusinessType flag = LoginHelper.LoginBusinessType.BusinessType_Normal;
                        // When login is needed, this same handler is queued to run again through
                        // clickAfterLogin after login completes.
                        if (LoginHelper.isLoginRequired(flag)) {
                            LoginHelper.requireLogin(() -> clickAfterLogin(view));
                        }
                    }
                });
            }
        }
        // A non-empty vType reuses tagSign for a level badge, replacing the tag icon set above.
        // vType "20" gets the b variant and any other value gets the default badge.
        if (!TextUtils.isEmpty(detailBean.vType)) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagSign.setVisibility(View.VISIBLE);
            if ("20".equals(detailBean.vType)) {
                tagSign.setImageResource(R.drawable.ic_vip_levelb);
            } else {
                tagSign.setImageResource(R.drawable.ic_vip_level);
            }
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The add-comment row stays open on rebind only if it was opened for this bean before and
        // the user still has a token.
        if (detailBean.mShowAddCommentLayout && !TextUtils.isEmpty(UserInfo.getInstance().token)) {
            addCommentLayout.setVisibility(View.VISIBLE);
        } else {
            addCommentLayout.setVisibility(View.GONE);
        }

        // The follow button is refreshed before the description and likers. onRenderExtras runs
        // between these steps, so subclass content is set before the description renders.
        refreshFollowButton();
        onRenderExtras();

        renderDesc();

        Logger3.log("like_info", "renderView isCollect :" + detailBean.isCollect);

        renderLikers(detailBean.groupId);
        renderCommentCount(-1);
        renderComments();
    }

    /**
     * Hides the button for the user's own items and for authors already followed. Only unfollowed
     * authors see the blue follow label.
     */
    public void refreshFollowButton() {
        if (detailBean.authorId != null
                && detailBean.authorId.equals(UserInfo.getInstance().uid)) {
            followView.setVisibility(View.GONE);
        } else if (detailBean.isFllow == 0) {
            followView.setVisibility(View.VISIBLE);
            followView.setText(MultiLangManager.getString("follow", R.string.follow));
            followView.setTextColor(activity.getResources().getColor(R.color.color_3476FF));
        } else {
            followView.setVisibility(View.GONE);
        }
        if (recommendLayout != null && recommendLayout.getVisibility() == View.VISIBLE)
            recommendLayout.refresh();
    }

    /**
     * Used right after a follow toggle. Unlike refreshFollowButton, it keeps the button visible
     * with the attentionPaid label in a dark colour, so the change shows in place.
     */
    private void updateFollowState() {
        if (detailBean.authorId != null
                && detailBean.authorId.equals(UserInfo.getInstance().uid)) {
            followView.setVisibility(View.GONE);
        } else if (detailBean.isFllow == 0) {
            followView.setVisibility(View.VISIBLE);
            followView.setText(MultiLangManager.getString("follow", R.string.follow));
            followView.setTextColor(activity.getResources().getColor(R.color.color_3476FF));
        } else {
            followView.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
            followView.setTextColor(activity.getResources().getColor(R.color.color262626));
        }
        if (recommendLayout != null && recommendLayout.getVisibility() == View.VISIBLE)
            recommendLayout.refresh();
    }

    /**
     * Fetches fresh data for this groupId and replaces detailBean with the first result. It then
     * re-renders comments, the follow button and likers, and passes the new bean to the callback
     * for this position.
     */
    public void loadGroupDetail() {
        final DetailPageBean requestBean = detailBean;
        new GroupListModel().getGroups(activity, detailBean.groupId, new DataCallback<List<DetailPageBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataSucess(List<DetailPageBean> tKResponseBody) {
                if (tKResponseBody != null && !tKResponseBody.isEmpty()) {
                    // requestBean is the bean this request was made for. If the holder has since
                    // been bound to another bean, the response is dropped.
                    if (detailBean != requestBean)
                        return;
                    DetailPageBean bean = tKResponseBody.get(0);
                    // The header, description and work-type views are not re-rendered here. Only
                    // sections driven by counts, comments, follow state and collect state are
                    // refreshed.
                    detailBean = bean;
                    renderCommentCount(-1);
                    renderComments();
                    refreshFollowButton();

                    Logger3.log("like_info", "updateDetailInfo isCollect :" + detailBean.isCollect);

                    renderLikers(detailBean.groupId);
                    DetailItemCallback callback = itemCallback;
                    if (callback != null)
                        callback.updateItem(position, bean);
                }
            }

            @Override
            public void onDataFailed(String msg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_portrait:
            case R.id.tv_name: {
                // Tag items, with origin "1", open TagActivity with the tag id and name as extras.
                // Other items open the author's personal center.
                if ("1".equals(detailBean.origin)) {//跳到标签页
                    Intent intent = new Intent(activity, TagActivity.class);
                    intent.putExtra(TagActivity.EXTRA_TAG_ID, detailBean.tagId);
                    intent.putExtra(TagActivity.EXTRA_TAG_NAME, detailBean.tagName);
                    activity.startActivity(intent);
                } else {
                    PersonalCenterActivity.start(activity, detailBean.authorId);
                }
                break;
            }
            case R.id.tranlate: {
                if (detailBean == null || TextUtils.isEmpty(detailBean.content)) {
                    return;
                }
                // Toggling only happens when a translation exists in transContent. Each toggle
                // renders the chosen text with the current fold state and swaps the link label.
                if (TextUtils.isEmpty(detailBean.transContent)) {
                    String targetLan = detailBean.content;
                } else {
                    if (translated) {
                        translated = false;
                        translateView.setText(" " + MultiLangManager.getString("translate", R.string.translate));
                        DescTextHelper.INSTANCE
                                .render(activity, descView, detailBean.authorName, detailBean.authorId,
                                        detailBean.authorName + " " + detailBean.content, detailBean.contentExtra, expanded);
                        postUpdateDesc();
                    } else {
                        translated = true;
                        DescTextHelper.INSTANCE
                                .render(activity, descView, detailBean.authorName, detailBean.authorId,
                                        detailBean.authorName + " " + detailBean.transContent, detailBean.contentExtra, expanded);
                        translateView.setText(" " + MultiLangManager.getString("transback", R.string.transback));
                        postUpdateDesc();
                    }
                }
                break;
            }
            case R.id.tv_desc: {
                // The shown text follows translated. The prefix means renderContent is never
                // empty, so the check below does not stop a tap.
                String content = translated?detailBean.transContent:detailBean.content;
                String renderContent = detailBean.authorName + " " + content;
                if (TextUtils.isEmpty(renderContent)) {
                    return;
                }
                expanded = !expanded;
                // When the "more" link is hidden, the text already fits. The fold flag is forced
                // back to true, so tapping short text keeps expanded true and the description
                // unchanged.
                if (expandView.getVisibility() == View.GONE) {
                    expanded = true;
                }
                cachedLines = DescTextHelper.INSTANCE
                        .render(activity, descView, detailBean.authorName, detailBean.authorId,
                                renderContent, detailBean.contentExtra, expanded);
                postUpdateDesc();
                break;
            }
            case R.id.tv_expand: {
                String content = translated?detailBean.transContent:detailBean.content;
                String renderContent = detailBean.authorName + " " + content;
                if (TextUtils.isEmpty(renderContent)) {
                    return;
                }
                // Unlike the description tap, this always flips the fold state. It then re-renders
                // and re-checks the line count after layout.
                expanded = !expanded;
                cachedLines = DescTextHelper.INSTANCE
                        .render(activity, descView, detailBean.authorName, detailBean.authorId,
                                renderContent, detailBean.contentExtra, expanded);
                postUpdateDesc();
                break;
            }
            case R.id.tv_follow: {
                onFollowClick();
                break;
            }

            case R.id.collect: {
                // A user who must log in first gets the collect tap queued for after login. The
                // tap is then replayed through onClick, which checks login again before
                // onCollectClick.
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(() -> onCollectLoginClick(v));
                } else {
                    onCollectClick(v);
                }
                break;
            }
            case R.id.comment:
            case R.id.tv_commentcount: {
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(() -> onCommentLoginClick(v));
                } else {
                    "1".equals(UserInfo.getInstance().getVersion());
                }
                break;
            }
            case R.id.share: {
                showShareDialog();
                break;
            }
            // Only records this holder's position in AppState.morePosition. Nothing else happens
            // on this tap in the code shown.
            case R.id.img_more: {
                if (detailBean != null) {
                    AppState.morePosition = position;
                }
                break;
            }
        }
    }

    /**
     * Shows recommendations tied to the author when the bean's mShowRecommend is set. Otherwise it
     * hides and pauses the layout. It does nothing when the feature is disabled.
     */
    public void updateRecommend() {
        if (!itemCallback.isRecommendEnabled())
            return;

        if (detailBean.mShowRecommend) {
            recommendLayout.setReleatedUserId(detailBean.authorId);
        } else {
            recommendLayout.setVisibility(View.GONE);
            recommendLayout.onPause();
        }
    }

    /**
     * Already following (isFllow 1) asks for confirmation through UnfollowDialog, whose confirm
     * button calls followUser(false). Not following calls followUser(true) directly. Exceptions
     * are caught and printed.
     */
    public final void onFollowClick() {
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            LoginHelper.requireLogin(() -> onFollowLoginClick());
        } else {
            try {
                if (detailBean.isFllow == 1) {
                    new UnfollowDialog(activity, detailBean.authorName, detailBean.authorUrl, view -> onUnfollowConfirm(view)).show();
                } else {
                    followUser(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the tip reveal at most once per bind for types 1 and 2. It is skipped while another
     * tip animation runs, or when the layout for the current text direction is missing or GONE.
     */
    public void playStoryAnim() {
        if (detailBean.getWorkType() == 1 && storyAnimShownType1) {
            return;
        }
        if (detailBean.getWorkType() == 2 && storyAnimShownType2) {
            return;
        }
        if (isAnimating) {
            return;
        }
        // The check matches updateWorkTypeViews, which shows only the RTL copy in RTL layouts and
        // only the main copy otherwise.
        if (MultiLangManager.isRtlLayout()) {
            if (storyLayoutRtl == null || storyLayoutRtl.getVisibility() == View.GONE) {
                return;
            }
        } else {
            if (storyLayoutMain == null || storyLayoutMain.getVisibility() == View.GONE) {
                return;
            }
        }

        // The value runs from 0 to 1 over 300 ms, and each frame passes through applyStoryAlpha.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(ANIM_DURATION_MS);
        anim.addUpdateListener(this::onShowAnimUpdate);
        anim.addListener(new AnimatorListenerAdapter() {
            private void hideStory() {
                playHideAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
                // On start, the hide animation is scheduled 4000 ms later on the main handler. By
                // then the 300 ms reveal has ended and isAnimating is false, so the hide can run.
                HandlerHolder.mainHandler.postDelayed(this::hideStory, 4000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimating = false;
            }
        });
        anim.start();
        // The flag is set right after start(), so a second call during this bind returns early
        // even once the animation has finished.
        if (detailBean.getWorkType() == 1) {
            storyAnimShownType1 = true;
        }
        if (detailBean.getWorkType() == 2) {
            storyAnimShownType2 = true;
        }
    }

    private void onShowAnimUpdate(ValueAnimator vt) {
        applyStoryAlpha((Float) vt.getAnimatedValue());
    }

    /**
     * Reverses the reveal from 1 to 0 over 300 ms through applyStoryAlpha. It returns at once if a
     * tip animation is already running.
     */
    public final void playHideAnimation() {
        if (isAnimating)
            return;

        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
        anim.setDuration(ANIM_DURATION_MS);
        anim.addUpdateListener(this::onHideAnimUpdate);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimating = false;
            }
        });
        anim.start();
    }

    private void onHideAnimUpdate(ValueAnimator vt) {
        applyStoryAlpha((Float) vt.getAnimatedValue());
    }

    /**
     * Base width of the LTR tip container before any text width is added. It is static and written
     * by bind.
     */
    public static int storyBaseWidth;

    /**
     * In RTL only the tip text fades and widens, from 0 up to storyTextWidth. In LTR the container
     * itself grows from storyBaseWidth. For example, with a base of 81 px and text of 200 px,
     * fraction 0.5 gives 181 px.
     */
    public final void applyStoryAlpha(float fraction) {
        if (MultiLangManager.isRtlLayout()) {
            if (storyTipRtl == null || storyLayoutRtl == null) {
                return;
            }
            storyTipRtl.setAlpha(fraction);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) storyTipRtl.getLayoutParams();
            layoutParams.width = (int) (fraction * storyTextWidth);
            storyTipRtl.setLayoutParams(layoutParams);
        } else {
            if (storyTip == null || storyLayoutMain == null) {
                return;
            }
            storyTip.setAlpha(fraction);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) storyLayoutMain.getLayoutParams();
            layoutParams.width = storyBaseWidth + (int) (fraction * storyTextWidth);
            storyLayoutMain.setLayoutParams(layoutParams);
        }
    }

    /**
     * Updates the follow flag and button before the request so the tap responds at once. Captures
     * the bean and position so the callbacks describe the item that was tapped, even after a
     * rebind.
     */
    public final void followUser(boolean follow) {
        final DetailPageBean followBean = detailBean;
        final int followPosition = position;
        detailBean.isFllow = follow ? 1 : 0;

        updateFollowState();

        if (followModel == null) {
            followModel = new UserFollowModel();
        }

        // The request is sent on the holder's single UserFollowModel, which is created on first
        // use.
        followModel.followUser(activity, detailBean.authorId, follow, new DataCallback<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(BaseResultBody baseResultBody) {
                // The event carries the author id, the new state and the captured position, so
                // other views can update every item by the same author.
                EventFollowUserChange event = new EventFollowUserChange(followBean.authorId, follow);
                event.setPosition(followPosition);
                EventBus.getDefault().post(event);


                if (follow) {
                    EventShowTip eventShowTip = new EventShowTip(1);
                    eventShowTip.setCloudTipsType(1);
                    EventBus.getDefault().post(eventShowTip);
                }

                // The recommendation flag is stored on the captured bean. The layout is updated
                // only if the holder still shows that bean.
                if (itemCallback.isRecommendEnabled()) {
                    followBean.mShowRecommend = follow;
                    if (detailBean == followBean)
                        updateRecommend();
                }

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String msg) {
                // Failure code 900016 gets the localized followFail message. Any other failure
                // message is shown as received.
                if (msg.equals(String.valueOf(900016))) {
                    ToastUtil.show(activity, MultiLangManager.getString("followFail", R.string.followFail));
                    return;
                }
                ToastUtil.show(activity, msg);
            }

            @Override
            public void onNetError() {
                ToastUtil.showNetError(activity);
            }
        });
    }

    /**
     * Sums the per-character advance widths, truncating to int after each addition. For example,
     * two widths of 3.6 give (int)3.6 = 3 and then (int)6.6 = 6, not 7.
     */
    public final int getTextWidth(Paint paint, String text) {
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        int total = 0;
        for (int i = 0; i < length; i++) {
            total = (int) (total + widths[i]);
        }
        return total;
    }

    /**
     * For work types 1 and 2, marks loading as done, hides the loading indicator and both tip
     * layouts, and shows storyLayout in their place.
     */
    public final void playStoryAnimation() {
        if (detailBean.getWorkType() == 1 || detailBean.getWorkType() == 2) {
            loadingDone = true;
            videoLoadingView.setVisibility(View.GONE);
            storyLayoutMain.setVisibility(View.GONE);
            storyLayoutRtl.setVisibility(View.GONE);
            storyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the share sheet with the bean and the callback's page name. Its listener routes to
     * confirmDelete.
     */
    private void showShareDialog() {
        if (detailBean != null && itemCallback != null) {
            ShareDialogFragment vshareDialog = new ShareDialogFragment();
            vshareDialog.setup(activity, detailBean, itemCallback.getPageName());
            vshareDialog.show(activity.getSupportFragmentManager(), "feed");

            vshareDialog.setMListener(() -> confirmDelete());
        }
    }

    /**
     * Only the item's author gets the delete confirmation. For anyone else the request is ignored.
     * Confirming hands the bean to the callback's onDelete.
     */
    private void confirmDelete() {
        if (!detailBean.authorId.equals(UserInfo.getInstance().uid)) {
            return;
        }

        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setTitleText(MultiLangManager.getString("tips", R.string.tips));
        tipDialog.setContentText(MultiLangManager.getString("contentDelete", R.string.contentDelete));
        tipDialog.setOnClickListener(new TipDialog.TipDialogListener() {
                    @Override
                    public void onSure() {
                        itemCallback.onDelete(detailBean);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        tipDialog.show();
        tipDialog.sureView.setText(MultiLangManager.getString("deleteS", R.string.deleteS));
        tipDialog.cancelView.setText(MultiLangManager.getString("cancel", R.string.cancel));
    }

    /**
     * Clears Glide requests on every image view of the holder so a load started for the old item
     * cannot land in the reused row. It returns early when no activity is set.
     */
    @Override
    public void recycle() {

        if (activity == null)
            return;

        Glide.with(activity).clear(portraitView);
        Glide.with(activity).clear(collectButton);
        Glide.with(activity).clear(commentButton);
        Glide.with(activity).clear(shareButton);
        Glide.with(activity).clear(moreButton);
        Glide.with(activity).clear(commentPortrait);
        Glide.with(activity).clear(tagSign);
        Glide.with(activity).clear(storyImageMain);
        Glide.with(activity).clear(storyImageRtl);
        Glide.with(activity).clear(coverImage);
        Glide.with(activity).clear(storyImage);
    }

    /**
     * Inner class, so it reads the outer holder's activity and shares its likeModel. One instance
     * is created per preview row in renderComments.
     */
    public class CommentHolder implements View.OnClickListener {
        public View rootView;
        public TextView contentView;
        public ResponseBody_CommentList.Comment comment;
        public DetailPageBean bean;

        public ImageView likeButton;

        public CommentHolder(View parent) {
            rootView = parent;
            contentView = rootView.findViewById(R.id.tv_content);
            likeButton = rootView.findViewById(R.id.iv_like);
            likeButton.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        public void hideLayout(LinearLayout layout, ResponseBody_CommentList.Comment comment) {
            layout.setVisibility(View.GONE);
        }

        /**
         * Builds "userName : content" with the name part coloured. The like icon is selected when
         * isLike is 1.
         */
        public void bindComment(ResponseBody_CommentList.Comment comment, DetailPageBean detailBean) {
            this.comment = comment;
            this.bean = detailBean;

            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff333333"));
            SpannableStringBuilder builder = new SpannableStringBuilder("");

            builder.append(this.comment.userName + " : ", fcs, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(this.comment.content);

            // RTL layouts pass the text through EmojiHelper before it is displayed. LTR layouts
            // show the builder unchanged.
            if (MultiLangManager.isRtlLayout()) {
                contentView.setText(EmojiHelper.getInstance().format(builder));
            } else {
                contentView.setText(builder);
            }
            likeButton.setSelected(this.comment.isLike == 1);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v))
                return;

            switch (v.getId()) {
                default: {
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(null);
                    }
                    break;
                }
                case R.id.iv_like: {
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(null);
                        return;
                    }

                    // A comment without a commentId cannot be liked, so the tap ends after the
                    // login check.
                    if (TextUtils.isEmpty(comment.commentId))
                        return;

                    ViewAnimations.playBounceAnimation(v);
                    toggleLike();

                    break;
                }
            }
        }

        /**
         * Flips the like flag and icon immediately, adjusts the count with a floor of zero, and
         * then sends the request. For example, isLike 0 and collectNum 4 become 1 and 5.
         */
        public void toggleLike() {
            if (comment == null) {
                return;
            }
            int likeState = comment.isLike == 0 ? 1 : 0;
            comment.isLike = likeState;//立即更新UI
            likeButton.setSelected(comment.isLike == 1);
            if (likeState != 0) {
                comment.collectNum += 1;
            } else {
                comment.collectNum = Math.max(comment.collectNum - 1, 0);
            }
            if (likeModel == null) {
                likeModel = new ModelLike();
            }
            // The request goes through the outer holder's likeModel, the same instance collect
            // taps use, but its result callbacks do not touch likeRequesting.
            likeModel.like(activity, comment.targetId, "1", comment.commentId, comment.fromUid, likeState != 0, new DataCallback<Object>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(Object tKResponseBody) {

                }

                @Override
                public void onDataEmpty() {

                }

                @Override
                public void onDataFailed(String msg) {

                }

                @Override
                public void onNetError() {
                    ToastUtil.showNetError(activity);
                }
            });
        }
    }

    /**
     * Replays the collect tap after login. onClick runs the login check again and then reaches
     * onCollectClick.
     */
    private void onCollectLoginClick(View v) {
        onClick(v);
    }

    /**
     * Replays a comment tap after login through onClick. The tap is handled in the comment and
     * tv_commentcount case again.
     */
    private void onCommentLoginClick(View v) {
        onClick(v);
    }

    /**
     * Draws the collect state and likers row only when the bean exists, has a groupId and a known
     * collect state, and groupId matches the bean's.
     */
    public void renderLikers(String groupId) {
        if (detailBean == null)
            return;

        if (TextUtils.isEmpty(detailBean.groupId))
            return;

        // An empty isCollect means the collect state is unknown, so the collect button and likers
        // row are left as they are.
        if (TextUtils.isEmpty(detailBean.isCollect)) {
            return;
        }

        if (TextUtils.isEmpty(groupId))
            return;

        // The groupId argument must equal the bound bean's groupId, so a call made for another
        // item leaves this row unchanged.
        if (!groupId.equals(detailBean.groupId))
            return;

        collectButton.setSelected("1".equals(detailBean.isCollect));

        // Type 13 items with an ad video show a play count instead of likers. Type 13 items
        // without a video URL fall through to the normal liker rendering.
        if (detailBean.type == 13) {
            AdWrapper adWrapper = detailBean.adWrapper;
            // showNum above 1 uses playCounts, exactly 1 uses playCount, and 0 or less hides the
            // label.
            if (adWrapper == null || adWrapper.getWorksPostAdBean() == null || TextUtils.isEmpty(detailBean.adWrapper.getWorksPostAdBean().videoUrl)) {
            } else {
                likersLayout.setUrls(null);
                likersLayout.setVisibility(View.GONE);
                likeCountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (detailBean.showNum > 1) {
                    likeCountView.setVisibility(View.VISIBLE);
                    likeCountView.setText(MultiLangManager.getFormattedString("playCounts",
                            R.string.playCounts,
                            String.valueOf(detailBean.showNum)));
                } else if (detailBean.showNum == 1) {
                    likeCountView.setVisibility(View.VISIBLE);
                    likeCountView.setText(MultiLangManager.getFormattedString("playCount",
                            R.string.playCount,
                            String.valueOf(1)));
                } else {
                    likeCountView.setVisibility(View.GONE);
                }

                return;
            }
        }

        if (detailBean.userUrl != null && detailBean.userUrl.size() > 0) {
            int count = detailBean.userUrl.size();
            // At most three liker avatars are shown. For example, five URLs give subList(0, 3).
            int countNetxt = Math.min(count, 3);
            likersLayout.setVisibility(View.VISIBLE);
            likersLayout.setUrls(detailBean.userUrl.subList(0, countNetxt));
            likeCountView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            likeCountView.setVisibility(View.VISIBLE);
            final Spanned spanned;
            // The named latest liker is taken out of the total. For example, collectNum 5 gives
            // "name and 4 others", while collectNum 1 or less uses the single-name string.
            int otherCount = detailBean.collectNum - 1;
            if (otherCount >= 1) {
                spanned = MultiLangManager.getHtmlStringWithArgs("zanByOthers",
                        R.string.zanByOthers,
                        detailBean.latestFollower,
                        String.valueOf(otherCount));
            } else {
                spanned = MultiLangManager.getHtmlStringWithArg("zanByOther",
                        R.string.zanByOther,
                        detailBean.latestFollower);
            }

            if (TextUtils.isEmpty(spanned)) {
                return;
            }

            if (TextUtils.isEmpty(detailBean.latestFollower)) {
                return;
            }

            // Finds the liker's name in the formatted text so that part can open the liker's
            // profile when tapped.
            int baseIndex = spanned.toString().indexOf(detailBean.latestFollower);
            int endIndex = baseIndex + detailBean.latestFollower.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View v) {
                    PersonalCenterActivity.start(activity, detailBean.latestFollowerId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                    ds.setUnderlineText(false);
                }
            };
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            // indexOf returns -1 when the name does not appear as-is in the formatted text. In
            // that case the text is shown without a clickable name.
            if (baseIndex >= 0)
                builder.setSpan(clickableSpan, baseIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            likeCountView.setMovementMethod(LinkMovementMethod.getInstance());
            likeCountView.setText(builder);
        } else {
            // Without avatar URLs the row shows only a bold count.
            likersLayout.setUrls(null);
            likersLayout.setVisibility(View.GONE);
            likeCountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The count comes from collectNum: 0 or less hides the label, 1 uses zanCount with
            // "1", and larger values use zanCounts with the number.
            if (detailBean.collectNum <= 0) {
                likeCountView.setVisibility(View.GONE);
            } else if (detailBean.collectNum == 1) {
                likeCountView.setVisibility(View.VISIBLE);
                String likeCountTextTxt = MultiLangManager.getFormattedString("zanCount",
                        R.string.zanCount,
                        String.valueOf(1));
                likeCountView.setText(likeCountTextTxt);
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                String likeCountTextTxt = MultiLangManager.getFormattedString("zanCounts",
                        R.string.zanCounts,
                        String.valueOf(detailBean.collectNum));
                likeCountView.setText(likeCountTextTxt);
            }
        }
    }

}
