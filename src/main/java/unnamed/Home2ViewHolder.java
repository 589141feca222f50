/*
 * Binds one home-screen collection row: a title, a subscribe toggle and a horizontal inner list
 * that loads more items as the user scrolls near its end. The callback supplies the row's bean by
 * position, receives this holder on construction and takes click reports. bind installs a fresh
 * adapter and scroll listener for each bean. The scroll listener calls loadPage, whose callback
 * appends results to the shared bean list and updates page, hasMore and loading. subscribe flips
 * the bean's followed value before the follow request and restores it on failure.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.home.view.InnerNestingRecyclerView;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.gartelin.pictorial.ninetwo.managers.WrapContentLinearLayoutManager;
import com.hk.ugc.R;

import java.util.List;

public class Home2ViewHolder extends LoadMoreAdapter.FooterHolder {
    public Context context;
    public Home2Callback listener;
    public int sId;

    public TextView titleView;
    public TextView subscribeView;
    public InnerNestingRecyclerView recyclerView;
    public Home2Adapter adapter;
    public WrapContentLinearLayoutManager layoutManager;

    public Home2Bean bean;

    // 是否还有更多数据可加载
    public boolean hasMore = true;
    // 子分类更多内容的加载，正在加载状态
    public boolean loading;
    // 下一页的page
    public int page = 2;
    // 加载提示触发后，500ms内不再重复触发
    public boolean canLoad = true;

    /**
     * Kept so bind can remove the previous listener before adding a new one; without that,
     * listeners from earlier binds would keep firing on the reused list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public interface Home2Callback {
        void register(Home2ViewHolder viewHolder);
        @NonNull Home2Bean getBean(int pos);
        boolean isActive();
        void report(String page, String target);
    }

    public Home2ViewHolder(Context context, int sId, View itemView, Home2Callback listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.sId = sId;
        // The holder registers itself with the callback before any view is looked up.
        this.listener.register(this);

        titleView = itemView.findViewById(R.id.tv_title);
        subscribeView = itemView.findViewById(R.id.tv_subscribe);
        recyclerView = itemView.findViewById(R.id.recycler_home2_item);
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        subscribeView.setVisibility(View.VISIBLE);

        // Both handlers read the bean field when clicked, so they act on whatever bean the latest
        // bind set.
        subscribeView.setOnClickListener(this::onSubscribeClick);
        titleView.setOnClickListener(v -> onTitleClick(context, v));
    }

    private void onSubscribeClick(View view) {
        subscribe(bean, subscribeView);
    }

    private void onTitleClick(Context context, View view) {
        if(listener != null) {
            listener.report(AppEventReporter.getInstance().homePage, "CollectionsTitle");
        }
        AlbumNavigator.open(context, bean.albumId);
    }

    /**
     * Overridable hook for the page request; loadPage passes its page field as pageIndex and
     * expects the results through the DataCallback.
     */
    public void requestItems(Context context, int sId, int pageIndex, DataCallback<List<Home2Bean>> callback) {
        Logger2.info("Home92Adapter", "loadDatas sId:" + sId + ",pageIndex:" + pageIndex);
        Home3Model.loadHomeItemData(context, sId, pageIndex, callback);
    }

    /**
     * 请求下一页合集数据，并追加到当前列表
     */
    public final void loadPage(Context context, int sId) {

        requestItems(context, sId, page, new DataCallback<List<Home2Bean>>() {
            @Override
            public void onDataSucess(List<Home2Bean> beans) {
                loading = false;
                // Only the first returned bean is used. Its items are appended to the bound bean's
                // list, and the adapter is told about the range starting at the old size. For
                // example, with 10 existing items and 5 new ones, insertion is reported at
                // positions 10 to 14 and page moves from 2 to 3. A null or empty reply, or a first
                // bean with no items, ends paging.
                if(beans != null && beans.size() > 0) {
                    Home2Bean bean = beans.get(0);
                    if (bean != null && bean.list.size() > 0 && adapter != null) {
                        hasMore = bean.hasMore;
                        int size = Home2ViewHolder.this.bean.list.size();
                        Home2ViewHolder.this.bean.list.addAll(bean.list);

                        page++;
                        adapter.notifyItemRangeInserted(size, bean.list.size());
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }

                recyclerView.setHasMore(hasMore);
                updateDataSize();

                // Once paging has ended, postRefresh resets the adapter's loading state half a
                // second later.
                if(!hasMore) {
                    postRefresh(adapter);
                }
            }

            @Override
            public void onBegin() {
                loading = true;

            }

            @Override
            public void onDataEmpty() {
                loading = false;

                // An empty reply ends paging the same way as a success without items.
                postRefresh(adapter);

                hasMore = false;
                recyclerView.setHasMore(hasMore);

            }

            @Override
            public void onDataFailed(String reason) {
                // Failure and network error set hasMore back to true so a later scroll can retry;
                // the scroll listener cleared it before the request, and page is not advanced.
                postRefresh(adapter);
                loading = false;
                hasMore = true;

            }

            @Override
            public void onNetError() {
                postRefresh(adapter);
                loading = false;
                hasMore = true;

            }
        });
    }

    /**
     * Passes the bound bean's item count to the inner list. It runs after each bind and each
     * loaded page, and does nothing when the list is null.
     */
    public final void updateDataSize() {
        List<Home2Bean.ItemInfo> list = bean.list;
        if(list == null) {
            return;
        }

        int dataSize = bean.list.size();

        recyclerView.setDataSize(dataSize);
    }

    /**
     * The width is the screen width minus two dp_20 margins, minus a further dp_85 when room is
     * kept for the subscribe button. For example, a 1080 px screen with dp_20 = 60 px and dp_85 =
     * 255 px gives 1080 - 120 - 255 = 705. A non-positive result leaves the params unchanged, and
     * only RelativeLayout params are adjusted.
     */
    public void setTitleWidth(TextView titleView, boolean hasSubscribed) {
        // 根据是否存在订阅按钮来调整标题宽度
        if(titleView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

            double width = AppState.screenWidth - (context.getResources().getDimensionPixelSize(R.dimen.dp_20)
                    + context.getResources().getDimensionPixelSize(R.dimen.dp_20));
            if(hasSubscribed) {
                width = AppState.screenWidth - (context.getResources().getDimensionPixelSize(R.dimen.dp_20)
                        + context.getResources().getDimensionPixelSize(R.dimen.dp_20) + context.getResources().getDimensionPixelSize(R.dimen.dp_85));
            }


            if(width > 0) {
                layoutParams.width = (int) width;
                titleView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Re-applies the button style from bean.followed, where 1 means subscribed; it does nothing
     * before a bean is bound.
     */
    public void refreshSubscribeState() {
        if(subscribeView == null){
            return;
        }

        if(bean == null){
            return;
        }

        setSubscribeStyle(subscribeView, bean.followed == 1);
    }

    /**
     * The selected flag is the reverse of the subscribed state: a subscribed view is unselected
     * and an unsubscribed one is selected, each with its own text color and localized label.
     */
    public final void setSubscribeStyle(TextView subscribeView, boolean isSubscribed) {
        if(isSubscribed) {
            subscribeView.setSelected(false);
            subscribeView.setTextColor(context.getResources().getColor(R.color.ad_text_tag));
            subscribeView.setText(MultiLangManager.getString("subscribed", R.string.subscribed));
        } else {
            subscribeView.setSelected(true);
            subscribeView.setTextColor(context.getResources().getColor(R.color.color_2E40EA));
            subscribeView.setText(MultiLangManager.getString("subscribe", R.string.subscribe));
        }
    }

    @Override
    public void bind(int pos) {
        // bean is replaced before the null check, so a null bean from the callback leaves this
        // holder without a bean while the previous adapter stays attached.
        bean = listener.getBean(pos);
        if(bean == null) {
            return;
        };

        titleView.setText(bean.sName);
        // 为订阅按钮留出宽度
        setTitleWidth(titleView, true);
        setSubscribeStyle(subscribeView, bean.followed == 1);

        if(bean == null) {
            return;
        }
        // With an empty list no adapter is created and the inner list is cleared.
        if(bean.list == null || bean.list.size() <= 0) {
            adapter = null;
            recyclerView.setAdapter(null);
            return;
        }
        // A new adapter is built on each bind from the bean's list; loadPage appends to that same
        // bean.list and then reports the inserted range to this adapter.
        adapter = new Home2Adapter(context, bean.list,
                bean.albumId, bean.sId, sId);
        recyclerView.setAdapter(adapter);
        hasMore = bean.hasMore;
        recyclerView.setHasMore(hasMore);
        updateDataSize();
        if(scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private void enableLoad() {
                canLoad = true;
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the list becomes idle or starts being dragged, not on every
                // scroll offset.
                int pos = layoutManager.findLastVisibleItemPosition();

                if((newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    if(bean.list.size() > 0) {
                        // 距离末尾不足3个条目时加载下一页
                        pos += 3;
                        // With 10 items, a last visible position of 7 gives 10, which is not
                        // greater than 10, so nothing loads; position 8 gives 11 and requests the
                        // next page.
                        if (pos > bean.list.size() && hasMore && !loading) {
                            // hasMore is cleared before the request so further scroll events don't
                            // start a second load; the page callback sets it again.
                            hasMore = false;
                            // canLoad only throttles the loading indicator. The page request below
                            // is sent even while canLoad is false.
                            if(canLoad) {
                                canLoad = false;
                                adapter.showLoading();
                                // Reopens the indicator gate after 500 ms, using the shared
                                // handler.
                                HandlerHolder.handler.postDelayed(() -> enableLoad(), 500);
                            }
                            loadPage(context, bean.sId);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final void subscribe(Home2Bean bean, TextView subscribeView) {
        // followed == 1 means subscribed. The bean is flipped to 1 or 2 before the request and is
        // reverted on error.
        boolean subscribeOrUnsubscribe = bean.followed != 1;
        int previousFollowed = bean.followed;
        bean.followed = subscribeOrUnsubscribe ? 1 : 2;

        // The request sends true to subscribe and false to unsubscribe, decided from the followed
        // value read before the flip.
        new FollowAlbumModel().followAlbum(context, bean.albumId, subscribeOrUnsubscribe, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onError(ApiError error) {
                bean.followed = previousFollowed;
                ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
            }

            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                // A non-zero status is handled like an error: the bean is restored and a toast is
                // shown. Only status 0 restyles the view and posts the event that lets other
                // listeners update the collection's subscribe state.
                if (baseResultBody.getStatus() == 0) {
                    setSubscribeStyle(subscribeView, subscribeOrUnsubscribe);

                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(bean.albumId, subscribeOrUnsubscribe));
                } else {
                    bean.followed = previousFollowed;
                    ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                }

                // The report is sent for any reply that reaches onSuccess, whatever its status,
                // but never from onError.
                if(listener != null) {
                    listener.report(AppEventReporter.getInstance().homePage,
                            subscribeOrUnsubscribe ? "Subscribe" : "Unsubscribe");
                }

            }
        });
    }

    public void postRefresh(LoadMoreAdapter adapter) {
        if(adapter != null) {
            // The Handler is bound to the calling thread's looper, and resetState runs 500 ms
            // later. A null adapter, as when the row has no items, is skipped.
            new Handler().postDelayed(() -> adapter.resetState(), 500);
        }
    }
}
