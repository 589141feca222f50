package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentActivity;
import com.gartelin.pictorial.ninetwo.http.models.GroupListModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BigImageFlowAdapter;
import unnamed.DataCallback;
import unnamed.DetailDataCallback;
import unnamed.DetailItemHolder;
import unnamed.Logger3;
import unnamed.TrackerUtils;

/**
 * The big image flow: a vertical list of posts, one per row, opened from a grid or row of
 * pictures. The opener passes the list it showed (in "Key_Datas", or left in TrackerUtils under
 * its "key_FromType"), the index of the tapped post ("Key_Index") and where to continue paging.
 * Posts may also come as ids ("Key_IDs", comma separated) or as an album ("Key_AlbumId").
 *
 * key_FromType says where the posts come from and so how further pages are fetched: 1 a user's
 * wallpapers, 6 a user's collections, 11 a user's likes (all paged by the last post's id), 7 an
 * album (paged by page number), 8 a home row (paged by page number within "Key_Sid"); the other
 * sources show only the posts they pass.
 */
public class BigImageFlowBaseView extends BaseCustomView implements PromptHelper.PromptCallback {

    public static final String TAG = "BigImageFlowBaseView";

    public static final int FROM_PERSONAL = 1;
    public static final int FROM_COLLECT = 6;
    public static final int FROM_ALBUM = 7;
    public static final int FROM_HOME = 8;
    public static final int FROM_IDS = 9;
    public static final int FROM_LIKE = 11;

    public Base92Activity activity;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BigImageFlowAdapter adapter;
    public final ArrayList<DetailPageBean> detailBeans = new ArrayList<>();
    public TextView titleView;

    /** key_FromType of the opener. */
    public int pageSource;
    public String userId;
    public String groupId;
    public String ids;
    public int albumId;
    public int sId;
    /** Next page to fetch for the page-numbered sources. */
    public int pageNum = 1;
    public boolean hasMore = true;
    public boolean loading;

    /** Plays the video of a video post in the row that is in view; one post plays at a time. */
    public MediaPlayer videoPlayer;
    public final PlayController playController = new PlayController();

    public BigImageFlowBaseView(Context context) {
        this(context, null);
    }

