/*
 * Shows one subscription album: a header with name, subscriber count, score and subscribe buttons,
 * a horizontal image strip, comments and a recommended-albums row. onCreate binds the views, reads
 * the album id from the intent and calls loadData(true), which resets paging and then issues the
 * album detail, first image page and recommendation requests. Image pages are appended to
 * detailPages, the list shared with AlbumImageAdapter, and pageNum advances after each page.
 * Further pages come from scrolling near the end of the strip, or follow automatically while fewer
 * than 20 items are held. EventBus handlers keep the held beans and the subscribe buttons in step
 * with other screens, so registration in onCreate is paired with unregistration in onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendResult;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.view.NestedScrollViewWithListener;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;
import com.gartelin.pictorial.ninetwo.views.star.PercentRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumRecommendAdapter;
import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.CommentAdapter;
import unnamed.DataCallback;
import unnamed.AlbumImageAdapter;
import unnamed.DimenUtil;
import unnamed.EventBuilder;
import unnamed.HandlerHolder;
import unnamed.ItemClickListener;
import unnamed.Logger2;
import unnamed.MultiLangManager;
import unnamed.NumberFormatter;
import unnamed.PullImgManager;
import unnamed.ReportEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil;
import unnamed.TrackerUtils;
import unnamed.ViewAnimations;
import androidx.annotation.NonNull;

public class SubscribeAlbumDetailActivityV2 extends Base92Activity {

    /**
     * Passes the album id as a string extra, which readIntentGroupId reads back. Any exception
     * from starting the activity is printed and swallowed, so the caller gets no signal of
     * failure.
     */
    public static void launch(@NonNull Context context, int id) {
        try {
            Intent intent = new Intent(context, SubscribeAlbumDetailActivityV2.class);
            intent.putExtra(KEY_GROUP_ID, id + "");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extra key written by launch and read by readIntentGroupId.
     */
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final int PAGE_SIZE_LIMIT = 100;
    public static final int SCROLL_LOAD_THRESHOLD = 300;
    public CV_HkSwipeRefreshLayout refreshLayout;
    /**
     * Receives the album background colour and hosts the prompt views.
     */
    public ViewGroup coordinatorLayout;
    public AppBarLayout appBarLayout;

    public TextView albumNameView;
    public TextView subscribeTopView;
    public TextView appBarAlbumNameView;
    public TextView appBarSubscribeView;
    public TextView subscribeCountView;
    public TextView scoreView;
    public View dividerLine;
    public PercentRatingBar ratingBar;
    public RecyclerView imageRecycler;
    public LinearLayoutManager imageLayoutManager;
    public TextView albumDescView;
    public TextView albumList1View;
    public TextView albumList2View;
    public ImageView albumList1Image;
    public ImageView albumList2Image;
    public View albumList1Container;
    public View albumList2Container;
    public ViewGroup commentContainer;
    public RecyclerView commentRecycler;
    public TextView commentTitleView;
    public ViewGroup forYouContainer;
    public NestingRecycler forYouRecycler;
    public TextView forYouTitleView;
    public NestedScrollViewWithListener scrollView;

    /**
     * Only the album detail request sets this, from its onBegin until any outcome. While it is
     * true, loadData returns at once, so pull-to-refresh and retries during a detail load are
     * ignored.
     */
    public boolean isLoading;
    /**
     * True while an image page request is in flight. The scroll listener will not start another
     * page while it is set.
     */
    public boolean isLoadingMore;
    /**
     * Throttles the loading footer on scroll. It is cleared when the footer is shown and set again
     * by a task posted 500 ms later.
     */
    public boolean canLoadMore = true;
    /**
     * Starts false and turns true only after a successful image page, so scroll paging cannot
     * begin before the first page arrives. An empty page clears it again.
     */
    public boolean hasMore;
    /**
     * Next image page to request. loadData(true) resets it to 1, and appendPageData advances it
     * after each received page.
     */
    public int pageNum = 1;
    // Bumped when pageNum is reset, so image responses from before the reset can be told apart.
    private int imageRequestGen;

    /**
     * Handed to AlbumImageAdapter at construction and again through setData in updateDetailPages.
     * Each structural change made here is followed by an adapter notification.
     */
    public List<DetailPageBean> detailPages = new ArrayList<>();
    // 是否进行过页面统计
    public boolean hasTracked;

    /**
     * Both adapters are created on the first non-empty comment or recommendation result; later
     * results only replace their items.
     */
    public CommentAdapter commentAdapter;
    public AlbumRecommendAdapter recommendAdapter;
    public String groupId;
    /**
     * updateSubscribeButtons treats 1 as subscribed. toggleSubscribe sends a subscribe request
     * only when the value is 2, which is the value held before any detail arrives.
     */
    public int subscribeStatus = 2;
    /**
     * Taken from the detail's identity field and passed to the image viewer.
     */
    public int albumRole = 0;
    public AlbumImageAdapter imageAdapter;
    /**
     * Taken from the detail response and passed unchanged in each subscribe request. It stays 2
     * until a detail arrives.
     */
    public int rangeFlag = 2;

    public float scrollOffset = -1.0F;
    /**
     * Both flags must be true for pull-to-refresh to be enabled; see updateRefreshEnabled.
     */
    public boolean isAppBarExpanded = true;
    public boolean isScrollAtTop = true;

    /**
     * The returned page name is also the page-view name in clearPageEvents, which skips reporting
     * when the name is empty.
     */
    @Override
    public String getSimpleClassName() {
        return AppEventReporter.getInstance().subscribeAlbumDetailPage;
    }


    /**
     * The root view returned here is also repainted with the album's background colour in
     * bindAlbumDetail.
     */
    @Override
    public View getStatusBarView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts, so events posted while loading reach the handlers
        // below.
        registerEventBus();

        setContentView(R.layout.activity_subscribe_album_detail_2);
        // bindViews needs the content view set above. readIntentGroupId must run before loadData,
        // because every request is keyed by groupId.
        bindViews();
        readIntentGroupId();
        pageNum = 1;
        loadData(true);
    }


    /**
     * Reports one page view tagged with the album's groupId and sets hasTracked. bindAlbumDetail
     * checks that flag so it reports only when nothing has been reported yet; onResume reports
     * again whenever images are held.
     */
    @Override
    public void clearPageEvents() {
        if (!TextUtils.isEmpty(getSimpleClassName())) {
            ReportEvent build = new EventBuilder().setPageName(getSimpleClassName()).setGroupId(groupId).build();
            AppEventReporter.getInstance().reportPageView(build);
            hasTracked = true;
        }
    }

    /**
     * Lets SubscribeAlbumCallback report subscribe clicks, using the album id as the label.
     */
    public void reportSubscribeClick(String action, String albumId) {
        reportClickWithLabel(action, albumId);
    }

    /**
     * Called by onRemoveGourpImage for each held bean of the removed group. It hands the group id
     * to PullImgManager's two calls, in this order.
     */
    public final void removeGroupEvents(String groupId) {
        PullImgManager.getInstance().countImgs(this, groupId);
        PullImgManager.getInstance().getImgMode(this, groupId);
    }

    /**
     * Builds a solid rectangle drawable in the given colour and sets it as the coordinator
     * layout's background.
     */
    public final void applyBackgroundColor(int color){
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        coordinatorLayout.setBackgroundDrawable(shape);
    }

    /**
     * Only the detail request sets isLoading, so this guard blocks a call only while a detail load
     * runs. With isGetDetail, paging goes back to page 1 and imageRequestGen is bumped first. Any
     * image page still in flight is then dropped when it returns, and the image request issued
     * next starts from page 1.
     */
    public final void loadData(boolean isGetDetail){
        if (isLoading) return;

        if (isGetDetail) {
            pageNum = 1;
            imageRequestGen++;
            loadAlbumDetail();
        }
        fetchAlbumImages();
        fetchRecommend();
    }

    /**
     * A retry from the adapter goes through promptHelper instead of calling loadData directly.
     */
    private void onPageRefresh() {
        if (promptHelper != null) {
            promptHelper.notifyRetry();
        }
    }

    /**
     * Pull-to-refresh reloads everything from page 1, the same as a prompt retry.
     */
    private void onPullRefresh() {
        loadData(true);
    }

    /**
     * Looks the clicked bean up by equals in detailPages. A bean no longer held, such as one
     * removed by an event, opens nothing and reports nothing. Otherwise the viewer opens before
     * the state update and the click report.
     */
    private void onDetailImageClick(Object item) {
        DetailPageBean clickItem = (DetailPageBean) item;
        int clickIndex = detailPages.indexOf(clickItem);
        if (clickIndex < 0) return;

        openImageViewer(clickIndex);

        // mLoadedDetailStates becomes 1 unless it is already 2, so a value of 2 is never lowered
        // by a click.
        if (clickItem.mLoadedDetailStates != 2) {
            clickItem.mLoadedDetailStates = 1;
        }

        if (groupId != null) {
            reportClickWithLabel("Image", groupId);
        }
    }


   private void showLoadMoreFooter() {
        if (imageAdapter != null) {
            imageAdapter.showLoading();
        }
    }


    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses, so only
     * offset 0 counts as expanded. The fade point is the collapsed fraction: an offset of -300
     * with a total range of 600 gives 0.5.
     */
    private void onAppBarOffsetChanged(AppBarLayout barLayout, int offset) {
        isAppBarExpanded = offset >= 0;
        final float fadePoint = Math.abs((float) offset) / barLayout.getTotalScrollRange();
        updateHeaderAlpha(fadePoint);
        updateRefreshEnabled();
    }

    /**
     * Receives the Integer values produced by ValueAnimator.ofInt in animateScrollOffset.
     */
    private void onAnimatedOffset(ValueAnimator animator) {
        applyScrollOffset((Integer) animator.getAnimatedValue());
    }

    public boolean isAnimating = false;


    public final void applyScrollOffset(final int targetOffset) {
    }


   /**
    * A start of 0 or less is applied as 0 at once. Otherwise the values run from startOffset down
    * to 0 over 300 ms, and each is passed to applyScrollOffset. A call made while an animation
    * runs is dropped, not queued.
    */
   public final void animateScrollOffset(int startOffset) {
       if (startOffset <= 0) {
            applyScrollOffset(0);
            return;
        }
        if (isAnimating) return;
        ValueAnimator animator = ValueAnimator.ofInt(startOffset, 0);
        animator.setDuration(300); // 动画时长
        animator.addUpdateListener(this::onAnimatedOffset);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false; // 动画结束
            }
        });
        animator.start();
        // The end listener clears this flag, so the next call can animate again.
        isAnimating = true; // 动画开始
    }

    /**
     * Refresh is allowed only when the app bar is fully expanded and the scroll view is at its
     * top. A pull down is therefore taken as a refresh only from that position.
     */
    public final void updateRefreshEnabled() {
        boolean shouldEnableRefresh = isAppBarExpanded && isScrollAtTop;
        refreshLayout.setEnabled(shouldEnableRefresh);
    }

    /**
     * Fades the title and subscribe button in as the bar collapses. Below 0.4 they are hidden.
     * From 0.4 to 0.7 the alpha is the fade point minus 0.4, so 0.5 gives 0.1. From 0.7 on, the
     * alpha equals the fade point, so 0.8 gives 0.8.
     */
    public final void updateHeaderAlpha(final float fadePoint) {
        if (fadePoint < 0.4F) {
            albumNameView.setAlpha(0F);
            subscribeTopView.setAlpha(0F);
        } else if (fadePoint < 0.7F) {
            albumNameView.setAlpha(fadePoint - 0.4F);
            subscribeTopView.setAlpha(fadePoint - 0.4F);
        } else {
            albumNameView.setAlpha(fadePoint);
            subscribeTopView.setAlpha(fadePoint);
        }
    }


    /**
     * Installed from setupLayoutListeners. Each offset change recomputes the header fade and
     * whether refresh is enabled.
     */
    public final void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (barLayout, offset) -> onAppBarOffsetChanged(barLayout, offset));
    }

    /**
     * Reads the album id that launch stored as a string. A missing extra or an empty string calls
     * finish().
     */
    public final void readIntentGroupId() {
      Intent intent = getIntent();
        if (!intent.hasExtra(KEY_GROUP_ID)) {
            finish();
        }
        groupId = intent.getStringExtra(KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
    }

    /**
     * initTipsController must run first, because both the layout listener and the prompt callbacks
     * need promptHelper.
     */
    public final void setupLayoutListeners() {
        initTipsController(this, coordinatorLayout, createStateCallback());

        // Without a prompt helper, the layout listener and the empty prompt are skipped, but the
        // app bar listener below is still installed.
        if (promptHelper != null) {
            // 添加ViewTreeObserver来监听布局变化，确保视图已经被测量
            coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on the first layout pass, once the coordinator has a screen position.
                    // The empty prompt is installed, and the prompt height is set to the screen
                    // height minus the coordinator's top minus dp_50. For example, 2340 - 300 -
                    // 150 gives 1890 px.
                    showEmptyPrompt();
                    int[] location = new int[2];
                    coordinatorLayout.getLocationOnScreen(location);
                    int y = location[1]; // 获取相对于屏幕顶部的Y坐标
                    int totalHeight = AppState.screenHeight- y - DimenUtil.getPixelSize(getWeakActivity(), R.dimen.dp_50);
                    promptHelper.setHeight(totalHeight);

                    // 一旦视图尺寸确定，就可以移除监听器
                    coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        setupAppBarListener();
    }

    /**
     * Called only for the first non-empty recommendation result; later results go through
     * setItems, so this decoration is added once. Each card gets dp_18 on its left, and the last
     * card also gets dp_18 on its right, so the horizontal row ends with equal padding.
     */
    public final void setupRecommendList(List<SubscribeAlbumRecommendBean> items) {
        recommendAdapter = new AlbumRecommendAdapter(this, items);
        forYouRecycler.setAdapter(recommendAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        forYouRecycler.setLayoutManager(linearLayoutManager);
        final int spacing = DimenUtil.getPixelSize(this, R.dimen.dp_18);

        forYouRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                int itemPosition = parent.getChildAdapterPosition(view);
                if (items != null && items.size() > 0 && itemPosition == items.size() - 1) {
                    outRect.set(spacing, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        });

    }

    /**
     * 设置评论列表，包含间距控制
     */
    public final void setupCommentList(List<SubscribeAlbumDetailBean.Comment> comments) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        commentRecycler.setLayoutManager(linearLayoutManager);

        commentAdapter = new CommentAdapter(this, comments);
        commentRecycler.setAdapter(commentAdapter);

        // Every comment row, first or not, gets dp_18 above it and nothing on the other sides.
        final int spacing = DimenUtil.getPixelSize(this, R.dimen.dp_18);
        commentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);

                if (comments != null && comments.size() > 0 && itemPosition == 0) {
                    outRect.set(0, spacing, 0, 0);
                } else {
                    outRect.set(0, spacing, 0, 0);
                }
            }
        });
    }


    /**
     * Builds the horizontal image strip and creates imageAdapter over detailPages. Without the
     * strip view it returns before any adapter exists.
     */
    public final void setupImageRecycler() {
        if (imageRecycler == null) {
            return;
        }

        final int spacing = DimenUtil.getPixelSize(this, R.dimen.dp_6);
        // 设置水平滚动的LinearLayoutManager
        imageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageRecycler.setLayoutManager(imageLayoutManager);
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());

        // 添加ItemDecoration来设置item左侧边距
        imageRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first image gets a left inset, twice dp_6, so the strip starts indented
                // and the images after it sit edge to edge.
                if (position == 0) {
                    outRect.set(spacing * 2, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });


        imageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
              @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked when a drag starts and when scrolling settles, not on every
                // scrolled pixel. A page loads once the last visible index plus 5 reaches the held
                // count: with 20 items, last visible index 15 gives 20 and loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstCompletelyVisibleItemPosition = imageLayoutManager.findFirstCompletelyVisibleItemPosition();
                    Logger2.log(TAG, "onScrollStateChanged firstCompletelyVisibleItemPosition:" + firstCompletelyVisibleItemPosition);

                    if (hasMore && !isLoadingMore && (imageLayoutManager.findLastVisibleItemPosition() + 5) >= detailPages.size()) {
                        // The footer is shown at most once per 500 ms, but the page request below
                        // is sent whether or not the footer was shown.
                        if (canLoadMore) {
                            canLoadMore = false;
                            imageAdapter.showLoading();
                            HandlerHolder.handler.postDelayed(() -> enableCanLoadMore(), 500);
                        }
                        fetchAlbumImages();
                    }
                }
            }

            private void enableCanLoadMore() {
                canLoadMore = true;
            }
        });


        // Created after the listeners above, over the same detailPages list that the activity
        // appends to.
        imageAdapter = new AlbumImageAdapter(this, detailPages, createImageClickListener());

        imageAdapter.setListener(() -> onPageRefresh());

        imageRecycler.setAdapter(imageAdapter);
    }

    /**
     * Finds every view and wires pull-to-refresh, scroll-state tracking, the back button and both
     * subscribe buttons. It ends with setupImageRecycler and then setupLayoutListeners. That order
     * gives the prompt callbacks an existing imageAdapter and lets the layout listener use the
     * bound coordinator.
     */
    public final void bindViews() {
        refreshLayout = (CV_HkSwipeRefreshLayout) findViewById(R.id.swiperefresh_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(() -> onPullRefresh());

        coordinatorLayout = (ViewGroup) findViewById(R.id.coordinator_layout);
        appBarLayout = findViewById(R.id.appbar_container);
        albumNameView = (TextView) findViewById(R.id.tv_album_name);
        subscribeTopView = (TextView) findViewById(R.id.tv_title_subscribe);
        appBarAlbumNameView = (TextView) findViewById(R.id.tv_app_bar_album_name);
        appBarSubscribeView = (TextView) findViewById(R.id.tv_app_bar_subscribe);

        // 订阅人数
        subscribeCountView = (TextView) findViewById(R.id.tv_app_bar_subscribe_count);
        dividerLine = findViewById(R.id.tv_line);
        // 评分
        scoreView = findViewById(R.id.tv_score);
        ratingBar = findViewById(R.id.view_star);

        // 图片列表
        imageRecycler = (RecyclerView) findViewById(R.id.image_recycle);
        // 详情
        albumDescView = findViewById(R.id.tv_album_dec);
        albumList1View = findViewById(R.id.tv_album_list1);
        albumList2View = findViewById(R.id.tv_album_list2);
        albumList1Image = findViewById(R.id.iv_album_list1);
        albumList2Image = findViewById(R.id.iv_album_list2);
        albumList1Container = findViewById(R.id.tv_album_list1_container);
        albumList2Container = findViewById(R.id.tv_album_list2_container);

        // 评论
        commentContainer = (ViewGroup) findViewById(R.id.comment_container);
        commentRecycler = (RecyclerView) findViewById(R.id.comment_recycler);
        commentTitleView = findViewById(R.id.tv_comment_title);

        // for you
        forYouContainer = (ViewGroup) findViewById(R.id.for_you_container);
        forYouRecycler = (NestingRecycler) findViewById(R.id.for_you_recycler);
        forYouTitleView = findViewById(R.id.tv_for_you_title);

        scrollView = (NestedScrollViewWithListener) findViewById(R.id.scrollView);
        // These callbacks maintain isScrollAtTop. Leaving the start or reaching the end clears it,
        // returning to the start sets it, and each change re-evaluates whether refresh is allowed.
        scrollView.setOnScrollChangeListener(new NestedScrollViewWithListener.ScrollStateListener() {
            @Override
            public void onScrollChangeBegin() {
              Logger2.log("NestedScrollViewWithListener", "activity onScrollChangeBegin");
                isScrollAtTop = false;
                updateRefreshEnabled();
            }

            @Override
            public void onScrollToEnd() {
                Logger2.log("NestedScrollViewWithListener", " activity onScrollToEnd");
                isScrollAtTop = false;
                updateRefreshEnabled();
            }

            @Override
            public void onScrollToStart() {
                Logger2.log("NestedScrollViewWithListener", "activity onScrollToStart");
                isScrollAtTop = true;
                updateRefreshEnabled();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Both subscribe buttons run the same toggle; updateSubscribeButtons keeps the pair in one
        // style.
        subscribeTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimations.playBounceAnimation(v);
                toggleSubscribe();
            }
        });
        appBarSubscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimations.playBounceAnimation(v);
                toggleSubscribe();
            }
        });

        setupImageRecycler();
        setupLayoutListeners();
    }

    /**
     * Requests the header data for groupId and pageNum; isLoading spans from onBegin until any of
     * the four outcomes. Only the success path hops to the UI thread through runOnUiThread. A null
     * body there is shown as a server error instead of being bound.
     */
    public final void loadAlbumDetail() {
        GroupModel.getSubscribeAlbumDetail(this, groupId, pageNum, new DataCallback<SubscribeAlbumDetailBean>() {
            @Override
            public void onBegin() {
                isLoading = true;
                sendTipsPauseMessage();
            }

            @Override
            public void onDataSucess(final SubscribeAlbumDetailBean data) {
                isLoading = false;
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            sendTipsStartMessage();
                            if (data == null) {
                                showServerErrorLayout();
                                return;
                            }
                            bindAlbumDetail(data);
                        }
                    });
                }
            }

            @Override
            public void onDataEmpty() {
                isLoading = false;

                if (!isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    resumeTips();
                }
            }

            @Override
            public void onDataFailed(String mes) {
                isLoading = false;

                // A failed detail load shows the server error layout and then posts the empty
                // prompt to the UI thread.
                if (!isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    showServerErrorLayout();
                    runOnUiThread(() -> showEmptyStateOnUi());
                }

            }

            @Override
            public void onNetError() {
                // Stops the spinner even when the activity is finishing; the net error layout is
                // shown only when it is not.
                isLoading = false;
                refreshLayout.setRefreshing(false);
                if (!isFinishing()) {
                    showNetErrorLayout();
                }
            }

            private void showEmptyStateOnUi() {
                showEmptyPrompt();
            }
        });
    }

    /**
     * Fills the header from one detail response. identity and rangeFlag are stored first, because
     * openImageViewer and toggleSubscribe read them later. The followed value sets subscribeStatus
     * through updateSubscribeButtons.
     */
    @SuppressLint("SetTextI18n")
    public final void bindAlbumDetail(SubscribeAlbumDetailBean albumDetailBean) {
        if (albumDetailBean == null) return;

        // 记录album角色
        albumRole = albumDetailBean.identity;
        rangeFlag = albumDetailBean.rangeFlag;

        // 专辑名称
        if (!TextUtils.isEmpty(albumDetailBean.albumName)) {
            albumNameView.setText(albumDetailBean.albumName);
            appBarAlbumNameView.setText(albumDetailBean.albumName);
        }

        // 订阅人数
        subscribeCountView.setText(NumberFormatter.INSTANCE.format(Integer.valueOf(albumDetailBean.subNum), "0") + getString(R.string.album_subscribers));

        // 评分
        if (albumDetailBean.score > 0) {
            // Reached only for a positive score, which feeds both the text and the star bar. The
            // else branch hides the text, stars and divider together.
            scoreView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);

            scoreView.setText(albumDetailBean.score + "");
            ratingBar.setScore((float) albumDetailBean.score);
        } else {
            scoreView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        // 页面曝光埋点
        if (resumed && !hasTracked) {
            // Reports the page view only when the activity is resumed and nothing has been
            // reported yet, so repeated detail loads add no extra page views.
            clearPageEvents();
        }


        // The app-bar subscribe button is shown only after a detail has been bound.
        appBarSubscribeView.setVisibility(View.VISIBLE);
        // 设置初始订阅状态
        updateSubscribeButtons(albumDetailBean.followed);

        if (!TextUtils.isEmpty(albumDetailBean.albumDesc)) {
            albumDescView.setVisibility(View.VISIBLE);
            albumDescView.setText(albumDetailBean.albumDesc);
        } else {
            albumDescView.setVisibility(View.GONE);
        }

        // Each optional row shows its container, text and image together only when its description
        // is non-empty. The image comes from the matching skipDs or updateDs value through Glide.
        if (!TextUtils.isEmpty(albumDetailBean.skipDesc)) {
            albumList1Container.setVisibility(View.VISIBLE);
            albumList1View.setVisibility(View.VISIBLE);
            albumList1View.setText(albumDetailBean.skipDesc);
            // 加载照片
            albumList1Image.setVisibility(View.VISIBLE);
            Glide.with(this).load(albumDetailBean.skipDs).into(albumList1Image);
        } else {
            albumList1Container.setVisibility(View.GONE);
            albumList1View.setVisibility(View.GONE);
            albumList1Image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(albumDetailBean.updateDesc)) {
            albumList2Container.setVisibility(View.VISIBLE);
            albumList2View.setVisibility(View.VISIBLE);
            albumList2View.setText(albumDetailBean.updateDesc);
            // 加载照片
            albumList2Image.setVisibility(View.VISIBLE);
            Glide.with(this).load(albumDetailBean.updateDs).into(albumList2Image);
        } else {
            albumList2Container.setVisibility(View.GONE);
            albumList2View.setVisibility(View.GONE);
            albumList2Image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(albumDetailBean.bgColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // catch then leaves the status bar, root view and background in their earlier colours;
            // a valid colour paints all three.
            try {
                int bgColor = Color.parseColor(albumDetailBean.bgColor);
                StatusBarUtils.setStatusBarColor(getWindow(), bgColor, StatusBarUtils.getStatusBarMode(this));

                View statusBarView = getStatusBarView();
                if (statusBarView != null) {
                    statusBarView.setBackgroundColor(bgColor);
                }
                applyBackgroundColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (!TextUtils.isEmpty(albumDetailBean.albumDesc) || !TextUtils.isEmpty(albumDetailBean.skipDesc) || !TextUtils.isEmpty(albumDetailBean.updateDesc)) {
            updateImageLayout(false);
        } else {
            updateImageLayout(false);
        }
        // 评论
        if (albumDetailBean.comments != null && albumDetailBean.comments.size() > 0) {
            // The first non-empty comment list builds the adapter and its decoration, and later
            // loads only swap the items. An empty or null list hides the whole comment section.
            commentContainer.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                setupCommentList(albumDetailBean.comments);
            } else {
                commentAdapter.setItems(albumDetailBean.comments);
            }
        } else {
            commentContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Sizes each image card at 42% of the screen width, using the screen's height-to-width ratio
     * rounded half-even to three decimals. For a 1080 x 2340 screen the ratio is 2.167, the width
     * 453 and the height (int)(453 * 2.167) = 981. setImageSize takes the height before the width.
     * A width of 0 or less skips the call, which avoids dividing by zero.
     */
    public final void updateImageLayout(boolean showFooter) {
        if (AppState.screenWidth > 0) {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(AppState.screenWidth));
            BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(AppState.screenHeight))
                    .divide(bigDecimal,3,BigDecimal.ROUND_HALF_EVEN);
            // 给一个默认宽度
                int width = (int) (AppState.screenWidth * 0.42);
                int height = (int) (width * bigDecimal2.floatValue());

                imageAdapter.setImageSize(height, width, showFooter);
        }
    }


    /**
     * Requests one page of the album's images at pageNum. A groupId that is not a number returns
     * before any request is sent.
     */
    public final void fetchAlbumImages() {
        int id;
        try {
            id = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Captured per request. loadData(true) bumps the field, so a page requested before that
        // reset no longer matches and is dropped on arrival.
        final int requestGen = imageRequestGen;
        GroupModel.getMultiAlbumImagesList(this, id, pageNum, 3, new DataCallback<List<AlbumDetailBean>>() {
            @Override
            public void onBegin() {
                isLoadingMore = true;
            }

            @Override
            public void onDataSucess(List<AlbumDetailBean> data) {
                // A response requested before pageNum was last reset is dropped.
                if (requestGen != imageRequestGen) return;
                // Any other success sets hasMore. Only an empty response clears it, so the end of
                // the list is detected by an empty page.
                hasMore = true;
                isLoadingMore = false;
                scheduleAdapterRefresh();
                sendTipsStartMessage();
                // appendPageData uses pageNum as it reads now and then increments it, so the next
                // request asks for the following page.
                appendPageData(pageNum, data);

                // 如果第一页的数量不够，则继续去获取第二页
                if (detailPages.size() < 20){
                    // The check counts all held items, so requests chain page after page until 20
                    // are held or a page comes back empty or fails. With pages of 8, pages 2 and 3
                    // are requested and the chain ends at 24 items.
                    fetchAlbumImages();
                }
            }

            @Override
            public void onDataEmpty() {
                // An empty page marks the end of the album. Scroll paging stops until a later
                // success sets hasMore again.
                hasMore = false;
                isLoadingMore = false;

                scheduleAdapterRefresh();
            }

            @Override
            public void onDataFailed(String msg) {
                // Failures and network errors only clear the in-flight flag and reset the footer.
                // hasMore and pageNum are kept, so the next scroll near the end asks for the same
                // page again.
                isLoadingMore = false;
                scheduleAdapterRefresh();
            }

            @Override
            public void onNetError() {
                isLoadingMore = false;
                scheduleAdapterRefresh();
            }
        });
    }

    /**
     * Page 1 replaces the list: the old items are removed and notified, and updateDetailPages
     * takes the full-list path. Later pages append and notify only the new range; with 10 held and
     * 5 received, the insert is at 10 with count 5. After each page the loading footer is posted
     * for the next frame.
     */
    public final void appendPageData(int page, List<AlbumDetailBean> data) {
        int size = detailPages.size();
        if (page == 1) {
            detailPages.clear();
            imageAdapter.notifyItemRangeRemoved(0, size);
            size = 0;
        }
        detailPages.addAll(data);
        if (size == 0) {
            updateDetailPages(detailPages);
        } else {
            imageAdapter.notifyItemRangeInserted(size, data.size());
        }
        pageNum++;
        scheduleLoadMoreFooter();
    }

    /**
     * Resets the adapter footer 500 ms later, through a Handler created on the calling thread's
     * looper.
     */
    public final void scheduleAdapterRefresh() {
        if (imageAdapter!= null ) {
            new Handler().postDelayed(imageAdapter::resetState, 500);
        }
    }

    /**
     * Recommendations are requested on every loadData call. Only a success has an effect; other
     * outcomes leave the row as it was.
     */
    public final void fetchRecommend() {
        GroupModel.getSubscribeAlbumRecommend(this, groupId, new DataCallback<SubscribeAlbumRecommendResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(SubscribeAlbumRecommendResult data) {
                bindRecommend(data);
            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * A null or empty result hides the row. The first non-empty result builds the adapter, and
     * later ones replace its items.
     */
    public final void bindRecommend(SubscribeAlbumRecommendResult data) {
        if (data.getResult() == null || data.getResult().size() <= 0) {
            forYouContainer.setVisibility(View.GONE);
        } else {
            forYouContainer.setVisibility(View.VISIBLE);
            if (recommendAdapter == null) {
                setupRecommendList(data.getResult());
            } else {
                recommendAdapter.setItems(data.getResult());
            }
        }
    }


    /**
     * Routes image clicks from the adapter to onDetailImageClick, which casts the item to
     * DetailPageBean.
     */
    public ItemClickListener createImageClickListener() {
        ItemClickListener listener = item -> onDetailImageClick(item);
        return listener;
    }


    /**
     * Maps each prompt state onto the image adapter's footer: loading, no more, error or reset. A
     * prompt may show only when the adapter exists and holds at least one image. A retry pauses
     * the tips and reloads from page 1.
     */
    public final PromptHelper.PromptCallback createStateCallback() {
        return new PromptHelper.PromptCallback() {
            @Override
            public void onLoadingAction() {
                if (imageAdapter != null) {
                    imageAdapter.showLoading();
                }
            }

            @Override
            public void onNoContentAction() {
                if (imageAdapter != null) {
                    imageAdapter.showNoMore();
                }
            }

            @Override
            public void onErrorAction() {
                if (imageAdapter != null) {
                    imageAdapter.showError();
                }
            }

            @Override
            public boolean canShowPrompt() {
                return imageAdapter != null && detailPages != null && detailPages.size() > 0;
            }

            @Override
            public void onRetry(int i) {
                sendTipsPauseMessage();
                loadData(true);
            }

            @Override
            public void onPromptReset() {
                if (imageAdapter != null) {
                    imageAdapter.resetState();
                }
            }
        };
    }

    /**
     * Hands the viewer a copy of the held images through TrackerUtils under 13, the same value
     * sent as the from-type. The clicked index, groupId, pageNum, album role and subscribe status
     * go in a Bundle under Key_Args, and Key_IsOwner is always false.
     */
    public final void openImageViewer(int position){
        Intent intent = new Intent(getWeakActivity(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);

        Bundle args = new Bundle();
        TrackerUtils.saveImageList(13, new ArrayList<>(detailPages));
        args.putInt("Key_Index", position);
        args.putString("Key_GroupId", groupId);
        args.putBoolean("Key_IsOwner", false);
        args.putInt("Key_PageNum", pageNum);
        args.putInt("key_FromType", 13);
        args.putInt("Key_AlbumRole", albumRole);
        args.putInt("Key_Subscribe_Status", subscribeStatus);

        intent.putExtra("Key_Args", args);
        getWeakActivity().startActivity(intent);
    }


    /**
     * Inflates a fresh empty-state view on each call, sets its image and localized no-images text,
     * and installs it as prompt view 4. It is called from the first layout pass and after a failed
     * detail load.
     */
    public final void showEmptyPrompt() {
        View view = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, coordinatorLayout, false);
        ((ImageView)view.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_posts_account);
        ((TextView)view.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("noImages", R.string.noImages));
        promptHelper.replacePromptView(4,view);
    }

    /**
     * Rebinds the adapter to beans and redraws every item. Callers shown here pass detailPages
     * itself, so the assignment keeps the same list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateDetailPages(List<DetailPageBean> beans) {
        detailPages = beans;
        imageAdapter.setData(beans);
        imageAdapter.notifyDataSetChanged();
    }

    public final void scheduleLoadMoreFooter(){
        // 在下一帧更新UI
        HandlerHolder.handler.post(() -> showLoadMoreFooter());
    }


    /**
     * A status of 2 sends a subscribe request, and any other value sends an unsubscribe. The
     * buttons do not change here; they change only when SubscribeSuccessTask sees status 0 or when
     * an EventSubscribeAlbumSuccess arrives. A non-numeric groupId shows the failure toast and
     * sends nothing.
     */
    public final void toggleSubscribe() {
        boolean isSubscribe = subscribeStatus == 2;
        int albumId = 0;
        try {
            albumId = Integer.parseInt(groupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.show(this, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
            return;
        }
        // The rangeFlag from the last detail goes with the request. The callback keeps the
        // direction and album id so it can handle the reply.
        new FollowAlbumModel().subscribeAlbum(
                this,
                "normal",
                albumId,
                isSubscribe,
                rangeFlag,
                new SubscribeAlbumCallback(this, isSubscribe, albumId)
        );
    }

    /**
     * Stores the status and styles both buttons alike: 1 gets the subscribed style and text, and
     * every other value gets the subscribe style. Called from bindAlbumDetail,
     * SubscribeSuccessTask and the subscribe event handler.
     */
    public final void updateSubscribeButtons(int isSubscribe) {
        subscribeStatus = isSubscribe;
        if (isSubscribe == 1) {
            // 已订阅样式
            appBarSubscribeView.setBackgroundResource(R.drawable.radius_14_330000);
            // 已订阅
            appBarSubscribeView.setText(MultiLangManager.getString("subscribed", R.string.subscribed));
            appBarSubscribeView.setTextColor(getResources().getColor(R.color.white));

            subscribeTopView.setBackgroundResource(R.drawable.radius_14_330000);
            subscribeTopView.setText(MultiLangManager.getString("subscribed", R.string.subscribed));
            subscribeTopView.setTextColor(getResources().getColor(R.color.white));

        } else {
            // 未订阅样式
            appBarSubscribeView.setBackgroundResource(R.drawable.radius_14_bai);
            appBarSubscribeView.setText(MultiLangManager.getString("subscribe_wallpaper", R.string.subscribe));
            appBarSubscribeView.setTextColor(getResources().getColor(R.color.black_333333));

            subscribeTopView.setBackgroundResource(R.drawable.radius_14_bai);
            subscribeTopView.setText(MultiLangManager.getString("subscribe_wallpaper", R.string.subscribe));
            subscribeTopView.setTextColor(getResources().getColor(R.color.black_333333));

        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread. Any save event carrying a
     * non-empty groupId reloads this page from page 1.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess eventSaveSuccess) {
        if (eventSaveSuccess != null && !TextUtils.isEmpty(eventSaveSuccess.getGroupId())) {
                loadData(true);
        }

    }


    /**
     * Applies a status change made elsewhere, then re-posts it as EventSubscribeCollectionSuccess,
     * with true only for status 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeAlbumSuccess(EventSubscribeAlbumSuccess eventSuccess) {
        if (eventSuccess != null) {
            updateSubscribeButtons(eventSuccess.getSubscribeStatus());
            EventBus.getDefault().post(new EventSubscribeCollectionSuccess(eventSuccess.getAlbumId(), eventSuccess.getSubscribeStatus() == 1));
        }
    }

    /**
     * Copies the new collect2Num and isCollect2 onto every held bean of the event's group, so
     * several beans of one group are all updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        String groupId = event.mGroupId;
        if (detailPages == null) return;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.collect2Num = event.mCollectNum;
                bean.isCollect2 = event.mCollectstate;
            }
        }
    }

    /**
     * Sets the new comment count on every held bean of the commented group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment comment) {
        String groupId = comment.mGroupId;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.commentNum = comment.mCommentNum;
            }
        }
    }

    /**
     * Maps the follow flag to 1 or 0 and applies it to every held bean by that author.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        int followState = event.mIsFollowAdd ? 1 : 0;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (authorId.equals(bean.authorId)) {
                bean.isFllow = followState;
            }
        }
    }

    /**
     * Works like onNewCollectChange, but writes collectNum and isCollect instead of the second
     * pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.collectNum = event.mCollectNum;
                bean.isCollect = event.mCollectstate;
            }
        }
    }

    /**
     * Matches are gathered first and then removed with removeAll, so the list is not changed while
     * the loop indexes through it. Any removal rebinds the adapter. Removing the last item also
     * resets the footer and resumes the tips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg eventDeleteImg) {
        String groupId = eventDeleteImg.mGroupId;
        if (detailPages == null) return;

        ArrayList<DetailPageBean> needRemove = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (groupId.equals(bean.groupId)) {
                needRemove.add(bean);
            }
        }
        if (needRemove.size() > 0) {
            detailPages.removeAll(needRemove);
            updateDetailPages(detailPages);
            if (detailPages.size() == 0) {
                imageAdapter.resetState();
                resumeTips();
            }
        }
    }


    /**
     * Events missing a comment id or group id are ignored. Within the group, beans with no
     * comments are skipped, and every comment with the id gets the new isLike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        String commentId = event.getCommentId();
        String groupId = event.getGroupId();
        int isLike = event.getIsLike();
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(groupId)) return;

        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (groupId.equals(bean.groupId)) {
                if (bean.commentNum <= 0) continue;
                List<ResponseBody_CommentList.Comment> comments = bean.comments;
                if (comments == null || comments.size() <= 0) continue;

                for (int j = 0; j < comments.size(); j++) {
                    ResponseBody_CommentList.Comment comment = comments.get(j);
                    if (commentId.equals(comment.commentId)) {
                        comment.isLike = isLike;
                    }
                }
            }
        }
    }

    /**
     * Removes the group's beans like onDeleteImage and also calls removeGroupEvents once per
     * matching bean, so three matches make three calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg event) {
        String groupId = event.mGroupId;
        if (detailPages == null) return;

        ArrayList<DetailPageBean> needRemove = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean bean = detailPages.get(i);
            if (groupId.equals(bean.groupId)) {
                needRemove.add(bean);
                removeGroupEvents(groupId);
            }
        }
        if (needRemove.size() > 0) {
            detailPages.removeAll(needRemove);
            updateDetailPages(detailPages);
            if (detailPages.size() == 0) {
                imageAdapter.resetState();
                resumeTips();
            }
        }
    }


    /**
     * With an empty list the report is skipped, which leaves the first page view to
     * bindAlbumDetail.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 当从后台回来后重新统计曝光埋点
        if (detailPages != null && !detailPages.isEmpty()) {
            clearPageEvents();
        }
    }

    /**
     * Unregisters the subscriber registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }


    /**
     * Starts the status bar at a fixed colour resource; a valid album bgColor replaces it in
     * bindAlbumDetail.
     */
    @Override
    public void applyWindowInsets() {
        StatusBarUtils.setStatusBarColor(getWindow(),getResources().getColor(R.color.color_191C27),StatusBarUtils.getStatusBarMode(this));
    }
}
