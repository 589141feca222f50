/*
 * Drives a vertical RecyclerView feed of DetailPageBean items: it picks a holder type from each
 * bean's type, keeps a list of the item holders now attached to the window, and answers
 * scroll-state changes by posting delayed main-thread runnables. Those runnables measure the
 * attached holders' positions to start playback, load detail, show a tip or reveal the comment
 * box. A decor-view layout listener registered in init keeps rescheduling a check that scrolls the
 * list so the focused comment input sits above the soft keyboard. The bean list is shared with the
 * caller and with holder callbacks, which read, update or remove entries by index. recyclerView
 * and layoutManager are only set by onScrolled and onScrollStateChanged, and the geometry
 * runnables rely on one of those calls having happened.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.events.EditDescEvent;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AdWrapper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadTaskImageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.MyBigImgFlowViewPersonal;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.RecommendPageHolder;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.SingImgBigImageFlowView;
import com.gartelin.pictorial.ninetwo.haokanugc.main.MainBroadcastReceiver;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content rows come from detailBeans through the getContentItemCount, getContentItemViewType and
 * onCreateContentViewHolder overrides; footer view types other than 2 are built by
 * LoadMoreAdapter.
 */
public class BigImageFlowAdapter extends LoadMoreAdapter {

    public static final String TAG = "BigImageFlowRecyclerAdapter";

    /**
     * Number of following beans whose image is preloaded on each bind: binding position 10 in a
     * 30-item list preloads positions 11 to 15.
     */
    public static final int LOAD_AHEAD_COUNT = 5;
    /**
     * Static, so it is shared by every adapter instance; isDuplicateClick reads and writes it
     * together with lastClickIndex under the class lock.
     */
    public static long lastClickTime;
    public static int lastClickIndex;

    public Base92Activity activity;
    public BigImageFlowBaseView detailView;
    /**
     * Stays null until the first onScrolled or onScrollStateChanged call, which pass the list and
     * its layout manager in.
     */
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * The caller's list itself, not a copy; holders and callbacks index into it, so removals
     * should go through removeItem so that notifyItemRemoved stays in step with the list.
     */
    public ArrayList<DetailPageBean> detailBeans;
    /**
     * A bean's type is used directly as its view type: 5 and 6 build a RecommendHolder, 8 a
     * RecommendTagHolder, and any other value a DetailMediaHolder.
     */
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final int VIEW_TYPE_9 = 9;
    public static final int VIEW_TYPE_10 = 10;

    /**
     * Holders currently on screen, kept by onViewAttachedToWindow and onViewDetachedFromWindow;
     * every geometry scan in this class walks this list in attach order, not adapter order.
     */
    public ArrayList<DetailItemHolder> attachedHolders = new ArrayList<>();
    /**
     * Filled by onHolderCreated for every DetailMediaHolder built; this class does not remove
     * entries, so it also covers holders that are off screen or waiting for reuse.
     */
    public ArrayList<DetailMediaHolder> videoHolders = new ArrayList<>();
    public ArrayList<RecommendPageHolder> bigImageHolders = new ArrayList<>();
    public Integer sourceId;
    /**
     * Set by the tag holder's attach callback; the most recent RecommendTagHolder to call it
     * replaces the earlier one.
     */
    public RecommendTagHolder footerHolder;
    public ArrayList<LoadMoreAdapter.FooterHolder> allHolders = new ArrayList<>();

    /**
     * May be null; both methods that read it check for null and for emptiness first.
     */
    public ArrayList<UploadTaskHolder> uploadTasks;
    public PortraitTransformation helper;

    /**
     * All setup lives in init, which is final so that running it from the constructor cannot reach
     * a subclass override.
     */
    public BigImageFlowAdapter(Base92Activity activity, BigImageFlowBaseView detailView, ArrayList<DetailPageBean> detailBeans, Integer sourceId) {
        init(activity, detailView, detailBeans, sourceId);
    }

    /**
     * Returns true when the same groupId arrives again less than 5000 ms after the last accepted
     * click, otherwise records it and returns false. Example: group 7 at t=1000 gives false, group
     * 7 at t=4000 gives true without updating the time, and group 7 at t=6500 gives false (5500
     * ms). A different groupId is always accepted and becomes the new reference.
     */
    public static synchronized boolean isDuplicateClick(int groupId) {
        long first = SystemClock.uptimeMillis();
        if (lastClickIndex == groupId && first - lastClickTime < 5000) {
            return true;
        } else {
            lastClickIndex = groupId;
            lastClickTime = first;
            return false;
        }
    }

    /**
     * Walks a copy of videoHolders and, for each holder whose bean's groupId equals the event's,
     * copies content and contentExtra from the event bean, empties transContent and re-renders the
     * description. A null event groupId matches nothing.
     */
    public void onEditDescEvent(EditDescEvent event) {
        ArrayList<DetailItemHolder> list = new ArrayList<>();
        list.addAll(videoHolders);

        for (int i = 0 ; i < list.size() ; i++) {
            DetailItemHolder itemHolder = list.get(i);
            DetailPageBean bean = itemHolder.detailBean;
            if (event.mGroupId != null && event.mGroupId.equals(bean.groupId)) {
                bean.content = event.mBean.content;
                bean.contentExtra = event.mBean.contentExtra;
                bean.transContent = "";
                itemHolder.renderDesc();
            }
        }
    }

