/*
 * Shows a centered list of the user's collections for choosing where to publish. Picking a row and
 * creating a new collection both report an album id and name through OnCollectionCreatedListener,
 * then close the dialog. The first page arrives through the constructor. Later pages come from
 * SimpleCollectionModel when scrolling nears the end; they are appended to that same list and
 * announced to the adapter. The scroll listener and the request callbacks share page, loading and
 * hasMore so that only one request runs at a time. The event bus is registered in show and
 * unregistered in dismiss, so creation events arrive only while the dialog is open.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiError;
import unnamed.DimenUtil;
import unnamed.ResultCallback2;
import androidx.annotation.NonNull;

public class ChooseCollectionPublishDialog extends Dialog {
    public final Context context;
    public final OnCollectionCreatedListener listener;

    /**
     * The caller's list is stored as given, so fetched pages and appendCollections add to the
     * caller's list as well.
     */
    public List<SimpleCollectionBean> collections;
    public CollectionSelectAdapter adapter;

    /**
     * Advanced only after a non-empty page, so after an error other than code 6 the next scroll
     * asks for the same page again.
     */
    public int page = 2;  //从第二页开始，第一页数据由构造参数传入
    /**
     * True while a request is in flight; the scroll listener will not start another until a
     * callback of that request clears it.
     */
    public boolean loading = false;
    public boolean hasMore = true;


    public final SimpleCollectionModel model;
    public NestingRecycler recyclerView;

    public ChooseCollectionPublishDialog(@NonNull Context context,List<SimpleCollectionBean> collections, OnCollectionCreatedListener listener) {
        super(context, R.style.InvitionCodeDialog);
        this.context = context;
        this.collections = collections;
        this.listener = listener;
        this.model = new SimpleCollectionModel();
    }

    public interface OnCollectionCreatedListener {
        void onCollectionCreated(String albumId, String albumName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_collection_inpublish);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initViews();

        // The gravity change takes effect only once the modified attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recycler_choose_collection);

        setupRecycler();
        bindClickListeners();
    }

    public final void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Picking a row goes to onCollectionPicked, which reports the existing album through the
        // same callback used for newly created ones.
        adapter = new CollectionSelectAdapter(context, collections,
                (collection) -> onCollectionPicked(collection));
        recyclerView.setAdapter(adapter);

        int offset = DimenUtil.getDimensionPixelSize(context,R.dimen.dp_7);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only adapter position 0 gets a top inset of dp_7 pixels; all other rows keep the
                // empty offsets RecyclerView passes in.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) { // 顶部 Item
                    // 顶部偏移 offset
                    outRect.set(0, offset, 0, 0); // (left, top, right, bottom)
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastVisible + 4 > size means the last visible row is one of the final three.
                // With 20 items, position 17 gives 21 > 20 and triggers, while position 16 gives
                // 20 and does not. An empty list never pages.
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)//空闲或拖动时发起分页请求
                        && collections.size() > 0){
                    if (lastVisible + 4 > collections.size()){
                        if (hasMore && !loading){
                            // Cleared before the request so repeated scroll events cannot start
                            // another one. It is set back by a non-empty page or by an error
                            // other than code 6.
                            hasMore = false;
                            fetchCollections();
                        }
                    }
                }
            }
        });
    }

    public final void bindClickListeners() {
        // dismissIfShowing is used directly as the click handler, so it takes a View it ignores.
        findViewById(R.id.tv_cancel).setOnClickListener(this::dismissIfShowing);
        findViewById(R.id.ll_add_collection).setOnClickListener(this::onAddCollectionClicked);
    }

    public final void dismissIfShowing(View view) {
        if (isShowing()) dismiss();
    }

    /**
     * Opening the create screen leaves this dialog open. The result returns as
     * EventCreateCollectionSuccess to createCollectionEvent while the dialog is still registered.
     */
    public final void onAddCollectionClicked(View view) {
        if (context == null) return;
        CollectionCreateActivity.launchCreate(context,false);
    }

    /**
     * Asks for the current page. A non-empty result is appended at the old end and only that range
     * is announced: 20 held plus 10 fetched notifies positions 20 to 29, then page moves on.
     */
    public final void fetchCollections() {
        loading = true;
        model.getSimpleCollections(context, page, new ResultCallback2<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> newCollections) {
                if (newCollections != null && newCollections.size() > 0) {
                    hasMore = true;
                    int count = collections.size();
                    collections.addAll(newCollections);
                    page++;
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(count, newCollections.size());
                    }
                } else {
                    // A null or empty page leaves hasMore false, so scrolling starts no further
                    // requests.
                    hasMore = false;
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                loading = false;
            }

            @Override
            public void onError(ApiError error) {
                // Only error code 6 ends paging; any other error clears loading and allows paging
                // again.
                if (error.getCode() == 6){
                    hasMore = false;
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    hasMore = true;
                }
                loading = false;
            }
        });
    }

    /**
     * The isRegistered check lets show run more than once, since EventBus throws when the same
     * subscriber registers twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void show() {
        super.show();
        registerEventBus();
    }

    /**
     * Delivered on the main thread so the listener call and dismiss run where UI work is allowed.
     * The new album is reported only for a non-null event, but the dialog closes either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventCreateCollectionSuccess event) {
        if (event != null){
            if (this.listener != null){
                this.listener.onCollectionCreated(String.valueOf(event.albumId),event.albumName);
            }
        }
        dismissIfShowing(null);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unregistering before dismissing means no creation event reaches a closed dialog.
     */
    @Override
    public void dismiss() {
        unregisterEventBus();
        super.dismiss();
    }

    /**
     * Adds caller-supplied albums without touching page and redraws the whole list; null or empty
     * input does nothing.
     */
    public void appendCollections(List<SimpleCollectionBean> albums) {
        if (collections != null && albums != null && !albums.isEmpty()) {
            collections.addAll(albums);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null pick or a missing listener still closes the dialog, just without a callback.
     */
    private void onCollectionPicked(SimpleCollectionBean cb) {
        if (cb != null && this.listener != null){
            listener.onCollectionCreated(String.valueOf(cb.albumId),cb.albumName);
        }
        dismissIfShowing(null);
    }
}
