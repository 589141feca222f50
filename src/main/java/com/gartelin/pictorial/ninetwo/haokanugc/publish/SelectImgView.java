/*
 * Implements an image-picking screen that stacks a preview area above a RecyclerView grid and
 * slides the preview by changing its top margin. collapsePanel animates the margin to 0 and sets
 * collapsed; expandPanel animates it to the negative minTopMargin, giving the grid more room, and
 * clears collapsed. dispatchTouchEvent compares each finger's raw Y with splitY, the screen
 * position of the preview/grid boundary, and then drags the margin itself, forwards the gesture to
 * the preview, or lets the children handle it. currentTopMargin, splitY and collapsed are shared
 * by the dispatcher, the touch listeners and the animations. applyMode, applyEmptyMode and
 * applyModeVisibility recolour, show and hide parts for the NORMAL, STORY and WALLPAPER modes.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.views.clipimage.ClipZoomImageViewForWallpaper;

import unnamed.AppState;
import unnamed.DimenUtil;
import unnamed.HandlerHolder;
import unnamed.MultiLangManager;
import unnamed.SelectMode;
import unnamed.StatusBarUtils;

public class SelectImgView extends RelativeLayout {
    public String tag = "SelectImgView";
    /**
     * Sliding preview area; its RelativeLayout topMargin is the one value that every drag and
     * animation writes.
     */
    public View previewLayout;
    /**
     * Re-read from previewLayout before each use, so it never has to be kept current between
     * events.
     */
    public RelativeLayout.LayoutParams previewParams;
    public RecyclerView recyclerView;
    //预览区域原先状态
    public int currentTopMargin;
    //预览区域的最大可滑行范围
    public int maxTopMargin;
    //预览区域的最小可滑行范围
    public int minTopMargin;
    //动画时长
    public int animDuration = 150;
    //判断recyclerView是否可用
    public boolean recyclerToTop = true;
    /**
     * Raw screen Y of the last ACTION_DOWN seen by dispatchTouchEvent; pull-down distance is
     * measured from it.
     */
    public float downY = 0;
    /**
     * Raw screen Y of the preview/grid boundary, actionBarH + topInset + the preview's top margin.
     * collapsePanel sets it to actionBarH + topInset and expandPanel to the dp_60 size, and each
     * returns early when it already holds its value.
     */
    public int splitY;
    /**
     * Set while dispatchTouchEvent moves the margin for a pull-down, so ACTION_UP snaps the panel
     * instead of passing the gesture on.
     */
    public boolean dragging = false;
    /**
     * Finger travel in pixels since ACTION_DOWN for the current pull-down; ACTION_UP compares it
     * with a quarter of |minTopMargin|.
     */
    public int dragDistance = 0;
    /**
     * Press and release times used by previewTouchListener to treat a touch shorter than 100 ms as
     * a tap.
     */
    public long clickDownTime = 0;
    public long clickUpTime = 0;
    /**
     * While true, the preview's own touch listener ignores events, so no drag starts from the
     * preview.
     */
    public boolean showFolderLayout = false;
    public TextView backText;
    public TextView folderNameText;
    public ImageView arrowIcon;
    public View funcBar;
    public View funcBarBg;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView emptyTipsText;
    public TextView nextText;
    public View wallpaperCover;
    /**
     * Four guide lines over the wallpaper crop view; they are hidden while a finger is on it and
     * shown again on release.
     */
    public View line1;
    public View line2;
    public View line3;
    public View line4;
    public View actionBar;

    public ClipZoomImageViewForWallpaper wallpaperClipView;
    public ImageView clipOutlineView;
    public View clipWallpaperParent;
    public View clipViewParent;
    public Activity activity;

    public SelectMode mode;

    public int dp60Height;
    public int statusBarH;
    public int naviBarH;
    public int actionBarH;
    public int topInset;
    /**
     * True after collapsePanel and false after expandPanel; previewTouchListener and the pull-down
     * drag in dispatchTouchEvent do nothing while it is true.
     */
    public boolean collapsed = true;
    /**
     * Shared by funcBar, funcBarBg and wallpaperCover to drag the expanded preview and snap it on
     * release. It returns false while collapsed or when the grid cannot scroll, so it then
     * receives no further events of that gesture.
     */
    public final View.OnTouchListener previewTouchListener = new View.OnTouchListener() {
        // Listener fields, so delta set on ACTION_MOVE is still available when ACTION_UP judges
        // the final travel.
        private int startY;
        private int delta;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (collapsed) return false;
            if (!scrollable) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clickDownTime = System.currentTimeMillis();
                    startY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) event.getRawY();
                    delta = currentY - startY;
                    // New margin is the press-time margin plus finger travel, clamped to the
                    // limits; e.g. currentTopMargin -60 and a 20 px move down gives -40.
                    int s = currentTopMargin + delta;
                    if (s > maxTopMargin) s = maxTopMargin;
                    if (s < minTopMargin) s = minTopMargin;
                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    previewParams.topMargin = s;
                    previewLayout.setLayoutParams(previewParams);
                    break;
                case MotionEvent.ACTION_UP:
                    clickUpTime = System.currentTimeMillis();
                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    // Commit the dragged margin and move the boundary with it before choosing
                    // where to snap.
                    currentTopMargin = previewParams.topMargin;
                    splitY = actionBarH + topInset + previewParams.topMargin;
                    // Longer presses collapse when they travelled more than a quarter of
                    // |minTopMargin| (over 15 px when it is -60); otherwise they snap back to
                    // expanded.
                    if (clickUpTime - clickDownTime < 100) {
                        // 小于100ms，认为是点击事件
                        collapseIfExpanded();
                    } else if (Math.abs(delta) > Math.abs(minTopMargin) / 4) {
                        collapsePanel(null);
                    } else {
                        expandPanel();
                    }
                    break;
            }
            // Consumes every event it handles, so it keeps receiving the rest of the gesture.
            return true;
        }
    };

    //滚动距离能否超过预览区域
    public boolean scrollable = true;

    /**
     * Set by updateScrollLimits: true when the grid's overflow is at least the full minTopMargin
     * lift. While false, a quick release in the grid can be forwarded to it on ACTION_UP.
     */
    public boolean reachedBottom = true;
    /**
     * Stale flag for updateScrollLimits; true at start and after applyMode, cleared once the
     * limits are recomputed.
     */
    public boolean needsScrollCalc = true;

    // 手指触碰上滑时判定是否将事件全部消耗，
    public enum TouchTarget {
        PREVIEW, RECYCLERVIEW
    };
    /**
     * Side of splitY where the gesture began, where the finger is now, and where it lifted.
     */
    public TouchTarget startTarget;
    public TouchTarget currentTarget;
    public TouchTarget endTarget;
    /**
     * Set once a gesture that began in the grid moves into the preview; it blocks forwarding that
     * gesture's ACTION_UP to the grid.
     */
    public boolean previewTouched = false;
    public long downTime = 0;

    public SelectImgView(Context context) {
        this(context, null);
    }

    public SelectImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Requires an Activity context, because the cast throws ClassCastException otherwise; the
     * layout is inflated into this view before initViews looks up its children.
     */
    public SelectImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.cv_selectimg_view, this, true);
        initViews();
    }

    /**
     * Binds the child views, sets localized labels, computes bar sizes and the starting splitY and
     * minTopMargin, then attaches the touch listeners; it must run after inflation because every
     * lookup uses findViewById.
     */
    public final void initViews() {
        nextText = findViewById(R.id.tv_next);
        nextText.setText(MultiLangManager.getString("carryOn", R.string.carryOn));
        previewLayout = findViewById(R.id.preview_layout);
        actionBar = findViewById(R.id.action_bar);
        // Registering a click listener makes the action bar clickable, so touches on it stop
        // there.
        actionBar.setOnClickListener(SelectImgView::onActionBarClick);
        backText = findViewById(R.id.back);
        folderNameText = findViewById(R.id.tv_foldername);
        folderNameText.setText(MultiLangManager.getString("selectimgall", R.string.selectimgall));
        arrowIcon = findViewById(R.id.iv_arrow);
        recyclerView = findViewById(R.id.recycleview);
        funcBar = findViewById(R.id.funcbar);
        funcBarBg = findViewById(R.id.funcbar_bg);
        TextView selectMoreText = findViewById(R.id.tv_select_more);
        selectMoreText.setText(MultiLangManager.getString("selectMore", R.string.selectMore));
        dp60Height = DimenUtil.getPixelSize(getContext(), R.dimen.dp_60);
        statusBarH = StatusBarUtils.getStatusBarHeight(activity);
        actionBarH = DimenUtil.getPixelSize(getContext(), R.dimen.dp_48);
        topInset = AppState.topInset;
        naviBarH = 0;
        // Start collapsed, with the boundary directly below the action bar and top inset.
        splitY = actionBarH + topInset;
        // Lift that puts the boundary at dp_60: with actionBarH 144, topInset 96 and dp_60 180,
        // minTopMargin is -60, and 144 + 96 - 60 = 180. updateScrollLimits may raise it later.
        minTopMargin = -(actionBarH + topInset - DimenUtil.getPixelSize(getContext(), R.dimen.dp_60));
        emptyLayout = findViewById(R.id.ll_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyTipsText = findViewById(R.id.tv_empty_tips);
        wallpaperCover = findViewById(R.id.wallpaper_cover);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        wallpaperClipView = findViewById(R.id.wallpaper_clip_imageview);
        clipOutlineView = findViewById(R.id.iv_clipoutline);
        clipWallpaperParent = findViewById(R.id.clip_wallpaper_parent);
        clipViewParent = findViewById(R.id.clipview_parent);
        mode = SelectMode.NORMAL;

        wallpaperClipView.setOnFingerTouchListener(new ClipZoomImageViewForWallpaper.OnFingerTouchListener() {
            @Override
            public void onFingerDown() {
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }

            @Override
            public void onFingerUp() {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
            }
        });

        bindTouchListeners();
    }

    public static void onActionBarClick(View v) {
        // 消耗点击事件，不做处理
    }

    /**
     * Records the mode, marks the scroll limits stale so the next touch recomputes them, and
     * recolours the preview, action bar, texts and grid background. NORMAL is light and shows the
     * clip view; STORY and WALLPAPER are dark, and only WALLPAPER shows the wallpaper crop area.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyMode(SelectMode mode) {
        this.mode = mode;
        needsScrollCalc = true;
        naviBarH = 0;
        switch (mode) {
            case NORMAL:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.bai));
                clipWallpaperParent.setVisibility(View.GONE);
                clipViewParent.setVisibility(View.VISIBLE);
                actionBar.setBackgroundColor(getResources().getColor(R.color.bai));
                backText.setTextColor(getResources().getColor(R.color.color262626));
                folderNameText.setTextColor(getResources().getColor(R.color.color262626));
                arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));
                break;
            case STORY:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                clipWallpaperParent.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the clip view's space in the layout.
                clipViewParent.setVisibility(View.INVISIBLE);
                actionBar.setBackgroundColor(getResources().getColor(R.color.color222222));
                backText.setTextColor(getResources().getColor(R.color.bai));
                folderNameText.setTextColor(getResources().getColor(R.color.bai));
                arrowIcon.setImageResource(R.drawable.ic_arrow_down_white);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                break;
            case WALLPAPER:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                clipWallpaperParent.setVisibility(View.VISIBLE);
                clipViewParent.setVisibility(View.INVISIBLE);
                actionBar.setBackgroundColor(getResources().getColor(R.color.color222222));
                backText.setTextColor(getResources().getColor(R.color.bai));
                folderNameText.setTextColor(getResources().getColor(R.color.bai));
                arrowIcon.setImageResource(R.drawable.ic_arrow_down_white);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                break;
        }
    }

    /**
     * Zero-distance scroll on the grid, posted by resetScrollDelayed.
     */
    private void nudgeRecycler() {
        recyclerView.scrollBy(0,0);
    }

    /**
     * Recomputes scrollable, minTopMargin and reachedBottom from the grid's content range and
     * height, once per needsScrollCalc. The lift cannot exceed the overflow: height 1000 and range
     * 1030 give -30, so a base of -60 becomes -30 and reachedBottom is false; with range 1200 it
     * stays -60 and reachedBottom is true. Below height, reachedBottom keeps its old value.
     */
    public final void updateScrollLimits() {
        if (!needsScrollCalc) {
            return;
        }
        // 最大范围，为滑动到底后露出预览区域的高度
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        int height = recyclerView.getHeight();
        scrollable = computeVerticalScrollRange > height;
        minTopMargin = -(actionBarH + topInset - DimenUtil.getPixelSize(getContext(), R.dimen.dp_60));
        if (computeVerticalScrollRange >= height) {
            reachedBottom = minTopMargin >= height - computeVerticalScrollRange;
            minTopMargin = Math.max(minTopMargin, height - computeVerticalScrollRange);
        }
        needsScrollCalc = false;
    }

    /**
     * Animates the margin to 0 over animDuration ms. If specifiedView is given, the grid then
     * scrolls by that view's top so it lands at the grid's top. Returns early, leaving collapsed
     * unchanged, when splitY already marks the collapsed boundary or the grid cannot scroll.
     */
    public final void collapsePanel(View specifiedView) {
        if (splitY == actionBarH + topInset) return;
        if (!scrollable) return;
        collapsed = true;
        RelativeLayout.LayoutParams topMarginLp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        // 使用动画使TopMargin逐渐变化到0
        ValueAnimator valueAnimator = ValueAnimator.ofInt(topMarginLp.topMargin, 0);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new LinearInterpolator()); // 使用线性插值器
        valueAnimator.addUpdateListener(animation -> onCloseAnimUpdate(topMarginLp, animation));
        // This view is disabled from the animation's start until its end or cancel.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnabled(true);
                if (specifiedView != null) {
                    // The scroll waits for the margin to settle, so the child's top is measured
                    // against the grid's final position.
                    int topAdded = specifiedView.getTop();
                    recyclerView.scrollBy(0, topAdded);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setEnabled(false);
            }
        });
        valueAnimator.start();
        // splitY moves to the collapsed boundary as soon as the animation starts, so touches
        // during it already see the grid begin below the action bar.
        splitY = actionBarH + topInset;
    }

    /**
     * Writes each animated value to both the layout margin and currentTopMargin, so a drag that
     * begins mid-animation starts from the displayed position.
     */
    private void onCloseAnimUpdate(RelativeLayout.LayoutParams topMarginLp, ValueAnimator v) {
        topMarginLp.topMargin = (currentTopMargin = (int) v.getAnimatedValue());
        previewLayout.setLayoutParams(topMarginLp);
    }


    /**
     * Animates the margin to minTopMargin. collapsed is cleared before any early return, so it
     * becomes false even when the grid cannot scroll and nothing animates; splitY is set to dp_60
     * first, which makes a repeated call return early.
     */
    public final void expandPanel() {
        collapsed = false;
        if (splitY == DimenUtil.getPixelSize(getContext(), R.dimen.dp_60)) return;
        splitY = DimenUtil.getPixelSize(getContext(), R.dimen.dp_60);
        if (!scrollable) return;
        RelativeLayout.LayoutParams topMarginLp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        // 使用动画使TopMargin逐渐变化到最小值
        ValueAnimator valueAnimator = ValueAnimator.ofInt(topMarginLp.topMargin, minTopMargin);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new LinearInterpolator()); // 使用线性插值器
        valueAnimator.addUpdateListener(animation -> onOpenAnimUpdate(topMarginLp, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setEnabled(false);
            }
        });
        valueAnimator.start();
    }

    /**
     * Same per-frame write as onCloseAnimUpdate, for the expand animation.
     */
    private void onOpenAnimUpdate(RelativeLayout.LayoutParams topMarginLp, ValueAnimator v) {
        topMarginLp.topMargin = (currentTopMargin = (int) v.getAnimatedValue());
        previewLayout.setLayoutParams(topMarginLp);
    }

    public final void bindTouchListeners() {
        // Follows the finger relative to the boundary: delta is raw Y minus splitY, so a finger 30
        // px above it sets the margin to currentTopMargin - 30, lifting the preview, before
        // clamping. It handles only ACTION_MOVE but returns true for every action;
        // dispatchTouchEvent also feeds it moves from gestures that crossed out of the grid.
        previewLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!scrollable) return false;
                if (showFolderLayout) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int currentY = (int) event.getRawY();
                        int delta = currentY - splitY;
                        int s = currentTopMargin + delta;
                        if (s > maxTopMargin) s = maxTopMargin;
                        if (s < minTopMargin) s = minTopMargin;
                        previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                        previewParams.topMargin = s;
                        previewLayout.setLayoutParams(previewParams);
                        break;
                }
                return true;
            }
        });

        // Both bars and the wallpaper cover share one listener, so any of them can drag the
        // expanded preview down.
        funcBar.setOnTouchListener(previewTouchListener);
        funcBarBg.setOnTouchListener(previewTouchListener);
        wallpaperCover.setOnTouchListener(previewTouchListener);
    }

    /**
     * 未处于 collapsed 状态时执行收起并返回 true
     */
    public boolean collapseIfExpanded() {
        if (!collapsed) {
            collapsePanel(null);
            return true;
        }
        return false;
    }

    /**
     * A view that is not a direct child of the grid gives index -1, for which getChildAt returns
     * null, so nothing scrolls.
     */
    public void scrollToChild(View view) {
        if (!collapsed) {
            collapsePanel(view); // collapsePanel内部有动画，因此特意在动画完成的回调中处理滚动偏移
        } else {
            int childIndex = recyclerView.indexOfChild(view);
            if (recyclerView.getChildAt(childIndex) != null) {
                int topAdded = recyclerView.getChildAt(childIndex).getTop();
                recyclerView.scrollBy(0, topAdded);
            }
        }
    }

    /**
     * Posts nudgeRecycler on the shared handler. When expanded it starts collapsing first and
     * delays by animDuration, 150 ms, so the post runs once the animation ends; otherwise it posts
     * with no delay.
     */
    public void resetScrollDelayed() {
        int delayMills = 0;
        if (!collapsed) {
            delayMills = animDuration;
            collapsePanel(null);
        }
        HandlerHolder.handler.postDelayed(this::nudgeRecycler, delayMills);
    }

    /**
     * Shows the empty-state layout with mode-specific texts and hides Next while keeping its
     * space. funcBar is made visible first, and only NORMAL hides it again; STORY and WALLPAPER
     * show the crop frame with a placeholder outline but hide the crop image and its cover.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyEmptyMode(SelectMode cvMode) {
        nextText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        funcBar.setVisibility(View.VISIBLE);
        switch (cvMode) {
            case NORMAL:
                funcBar.setVisibility(View.GONE);
                previewLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
                clipWallpaperParent.setVisibility(View.GONE);
                wallpaperCover.setVisibility(View.GONE);
                emptyText.setText(MultiLangManager.getString("emptyImageTips", R.string.emptyImageTips));
                emptyTipsText.setText(MultiLangManager.getString("publishEmptyAllTip", R.string.publishEmptyAllTip));
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));
                break;
            case STORY:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                emptyText.setText(MultiLangManager.getString("emptyStoryTips", R.string.emptyStoryTips));
                emptyTipsText.setText(MultiLangManager.getString("publishEmptyStoryTip", R.string.publishEmptyStoryTip));
                clipWallpaperParent.setVisibility(View.VISIBLE);
                wallpaperClipView.setVisibility(View.GONE);
                wallpaperCover.setVisibility(View.GONE);
                clipOutlineView.setImageResource(R.drawable.drawable_clip_wallpaper_bg);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                break;
            case WALLPAPER:
                previewLayout.setBackgroundColor(getResources().getColor(R.color.hei));
                emptyText.setText(MultiLangManager.getString("emptyWallpaperTips", R.string.emptyWallpaperTips));
                emptyTipsText.setText(MultiLangManager.getString("ensureWallpaperTip", R.string.ensureWallpaperTip));
                clipWallpaperParent.setVisibility(View.VISIBLE);
                wallpaperClipView.setVisibility(View.GONE);
                wallpaperCover.setVisibility(View.GONE);
                clipOutlineView.setImageResource(R.drawable.drawable_clip_wallpaper_bg);
                recyclerView.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                break;
        }
    }

    /**
     * Leaves the empty state: shows Next and hides the empty layout. NORMAL also restores funcBar
     * and the light background; STORY and WALLPAPER only swap the outline back to the crop outline
     * drawable.
     */
    public void applyModeVisibility(SelectMode cvMode) {
        nextText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        switch (cvMode) {
            case NORMAL:
                funcBar.setVisibility(View.VISIBLE);
                previewLayout.setBackgroundColor(getResources().getColor(R.color.bai));
                break;
            case STORY:
                clipOutlineView.setImageResource(R.drawable.drawable_clip_outline);
                break;
            case WALLPAPER:
                clipOutlineView.setImageResource(R.drawable.drawable_clip_outline);
                break;
        }
    }

    public void setNaviBartH(int naviBartH) {
        this.naviBarH = naviBartH;
    }

    /**
     * Set by the owner; the pull-down drag in dispatchTouchEvent runs only while it is true.
     */
    public void setRecyclerToTop(boolean bool) {
        recyclerToTop = bool;
    }

    public void setShow_SelectFolderLayout(boolean bool) {
        showFolderLayout = bool;
    }

    public void setStatusBarH(int statusBarH) {
        this.statusBarH = statusBarH;
    }

    /**
     * Sees every gesture before the children: refreshes the scroll limits, tracks which side of
     * splitY the finger is on, drags the preview itself on a pull-down and snaps it on release.
     * Other events go on to the normal child dispatch at the end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        updateScrollLimits();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                previewTouched = false;
                downY = event.getRawY();
                // A touch exactly on the boundary counts as preview here but as grid on
                // ACTION_MOVE.
                if (downY > splitY) {
                    startTarget = TouchTarget.RECYCLERVIEW;
                } else {
                    startTarget = TouchTarget.PREVIEW;
                }
                previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                // Margin at press; moves add finger travel to it.
                currentTopMargin = previewParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentRawY = event.getRawY();
                if (currentRawY < splitY) {
                    currentTarget = TouchTarget.PREVIEW;
                } else {
                    currentTarget = TouchTarget.RECYCLERVIEW;
                }
                // A gesture that starts in the grid and crosses into the preview has its moves
                // forwarded to previewLayout, whose listener then drags the margin.
                if (startTarget == TouchTarget.RECYCLERVIEW && currentTarget == TouchTarget.PREVIEW) {
                    previewTouched = true;
                    previewLayout.dispatchTouchEvent(event);
                }
                //下拉超过50且RecyclerView处于顶部、预览区域未折叠时执行拉动
                if (scrollable && recyclerToTop && currentRawY - downY > 50 && !collapsed) {
                    // The 50 px dead zone is not subtracted: a pull from downY 400 to 470 gives
                    // dragDistance 70 and a margin of currentTopMargin + 70 before clamping.
                    dragDistance = (int) ((int) event.getRawY() - downY);
                    int s = currentTopMargin + dragDistance;
                    if (s > maxTopMargin) s = maxTopMargin;
                    if (s < minTopMargin) s = minTopMargin;
                    previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                    previewParams.topMargin = s;
                    previewLayout.setLayoutParams(previewParams);
                    dragging = true;
                    // Returning without super keeps the children from also handling the move
                    // during the drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                currentTopMargin = previewParams.topMargin;
                // Boundary recomputed from the settled margin, so endTarget and the snap choices
                // below use the current position.
                splitY = actionBarH + topInset + previewParams.topMargin;
                if (event.getRawY() > splitY) {
                    endTarget = TouchTarget.RECYCLERVIEW;
                } else {
                    endTarget = TouchTarget.PREVIEW;
                }
                if (dragging) {
                    dragging = false;
                    // 根据滑动的距离和阈值来决定执行什么操作
                    if (Math.abs(dragDistance) > Math.abs(minTopMargin) / 4) {
                        // Beyond a quarter of |minTopMargin| the pull collapses; collapsed is set
                        // after the call because collapsePanel can return early without setting
                        // it.
                        collapsePanel(null);
                        collapsed = true;
                    } else {
                        expandPanel();
                    }
                    return true; // 消耗touch事件
                } else {
                    // With no drag, a margin more than a quarter of the way to minTopMargin counts
                    // as expanded. A release under 100 ms in the grid, with no crossing into the
                    // preview and reachedBottom false, goes to the grid; any other release snaps
                    // to expanded.
                    if (Math.abs(currentTopMargin) > Math.abs(minTopMargin) / 4) {
                        if (endTarget == TouchTarget.RECYCLERVIEW && !previewTouched && !reachedBottom && System.currentTimeMillis() - downTime < 100) {
                            recyclerView.dispatchTouchEvent(event);
                        } else {
                            expandPanel();
                        }
                    } else {
                        // Margin within a quarter of the lift: snap back to collapsed.
                        collapsePanel(null);
                        collapsed = true;
                    }
                }
                break;
        }
        // Every event not consumed above, including ones already forwarded, continues to the
        // children.
        return super.dispatchTouchEvent(event);
    }

}