    public BigImageFlowBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_view_big_image_flow, this, true);
        titleView = findViewById(R.id.feed_flow_title);
        recyclerView = findViewById(R.id.feed_flow_recycler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (adapter != null) {
                    adapter.onScrollStateChanged(rv, layoutManager, newState);
                }
                // Fetches the next page once the last visible post is within three of the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 3 >= detailBeans.size()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (adapter != null) {
                    adapter.onScrolled(rv, layoutManager, dx, dy);
                }
            }
        });
        findViewById(R.id.feed_flow_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Reads the opener's arguments, shows the posts it passed at the tapped index, or fetches
     * them first.
     */
    public void init(Base92Activity activity, Bundle args) {
        this.activity = activity;
        Bundle a = args == null ? new Bundle() : args;
        pageSource = a.getInt("key_FromType");
        userId = a.getString("Key_UserId");
        groupId = a.getString("Key_GroupId");
        ids = a.getString("Key_IDs");
        albumId = a.getInt("Key_AlbumId");
        sId = a.getInt("Key_Sid");
        pageNum = a.getInt("Key_PageNum", 1);
        hasMore = a.getBoolean("Key_HasMoreData", true);
        int index = a.getInt("Key_Index");

        videoPlayer = new MediaPlayer();
        initPromptHelper(activity, findViewById(R.id.feed_flow_content), this);
        adapter = new BigImageFlowAdapter(activity, this, detailBeans, pageSource);
        recyclerView.setAdapter(adapter);

        List<DetailPageBean> given = a.getParcelableArrayList("Key_Datas");
        if (given == null) {
            given = TrackerUtils.getList(pageSource);
        }
        if (given != null && !given.isEmpty()) {
            showPosts(given, index);
        } else if (!TextUtils.isEmpty(ids)) {
            loadByIds(ids, index);
        } else {
            loadMore();
        }
    }

    public final void showPosts(List<DetailPageBean> posts, int index) {
        detailBeans.clear();
        detailBeans.addAll(posts);
        adapter.notifyDataSetChanged();
        if (index > 0 && index < detailBeans.size()) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /** Fetches the posts with the given ids (one request) and shows them; there is no next page. */
    public final void loadByIds(String groupIds, int index) {
        hasMore = false;
        new GroupListModel().getGroups(activity, groupIds, new DataCallback<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                loading = true;
                promptHelper.showLoading();
            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                loading = false;
                promptHelper.reset();
                showPosts(data, index);
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                promptHelper.showNoContent();
            }

            @Override
            public void onDataFailed(String msg) {
                loading = false;
                promptHelper.showDataError();
            }

            @Override
            public void onNetError() {
                loading = false;
                promptHelper.showNetError();
            }
        });
    }

    /** Fetches the next page of the source, if it pages and has more. */
    public void loadMore() {
        if (loading || !hasMore || activity == null) {
            return;
        }
        switch (pageSource) {
            case FROM_PERSONAL:
                MyImgModel.getPostList(activity, userId, lastPostId(), "down", 2, pageCallback);
                break;
            case FROM_COLLECT:
                MyImgModel.getPostList(activity, userId, lastPostId(), "down", 4, pageCallback);
                break;
            case FROM_LIKE:
                MyImgModel.getPostList(activity, userId, lastPostId(), "down", 3, pageCallback);
                break;
            case FROM_ALBUM:
                GroupModel.getAlbumImagesList(activity, albumId > 0 ? albumId : parseId(groupId), pageNum, 1, pageCallback);
                break;
            case FROM_HOME:
                Home3Model.getHome2ItemDatasForStory(activity, sId, pageNum, homeCallback);
                break;
            default:
                hasMore = false;
                break;
        }
    }

    /** The id of the last post shown: the cursor of the id-paged sources, 0 before the first. */
    public final int lastPostId() {
        return detailBeans.isEmpty() ? 0 : parseId(detailBeans.get(detailBeans.size() - 1).groupId);
    }

    private static int parseId(String id) {
        try {
            return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void onPageLoaded(List<DetailPageBean> data) {
        loading = false;
        promptHelper.reset();
        if (data == null || data.isEmpty()) {
            onNoMore();
            return;
        }
        int from = detailBeans.size();
        detailBeans.addAll(data);
        pageNum++;
        adapter.notifyItemRangeInserted(from, data.size());
    }

    private void onNoMore() {
        loading = false;
        hasMore = false;
        if (detailBeans.isEmpty()) {
            promptHelper.showNoContent();
        } else {
            adapter.showNoMore();
        }
    }

    private void onPageFailed(boolean netError) {
        loading = false;
        if (detailBeans.isEmpty()) {
            if (netError) {
                promptHelper.showNetError();
            } else {
                promptHelper.showDataError();
            }
        } else {
            adapter.showError();
        }
    }

    private void onPageBegin() {
        loading = true;
        if (detailBeans.isEmpty()) {
            promptHelper.showLoading();
        } else {
            adapter.showLoading();
        }
    }

    public final DataCallback<List<DetailPageBean>> pageCallback = new DataCallback<List<DetailPageBean>>() {
        @Override
        public void onBegin() {
            onPageBegin();
        }

        @Override
        public void onDataSucess(List<DetailPageBean> data) {
            onPageLoaded(data);
        }

        @Override
        public void onDataEmpty() {
            onNoMore();
        }

        @Override
        public void onDataFailed(String msg) {
            onPageFailed(false);
        }

        @Override
        public void onNetError() {
            onPageFailed(true);
        }
    };

    public final DetailDataCallback<List<DetailPageBean>> homeCallback = new DetailDataCallback<List<DetailPageBean>>() {
        @Override
        public void onBegin() {
            onPageBegin();
        }

        @Override
        public void onDataSucess(List<DetailPageBean> data) {
            onPageLoaded(data);
            if (!isHasMore()) {
                onNoMore();
            }
        }

        @Override
        public void onDataEmpty() {
            onNoMore();
        }

        @Override
        public void onDataFailed(String msg) {
            onPageFailed(false);
        }

        @Override
        public void onNetError() {
            onPageFailed(true);
        }
    };

    /** Scrolls the list by dy pixels (to lift the comment input above the keyboard). */
    public void scrollListBy(int dy) {
        recyclerView.scrollBy(0, dy);
    }

    /** A tap on a post's picture opens the post's detail page with its comments. */
    public void handleItemAction(DetailPageBean bean) {
        if (activity != null && bean != null) {
            CommentActivity.startWithDetail(activity, bean.groupId, bean.authorId, bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.postAttemptPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
        playController.stop();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        playController.stop();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    // ---- prompt ----

    @Override
    public void onPromptChanged() {
    }

    @Override
    public boolean isCustomPrompt() {
        return false;
    }

    @Override
    public void showCustomError() {
    }

    @Override
    public void showCustomLoading() {
    }

    @Override
    public void onRetry(int state) {
        if (!TextUtils.isEmpty(ids) && detailBeans.isEmpty()) {
            loadByIds(ids, 0);
        } else {
            hasMore = true;
            loadMore();
        }
    }

    @Override
    public void showCustomNoContent() {
    }

    /**
     * Plays the video of one post: the holder's video surface (R.id.videoview) gets the post's
     * video through videoPlayer. Posts without a video are not played.
     */
    public class PlayController {
        private DetailItemHolder current;
        private Surface surface;

        public boolean isPlaying(DetailItemHolder holder) {
            return holder == current && videoPlayer != null && videoPlayer.isPlaying();
        }

        public void play(DetailItemHolder holder) {
            DetailPageBean bean = holder.detailBean;
            TextureView surfaceView = holder.itemView.findViewById(R.id.videoview);
            if (videoPlayer == null || bean == null || TextUtils.isEmpty(bean.videoUrl) || surfaceView == null
                    || !surfaceView.isAvailable()) {
                return;
            }
            stop();
            current = holder;
            try {
                surface = new Surface(surfaceView.getSurfaceTexture());
                videoPlayer.setSurface(surface);
                videoPlayer.setDataSource(bean.videoUrl);
                videoPlayer.setLooping(true);
                videoPlayer.setOnPreparedListener(MediaPlayer::start);
                videoPlayer.prepareAsync();
            } catch (Exception e) {
                Logger3.error(TAG, "play " + e.getMessage());
                stop();
            }
        }

        public void stop() {
            current = null;
            if (videoPlayer != null) {
                videoPlayer.reset();
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }
}
