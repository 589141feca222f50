/*
 * Binds one album row of the home list and keeps it in step with the server. bind fetches the
 * album bean through the callbacks, fills the name, descriptions and previews, and installs a
 * horizontal picture adapter over the bean's list. Scrolling near the end calls loadMore, which
 * fetches one page at a time and appends to that same list. The subscribe toggle updates the bean
 * at once and restores it if the request fails. Each request keeps the bean it started with and
 * compares it to the current one, so replies that arrive after the row is rebound are ignored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.gartelin.pictorial.ninetwo.managers.WrapContentLinearLayoutManager;
import com.hk.ugc.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Home row of one album to subscribe to (sType 4): the album's name, description and three
 * preview pictures, its subscribe toggle, and its pictures in a horizontal list that pages in more
 * by itself.
 */
public class SingleSubscribeAlbumViewHolder extends LoadMoreAdapter.FooterHolder {

    public interface ViewHolderCallbacks {
        @NonNull
        Home2Bean getItem(int position);

        /** Whether the page is showing, so paging may run. */
        boolean canLoad();

        void trackAction(String key, String value);

        void bindHolder(SingleSubscribeAlbumViewHolder holder);
    }

    public final Context context;
    public final ViewHolderCallbacks callbacks;
    public final ItemHome3SingleSubscribeBinding binding;
    public final WrapContentLinearLayoutManager layoutManager;
    public Home2Bean albumBean;
    public Home2ImageAdapter adapter;
    /**
     * Whether more pages remain. It starts true, and bind replaces it with the bean's own flag
     * when the row has pictures.
     */
    public boolean hasMore = true;
    /**
     * Set when a page request begins and cleared by every reply for the same bean, so only one
     * page loads at a time. bind clears it when another bean is bound, because replies for the old
     * bean are then ignored.
     */
    public boolean loading;
    /** Next page of the row's pictures; the first page comes with the row. */
    public int page = 2;