    /**
     * Gives each attached holder its onPrepareExtras call first, then runs the onPauseExtra hook,
     * then calls Glide's resumeRequests for the activity.
     */
    public void onPause() {
        for (DetailItemHolder itemHolder : attachedHolders) {
            itemHolder.onPrepareExtras();
        }
        onPauseExtra();
        Glide.with(activity).resumeRequests();
    }

    /**
     * Removes the pending idle-scan and attempt-play callbacks from the shared main handler so
     * they do not fire after teardown, then calls Glide's pauseRequests.
     */
    public void onDestroy() {
        HandlerHolder.mainHandler.removeCallbacks(scrollIdleRunnable);
        HandlerHolder.mainHandler.removeCallbacks(attemptPlayRunnable);
        Glide.with(activity).pauseRequests();
    }

    public Runnable softInputRunnable;
    public void onStart() {

    }

    /**
     * Stores the collaborators, builds the PortraitTransformation, refreshes the global network
     * flag from the current Wi-Fi state, then creates the keyboard runnable and hooks it to
     * decor-view layout changes.
     */
    public final void init(Base92Activity activity, BigImageFlowBaseView detailView, ArrayList<DetailPageBean> detailBeans, Integer sourceId) {
        this.activity = activity;
        this.detailView = detailView;
        this.sourceId = sourceId;
        this.detailBeans = detailBeans;
        helper = new PortraitTransformation(activity);
        MainBroadcastReceiver.networkAvailable = CommonUtil.isWifiConnected();
        //------ 软键盘------------------------------------------
        softInputRunnable = new Runnable() {
            @Override
            public void run() {
                final Rect windowRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
                Logger3.debug("softKeyBoard", "mSoftInputRun windowRect = " + windowRect);
                // The keyboard counts as shown when the visible frame ends more than 300 px above
                // the screen height: with a 2400 px screen, a frame bottom of 1500 passes (below
                // 2100) while a bottom of 2280 left by a navigation bar does not.
                if (windowRect.bottom < AppState.screenHeight - 300) {
                    // 软键盘显示

                    //------ 获取评论输入框
                    View mFoucsView = null;
                    int num = attachedHolders.size();
                    for (int i = 0 ; i < num ; i++) {
                        DetailItemHolder itemHolder = attachedHolders.get(i);
                        // Only a holder with pendingFlag set supplies the comment input.
                        // clearFocusFlags resets these flags on drag, so later layout passes then
                        // find nothing and do not scroll.
                        if (itemHolder.pendingFlag) {
                            mFoucsView = itemHolder.addCommentLayout;
                            break;
                        }
                    }

                    if (mFoucsView != null) {
                        // 获取位置
                        final int[] rect2 = new int[2];
                        mFoucsView.getLocationOnScreen(rect2);
                        Logger3.debug("softKeyBoard", "mSoftInputRun rect2 = " + rect2[1]);
                        Logger3.debug("softKeyBoard", "rect2[1] + mFoucsView.getHeight() = " + (rect2[1] + mFoucsView.getHeight()));
                        Logger3.debug("softKeyBoard", "mSoftInputRun rect.bottom = " + windowRect.bottom);
                        // Reads the activity field at run time, since the runnable fires 300 ms
                        // after it is posted, and returns if it is null.
                        Base92Activity currentActivity = BigImageFlowAdapter.this.activity;
                        if (currentActivity == null) {
                            return;
                        }
                        // Distance from the visible bottom to the input's top, plus dp_51 of
                        // margin. Example: input top at y=1800, visible bottom 1500 and dp_51 =
                        // 153 px give 453, which moves the input top to 1347, 153 px above the
                        // keyboard; an input already well above the keyboard yields a negative
                        // value that is passed on unchanged.
                        int mScrollBy = rect2[1] - windowRect.bottom +
                                DimenUtil.getDimenPixels(currentActivity, R.dimen.dp_51);
                        Logger3.debug("softKeyBoard", "mSoftInputRun scrollBy: " + mScrollBy);
                        detailView.scrollListBy(mScrollBy);
                    }

                }
            }
        };

        // Each layout pass cancels any pending keyboard check and posts a new one 300 ms later, so
        // a burst of layout changes ends in a single check once it settles.
        activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 处理软键盘显示
                HandlerHolder.mainHandler.removeCallbacks(softInputRunnable);
                HandlerHolder.mainHandler.postDelayed(softInputRunnable, 300);
            }
        });

    }


    /**
     * Posted 1 s after scrolling stops. It finds attached holders whose item bounds contain the
     * point (screenWidth / 2, (screenHeight - dp_20) / 2) and shows the add-comment layout on the
     * one with the highest list position. Example: a 1080 x 2400 screen with dp_20 = 60 px gives
     * the point (540, 1170).
     */
    public Runnable scrollIdleRunnable = new Runnable() {
        @Override
        public void run() {
            if (attachedHolders.size() <= 0|| !detailView.isResumed()|| scrollState != RecyclerView.SCROLL_STATE_IDLE ||
                    layoutManager == null) {
                return;
            }

            DetailItemHolder maxInsideROne  = null;
            int topInScreenHeight;
            int bottomInScreenHeight;
            int leftInScreenWidth;
            int rightInScreenWidth;
            int screenMiddleW = AppState.screenWidth / 2;
            int screenMiddleH = (AppState.screenHeight - DimenUtil.getDimenPixels(activity, R.dimen.dp_20)) / 2;
            for (int i = 0 ; i < attachedHolders.size() ; i++) {
                DetailItemHolder holder = attachedHolders.get(i);

                topInScreenHeight = holder.itemView.getTop();
                leftInScreenWidth = holder.itemView.getLeft();
                bottomInScreenHeight = holder.itemView.getBottom();
                rightInScreenWidth = holder.itemView.getRight();
                // position is recomputed from the list on each pass so it follows shifts caused by
                // removeItem; a bean that has left the list gets -1 and loses every comparison.
                holder.position = detailBeans.indexOf(holder.detailBean);
                if (screenMiddleW > leftInScreenWidth && screenMiddleW < rightInScreenWidth &&
                        screenMiddleH > topInScreenHeight && screenMiddleH < bottomInScreenHeight) {
                    // 取覆盖屏幕中心且 position 最大的一项
                    if (maxInsideROne == null || maxInsideROne.position < holder.position) {
                        maxInsideROne = holder;
                    }
                }

            }

            if (maxInsideROne != null) {
                maxInsideROne.showAddCommentLayout();
            }
        }
    };


    public Runnable checkVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            updateVisiblePlayback();
        }
    };


    /**
     * For every attached holder it takes a reference point at item top + userLayout height + half
     * the cover height (cover is 0 for non-media holders). The holder qualifies when that point is
     * at least half the cover height, which means the cover's top edge is not above the list, and
     * no lower than the list height. Example: top -100, userLayout 150 and cover 800 give 450 ≥
     * 400, so it qualifies, while top -300 gives 250 and fails. Each qualifying holder that is not
     * already playing is told to play.
     */
    public final void updateVisiblePlayback() {
        if (attachedHolders.size() <= 0 || !detailView.isResumed() || scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        DetailItemHolder currentHolder = null;
        int topInScreenHeight;
        int bottomInScreenHeight;
        int coverHeight;
        int coverHeightMid;
        for (int i = 0 ; i < attachedHolders.size() ; i++) {
            DetailItemHolder holder = attachedHolders.get(i);
            topInScreenHeight = holder.itemView.getTop() + holder.userLayout.getHeight();
            coverHeight = holder instanceof DetailMediaHolder
                    ? ((DetailMediaHolder) holder).coverView.getHeight() : 0;
            coverHeightMid = coverHeight / 2;
            bottomInScreenHeight = topInScreenHeight + coverHeightMid;
            if (bottomInScreenHeight >= 0 && bottomInScreenHeight >= coverHeightMid &&
                    bottomInScreenHeight <= recyclerView.getHeight()) {
                currentHolder = holder;
            } else {
                currentHolder = null;
            }

            if (detailView != null && detailView.videoPlayer != null && currentHolder != null) {
                // Records, before play is called, whether this qualifying holder was already
                // playing; autoPlayRunnable later reads the value left by the last qualifying
                // holder.
                isPlaying = detailView.playController.isPlaying(currentHolder);
                if (!detailView.playController.isPlaying(currentHolder)) {
                    detailView.playController.play(currentHolder);
                }
            }
        }
    }

    /**
     * Keeps the last holder in attach order whose bottom lies above the list's bottom edge and, if
     * its bean's mLoadedDetailStates is 1, asks it to load the group detail. updateItem later sets
     * the state to 2, so a loaded bean is not fetched again. Also refreshes each holder's position
     * field as a side effect.
     */
    public final void playBottomVisibleHolder() {
        if (attachedHolders.size() <= 0|| !detailView.isResumed()|| scrollState != RecyclerView.SCROLL_STATE_IDLE ||
                recyclerView == null) {
            return;
        }

        DetailItemHolder currentHolder  = null;
        int bottomInScreenHeight;
        for (int i = 0 ; i < attachedHolders.size() ; i++) {
            DetailItemHolder holder = attachedHolders.get(i);

            holder.position = detailBeans.indexOf(holder.detailBean);
            bottomInScreenHeight = holder.itemView.getBottom();
            if (bottomInScreenHeight < recyclerView.getHeight()) {
                currentHolder = holder;
            }
        }

        if (currentHolder != null) {
            if (currentHolder.detailBean.mLoadedDetailStates == 1) {
                currentHolder.loadGroupDetail();
            }
        }
    }

    /**
     * Debounces playback checks: repeated calls within 200 ms leave one pending run of
     * updateVisiblePlayback.
     */
    public final void scheduleVisibleCheck() {
        HandlerHolder.mainHandler.removeCallbacks(checkVisibleRunnable);
        HandlerHolder.mainHandler.postDelayed(checkVisibleRunnable, 200);
    }

    /**
     * Written by updateVisiblePlayback and read by autoPlayRunnable to choose between showing and
     * refreshing a tip.
     */
    public boolean isPlaying = false;
    /**
     * Starts at 0, the value of SCROLL_STATE_IDLE, so the idle-only checks pass before any scroll
     * callback arrives.
     */
    public int scrollState = 0;

    /**
     * Caches the list and layout manager for the runnables, then reacts to the new state. A drag
     * clears comment-focus flags and hides the keyboard on the main thread, refreshes the Wi-Fi
     * flag through a ThreadPoolManager task and posts an attempt-play run. Reaching idle starts
     * the timed chain of checks.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, LinearLayoutManager layoutManager, int newState) {
        this.scrollState = newState;

        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            HandlerHolder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    clearFocusFlags();
                    hideKeyboard();
                }
            });
            TaskScheduler.TaskHandle handle = ThreadPoolManager.getInstance().schedule();
            handle.then(new Runnable() {
                @Override
                public void run() {
                    MainBroadcastReceiver.networkAvailable = CommonUtil.isWifiConnected();
                    // The handle is disposed from inside its own callback once the Wi-Fi state has
                    // been read, so each drag's task runs only once.
                    handle.dispose();
                }
            });
            // Throttles drag-time posts to one per 200 ms: drags at t=1000 and t=1150 post once,
            // and the time only moves when a post happens. lastScrollTime starts at 0, so the
            // first drag always posts.
            if (System.currentTimeMillis() - lastScrollTime > 200) {
                postAttemptPlay();
                lastScrollTime = System.currentTimeMillis();
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Logger3.debug("BaseItemVideoManager", " onScrolled 停止了 playVideo：");
            // Idle order: attempt-play after 10 ms, playback check after 200 ms, immediate detail
            // load for the bottom holder, comment-box scan after 1 s and tip pass after 3 s.
            postAttemptPlay();

            scheduleVisibleCheck();
            HandlerHolder.mainHandler.removeCallbacks(scrollIdleRunnable);
            HandlerHolder.mainHandler.postDelayed(scrollIdleRunnable, 1_000);
            playBottomVisibleHolder();
            scheduleAutoPlay();
        }
    }

    /**
     * Restarts the 3 s tip timer so that only the last idle event before a quiet period triggers a
     * tip pass.
     */
    public final void scheduleAutoPlay() {
        HandlerHolder.mainHandler.removeCallbacks(autoPlayRunnable);
        HandlerHolder.mainHandler.postDelayed(autoPlayRunnable, 3000);
    }

    /**
     * Runs only while dragging or idle, not while settling, and uses the same cover-point test as
     * updateVisiblePlayback. Only media holders can become the candidate, and a newer one replaces
     * it only when its stored position is lower. Tips are applied as each holder becomes the
     * candidate, so several holders can get one in a single pass. position is not refreshed here;
     * it holds whatever the last idle scan stored.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (attachedHolders.size() <= 0 || !detailView.isResumed() ||
                    (scrollState != RecyclerView.SCROLL_STATE_DRAGGING && scrollState != RecyclerView.SCROLL_STATE_IDLE)) {
                return;
            }
            DetailItemHolder maxInsideCurrentHolder  = null;
            int topInScreenHeight;
            int bottomInScreenHeight;
            int coverHeight;
            int coverHeightMid;

            for (int i = 0 ; i < attachedHolders.size() ; i++) {
                DetailItemHolder holder = attachedHolders.get(i);

                topInScreenHeight = holder.itemView.getTop() + holder.userLayout.getHeight();
                coverHeight = holder instanceof DetailMediaHolder
                        ? ((DetailMediaHolder) holder).coverView.getHeight() : 0;
                coverHeightMid = coverHeight / 2;
                bottomInScreenHeight = topInScreenHeight + coverHeightMid;
                if (bottomInScreenHeight >= 0 && bottomInScreenHeight >= coverHeightMid &&
                        bottomInScreenHeight <= recyclerView.getHeight()) {
                    if (maxInsideCurrentHolder == null ||
                            maxInsideCurrentHolder.position > holder.position) {
                        if (holder instanceof DetailMediaHolder) {
                            maxInsideCurrentHolder = (DetailMediaHolder) holder;
                            // With nothing playing the tip is always shown; while playing, a
                            // holder whose tip was already shown gets refreshTip instead.
                            // onViewAttachedToWindow clears the flag, so a holder scrolled back
                            // into view shows its tip again.
                            if (!isPlaying) {
                                ((DetailMediaHolder) holder).showTip();
                                ((DetailMediaHolder) holder).detailBean.isHasShowTip = true;
                            } else {
                                if (((DetailMediaHolder) holder).detailBean.isHasShowTip) {
                                    ((DetailMediaHolder) holder).refreshTip();
                                } else {
                                    ((DetailMediaHolder) holder).showTip();
                                    ((DetailMediaHolder) holder).detailBean.isHasShowTip = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    public long lastScrollTime;

    /**
     * Debounces to a single run 10 ms after the last call; the runnable it posts,
     * attemptPlayRunnable, runs logPlayAttempt.
     */
    public void postAttemptPlay() {
        HandlerHolder.mainHandler.removeCallbacks(attemptPlayRunnable);
        HandlerHolder.mainHandler.postDelayed(attemptPlayRunnable, 10);
    }

    /**
     * Only caches the list and layout manager, so the runnables have a view to measure even before
     * the first state change.
     */
    public void onScrolled(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dx, int dy) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    public double visibleRatio = 0.5;
    public final Runnable attemptPlayRunnable = this::logPlayAttempt;
    public int stateFlag = 0;

    public final void logPlayAttempt() {
        Logger3.debug("BaseItemVideoManager", "attempPlayVideo mAttachHolders.size：" + attachedHolders.size() +
                ",mDetailPageView.isResumed():" + detailView.isResumed());
    }

    public boolean isCurrentScreenVideoView() {
        Logger3.debug("BaseItemVideoManager", "isCurrentScreenVideoView mAttachHolders.size：" + attachedHolders.size());
        return false;
    }

    /**
     * Treats the first argument as an item size, with 0 meaning not visible. A size at least as
     * wide as the screen is visible when left + size/2 lies in [0, screenMiddleW]: width 1080,
     * size 1200 and left -100 give 500 ≤ 540, so true. A smaller size needs left > 0 and right -
     * size/2 below two thirds of the screen height, with the division done first: 2400/3*2 = 1600,
     * so size 800, left 10 and right 900 give 500 and true.
     */
    public final boolean isHolderVisible(int topInScreenHeight, int leftInScreenWidth,
                                      int rightInScreenWidth, int screenMiddleW) {
        if (topInScreenHeight == 0) {
            return false;
        }
        int topInScreenHeightMid = topInScreenHeight / 2;
        if (topInScreenHeight >= AppState.screenWidth) {
            int leftInScreenHeightMid = leftInScreenWidth + topInScreenHeightMid;
            if (leftInScreenHeightMid >= 0 && leftInScreenHeightMid <= screenMiddleW) {
                return true;
            }
        } else { // 比较小，如果超过过半显示也触发。
            if (leftInScreenWidth + topInScreenHeightMid > topInScreenHeightMid &&
                    rightInScreenWidth - topInScreenHeightMid < AppState.screenHeight / 3 * 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the digits after the first "=" that is followed by digits, or 0 for null, empty or
     * no match: "a=12&b=3" gives 12. A digit run too long for an int makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public final int matchGroupInt(String value) {
        int result = 0;
        if (value != null && !TextUtils.isEmpty(value)) {
            Matcher matcher = Pattern.compile("=(\\d++)").matcher(value);
            if (matcher.find()) {
                result = Integer.parseInt(matcher.group(1));
            }
            Logger3.debug("isMatchGroupInt", "isMatchGroupInt:" + result);
        }
        return result;
    }

    /**
     * Each time a holder reappears its bean's tip flag is reset, so autoPlayRunnable treats it as
     * not yet shown. Holders whose bean is null are not tracked and get no onPrepareExtras call.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull FooterHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getLayoutPosition();
        if (holder instanceof DetailItemHolder) {

            DetailItemHolder itemHolder = (DetailItemHolder) holder;
            DetailPageBean bean = itemHolder.detailBean;
            if (bean != null) {
                bean.isHasShowTip = false;
                attachedHolders.add(itemHolder);
                itemHolder.onPrepareExtras();
            }

        }
    }

    /**
     * Removing a holder that was never added, because its bean was null, leaves the list
     * unchanged.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull FooterHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.getLayoutPosition();
        if (holder instanceof DetailItemHolder) {

            DetailItemHolder itemHolder = (DetailItemHolder) holder;
            attachedHolders.remove(itemHolder);
        }
    }

    /**
     * Called from the runnable posted at drag start, so while the user scrolls the keyboard
     * runnable finds no holder to scroll to.
     */
    public void clearFocusFlags() {
        int num = attachedHolders.size();
        for (int i = 0 ; i < num ; i++) {
            DetailItemHolder itemHolder = attachedHolders.get(i);
            itemHolder.pendingFlag = false;
        }
    }

    /**
     * Returns the input manager's result for the detail view's window, or false when no input
     * method service is available.
     */
    public boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(detailView.getWindowToken(), 0);
        }
        return false;
    }

    public void onPauseExtra() {

    }

    /**
     * Refreshes follow state on every created media holder, every big-image holder and the current
     * tag holder, in that order. An exception from any of them is printed and skips the rest of
     * the pass.
     */
    public void pauseAllVideos() {
        try {
            // 获取列表中视频
            for (int i = 0 ; i < videoHolders.size() ; i++) {
                DetailItemHolder holder = videoHolders.get(i);
                holder.refreshFollowButton();
            }

            if (bigImageHolders != null && bigImageHolders.size() > 0) {
                for (int i = 0 ; i < bigImageHolders.size() ; i++) {
                    RecommendPageHolder holder2 = bigImageHolders.get(i);
                    holder2.updateFollowStates();
                }
            }

            if (footerHolder != null) {
                footerHolder.refreshFollowStates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches tasks by id using Objects.equals, so two null ids count as equal; every matching
     * task updates its progress, not just the first.
     */
    public void onUploadTaskChanged(UploadTaskImageBean model) {
        if (uploadTasks != null && uploadTasks.size() > 0) {
            for (int i = 0 ; i < uploadTasks.size() ; i++) {
                UploadTaskHolder task = uploadTasks.get(i);
                if (Objects.equals(task.taskBean.getTask().getId(), model.getTask().getId())) {
                    task.updateProgress();
                }
            }
        }
    }

    /**
     * Refreshes only tasks whose taskBean is still contained in detailBeans, tested with contains
     * and therefore with equals.
     */
    public void refreshUploadTasks() {
        if (uploadTasks != null && uploadTasks.size() > 0) {
            for (int i = 0; i < uploadTasks.size(); i++) {
                UploadTaskHolder task = uploadTasks.get(i);
                if (detailBeans.contains(task.taskBean)) {
                    task.refreshState();
                }
            }
        }
    }

    /**
     * Overwrites the bean at index in place with the ad bean's fields instead of replacing it in
     * the list, so holders bound to that same object see the new values on their next render. No
     * notify call is made here. An index outside the list makes get throw, and a null wrapper or
     * stored bean returns before any change.
     */
    public final void bindAdToBean(int index, AdWrapper wrapper) {
        DetailPageBean bean = detailBeans.get(index);
        if (bean == null || wrapper == null) {
            return;
        }
        bean = detailBeans.get(index);
        DetailPageBean adbean = wrapper.getWorksPostAdBean();
        bean.groupId = adbean.groupId;
        bean.type = adbean.type;
        bean.content = adbean.content;
        bean.url = adbean.url;
        bean.originUrl = adbean.originUrl;
        bean.clickurl = adbean.clickurl;
        bean.shareUrl = adbean.shareUrl;
        bean.authorId = adbean.authorId;
        bean.authorName = adbean.authorName;
        bean.authorUrl = adbean.authorUrl;
        bean.vipLevel = adbean.vipLevel;
        bean.vType = adbean.vType;

        if (bean.childs == null) {
            bean.childs = new ArrayList<>();
        }
        // bean.url now holds the ad's url, so the ad image is put in front of childs unless the
        // first child already has that url. Binding the same ad twice therefore adds only one
        // child.
        if (!(bean.childs.size() != 0 && bean.childs.get(0).url != null && bean.childs.get(0).url.equals(bean.url))) {
            DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
            childImage.url = adbean.url;
            childImage.smallUrl = adbean.smallUrl;
            childImage.clickurl = adbean.clickurl;
            childImage.title = adbean.title;
            childImage.content = adbean.content;
            childImage.height = adbean.height;
            childImage.width = adbean.width;
            childImage.imgId = adbean.groupId;
            detailBeans.get(index).childs.add(0, childImage);
        }

        bean.isFllow = adbean.isFllow;
        bean.smallUrl = adbean.smallUrl;
        bean.width = adbean.width;
        bean.height = adbean.height;

        bean.collectNum = adbean.collectNum;
        bean.shareNum = adbean.shareNum;
        bean.commentNum = adbean.commentNum;
        bean.isCollect = adbean.isCollect;

        bean.createtime = adbean.createtime;
        bean.videoUrl = adbean.videoUrl;
        bean.isMute = adbean.isMute;
        bean.contentExtra = adbean.contentExtra;
        bean.shootAddr = adbean.shootAddr;
        bean.shootXY = adbean.shootXY;
        bean.cameraInfo = adbean.cameraInfo;
        bean.ev = adbean.ev;
        bean.focalLength = adbean.focalLength;
        bean.shootTime = adbean.shootTime;
        bean.lanlon = adbean.lanlon;
        bean.addr = adbean.addr;
        bean.poiTitle = adbean.poiTitle;
        bean.transContent = adbean.transContent;

        bean.strongPush = adbean.strongPush;
        bean.origin = adbean.origin;
        bean.tagId = adbean.tagId;

        bean.tagName = adbean.tagName;
        bean.tagUrl = adbean.tagUrl;
        bean.tagImageCount = adbean.tagImageCount;
        bean.mIsCachedImage = adbean.mIsCachedImage;
        bean.mShowAddCommentLayout = adbean.mShowAddCommentLayout;
        bean.userUrl = adbean.userUrl;
        bean.showNum = adbean.showNum;
        bean.latestFollower = adbean.latestFollower;
        bean.latestFollowerId = adbean.latestFollowerId;

        bean.setWorkType(adbean.getWorkType());
        bean.setDownloadNum(adbean.getDownloadNum());

        bean.isHasShowTip = adbean.isHasShowTip;
        bean.setAdvId(adbean.getAdvId());
        bean.setAdvBtnText(adbean.getAdvBtnText());
        bean.setAdvBtnColor(adbean.getAdvBtnColor());
        bean.setAdvBtnTextColor(adbean.getAdvBtnTextColor());
        bean.setLinkType(adbean.getLinkType());
        bean.setAdvLink(adbean.getAdvLink());
        bean.setAdvLinkScheme(adbean.getAdvLinkScheme());
    }

    /**
     * Removes the first element equal to the bean and reports that index to RecyclerView; a null
     * bean or one not in the list leaves everything unchanged.
     */
    public final void removeItem(DetailPageBean bean) {
        if (bean != null) {
            int index = detailBeans.indexOf(bean);
            if (index > -1) {
                Logger3.debug("AdAppUtils", "removeItem:" + index);
                detailBeans.remove(bean);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public FooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // View type 2 gets the "no more" footer layout; every other footer type is built by
        // LoadMoreAdapter.
        if (viewType == 2) {
            return new LoadMoreAdapter.FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_nomore_detailbase, parent, false));
        } else {
            return super.onCreateFooterViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewRecycled(@NonNull FooterHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getContentItemCount() {
        return detailBeans.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return detailBeans.get(position).type;
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_5 || viewType == VIEW_TYPE_6) {
            View v = LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item5, parent, false);
            return new RecommendHolder(v);
        } else if (viewType == VIEW_TYPE_8) {
            // The tag holder reads beans by index, removes its own bean through removeItem once
            // its tags load, and registers itself as footerHolder when it attaches.
            return new RecommendTagHolder(activity, parent, new RecommendTagHolder.TagSectionCallback() {
                @Override
                public DetailPageBean getDetailPage(int index) {
                    return detailBeans.get(index);
                }

                @Override
                public void onTagsLoaded(DetailPageBean removedBean) {
                    BigImageFlowAdapter.this.removeItem(removedBean);
                }

                @Override
                public void attach(RecommendTagHolder holder) {
                    footerHolder = holder;
                }
            });
        } else {
            // The callback lets each media holder read and update beans in the shared list, delete
            // itself, open the story screen, preload upcoming images and ask page-level questions
            // about the hosting detail view.
            return new DetailMediaHolder(activity, parent, new DetailHolderCallback() {

                @Override
                public void onPlayStateChanged(boolean isPlaying) {

                }

                @NonNull
                @Override
                public DetailPageBean getItem(int index) {
                    return detailBeans.get(index);
                }

                @Override
                public void onDelete(DetailPageBean removedBean) {
                    BigImageFlowAdapter.this.removeItem(removedBean);
                }

                @Override
                public void onHolderCreated(FooterHolder baseHolder) {
                    videoHolders.add((DetailMediaHolder) baseHolder);
                }

                // In the personal view the opened screen receives every bean with the clicked
                // bean's work type (1 or 2), collected from the whole list; any other work type
                // leaves that list empty. Other views pass just the clicked bean. Both branches
                // send the adapter position, author id and group id in Key_Args.
                @Override
                public void onStoryClick(int position, DetailPageBean bean) {
                    Logger3.debug(TAG, "onStoryClick BaseItem0Image" + position);
                    ArrayList<DetailPageBean> imgList = new ArrayList<>();
                    ArrayList<DetailPageBean> beans1 = new ArrayList<>();
                    ArrayList<DetailPageBean> beans2 = new ArrayList<>();
                    if (bean == null) {
                        return;
                    }

                    Logger3.debug(TAG, "onStoryClick BaseItemVideo");

                    if (detailView instanceof MyBigImgFlowViewPersonal) {
                        Logger3.debug(TAG, "onStoryClick MyBigImgFlowViewPersonal");

                        for (int i = 0; i < detailBeans.size(); i++) {
                            DetailPageBean listBean = detailBeans.get(i);
                            if (listBean.getWorkType() == 1) {
                                beans1.add(listBean);
                            } else if (listBean.getWorkType() == 2) {
                                beans2.add(listBean);
                            }
                        }
                        if (bean.getWorkType() == 2) {
                            imgList.addAll(beans2);
                        } else if (bean.getWorkType() == 1) {
                            imgList.addAll(beans1);
                        }
                        Intent intent = new Intent(activity, BigImageFlowActivity.class);
                        intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
                        Bundle args = new Bundle();
                        TrackerUtils.setSourceList(1, imgList);
                        args.putInt("key_FromType", 1);
                        args.putInt("Key_Index", position);
                        args.putString("Key_UserId", bean.authorId);
                        args.putString("Key_GroupId", bean.groupId);
                        intent.putExtra("Key_Args", args);
                        activity.startActivity(intent);
                    } else {
                        imgList.add(bean);
                        Intent intent = new Intent(activity, BigImageFlowActivity.class);
                        intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
                        Bundle args = new Bundle();
                        TrackerUtils.setSourceList(1, imgList);
                        args.putInt("key_FromType", 1);
                        args.putInt("Key_Index", position);
                        args.putString("Key_UserId", bean.authorId);
                        args.putString("Key_GroupId", bean.groupId);
                        intent.putExtra("Key_Args", args);
                        activity.startActivity(intent);
                    }
                }

                // Ignores positions past the end of the list. Setting mLoadedDetailStates to 2
                // stops playBottomVisibleHolder from loading the same detail again, and only
                // counters, comments, follow, collect, view and download data are copied.
                @Override
                public void updateItem(int position, DetailPageBean bean) {
                    if (position > detailBeans.size() - 1) {
                        return;
                    }
                    detailBeans.get(position).mLoadedDetailStates = 2;
                    detailBeans.get(position).collectNum = bean.collectNum;
                    detailBeans.get(position).commentNum = bean.commentNum;
                    detailBeans.get(position).comments = bean.comments;
                    detailBeans.get(position).isFllow = bean.isFllow;
                    detailBeans.get(position).isCollect = bean.isCollect;
                    detailBeans.get(position).showNum = bean.showNum;
                    detailBeans.get(position).userUrl = bean.userUrl;
                    detailBeans.get(position).setDownloadNum(bean.getDownloadNum());
                }

                @Override
                public View getView() {
                    return detailView;
                }

                @Override
                public void onItemAction(DetailPageBean bean) {
                    detailView.handleItemAction(bean);
                }

                @Override
                public boolean canAddComment(DetailPageBean bean) {
                    // Commenting is allowed, and descriptions are folded, in every detail view
                    // except SingImgBigImageFlowView.
                    return !(detailView instanceof SingImgBigImageFlowView);
                }

                @Override
                public boolean shouldShowComments(DetailPageBean bean) {
                    List<ResponseBody_CommentList.Comment> comments = bean.comments;
                    return comments != null && comments.size() != 0;
                }

                @Override
                public boolean isRecommendEnabled() {
                    return false;
                }

                @Override
                public String getPageName() {
                    return String.valueOf(detailView.pageSource);
                }

                @Override
                public boolean isDescFolded(DetailPageBean bean) {
                    return !(detailView instanceof SingImgBigImageFlowView);
                }

                @Override
                public boolean isOwnWork(DetailPageBean bean) {
                    // A work counts as the current user's when its authorId equals the logged-in
                    // uid; a null authorId never matches.
                    return bean.authorId != null && bean.authorId.equals(UserInfo.getInstance().uid);
                }

                @Override
                public void onBind(int position) {
                    // Preloads the next LOAD_AHEAD_COUNT beans, capped at the list end: position
                    // 27 of 30 beans visits only 28 and 29. mIsCachedImage is set before the url
                    // check, so a bean with an empty url is marked and never retried.
                    // DiskCacheStrategy.DATA keeps the downloaded source data on disk.
                    for (int i = position + 1, num = Math.min(position + LOAD_AHEAD_COUNT + 1, detailBeans.size()); i < num; i++) {
                        ArrayList<DetailPageBean> list = detailBeans;
                        DetailPageBean bean = list.get(i);
                        if (!bean.mIsCachedImage) {
                            bean.mIsCachedImage = true;
                            if (!TextUtils.isEmpty(bean.url)) {
                                Glide.with(activity).load(bean.url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up the holder by object identity, not equals, stops at the first match and re-renders
     * only its comments; exceptions are printed rather than thrown.
     */
    public void refreshHolder(DetailPageBean bean) {
        if (bean == null) {
            return;
        }
        try {
            // 获取列表中视频
            DetailItemHolder itemHolder = null;
            for (int i = 0 ; i < videoHolders.size() ; i++) {
                DetailItemHolder holder = videoHolders.get(i);
                if (holder.detailBean == bean) {
                    itemHolder = holder;
                    break;
                }
            }
            if (itemHolder != null) {
                itemHolder.renderComments();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For every created media holder it clears likeRequesting and calls renderLikers with the
     * given text; an exception stops the rest of the loop.
     */
    public void setTranslatedContent(String translateContent) {
        try {
            for (int i = 0; i < videoHolders.size(); i++) {
                DetailItemHolder holder = videoHolders.get(i);
                holder.likeRequesting = false;
                holder.renderLikers(translateContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls renderCommentCount(-1) on every created media holder, visible or not; an exception
     * stops the rest of the loop.
     */
    public void resetPlayProgress() {
        try {
            // 获取列表中视频
            for (int i = 0 ; i < videoHolders.size() ; i++) {
                DetailItemHolder holder = videoHolders.get(i);
                holder.renderCommentCount(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onItemChanged(int position) {
        for (int i = 0 ; i < allHolders.size() ; i++) {
            FooterHolder holder = allHolders.get(i);
        }
    }

    /**
     * Shows a horizontal row of SearchResultBean items under a title. The title set in the
     * constructor is replaced on each bind according to the bean's type.
     */
    public class RecommendHolder extends FooterHolder implements View.OnClickListener{
        public TextView titleView;
        public RecyclerView itemRecyclerView;
        public List<SearchResultBean> recommendItems = new ArrayList<>();
        public LinearLayoutManager itemLayoutManager;
        public DetailPageBean bean;

        public RecommendItemAdapter itemAdapter;

        public RecommendHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);

            titleView.setText(MultiLangManager.getString("mayBeInterestedIn",
                    R.string.mayBeInterestedIn));
            itemView.findViewById(R.id.more).setOnClickListener(this);
            ((TextView) itemView.findViewById(R.id.more)).setText(MultiLangManager.getString("toViewMore", R.string.toViewMore));

            itemRecyclerView = itemView.findViewById(R.id.recycleview);
            itemLayoutManager = new LinearLayoutManager(activity);
            itemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemRecyclerView.setLayoutManager(itemLayoutManager);
            itemRecyclerView.setHasFixedSize(true);
            itemRecyclerView.setItemAnimator(new DefaultItemAnimator());
            int leftOffset = DimenUtil.getDimenPixels(activity, R.dimen.dp_15);
            int rightOffset = DimenUtil.getDimenPixels(activity, R.dimen.dp_5);
            // The first item gets a dp_15 left inset and every item a dp_5 right inset, so the row
            // starts indented and items are evenly spaced.
            itemRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect,
                                           @NonNull View view,
                                           @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(leftOffset, 0, rightOffset, 0);
                    } else {
                        outRect.set(0, 0, rightOffset, 0);
                    }
                }
            });

            // The item adapter is given recommendItems itself, so bind mutates that list and then
            // notifies the adapter instead of creating a new one.
            itemAdapter = new RecommendItemAdapter(activity, recommendItems);
            itemRecyclerView.setAdapter(itemAdapter);
        }

        /**
         * Type 6 beans get the tag title and every other type the people title. The row is cleared
         * and refilled from type56List, or left empty when that list is null or empty.
         */
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void bind(int position) {
            bean = detailBeans.get(position);
            if (bean.type == VIEW_TYPE_6) {
                titleView.setText("你可能感兴趣的标签");
            } else {
                titleView.setText("你可能感兴趣的人");
            }
            recommendItems.clear();
            if (bean.type56List != null && bean.type56List.size() > 0) {
                recommendItems.addAll(bean.type56List);
            }
            itemAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // CommonUtil.isDoubleClick screens out rapid repeat taps on the view before anything
            // else runs.
            if (CommonUtil.isDoubleClick(view)) {
                return;
            }
            view.getId();
        }
    }
}
