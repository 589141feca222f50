/*
 * Holds typed references to the views of the cv_detailpagebaseview_item layout, so callers avoid
 * repeated findViewById calls. The inflate methods build the layout from a LayoutInflater and pass
 * its root to bind(). bind() looks up each required child by id, wraps the error_layout and
 * loading_frame children in their own bindings, and passes every reference by position to the
 * constructor. A binding is either returned with all fields set, or bind() throws and names the
 * first id it could not find. The root view must be a ConstraintLayout.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.FlowLayout;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.RecommendPersonLayout;
import com.gartelin.pictorial.ninetwo.views.ViewPagerIndicatePointsView;
import com.hk.ugc.R;

public final class DetailPageBaseItemBinding implements ViewBinding {
    /**
     * Top view of the inflated layout; it is the same object that was passed to bind().
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Child with id addcommentlayout; like every field below it is never null, because bind()
     * aborts when any lookup fails.
     */
    @NonNull
    public final ConstraintLayout addCommentLayout;

    /**
     * Child with id collect.
     */
    @NonNull
    public final ImageView collectButton;

    /**
     * Child with id comment.
     */
    @NonNull
    public final ImageView commentButton;

    /**
     * Child with id commentlistlayout.
     */
    @NonNull
    public final LinearLayout commentListLayout;

    /**
     * Child with id contentlayout.
     */
    @NonNull
    public final FrameLayout contentLayout;

    /**
     * Child with id desc_rl.
     */
    @NonNull
    public final ConstraintLayout descLayout;

    /**
     * Child with id divider, kept as a plain View.
     */
    @NonNull
    public final View divider;

    /**
     * Nested binding wrapping the child with id error_layout, so its inner views are reached
     * through this object rather than by their own ids here.
     */
    @NonNull
    public final ErrorLayoutBinding errorLayout;

    /**
     * Child with id flowLayout.
     */
    @NonNull
    public final FlowLayout flowLayout;

    /**
     * Child with id img_ad_logo, bound as a TextView.
     */
    @NonNull
    public final TextView imgAdLogo;

    /**
     * Child with id img_more.
     */
    @NonNull
    public final ImageView imgMore;

    /**
     * Child with id iv_coverview.
     */
    @NonNull
    public final ImageView ivCoverview;

    /**
     * Child with id iv_double_click.
     */
    @NonNull
    public final ImageView ivDoubleClick;

    /**
     * Child with id iv_portrait.
     */
    @NonNull
    public final ImageView ivPortrait;

    /**
     * Child with id iv_story.
     */
    @NonNull
    public final ImageView ivStory;

    /**
     * Child with id iv_story_rtl; the field name ends in Rt while the id ends in rtl.
     */
    @NonNull
    public final ImageView ivStoryRt;

    /**
     * Child with id line_comment, kept as a plain View.
     */
    @NonNull
    public final View lineComment;

    /**
     * Child with id ll_stroy_or_wp.
     */
    @NonNull
    public final LinearLayout llStroyOrWp;

    /**
     * Child with id ll_stroy_or_wp_rtl.
     */
    @NonNull
    public final LinearLayout llStroyOrWpRtl;

    /**
     * Child with id ll_time_progress.
     */
    @NonNull
    public final LinearLayout llTimeProgress;

    /**
     * Nested binding wrapping the child with id loading_frame.
     */
    @NonNull
    public final LoadingFrameBinding loadingFrame;

    /**
     * Child with id name_container.
     */
    @NonNull
    public final ConstraintLayout nameContainer;

    /**
     * Child with id point_group.
     */
    @NonNull
    public final ViewPagerIndicatePointsView pointGroup;

    /**
     * Child with id protrait_comment.
     */
    @NonNull
    public final ImageView protraitComment;

    /**
     * Child with id recommendpersonlayout.
     */
    @NonNull
    public final RecommendPersonLayout recommendpersonlayout;

    /**
     * Child with id share.
     */
    @NonNull
    public final ImageView share;

    /**
     * Child with id tag_sign.
     */
    @NonNull
    public final ImageView tagSign;

    /**
     * Child with id tranlate.
     */
    @NonNull
    public final TextView tranlate;

    /**
     * Child with id tv_ad_click.
     */
    @NonNull
    public final TextView tvAdClick;

    /**
     * Child with id tv_addComment.
     */
    @NonNull
    public final TextView tvAddComment;

    /**
     * Child with id tv_commentcount.
     */
    @NonNull
    public final TextView tvCommentcount;

    /**
     * Child with id tv_current.
     */
    @NonNull
    public final TextView tvCurrent;

    /**
     * Child with id tv_desc.
     */
    @NonNull
    public final TextView tvDesc;

    /**
     * Child with id tv_duration.
     */
    @NonNull
    public final TextView tvDuration;

    /**
     * Child with id tv_expand.
     */
    @NonNull
    public final TextView tvExpand;

    /**
     * Child with id tv_follow.
     */
    @NonNull
    public final TextView tvFollow;

    /**
     * Child with id tv_likecount.
     */
    @NonNull
    public final TextView tvLikecount;

    /**
     * Child with id tv_location.
     */
    @NonNull
    public final TextView tvLocation;

    /**
     * Child with id tv_name.
     */
    @NonNull
    public final TextView tvName;

    /**
     * Child with id tv_progress.
     */
    @NonNull
    public final TextView tvProgress;

    /**
     * Child with id tv_time.
     */
    @NonNull
    public final TextView tvTime;

    /**
     * Child with id tv_tip_for_story_or_wp.
     */
    @NonNull
    public final TextView tvTipForStoryOrWp;

    /**
     * Child with id tv_tip_for_story_or_wp_rtl.
     */
    @NonNull
    public final TextView tvTipForStoryOrWpRtl;

    /**
     * Child with id tv_videoduration.
     */
    @NonNull
    public final TextView tvVideoduration;

    /**
     * Child with id user_layout.
     */
    @NonNull
    public final ConstraintLayout userLayout;

    /**
     * Child with id video_loading_layout.
     */
    @NonNull
    public final FrameLayout videoLoadingLayout;

    /**
     * Child with id videolayout.
     */
    @NonNull
    public final FrameLayout videolayout;

    /**
     * Child with id videoview.
     */
    @NonNull
    public final TextureView videoview;

    /**
     * Child with id view_container.
     */
    @NonNull
    public final ConstraintLayout viewContainer;

    /**
     * Child with id viewpager.
     */
    @NonNull
    public final ViewPager viewpager;

    /**
     * Not looked up by id: bind() fills it with the root view itself, so it is always the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Only stores the references it is given and does no checks of its own. The argument order
     * must match the call in bind(). Many parameters share a type such as TextView, so swapped
     * arguments would still compile while binding the wrong views.
     */
    public DetailPageBaseItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout addCommentLayout, @NonNull ImageView collectButton,
            @NonNull ImageView commentButton, @NonNull LinearLayout commentListLayout,
            @NonNull FrameLayout contentLayout, @NonNull ConstraintLayout descLayout,
            @NonNull View divider, @NonNull ErrorLayoutBinding errorLayout, @NonNull FlowLayout flowLayout,
            @NonNull TextView imgAdLogo, @NonNull ImageView imgMore, @NonNull ImageView ivCoverview,
            @NonNull ImageView ivDoubleClick, @NonNull ImageView ivPortrait,
            @NonNull ImageView ivStory, @NonNull ImageView ivStoryRt, @NonNull View lineComment,
            @NonNull LinearLayout llStroyOrWp, @NonNull LinearLayout llStroyOrWpRtl,
            @NonNull LinearLayout llTimeProgress, @NonNull LoadingFrameBinding loadingFrame,
            @NonNull ConstraintLayout nameContainer,
            @NonNull ViewPagerIndicatePointsView pointGroup, @NonNull ImageView protraitComment,
            @NonNull RecommendPersonLayout recommendpersonlayout, @NonNull ImageView share,
            @NonNull ImageView tagSign, @NonNull TextView tranlate, @NonNull TextView tvAdClick,
            @NonNull TextView tvAddComment, @NonNull TextView tvCommentcount,
            @NonNull TextView tvCurrent, @NonNull TextView tvDesc, @NonNull TextView tvDuration,
            @NonNull TextView tvExpand, @NonNull TextView tvFollow, @NonNull TextView tvLikecount,
            @NonNull TextView tvLocation, @NonNull TextView tvName, @NonNull TextView tvProgress,
            @NonNull TextView tvTime, @NonNull TextView tvTipForStoryOrWp,
            @NonNull TextView tvTipForStoryOrWpRtl, @NonNull TextView tvVideoduration,
            @NonNull ConstraintLayout userLayout, @NonNull FrameLayout videoLoadingLayout,
            @NonNull FrameLayout videolayout, @NonNull TextureView videoview,
            @NonNull ConstraintLayout viewContainer, @NonNull ViewPager viewpager,
            @NonNull ConstraintLayout rootContainer) {
        this.rootView = rootView;
        this.addCommentLayout = addCommentLayout;
        this.collectButton = collectButton;
        this.commentButton = commentButton;
        this.commentListLayout = commentListLayout;
        this.contentLayout = contentLayout;
        this.descLayout = descLayout;
        this.divider = divider;
        // A nested binding is stored, not the raw error_layout view.
        this.errorLayout = errorLayout;
        this.flowLayout = flowLayout;
        this.imgAdLogo = imgAdLogo;
        this.imgMore = imgMore;
        this.ivCoverview = ivCoverview;
        this.ivDoubleClick = ivDoubleClick;
        this.ivPortrait = ivPortrait;
        this.ivStory = ivStory;
        this.ivStoryRt = ivStoryRt;
        this.lineComment = lineComment;
        this.llStroyOrWp = llStroyOrWp;
        this.llStroyOrWpRtl = llStroyOrWpRtl;
        this.llTimeProgress = llTimeProgress;
        // A nested binding is stored, not the raw loading_frame view.
        this.loadingFrame = loadingFrame;
        this.nameContainer = nameContainer;
        this.pointGroup = pointGroup;
        this.protraitComment = protraitComment;
        this.recommendpersonlayout = recommendpersonlayout;
        this.share = share;
        this.tagSign = tagSign;
        this.tranlate = tranlate;
        this.tvAdClick = tvAdClick;
        this.tvAddComment = tvAddComment;
        this.tvCommentcount = tvCommentcount;
        this.tvCurrent = tvCurrent;
        this.tvDesc = tvDesc;
        this.tvDuration = tvDuration;
        this.tvExpand = tvExpand;
        this.tvFollow = tvFollow;
        this.tvLikecount = tvLikecount;
        this.tvLocation = tvLocation;
        this.tvName = tvName;
        this.tvProgress = tvProgress;
        this.tvTime = tvTime;
        this.tvTipForStoryOrWp = tvTipForStoryOrWp;
        this.tvTipForStoryOrWpRtl = tvTipForStoryOrWpRtl;
        this.tvVideoduration = tvVideoduration;
        this.userLayout = userLayout;
        this.videoLoadingLayout = videoLoadingLayout;
        this.videolayout = videolayout;
        this.videoview = videoview;
        this.viewContainer = viewContainer;
        this.viewpager = viewpager;
        // Receives the same cast root that is passed as rootView.
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the layout's top ConstraintLayout, which is the view to add to a hierarchy or
        // return from an adapter.
        return rootView;
    }

    @NonNull
    public static DetailPageBaseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root element's layout_ attributes, so the
        // caller must give the returned root layout params before it is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailPageBaseItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params for that parent's type. Attach is
        // false so inflate returns the item root instead of the parent, which is what bind()
        // needs.
        View root = inflater.inflate(R.layout.cv_detailpagebaseview_item, parent, false);
        // When attachToParent is true, parent must be non-null; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The same required-view checks as a direct bind() call apply, so inflating a layout that
        // lacks a required id throws here.
        return bind(root);
    }

    @NonNull
    public static DetailPageBaseItemBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the failure path after the block can name the view
        // that was missing.
        int id;
        // Labeled block: each failed lookup breaks out of it, which skips the return and falls
        // through to the exception. Lookups run in a fixed order, so the first missing id is the
        // one reported.
        missingId: {
            id = R.id.addcommentlayout;
            // ViewBindings.findChildViewById searches beneath rootView and returns null when
            // nothing matches. The result is cast to the declared local type, so a view of another
            // class under this id fails with ClassCastException rather than a missing-view error.
            ConstraintLayout addCommentLayout = ViewBindings.findChildViewById(rootView, id);
            if (addCommentLayout == null) {
                break missingId;
            }

            id = R.id.collect;
            ImageView collectButton = ViewBindings.findChildViewById(rootView, id);
            if (collectButton == null) {
                break missingId;
            }

            id = R.id.comment;
            ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
            if (commentButton == null) {
                break missingId;
            }

            id = R.id.commentlistlayout;
            LinearLayout commentListLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentListLayout == null) {
                break missingId;
            }

            id = R.id.contentlayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.desc_rl;
            ConstraintLayout descLayout = ViewBindings.findChildViewById(rootView, id);
            if (descLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.error_layout;
            View errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }
            // The error view is wrapped in its own binding, so the parent binding exposes its
            // children through errorLayout.
            ErrorLayoutBinding errorLayoutBinding = ErrorLayoutBinding.bind(errorLayout);

            id = R.id.flowLayout;
            FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.img_ad_logo;
            TextView imgAdLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgAdLogo == null) {
                break missingId;
            }

            id = R.id.img_more;
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.iv_coverview;
            ImageView ivCoverview = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverview == null) {
                break missingId;
            }

            id = R.id.iv_double_click;
            ImageView ivDoubleClick = ViewBindings.findChildViewById(rootView, id);
            if (ivDoubleClick == null) {
                break missingId;
            }

            id = R.id.iv_portrait;
            ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
            if (ivPortrait == null) {
                break missingId;
            }

            id = R.id.iv_story;
            ImageView ivStory = ViewBindings.findChildViewById(rootView, id);
            if (ivStory == null) {
                break missingId;
            }

            // This lookup feeds the ivStoryRt field.
            id = R.id.iv_story_rtl;
            ImageView ivStoryRt = ViewBindings.findChildViewById(rootView, id);
            if (ivStoryRt == null) {
                break missingId;
            }

            id = R.id.line_comment;
            View lineComment = ViewBindings.findChildViewById(rootView, id);
            if (lineComment == null) {
                break missingId;
            }

            id = R.id.ll_stroy_or_wp;
            LinearLayout llStroyOrWp = ViewBindings.findChildViewById(rootView, id);
            if (llStroyOrWp == null) {
                break missingId;
            }

            id = R.id.ll_stroy_or_wp_rtl;
            LinearLayout llStroyOrWpRtl = ViewBindings.findChildViewById(rootView, id);
            if (llStroyOrWpRtl == null) {
                break missingId;
            }

            id = R.id.ll_time_progress;
            LinearLayout llTimeProgress = ViewBindings.findChildViewById(rootView, id);
            if (llTimeProgress == null) {
                break missingId;
            }

            id = R.id.loading_frame;
            View loadingFrame2 = ViewBindings.findChildViewById(rootView, id);
            if (loadingFrame2 == null) {
                break missingId;
            }
            // The loading view found under loading_frame is wrapped in its own binding before it
            // is stored.
            LoadingFrameBinding loadingFrameBinding = LoadingFrameBinding.bind(loadingFrame2);

            id = R.id.name_container;
            ConstraintLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
            if (nameContainer == null) {
                break missingId;
            }

            id = R.id.point_group;
            ViewPagerIndicatePointsView pointGroup = ViewBindings.findChildViewById(rootView, id);
            if (pointGroup == null) {
                break missingId;
            }

            id = R.id.protrait_comment;
            ImageView protraitComment = ViewBindings.findChildViewById(rootView, id);
            if (protraitComment == null) {
                break missingId;
            }

            id = R.id.recommendpersonlayout;
            RecommendPersonLayout recommendpersonlayout = ViewBindings.findChildViewById(rootView, id);
            if (recommendpersonlayout == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.tag_sign;
            ImageView tagSign = ViewBindings.findChildViewById(rootView, id);
            if (tagSign == null) {
                break missingId;
            }

            id = R.id.tranlate;
            TextView tranlate = ViewBindings.findChildViewById(rootView, id);
            if (tranlate == null) {
                break missingId;
            }

            id = R.id.tv_ad_click;
            TextView tvAdClick = ViewBindings.findChildViewById(rootView, id);
            if (tvAdClick == null) {
                break missingId;
            }

            id = R.id.tv_addComment;
            TextView tvAddComment = ViewBindings.findChildViewById(rootView, id);
            if (tvAddComment == null) {
                break missingId;
            }

            id = R.id.tv_commentcount;
            TextView tvCommentcount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentcount == null) {
                break missingId;
            }

            id = R.id.tv_current;
            TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_expand;
            TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
            if (tvExpand == null) {
                break missingId;
            }

            id = R.id.tv_follow;
            TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
            if (tvFollow == null) {
                break missingId;
            }

            id = R.id.tv_likecount;
            TextView tvLikecount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikecount == null) {
                break missingId;
            }

            id = R.id.tv_location;
            TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_tip_for_story_or_wp;
            TextView tvTipForStoryOrWp = ViewBindings.findChildViewById(rootView, id);
            if (tvTipForStoryOrWp == null) {
                break missingId;
            }

            id = R.id.tv_tip_for_story_or_wp_rtl;
            TextView tvTipForStoryOrWpRtl = ViewBindings.findChildViewById(rootView, id);
            if (tvTipForStoryOrWpRtl == null) {
                break missingId;
            }

            id = R.id.tv_videoduration;
            TextView tvVideoduration = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoduration == null) {
                break missingId;
            }

            id = R.id.user_layout;
            ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            id = R.id.video_loading_layout;
            FrameLayout videoLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLoadingLayout == null) {
                break missingId;
            }

            id = R.id.videolayout;
            FrameLayout videolayout = ViewBindings.findChildViewById(rootView, id);
            if (videolayout == null) {
                break missingId;
            }

            id = R.id.videoview;
            TextureView videoview = ViewBindings.findChildViewById(rootView, id);
            if (videoview == null) {
                break missingId;
            }

            id = R.id.view_container;
            ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewContainer == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // The root itself is used without a lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException at this point.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            // Arguments are positional and must follow the constructor's parameter order exactly;
            // the root appears twice, as rootView and as rootContainer.
            return new DetailPageBaseItemBinding((ConstraintLayout) rootView, addCommentLayout,
                    collectButton, commentButton, commentListLayout, contentLayout, descLayout,
                    divider, errorLayoutBinding, flowLayout, imgAdLogo, imgMore, ivCoverview,
                    ivDoubleClick, ivPortrait, ivStory, ivStoryRt, lineComment, llStroyOrWp,
                    llStroyOrWpRtl, llTimeProgress, loadingFrameBinding, nameContainer, pointGroup,
                    protraitComment, recommendpersonlayout, share, tagSign, tranlate, tvAdClick,
                    tvAddComment, tvCommentcount, tvCurrent, tvDesc, tvDuration, tvExpand, tvFollow,
                    tvLikecount, tvLocation, tvName, tvProgress, tvTime, tvTipForStoryOrWp,
                    tvTipForStoryOrWpRtl, tvVideoduration, userLayout, videoLoadingLayout, videolayout,
                    videoview, viewContainer, viewpager, rootContainer);
        }
        // Reached only through a break, so id holds the first id whose lookup returned null.
        // getResourceName turns it into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name, not as
        // a null field in a returned binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