    public SingleSubscribeAlbumViewHolder(Context context, View itemView, ViewHolderCallbacks callbacks) {
        super(itemView);
        this.context = context;
        this.callbacks = callbacks;
        binding = ItemHome3SingleSubscribeBinding.bind(itemView);
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerHome2Item.setLayoutManager(layoutManager);
        binding.recyclerHome2Item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires while idle or dragging but not while settling after a fling, once the last
                // visible position plus 3 exceeds the size. With 10 pictures, position 8 triggers
                // it (8+3 > 10) but position 7 does not.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING && albumBean != null && albumBean.list != null
                        && layoutManager.findLastVisibleItemPosition() + 3 > albumBean.list.size()) {
                    loadMore();
                }
            }
        });
        binding.tvSubscribe.setOnClickListener(v -> toggleSubscribe());
        binding.tvAlbumName.setOnClickListener(v -> {
            if (albumBean != null) {
                callbacks.trackAction(AppEventReporter.getInstance().homePage, "CollectionsTitle");
                AlbumNavigator.open(context, albumBean.albumId);
            }
        });
    }

    @Override
    public void bind(int position) {
        Home2Bean previous = albumBean;
        albumBean = callbacks.getItem(position);
        // page and loading reset only for a different bean, so rebinding the same bean keeps its
        // paging position.
        if (albumBean != previous) {
            page = 2;
            loading = false;
        }
        callbacks.bindHolder(this);
        binding.tvAlbumName.setText(albumBean.sName);
        List<Home2Bean.ItemInfo> items = albumBean.list;
        // The first picture supplies both description texts; a row without pictures shows blank
        // text.
        Home2Bean.ItemInfo first = items == null || items.isEmpty() ? null : items.get(0);
        binding.tvAlbumDesc.setText(first == null ? "" : first.content);
        binding.tvRecDesc.setText(first == null ? "" : first.title);
        ImageView[] previews = {binding.singleSubscribeImage1, binding.singleSubscribeImage2, binding.singleSubscribeImage3};
        for (int i = 0; i < previews.length; i++) {
            String url = previewUrl(i);
            // Empty slots are cleared so a recycled row shows no old preview.
            if (TextUtils.isEmpty(url)) {
                previews[i].setImageDrawable(null);
            } else {
                Glide.with(context).load(url).into(previews[i]);
            }
        }
        refreshFollowState();
        // Without pictures the adapter is dropped, which also makes loadMore return at once.
        if (items == null || items.isEmpty()) {
            adapter = null;
            binding.recyclerHome2Item.setAdapter(null);
            return;
        }
        // The adapter gets the bean's own list, the one loadMore appends to.
        adapter = new Home2ImageAdapter(context, items, albumBean.sId, albumBean.albumId);
        binding.recyclerHome2Item.setAdapter(adapter);
        hasMore = albumBean.hasMore;
        binding.recyclerHome2Item.setHasMore(hasMore);
        binding.recyclerHome2Item.setDataSize(items.size());
    }

    /** The i-th preview picture: the album's own preview list, else the i-th picture of the row. */
    public final String previewUrl(int i) {
        // A bean must already be bound; albumBean is read without a null check.
        List<Home2Bean.ItemInfo> items = albumBean.list;
        if (items == null || items.isEmpty()) {
            return null;
        }
        // The first picture's imageList takes precedence wherever it has an entry at i. With two
        // entries, slots 0 and 1 use it, and slot 2 falls back to the third picture's smallUrl.
        List<String> images = items.get(0).imageList;
        if (images != null && i < images.size()) {
            return images.get(i);
        }
        if (i < items.size() && items.get(i).imageInfo != null) {
            return items.get(i).imageInfo.smallUrl;
        }
        return null;
    }

    public void refreshFollowState() {
        if (albumBean == null) {
            return;
        }
        boolean subscribed = albumBean.followed == 1;
        // Selected means not subscribed, so the selected look marks the subscribe action.
        binding.tvSubscribe.setSelected(!subscribed);
        binding.tvSubscribe.setText(subscribed
                ? MultiLangManager.getString("subscribed", R.string.subscribed)
                : MultiLangManager.getString("subscribe", R.string.subscribe));
    }

    /** followed is 1 when subscribed, 2 when not; the row shows the new state at once. */
    public final void toggleSubscribe() {
        if (albumBean == null) {
            return;
        }
        // The bean is kept so the reply rolls back the bean that was tapped, even if the row has
        // since been rebound.
        Home2Bean bean = albumBean;
        // Any value other than 1 counts as not subscribed, so the tap subscribes.
        boolean subscribe = bean.followed != 1;
        // The old value is saved so both failure paths restore exactly what was there before.
        int previousFollowed = bean.followed;
        bean.followed = subscribe ? 1 : 2;
        refreshFollowState();
        new FollowAlbumModel().followAlbum(context, bean.albumId, subscribe, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onError(ApiError error) {
                bean.followed = previousFollowed;
                refreshFollowState();
                ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
            }

            @Override
            public void onSuccess(BaseResultBody body) {
                // Status 0 means success and is posted on the event bus with the album id and new
                // state. Any other status rolls back the same way onError does.
                if (body.getStatus() == 0) {
                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(bean.albumId, subscribe));
                } else {
                    bean.followed = previousFollowed;
                    refreshFollowState();
                    ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                }
                // Tracking runs after every server reply, successful or not, but not on onError.
                callbacks.trackAction(AppEventReporter.getInstance().homePage, subscribe ? "Subscribe" : "Unsubscribe");
            }
        });
    }

    /** Appends the row's next page of pictures while the page is showing. */
    public final void loadMore() {
        // Returns when no pages remain, a request is running, the page is hidden, or the row has
        // no adapter.
        if (!hasMore || loading || !callbacks.canLoad() || adapter == null) {
            return;
        }
        final Home2Bean bean = albumBean;
        Home3Model.loadHomeItemData(context, albumBean.sId, page, new DataCallback<List<Home2Bean>>() {
            @Override
            public void onBegin() {
                // loading is set only once the request reports it has begun.
                loading = true;
                adapter.showLoading();
            }

            @Override
            public void onDataSucess(List<Home2Bean> data) {
                // A reply for a bean that is no longer bound is dropped; bind already reset
                // loading for the new bean.
                if (bean != albumBean) {
                    return;
                }
                loading = false;
                // Only the first bean of the reply is used; a missing or empty list ends paging.
                Home2Bean next = data == null || data.isEmpty() ? null : data.get(0);
                if (next == null || next.list == null || next.list.isEmpty()) {
                    endOfRow();
                    return;
                }
                // start is the old size, so exactly the new range is announced: with 10 existing
                // and 6 new pictures, positions 10 to 15 are inserted.
                int start = albumBean.list.size();
                albumBean.list.addAll(next.list);
                // page advances only after a page that brought pictures, so a failed page is
                // retried with the same number.
                page++;
                hasMore = next.hasMore;
                adapter.resetState();
                adapter.notifyItemRangeInserted(start, next.list.size());
                binding.recyclerHome2Item.setHasMore(hasMore);
                binding.recyclerHome2Item.setDataSize(albumBean.list.size());
            }

            @Override
            public void onDataEmpty() {
                if (bean != albumBean) {
                    return;
                }
                loading = false;
                endOfRow();
            }

            @Override
            public void onDataFailed(String msg) {
                if (bean != albumBean) {
                    return;
                }
                loading = false;
                // A failure leaves hasMore as it was, so the next scroll near the end retries the
                // same page.
                adapter.resetState();
            }

            @Override
            public void onNetError() {
                if (bean != albumBean) {
                    return;
                }
                loading = false;
                adapter.resetState();
            }
        });
    }

    /**
     * Stops paging the row. A later bind of a row with pictures takes hasMore from the bean's flag
     * again.
     */
    private void endOfRow() {
        hasMore = false;
        adapter.resetState();
        binding.recyclerHome2Item.setHasMore(false);
    }
}
