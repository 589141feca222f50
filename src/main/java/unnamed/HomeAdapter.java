/*
 * Feeds a vertical list in which each row carries a horizontal nested list, and picks the row kind
 * (permission, album or image) from each Home2Bean's sType. Every holder created is kept in one of
 * three lists, so feed-wide changes reach all of them: collect state, follow state, page resets
 * and exposure tracking. Each row pages its own horizontal list, with a scroll near the end
 * calling loadPage, then loadHome2Page, then Home2Model, and appending the first returned bean's
 * items to bean.list. Image rows also subscribe to an album through toggleFollow. Attach and
 * detach events go to an AdapterHolderChangeListener, and an album row that leaves the window has
 * its exposure reset.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.Home2Model;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;
import com.hk.ugc.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeAdapter extends LoadMoreAdapter {
    /**
     * Used for inflating rows, reading dimensions and colors, building nested adapters and
     * starting activities.
     */
    public final Context context;
    /**
     * Not final: updateItems swaps in a new list. Positions handed to bind and resetExposureAt
     * index straight into it.
     */
    public ArrayList<Home2Bean> items;

    /**
     * Holders are added when created and are removed only by clearHolders. These lists therefore
     * also hold recycled and off-screen holders, and every broadcast method walks all of them.
     */
    public final ArrayList<PermissionRowHolder> permissionHolders = new ArrayList<>();
    public final ArrayList<AlbumRowHolder> albumHolders = new ArrayList<>();
    public final ArrayList<ImageRowHolder> imageHolders = new ArrayList<>();

    /**
     * Told the layout position of each row attached or detached, and told when the adapter leaves
     * its RecyclerView.
     */
    public AdapterHolderChangeListener adapterListener;
    public long pendingTimestamp;

    /**
     * These values equal the sType codes 1 to 3 and are also the view types that
     * onCreateContentViewHolder switches on.
     */
    public static final int TYPE_PERMISSION = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_IMAGE = 3;

    public HomeAdapter(Context context, ArrayList<Home2Bean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as an empty feed.
        return items == null ? 0 : items.size();
    }

    /**
     * Empties all three registries so later broadcasts stop reaching earlier holders. Any
     * exception is printed and swallowed.
     */
    public void clearHolders() {
        try {
            permissionHolders.clear();
            albumHolders.clear();
            imageHolders.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentItemViewType(int position) {
        int type;
        try {
            // Any failure here, such as a null list or an out-of-range position, falls back to
            // view type 1, a permission row.
            type = items.get(position).sType;
        } catch (Exception e) {
            return 1;
        }

        // Unknown sType values, for example 0 or 4, also fall through to the default and render as
        // permission rows.
        switch (type) {
            case 1:
            default:
                return TYPE_PERMISSION;
            case 2:
                return TYPE_ALBUM;
            case 3:
                return TYPE_IMAGE;
        }
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // All three kinds inflate the same item_home2 layout; only the holder class differs. A
        // view type outside 1 to 3 returns null.
        switch (viewType) {
            case 1:
                PermissionRowHolder permissionHolder = new PermissionRowHolder(LayoutInflater.from(context).inflate(R.layout.item_home2, parent, false));
                permissionHolders.add(permissionHolder);
                return permissionHolder;
            case 2:
                AlbumRowHolder albumHolder = new AlbumRowHolder(LayoutInflater.from(context).inflate(R.layout.item_home2, parent, false));
                albumHolders.add(albumHolder);
                return albumHolder;
            case 3:
                ImageRowHolder imageHolder = new ImageRowHolder(LayoutInflater.from(context).inflate(R.layout.item_home2, parent, false));
                imageHolders.add(imageHolder);
                return imageHolder;
            default:
                return null;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateCollectState(String shareid, String is_collect2, int collect2Num) {
        for (int i = 0; i < items.size(); i++) {
            Home2Bean homepageBean = items.get(i);
            List<Home2Bean.ItemInfo> list = homepageBean.list;
            if (list == null || list.size() == 0) continue;

            for (int j = 0; j < homepageBean.list.size(); j++) {
                Home2Bean.ItemInfo itemInfo = homepageBean.list.get(j);
                DetailPageBean imageInfo = itemInfo.imageInfo;
                if (imageInfo == null) continue;
                if (shareid.equals(imageInfo.groupId)) {
                    itemInfo.imageInfo.isCollect2 = is_collect2;
                    itemInfo.imageInfo.collect2Num = collect2Num;
                }
            }
        }

        // Only image-row adapters are notified. Permission and album rows show the new values only
        // after their own refresh or rebind.
        for (ImageRowHolder holder : imageHolders) {
            if (holder != null) holder.refreshAdapter();

        }
    }

    /**
     * Matches userid as a string against both the item's userId and imageInfo.authorId, and the
     * two fields use different codes. With subscribe false, followed becomes 2 but isFllow becomes
     * 0. With subscribe true, both become 1. userid must be non-null.
     */
    public void updateFollowState(String userid, boolean subscribe) {
        if (items == null || items.size() == 0) return;

        for (int i = 0; i < items.size(); i++) {
            Home2Bean homepageBean = items.get(i);
            List<Home2Bean.ItemInfo> list = homepageBean.list;
            if (list == null || list.size() == 0) continue;

            for (int j = 0; j < homepageBean.list.size(); j++) {
                Home2Bean.ItemInfo itemInfo = homepageBean.list.get(j);
                if (itemInfo == null) continue;

                if (userid.equals(String.valueOf(itemInfo.userId))) {
                    itemInfo.followed = subscribe ? 1 : 2;
                }

                DetailPageBean imageInfo = itemInfo.imageInfo;
                if (imageInfo == null) continue;

                if (userid.equals(imageInfo.authorId)) {
                    itemInfo.imageInfo.isFllow = subscribe ? 1 : 0;
                }
            }
        }

        // Every registered holder of all three kinds redraws its nested list so the changed flags
        // show.
        for (PermissionRowHolder holder : permissionHolders) {
            if (holder != null) holder.notifyAdapterChanged();

        }
        for (AlbumRowHolder holder1 : albumHolders) {
            if (holder1 != null) holder1.notifyAdapterChanged();

        }
        for (ImageRowHolder holder2 : imageHolders) {
            if (holder2 != null) holder2.refreshAdapter();

        }
    }

    /**
     * Returns every registered holder to its starting next page, 2, so the next scroll-triggered
     * load asks for page 2 again. The hasMore and loading flags are left as they are.
     */
    public void resetLoadState() {
        for (int i = 0; i < permissionHolders.size(); i++) {
            PermissionRowHolder holder = permissionHolders.get(i);
            if (holder != null) holder.pageNumber = 2;

        }
        for (int i1 = 0; i1 < albumHolders.size(); i1++) {
            AlbumRowHolder holder = albumHolders.get(i1);
            if (holder != null) holder.pageNumber = 2;


        }
        for (int i2 = 0; i2 < imageHolders.size(); i2++) {
            ImageRowHolder holder = imageHolders.get(i2);
            if (holder != null) holder.pageNumber = 2;


        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. After 500 ms, adapter.resetState() runs on that thread. A null adapter is ignored.
     */
    public void notifyHolderDelayed(LoadMoreAdapter adapter) {
        if (adapter == null) return;

        new Handler().postDelayed(() -> adapter.resetState(), 500);
    }

    /**
     * Stops the exposure helper of every album holder. Nothing is stopped while the feed is empty,
     * even if holders still exist.
     */
    public void stopAlbumExposure() {
        if (items == null || items.size() == 0) return;

        for (AlbumRowHolder holder : albumHolders) {
            if (holder != null) holder.releaseExposure();
        }
    }

    public void setOnAdapterHolderChangeListener(AdapterHolderChangeListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FooterHolder holder) {
        // The base class runs first; then the listener receives the row's layout position.
        super.onViewAttachedToWindow(holder);

        int layoutPosition = holder.getLayoutPosition();
        if (adapterListener != null) {
            adapterListener.onHolderAttached(layoutPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FooterHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // The exposure is reset before the listener hears of the detach, so the album row's helper
        // is already stopped when onHolderDetached runs.
        int layoutPosition = holder.getLayoutPosition();
        resetExposureAt(layoutPosition);
        if (adapterListener != null) {
            adapterListener.onHolderDetached(layoutPosition);
        }
    }

    /**
     * Only positions below items.size() are looked up. Only album rows (sType 2) reach
     * resetReportExposure, which finds the matching holder by sId.
     */
    public void resetExposureAt(int position) {
        if (items == null || position >= items.size()) return;

        Home2Bean mHome2Bean = items.get(position);
        if (mHome2Bean.sType == TYPE_ALBUM) {
            resetReportExposure(mHome2Bean);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (adapterListener != null) {
            adapterListener.onAdapterDetached();
        }
    }

    /**
     * Searches album holders in creation order for the first one whose bean has the same sId,
     * skipping holders with no bean or with sId 0. That holder scrolls back to its start and
     * resumes exposure, and the search stops. Because recycled holders stay registered, a later
     * holder bound to the same sId is not reached.
     */
    public void initReportExposure(Home2Bean mHome2Bean) {
        Logger3.log("RecyclerViewExposureHelper", "Horizontal initReportExposure start");

        if (items == null || items.size() == 0) return;

        for (AlbumRowHolder holder : albumHolders) {
            if (holder == null || holder.getHome2Bean() == null || holder.getHome2Bean().sId == 0) {
                continue;
            }

            if (holder.getHome2Bean().sId == mHome2Bean.sId) {
                holder.refreshExposure();
                return;
            }
        }
    }

    /**
     * Uses the same first-match search by nonzero sId as initReportExposure, but stops the matched
     * holder's exposure helper instead of resuming it.
     */
    public void resetReportExposure(Home2Bean mHome2Bean) {
        Logger3.log("RecyclerViewExposureHelper", "Horizontal resetReportExposure start");

        if (items == null || items.size() == 0) return;

        for (AlbumRowHolder holder : albumHolders) {
            if (holder == null || holder.getHome2Bean() == null || holder.getHome2Bean().sId == 0) {
                continue;
            }

            if (holder.getHome2Bean().sId == mHome2Bean.sId) {
                holder.resetExposure();
                return;
            }
        }
    }

    /**
     * The single path all three row holders use to fetch a further page. Results and errors arrive
     * through the callback.
     */
    public void loadHome2Page(Context context, int sId, int currentPage, DataCallback<List<Home2Bean>> callback) {
        Home2Model.getHome2Datas(context, sId, currentPage, callback);
    }

    /**
     * Gives the title a fixed width: screen width minus two dp_20 margins, minus a further dp_85
     * for image rows. If dp_20 resolves to 40 px and dp_85 to 170 px, a 1080 px screen gives 830
     * px for image rows and 1000 px for other rows. Titles whose parent is not a RelativeLayout
     * are left unchanged.
     */
    public void setTitleWidth(TextView title, boolean isImage) {
        if (!(title.getLayoutParams() instanceof RelativeLayout.LayoutParams)) return;

        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();

        double maxWidth = 0;
        if (isImage) {
            maxWidth = AppState.screenWidth - (context.getResources().getDimensionPixelSize(R.dimen.dp_20) + context.getResources().getDimensionPixelSize(R.dimen.dp_20) + context.getResources().getDimensionPixelSize(R.dimen.dp_85));
        } else {
            maxWidth = AppState.screenWidth - (context.getResources().getDimensionPixelSize(R.dimen.dp_20) + context.getResources().getDimensionPixelSize(R.dimen.dp_20));
        }

        // A width of zero or less leaves the existing layout params unchanged.
        if (maxWidth > 0) {
            titleLp.width = (int) maxWidth;
            title.setLayoutParams(titleLp);
        }
    }

    /**
     * When stat is 0, the whole list refreshes. Otherwise end is passed as
     * notifyItemRangeChanged's item count, not as an end position: stat 5 with end 10 refreshes
     * positions 5 through 14.
     */
    public void updateItems(ArrayList<Home2Bean> clickItems, int stat, int end) {
        this.items = clickItems;
        if (stat == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(stat, end);
        }
    }

    /**
     * Sets followed to 1 or 2 on each row with this albumId, but rows with an empty or null list
     * are skipped. Only image holders then redraw their subscribe buttons from their beans.
     */
    public void updateAlbumFollow(int albumId, boolean followed) {
        if (items == null || items.size() == 0) return;

        for (int i = 0; i < items.size(); i++) {
            Home2Bean homepageBean = items.get(i);
            List<Home2Bean.ItemInfo> list = homepageBean.list;
            if (list == null || list.size() == 0) continue;

            if (homepageBean.albumId != albumId) continue;

            homepageBean.followed = followed ? 1 : 2;
        }

        for (ImageRowHolder holder : imageHolders) {
            if (holder != null) holder.refreshSubscribeState();
        }
    }

    /**
     * Row holder that shows bean.list through a PermissionAdapter in a horizontal NestingRecycler,
     * with the subscribe button hidden.
     */
    public class PermissionRowHolder extends FooterHolder {
        public final TextView title;
        public final TextView subscribeView;
        public final NestingRecycler recyclerView;
        public final LinearLayoutManager layoutManager;

        public PermissionAdapter adapter;
        public Home2Bean bean;
        /**
         * True from onBegin until a terminal callback, which blocks a second request while one is
         * in flight.
         */
        public boolean loading;
        public boolean hasMore = true;

        /**
         * The next page to request. It starts at 2 and rises only after a successful append. Bind
         * does not reset it; resetLoadState does.
         */
        public int pageNumber = 2;

        /**
         * Limits the loading indicator to once per 500 ms. It does not gate the request itself.
         */
        public boolean canLoadMore = true;

        private RecyclerView.OnScrollListener scrollListener;

        public PermissionRowHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            subscribeView = itemView.findViewById(R.id.tv_subscribe);
            subscribeView.setVisibility(View.GONE);

            recyclerView = itemView.findViewById(R.id.recycler_home2_item);
            layoutManager = new LinearLayoutManager(HomeAdapter.this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            int padding = DimenUtil.getPixelSize(HomeAdapter.this.context, R.dimen.dp_4);
            // Pad the first item, and the last one once nothing more is to load; sides swap in RTL.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NotNull @NonNull Rect outRect, @NotNull @NonNull View view, @NotNull @NonNull RecyclerView parent, @NotNull @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);

                    if (MultiLangManager.isRtlLayout()) {
                        if (pos == 0) {
                            outRect.set(0, 0, padding, 0);
                        } else if (hasMore || pos != bean.list.size() - 1) {
                            outRect.set(0, 0, 0, 0);
                        } else {
                            outRect.set(padding, 0, 0, 0);
                        }
                    } else {
                        if (pos == 0) {
                            outRect.set(padding, 0, 0, 0);
                        } else if (hasMore || pos != bean.list.size() - 1) {
                            outRect.set(0, 0, 0, 0);
                        } else {
                            outRect.set(0, 0, padding, 0);
                        }
                    }
                }
            });
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            bean = HomeAdapter.this.items.get(position);
            // The title is set before the list check, so a row with an empty list still shows its
            // name. That row keeps whatever adapter and scroll listener the nested recycler
            // already had.
            title.setText(bean.sName);

            HomeAdapter.this.setTitleWidth(title, false);

            if (bean == null || bean.list == null || bean.list.size() <= 0) {
                return;
            }

            // A fresh adapter is built on every bind from the bean's list and permissions.
            adapter = new PermissionAdapter(HomeAdapter.this.context, bean.list, bean.permissions);
            recyclerView.setAdapter(adapter);
            // hasMore is taken from the bean on each bind, which undoes the false set while a load
            // is pending.
            hasMore = bean.hasMore;

            // Removing the previous listener keeps rebinds from stacking listeners; stacked
            // listeners would each fire a load on the same scroll.
            if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NotNull @NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NotNull @NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    int visibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Load the next page once the last visible item is within three of the end.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && bean.list.size() > 0) {
                        // With 10 items, a last visible position of 7 gives 10 > 10, which is
                        // false, so nothing loads. A position of 8 gives 11 > 10 and starts a
                        // load.
                        if (visibleItemPosition + 3 > bean.list.size()) {
                            if (!hasMore || loading) return;

                            // Cleared before the request so repeated scroll events cannot start
                            // another load. Only a successful response sets it again, so after a
                            // failure this row makes no further attempt until the next bind.
                            hasMore = false;

                            // If the indicator was shown less than 500 ms ago, it is not shown
                            // again, but loadPage below still runs.
                            if (canLoadMore) {
                                canLoadMore = false;
                                adapter.showLoading();
                                HandlerHolder.handler.postDelayed(() -> allowLoadMore(), 500);
                            }

                            loadPage(HomeAdapter.this.context, bean.sId);
                        }
                    }
                }

                private void allowLoadMore() {
                    canLoadMore = true;
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void notifyAdapterChanged() {
            if (adapter != null) adapter.notifyDataSetChanged();

        }

        /**
         * Requests page pageNumber for this row's sId. The callbacks update loading, hasMore and
         * the adapter, and sometimes schedule the delayed reset through notifyHolderDelayed.
         */
        public final void loadPage(Context context, int sId) {
            HomeAdapter.this.loadHome2Page(context, sId, pageNumber, new DataCallback<List<Home2Bean>>() {
                @Override
                public void onBegin() {
                    loading = true;
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onDataEmpty() {
                    // An empty page ends paging for this row. The adapter redraws now, and its
                    // state is reset 500 ms later.
                    loading = false;
                    hasMore = false;

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        HomeAdapter.this.notifyHolderDelayed(adapter);
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onDataSucess(List<Home2Bean> data) {
                    loading = false;

                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Only the first bean of the response is used. Its items are appended to
                        // this row's list.
                        Home2Bean homepageBean = data.get(0);
                        if (homepageBean == null || homepageBean.list.size() <= 0 || adapter == null) {
                            hasMore = false;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            hasMore = homepageBean.hasMore;

                            // With 20 items already shown and 10 returned, the 10 new items are
                            // inserted at positions 20 to 29 and pageNumber goes from 2 to 3. On
                            // the no-data paths, pageNumber stays unchanged.
                            int oldLength = bean.list.size();
                            bean.list.addAll(homepageBean.list);
                            pageNumber++;
                            adapter.notifyItemRangeInserted(oldLength, homepageBean.list.size());
                        }
                    }

                    // Once paging has ended by any path, the adapter is reset 500 ms later.
                    if (!hasMore) HomeAdapter.this.notifyHolderDelayed(adapter);

                }

                @Override
                public void onDataFailed(String errorMsg) {
                    // A failed or network-error load also schedules the reset and clears loading,
                    // but leaves hasMore false.
                    HomeAdapter.this.notifyHolderDelayed(adapter);
                    loading = false;
                }

                @Override
                public void onNetError() {
                    HomeAdapter.this.notifyHolderDelayed(adapter);
                    loading = false;
                }
            });
        }

    }

    /**
     * Row holder that shows album items through a HorizontalPersonAdapter and reports each item
     * the exposure helper marks as seen. Its paging matches PermissionRowHolder, except that
     * failure and empty-page callbacks schedule no delayed reset.
     */
    public class AlbumRowHolder extends FooterHolder {
        public final TextView title;
        public final TextView subscribeView;
        public final NestingRecycler recyclerView;
        public final LinearLayoutManager layoutManager;

        public HorizontalPersonAdapter adapter;
        public Home2Bean bean;
        public boolean loading;
        public boolean hasMore = true;

        public int pageNumber = 2;

        public boolean canLoadMore = true;

        private RecyclerView.OnScrollListener scrollListener;

        /**
         * Created once per holder and kept across binds. Stopped by releaseExposure and resumed by
         * refreshExposure.
         */
        public ExposureHelper exposureHelper;

        public AlbumRowHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            subscribeView = itemView.findViewById(R.id.tv_subscribe);
            subscribeView.setVisibility(View.GONE);

            recyclerView = itemView.findViewById(R.id.recycler_home2_item);
            layoutManager = new LinearLayoutManager(HomeAdapter.this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);

            int padding = DimenUtil.getPixelSize(HomeAdapter.this.context, R.dimen.dp_4);
            // Pad the first item, and the last one once nothing more is to load; sides swap in RTL.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NotNull @NonNull Rect outRect, @NotNull @NonNull View view, @NotNull @NonNull RecyclerView parent, @NotNull @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);

                    if (MultiLangManager.isRtlLayout()) {
                        if (pos == 0) {
                            outRect.set(0, 0, padding, 0);
                        } else if (hasMore || pos != bean.list.size() - 1) {
                            outRect.set(0, 0, 0, 0);
                        } else {
                            outRect.set(padding, 0, 0, 0);
                        }
                    } else {
                        if (pos == 0) {
                            outRect.set(padding, 0, 0, 0);
                        } else if (hasMore || pos != bean.list.size() - 1) {
                            outRect.set(0, 0, 0, 0);
                        } else {
                            outRect.set(0, 0, padding, 0);
                        }
                    }

                }
            });

        }

        @Override
        public void bind(int position) {
            super.bind(position);

            bean = HomeAdapter.this.items.get(position);
            title.setText(bean.sName);

            HomeAdapter.this.setTitleWidth(title, false);

            if (bean == null || bean.list == null || bean.list.size() <= 0) {
                return;
            }

            adapter = new HorizontalPersonAdapter(HomeAdapter.this.context, bean.list);
            recyclerView.setAdapter(adapter);
            hasMore = bean.hasMore;

            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NotNull @NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NotNull @NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    int visibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Load the next page once the last visible item is within three of the end.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && bean.list.size() > 0) {
                        if (visibleItemPosition + 3 > bean.list.size()) {
                            if (!hasMore || loading) return;

                            hasMore = false;

                            if (canLoadMore) {
                                canLoadMore = false;
                                adapter.showLoading();
                                HandlerHolder.handler.postDelayed(() -> allowLoadMore(), 500);
                            }

                            loadPage(HomeAdapter.this.context, bean.sId);
                        }
                    }
                }

                private void allowLoadMore() {
                    canLoadMore = true;
                }
            });

            // Runs only when bind gets past the empty-list return. It needs the adapter created
            // just above, because it registers the helper on that adapter.
            initExposureHelper();
        }

        public void releaseExposure() {
            if (exposureHelper != null) exposureHelper.stop();
        }

        /**
         * The helper is created and started only on the first bind. Each new adapter then gets the
         * existing helper as its holder-change listener. getDataList reads bean when called, so
         * after a rebind the same helper sees the new row's list.
         */
        public void initExposureHelper() {
            if (exposureHelper == null) {
                exposureHelper = new ExposureHelper<>(
                        recyclerView,
                        new ExposureHelper.ExposureCallback<Home2Bean.ItemInfo>() {
                            @Override
                            public void onRelease() {

                            }

                            @Override
                            public boolean interceptItem(int position) {
                                return false;
                            }

                            @Override
                            public void onItemsExposed(List<Home2Bean.ItemInfo> exposedItems) {
                                if (exposedItems != null && !exposedItems.isEmpty()) {
                                    for (Home2Bean.ItemInfo itemInfo : exposedItems) {
                                        // Each exposed item is reported as an album show on
                                        // "HomePage", carrying its albumId, its title and the
                                        // row's sType.
                                        AppEventReporter.getInstance().reportAlbumShow("HomePage", String.valueOf(itemInfo.albumId), itemInfo.title, String.valueOf(bean.sType), "");
                                    }
                                }
                            }

                            @Override
                            public List<Home2Bean.ItemInfo> getDataList() {
                                return bean != null ? bean.list : null;
                            }
                        }
                );
                exposureHelper.start();
            }
            adapter.setOnAdapterHolderChangeListener(exposureHelper);
        }

        public Home2Bean getHome2Bean() {
            return bean;
        }

        public void refreshExposure() {
            Logger3.log("RecyclerViewExposureHelper", "Horizontal initReportExposure ");
            if (recyclerView != null) {
                // If the first attached child sits past adapter position 0, the nested list jumps
                // back to the start before exposure resumes.
                View childAt = recyclerView.getChildAt(0);
                int position = recyclerView.getChildAdapterPosition(childAt);
                if (position > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            if (exposureHelper != null) {
                exposureHelper.resume();
            }
        }

        /**
         * Logs and then stops the helper. The helper is kept, so refreshExposure can resume it
         * later.
         */
        public void resetExposure() {
            Logger3.log("RecyclerViewExposureHelper", "Horizontal resetReportExposure ");

            releaseExposure();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void notifyAdapterChanged() {
            if (adapter != null) adapter.notifyDataSetChanged();

        }

        public final void loadPage(Context context, int sId) {
            HomeAdapter.this.loadHome2Page(context, sId, pageNumber, new DataCallback<List<Home2Bean>>() {
                @Override
                public void onBegin() {
                    loading = true;
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onDataEmpty() {
                    // Unlike the permission row, an empty page here redraws the adapter without
                    // scheduling the delayed reset.
                    loading = false;
                    hasMore = false;

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onDataSucess(List<Home2Bean> data) {
                    loading = false;

                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Home2Bean homepageBean = data.get(0);
                        if (homepageBean == null || homepageBean.list.size() <= 0 || adapter == null) {
                            hasMore = false;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            hasMore = homepageBean.hasMore;

                            int oldLength = bean.list.size();
                            bean.list.addAll(homepageBean.list);
                            pageNumber++;
                            adapter.notifyItemRangeInserted(oldLength, homepageBean.list.size());
                        }
                    }

                    if (!hasMore) HomeAdapter.this.notifyHolderDelayed(adapter);

                }

                @Override
                public void onDataFailed(String errorMsg) {
                    // Failures only clear loading. hasMore stays false, so this row stops paging
                    // until it is bound again.
                    loading = false;
                }

                @Override
                public void onNetError() {
                    loading = false;
                }
            });
        }
    }

    /**
     * Row holder for wallpaper images. It has a subscribe button for the row's album, a title area
     * that opens the album, and item taps that open a full-screen image flow.
     */
    public class ImageRowHolder extends FooterHolder {
        public final View itemContainer;
        public final TextView title;
        public final TextView subscribeView;
        public final NestingRecycler recyclerView;
        public final LinearLayoutManager layoutManager;

        public Home2Bean bean;
        public boolean loading;
        public boolean hasMore = true;

        public WallpaperAdapter wallpaperAdapter;
        public int pageNumber = 2;

        public boolean canLoadMore = true;

        private RecyclerView.OnScrollListener scrollListener;

        public ImageRowHolder(View itemView) {
            super(itemView);

            itemContainer = itemView.findViewById(R.id.ll_item);
            title = itemView.findViewById(R.id.tv_title);
            subscribeView = itemView.findViewById(R.id.tv_subscribe);

            recyclerView = itemView.findViewById(R.id.recycler_home2_item);
            layoutManager = new LinearLayoutManager(HomeAdapter.this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            bean = HomeAdapter.this.items.get(position);
            title.setText(bean.sName);

            HomeAdapter.this.setTitleWidth(title, true);
            // The button shows the bean's followed state. It is hidden when identity is 1 or 2,
            // and a click listener is set only when the button is shown.
            HomeAdapter.this.updateSubscribeView(subscribeView, bean.followed == 1);
            if (bean.identity == 1 || bean.identity == 2) {
                subscribeView.setVisibility(View.GONE);
            } else {
                subscribeView.setVisibility(View.VISIBLE);
                subscribeView.setOnClickListener(view -> onSubscribeClicked(view));
            }

            // The title click listener is set before the empty-list return, so even a row with no
            // items opens its album.
            itemContainer.setOnClickListener(view -> onTitleClicked(view));

            if (bean == null || bean.list == null || bean.list.size() <= 0) {
                return;
            }

            // Item taps go to openBigImage, which locates the tapped item in bean.list.
            wallpaperAdapter = new WallpaperAdapter(HomeAdapter.this.context, bean.list, bean.sId, new WallpaperAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Home2Bean.ItemInfo mitem) {
                    openBigImage(mitem);
                }
            });
            recyclerView.setAdapter(wallpaperAdapter);
            hasMore = bean.hasMore;

            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NotNull @NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NotNull @NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int visibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Load the next page once the last visible item is within three of the end.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && bean.list.size() > 0) {
                        if (visibleItemPosition + 3 > bean.list.size()) {
                            if (!hasMore || loading) return;

                            hasMore = false;

                            if (canLoadMore) {
                                canLoadMore = false;
                                wallpaperAdapter.showLoading();
                                HandlerHolder.handler.postDelayed(() -> allowLoadMore(), 500);
                            }

                            loadPage(HomeAdapter.this.context, bean.sId);
                        }
                    }
                }

                private void allowLoadMore() {
                    canLoadMore = true;
                }

            });

        }

        @SuppressLint("NotifyDataSetChanged")
        public void refreshAdapter() {
            if (wallpaperAdapter != null) wallpaperAdapter.notifyDataSetChanged();

        }

        public final void loadPage(Context context, int sId) {
            HomeAdapter.this.loadHome2Page(context, sId, pageNumber, new DataCallback<List<Home2Bean>>() {
                @Override
                public void onBegin() {
                    loading = true;
                }

                @Override
                public void onDataEmpty() {
                    // Unlike the other rows, the no-data paths here never call
                    // notifyDataSetChanged. They only clear loading and hasMore and schedule the
                    // delayed reset.
                    loading = false;
                    hasMore = false;
                    HomeAdapter.this.notifyHolderDelayed(wallpaperAdapter);
                }

                @Override
                public void onDataSucess(List<Home2Bean> data) {
                    loading = false;

                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                    } else {
                        Home2Bean homepageBean = data.get(0);
                        if (homepageBean == null || homepageBean.list.size() <= 0 || wallpaperAdapter == null) {
                            hasMore = false;
                        } else {
                            hasMore = homepageBean.hasMore;
                            int oldLength = bean.list.size();
                            bean.list.addAll(homepageBean.list);
                            pageNumber++;
                            // The same append as the other rows: new items go after the old
                            // length, and pageNumber advances only here.
                            wallpaperAdapter.notifyItemRangeInserted(oldLength, homepageBean.list.size());
                        }
                    }

                    if (!hasMore) HomeAdapter.this.notifyHolderDelayed(wallpaperAdapter);
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    HomeAdapter.this.notifyHolderDelayed(wallpaperAdapter);
                    loading = false;
                }

                @Override
                public void onNetError() {
                    HomeAdapter.this.notifyHolderDelayed(wallpaperAdapter);
                    loading = false;
                }
            });
        }

        /**
         * When login is required, the toggle is deferred into requireLogin's callback. Otherwise
         * it runs at once, and any exception is printed and swallowed.
         */
        private void onSubscribeClicked(View view) {
            if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                LoginHelper.requireLogin(() -> {
                    toggleFollowAction();
                });
            } else {
                try {
                    toggleFollowAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void toggleFollowAction() {
            HomeAdapter.this.toggleFollow(bean, subscribeView);
        }

        /**
         * Opens the album by the row's albumId and records a "CollectionsTitle" event for the home
         * page.
         */
        private void onTitleClicked(View view) {
            AlbumNavigator.openAlbum(HomeAdapter.this.context, bean.albumId);
            HomeAdapter.this.trackEvent(AppEventReporter.getInstance().homePage, "CollectionsTitle");
        }

        /**
         * The position comes from indexOf, so an item not in bean.list opens nothing and records
         * no event.
         */
        public final void openBigImage(Home2Bean.ItemInfo itemInfo) {
            int position = bean.list.indexOf(itemInfo);
            if (position < 0) return;

            HomeAdapter.this.trackEvent(AppEventReporter.getInstance().homePage, "Image");

            Intent intent = new Intent(HomeAdapter.this.context, BigImageFlowActivity.class);
            intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);

            Bundle bundle = new Bundle();
            // The image list goes to trackImages with the same source code, 8, that is passed as
            // key_FromType. Note that key_FromType has a lowercase k, unlike the other keys.
            TrackerUtils.trackImages(8, collectImageInfos(itemInfo));
            bundle.putInt("Key_Index", position);
            bundle.putInt("Key_Sid", bean.sId);
            // The receiver gets the row's current next page, along with its sId and the tapped
            // index.
            bundle.putInt("Key_PageNum", pageNumber);
            bundle.putInt("key_FromType", 8);
            intent.putExtra("Key_Args", bundle);

            HomeAdapter.this.context.startActivity(intent);
        }

        /**
         * Adds one entry per item in list order, including null imageInfo values, so each index
         * matches the item's position in bean.list.
         */
        public final List<DetailPageBean> collectImageInfos(Home2Bean.ItemInfo itemInfo) {
            List<DetailPageBean> imageInfos = new ArrayList<>();
            if (bean.list == null || bean.list.size() <= 0) return imageInfos;

            for (Home2Bean.ItemInfo item : bean.list) {
                imageInfos.add(item.imageInfo);
            }

            return imageInfos;
        }

        /**
         * Redraws the button from bean.followed, where 1 means followed and any other value means
         * not followed.
         */
        public void refreshSubscribeState() {
            HomeAdapter.this.updateSubscribeView(subscribeView, bean.followed == 1);
        }

    }

    /**
     * A followed album shows an unselected button in the ad_text_tag color with "subscribed".
     * Otherwise the button is selected, blue, and reads "subscribe". Each text is looked up by
     * key, with a string resource passed alongside.
     */
    public final void updateSubscribeView(TextView subscribeView, boolean followed) {
        if (followed) {
            subscribeView.setSelected(false);
            subscribeView.setTextColor(context.getResources().getColor(R.color.ad_text_tag));
            subscribeView.setText(MultiLangManager.getString("subscribed", R.string.subscribed));
        } else {
            subscribeView.setSelected(true);
            subscribeView.setTextColor(context.getResources().getColor(R.color.color_3476FF));
            subscribeView.setText(MultiLangManager.getString("subscribe", R.string.subscribe));
        }
    }

    /**
     * Updates the bean before the request. Any followed value other than 1 counts as not followed,
     * so 2 becomes 1 (follow) and 1 becomes 2 (unfollow). The button is redrawn only on a status-0
     * response. A non-zero status or onFailed restores oldFollowed and shows a toast, leaving the
     * button as it was.
     */
    public final void toggleFollow(Home2Bean bean, TextView subscribeView) {
        boolean isFollow = bean.followed != 1;
        int oldFollowed = bean.followed;
        bean.followed = isFollow ? 1 : 2;
        new FollowAlbumModel().followAlbum(context, bean.albumId, isFollow, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody datas) {
                if (datas.getStatus() == 0) {
                    updateSubscribeView(subscribeView, isFollow);
                    // Broadcasts the album's new follow state to EventBus subscribers after the
                    // server accepts it.
                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(bean.albumId, isFollow));
                } else {
                    bean.followed = oldFollowed;
                    ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                }
                // Reached for every onSuccess response, including a rejected status, but not for
                // onFailed.
                trackEvent(AppEventReporter.getInstance().homePage, isFollow ? "Subscribe" : "Unsubscribe");
            }

            @Override
            public void onFailed(ApiError error) {
                bean.followed = oldFollowed;
                ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
            }
        });
    }

}
