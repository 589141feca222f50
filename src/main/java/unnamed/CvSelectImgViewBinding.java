/*
 * Binds a RelativeLayout-rooted screen layout to typed fields, one per required child view.
 * inflate builds the view tree from R.layout.cv_selectimg_view and optionally attaches it to a
 * parent, then always hands the root to bind. bind looks up all 45 children by id in a fixed order
 * and builds the binding only when every lookup succeeds. Otherwise it throws with the resource
 * name of the first id it could not find. An instance is therefore all-or-nothing: no caller ever
 * sees a binding with some views missing.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.ninetwo.views.clipimage.ClipCoverView;
import com.gartelin.pictorial.ninetwo.views.clipimage.ClipZoomImageViewForInstagram;
import com.gartelin.pictorial.ninetwo.views.clipimage.ClipZoomImageViewForWallpaper;
import com.hk.ugc.R;

public final class CvSelectImgViewBinding implements ViewBinding {

    /**
     * This is the very view passed to bind rather than a looked-up child, and getRoot returns it
     * unchanged.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * The remaining fields are each filled from one id lookup in bind. Because bind throws before
     * constructing when any lookup misses, none of them is null in an instance that bind built.
     */
    @NonNull
    public final ConstraintLayout actionBar;

    @NonNull
    public final TextView back;

    @NonNull
    public final View bottomView;

    @NonNull
    public final TextView clickSelectManagerBtn;

    @NonNull
    public final ConstraintLayout clipWallpaperParent;

    /**
     * Typed as a custom view class, so the view the layout declares under R.id.clipimageview must
     * be that class or a subclass. Otherwise the cast implied by the lookup in bind fails with
     * ClassCastException instead of the missing-id error.
     */
    @NonNull
    public final ClipZoomImageViewForInstagram clipImageView;

    @NonNull
    public final ConstraintLayout clipviewParent;

    @NonNull
    public final ClipCoverView coverView;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout funcbar;

    @NonNull
    public final ConstraintLayout funcbarBg;

    @NonNull
    public final View gapBottom;

    @NonNull
    public final View gapLeft;

    @NonNull
    public final View gapRight;

    @NonNull
    public final View gapTop;

    @NonNull
    public final ImageView icAiRatio;

    @NonNull
    public final ImageView imgSwitchRatio;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivClipoutline;

    @NonNull
    public final View leftview;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final View line4;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final FrameLayout loadingFrame;

    @NonNull
    public final ConstraintLayout previewLayout;

    /**
     * Typed as the androidx RecyclerView rather than a platform widget. The layout must declare
     * that class under R.id.recycleview for bind's lookup to succeed.
     */
    @NonNull
    public final RecyclerView recycleview;

    @NonNull
    public final View rightview;

    /**
     * Typed as the appcompat LinearLayoutCompat, so a plain LinearLayout under
     * R.id.select_ing_notice_parent would fail the cast in bind.
     */
    @NonNull
    public final LinearLayoutCompat selectIngNoticeParent;

    @NonNull
    public final RelativeLayout selectPop;

    @NonNull
    public final ImageView storySwitchBtn;

    @NonNull
    public final LinearLayout switchMulti;

    @NonNull
    public final View topview;

    @NonNull
    public final ImageView trianglePop;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvEmptyTips;

    @NonNull
    public final TextView tvFoldername;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvSelectMore;

    @NonNull
    public final TextView tvTipsMulti;

    @NonNull
    public final View vGuideline;

    /**
     * Like clipImageView, this is a custom view class, and the id R.id.wallpaper_clip_imageview
     * must point at exactly that type.
     */
    @NonNull
    public final ClipZoomImageViewForWallpaper wallpaperClipImageView;

    @NonNull
    public final ConstraintLayout wallpaperCover;

    @NonNull
    public final ImageView wallpaperSwitchBtn;

    public CvSelectImgViewBinding(@NonNull RelativeLayout root, @NonNull ConstraintLayout actionBar,
            @NonNull TextView back, @NonNull View bottomView, @NonNull TextView clickSelectManagerBtn,
            @NonNull ConstraintLayout clipWallpaperParent,
            @NonNull ClipZoomImageViewForInstagram clipImageView,
            @NonNull ConstraintLayout clipviewParent, @NonNull ClipCoverView coverView,
            @NonNull View divider, @NonNull ConstraintLayout funcbar,
            @NonNull ConstraintLayout funcbarBg, @NonNull View gapBottom, @NonNull View gapLeft,
            @NonNull View gapRight, @NonNull View gapTop, @NonNull ImageView icAiRatio,
            @NonNull ImageView imgSwitchRatio, @NonNull ImageView ivArrow,
            @NonNull ImageView ivClipoutline, @NonNull View leftview, @NonNull View line1,
            @NonNull View line2, @NonNull View line3, @NonNull View line4,
            @NonNull LinearLayout llEmpty, @NonNull FrameLayout loadingFrame,
            @NonNull ConstraintLayout previewLayout, @NonNull RecyclerView recycleview,
            @NonNull View rightview, @NonNull LinearLayoutCompat selectIngNoticeParent,
            @NonNull RelativeLayout selectPop, @NonNull ImageView storySwitchBtn,
            @NonNull LinearLayout switchMulti, @NonNull View topview,
            @NonNull ImageView trianglePop, @NonNull TextView tvEmpty,
            @NonNull TextView tvEmptyTips, @NonNull TextView tvFoldername, @NonNull TextView tvNext,
            @NonNull TextView tvSelectMore, @NonNull TextView tvTipsMulti, @NonNull View vGuideline,
            @NonNull ClipZoomImageViewForWallpaper wallpaperClipImageView,
            @NonNull ConstraintLayout wallpaperCover, @NonNull ImageView wallpaperSwitchBtn) {
        this.root = root;
        this.actionBar = actionBar;
        this.back = back;
        this.bottomView = bottomView;
        this.clickSelectManagerBtn = clickSelectManagerBtn;
        this.clipWallpaperParent = clipWallpaperParent;
        this.clipImageView = clipImageView;
        this.clipviewParent = clipviewParent;
        this.coverView = coverView;
        this.divider = divider;
        this.funcbar = funcbar;
        this.funcbarBg = funcbarBg;
        this.gapBottom = gapBottom;
        this.gapLeft = gapLeft;
        this.gapRight = gapRight;
        this.gapTop = gapTop;
        this.icAiRatio = icAiRatio;
        this.imgSwitchRatio = imgSwitchRatio;
        this.ivArrow = ivArrow;
        this.ivClipoutline = ivClipoutline;
        this.leftview = leftview;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.llEmpty = llEmpty;
        this.loadingFrame = loadingFrame;
        this.previewLayout = previewLayout;
        this.recycleview = recycleview;
        this.rightview = rightview;
        this.selectIngNoticeParent = selectIngNoticeParent;
        this.selectPop = selectPop;
        this.storySwitchBtn = storySwitchBtn;
        this.switchMulti = switchMulti;
        this.topview = topview;
        this.trianglePop = trianglePop;
        this.tvEmpty = tvEmpty;
        this.tvEmptyTips = tvEmptyTips;
        this.tvFoldername = tvFoldername;
        this.tvNext = tvNext;
        this.tvSelectMore = tvSelectMore;
        this.tvTipsMulti = tvTipsMulti;
        this.vGuideline = vGuideline;
        this.wallpaperClipImageView = wallpaperClipImageView;
        this.wallpaperCover = wallpaperCover;
        this.wallpaperSwitchBtn = wallpaperSwitchBtn;
    }

    /**
     * Returns root with the narrower RelativeLayout type. This satisfies ViewBinding while sparing
     * callers a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attach. LayoutInflater then has no parent to build layout
     * params from, so the root's layout attributes from the XML are dropped, and the caller must
     * add the returned root to a container itself.
     */
    @NonNull
    public static CvSelectImgViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CvSelectImgViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when attaching, so parent only supplies layout
        // params here. With false, the inflater returns the new root rather than parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.cv_selectimg_view, parent, false);
        // When attachToParent is true, parent must be non-null despite @Nullable. Otherwise
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a required child is missing, the exception comes after
        // root has already been added to parent, and it stays there.
        return bind(root);
    }

    /**
     * Checks each required child in a fixed sequence and constructs the binding only when all are
     * present. The first missing view stops the search: control breaks out of the labelled block
     * while id still holds that view's id, and the code after the block turns it into an error.
     * Example: if R.id.funcbar is absent, the nine checks from action_bar through divider pass.
     * Then id is set to R.id.funcbar, the null test breaks out, and the message names that
     * resource.
     */
    @NonNull
    public static CvSelectImgViewBinding bind(@NonNull View rootView) {
        // Declared outside the block so it survives the break. Each step assigns it before its
        // lookup, so after a break it always names the view that was not found.
        int id;
        // The labelled block is used only as an early exit. The block can finish normally only
        // through the return at its end, so any path out of it that reaches the code below is a
        // missing view.
        missingId: {
            id = R.id.action_bar;
            // findChildViewById returns null when no descendant of rootView has the id. Its result
            // type is inferred from the variable, so a view of another class fails the cast here
            // rather than returning null.
            ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.back;
            TextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottomview;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.click_select_manager_btn;
            TextView clickSelectManagerBtn = ViewBindings.findChildViewById(rootView, id);
            if (clickSelectManagerBtn == null) {
                break missingId;
            }

            id = R.id.clip_wallpaper_parent;
            ConstraintLayout clipWallpaperParent = ViewBindings.findChildViewById(rootView, id);
            if (clipWallpaperParent == null) {
                break missingId;
            }

            id = R.id.clipimageview;
            ClipZoomImageViewForInstagram clipImageView = ViewBindings.findChildViewById(rootView, id);
            if (clipImageView == null) {
                break missingId;
            }

            id = R.id.clipview_parent;
            ConstraintLayout clipviewParent = ViewBindings.findChildViewById(rootView, id);
            if (clipviewParent == null) {
                break missingId;
            }

            id = R.id.coverview;
            ClipCoverView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.funcbar;
            ConstraintLayout funcbar = ViewBindings.findChildViewById(rootView, id);
            if (funcbar == null) {
                break missingId;
            }

            id = R.id.funcbar_bg;
            ConstraintLayout funcbarBg = ViewBindings.findChildViewById(rootView, id);
            if (funcbarBg == null) {
                break missingId;
            }

            id = R.id.gap_bottom;
            View gapBottom = ViewBindings.findChildViewById(rootView, id);
            if (gapBottom == null) {
                break missingId;
            }

            id = R.id.gap_left;
            View gapLeft = ViewBindings.findChildViewById(rootView, id);
            if (gapLeft == null) {
                break missingId;
            }

            id = R.id.gap_right;
            View gapRight = ViewBindings.findChildViewById(rootView, id);
            if (gapRight == null) {
                break missingId;
            }

            id = R.id.gap_top;
            View gapTop = ViewBindings.findChildViewById(rootView, id);
            if (gapTop == null) {
                break missingId;
            }

            id = R.id.ic_ai_ratio;
            ImageView icAiRatio = ViewBindings.findChildViewById(rootView, id);
            if (icAiRatio == null) {
                break missingId;
            }

            id = R.id.img_switch_ratio;
            ImageView imgSwitchRatio = ViewBindings.findChildViewById(rootView, id);
            if (imgSwitchRatio == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_clipoutline;
            ImageView ivClipoutline = ViewBindings.findChildViewById(rootView, id);
            if (ivClipoutline == null) {
                break missingId;
            }

            id = R.id.leftview;
            View leftview = ViewBindings.findChildViewById(rootView, id);
            if (leftview == null) {
                break missingId;
            }

            // The four line views are each required like every other child. Removing any of them
            // from the layout makes bind throw, just as it would for a more prominent view.
            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.line4;
            View line4 = ViewBindings.findChildViewById(rootView, id);
            if (line4 == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.loading_frame;
            FrameLayout loadingFrame = ViewBindings.findChildViewById(rootView, id);
            if (loadingFrame == null) {
                break missingId;
            }

            id = R.id.preview_layout;
            ConstraintLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewLayout == null) {
                break missingId;
            }

            id = R.id.recycleview;
            RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
            if (recycleview == null) {
                break missingId;
            }

            id = R.id.rightview;
            View rightview = ViewBindings.findChildViewById(rootView, id);
            if (rightview == null) {
                break missingId;
            }

            id = R.id.select_ing_notice_parent;
            // LinearLayoutCompat is checked like any other type. If the layout uses a plain
            // LinearLayout here, the failure is a ClassCastException, not the missing-id message.
            LinearLayoutCompat selectIngNoticeParent = ViewBindings.findChildViewById(rootView, id);
            if (selectIngNoticeParent == null) {
                break missingId;
            }

            id = R.id.select_pop;
            RelativeLayout selectPop = ViewBindings.findChildViewById(rootView, id);
            if (selectPop == null) {
                break missingId;
            }

            id = R.id.story_switch_btn;
            ImageView storySwitchBtn = ViewBindings.findChildViewById(rootView, id);
            if (storySwitchBtn == null) {
                break missingId;
            }

            id = R.id.switch_multi;
            LinearLayout switchMulti = ViewBindings.findChildViewById(rootView, id);
            if (switchMulti == null) {
                break missingId;
            }

            id = R.id.topview;
            View topview = ViewBindings.findChildViewById(rootView, id);
            if (topview == null) {
                break missingId;
            }

            id = R.id.triangle_pop;
            ImageView trianglePop = ViewBindings.findChildViewById(rootView, id);
            if (trianglePop == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_empty_tips;
            TextView tvEmptyTips = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTips == null) {
                break missingId;
            }

            id = R.id.tv_foldername;
            TextView tvFoldername = ViewBindings.findChildViewById(rootView, id);
            if (tvFoldername == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_select_more;
            TextView tvSelectMore = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectMore == null) {
                break missingId;
            }

            id = R.id.tv_tips_multi;
            TextView tvTipsMulti = ViewBindings.findChildViewById(rootView, id);
            if (tvTipsMulti == null) {
                break missingId;
            }

            id = R.id.v_guideline;
            View vGuideline = ViewBindings.findChildViewById(rootView, id);
            if (vGuideline == null) {
                break missingId;
            }

            id = R.id.wallpaper_clip_imageview;
            ClipZoomImageViewForWallpaper wallpaperClipImageView = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperClipImageView == null) {
                break missingId;
            }

            id = R.id.wallpaper_cover;
            ConstraintLayout wallpaperCover = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperCover == null) {
                break missingId;
            }

            // The last of the 45 lookups. Reaching the return below means every required child was
            // found.
            id = R.id.wallpaper_switch_btn;
            ImageView wallpaperSwitchBtn = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperSwitchBtn == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has succeeded. A root of another type
            // therefore fails with ClassCastException, not the missing-id message.
            return new CvSelectImgViewBinding((RelativeLayout) rootView, actionBar, back,
                    bottomView, clickSelectManagerBtn, clipWallpaperParent, clipImageView,
                    clipviewParent, coverView, divider, funcbar, funcbarBg, gapBottom, gapLeft,
                    gapRight, gapTop, icAiRatio, imgSwitchRatio, ivArrow, ivClipoutline, leftview,
                    line1, line2, line3, line4, llEmpty, loadingFrame, previewLayout, recycleview,
                    rightview, selectIngNoticeParent, selectPop, storySwitchBtn, switchMulti,
                    topview, trianglePop, tvEmpty, tvEmptyTips, tvFoldername, tvNext, tvSelectMore,
                    tvTipsMulti, vGuideline, wallpaperClipImageView, wallpaperCover,
                    wallpaperSwitchBtn);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name in package:id/entry form, so the message names the absent view rather than
        // a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partial binding.
        // Callers of inflate get the same exception, because inflate returns bind's result
        // directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
