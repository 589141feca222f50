/*
 * Shows a centered, paged list of the user's collections where several can be ticked, and reports
 * the ticked ones on submit. The caller hands the current selection to setSelectedIds before
 * showing. A copy of it is kept so that submit can tell whether anything new was picked. Pages
 * come from SimpleCollectionModel. refreshCollections restarts at page 1 and replaces the list,
 * scrolling near the end appends later pages, and requestSerial drops answers a refresh has
 * overtaken. Creating a collection elsewhere posts an event that triggers a refresh while the
 * dialog is registered, between show and dismiss.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiError;
import unnamed.DimenUtil;
import unnamed.Logger3;
import unnamed.ResultCallback2;
import androidx.annotation.NonNull;

public class ChooseCollectionUpdateDialog extends Dialog {
    public final Context context;
    public OnCollectionsChosenListener listener;

    /**
     * Filled by copying in setSelectedIds. Later ticks change only selectedIds, so this keeps the
     * starting selection for the comparison in onSubmitClicked.
     */
    public ArrayList<String> originalSelectedIds = new ArrayList<>();
    /**
     * Holds the caller's own list from setSelectedIds, so addSelected and removeSelected change
     * that list directly. setupRecycler hands the adapter whatever value this field has when
     * onCreate runs, so it is set before the dialog is first shown.
     */
    public ArrayList<String> selectedIds;

    /**
     * Shared with the adapter and never reassigned. Page 1 clears and refills it in place, so the
     * adapter keeps reading the same list.
     */
    public List<SimpleCollectionBean> collections = new ArrayList<>();
    public CollectionAdapter adapter;

    /**
     * Next page to request. refreshCollections sets it to 1 and each non-empty page advances it.
     */
    public int page = 1;
    public boolean loading = false;
    /**
     * The scroll listener clears this before each paging request. A non-empty page, or an error
     * other than code 6, sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Advanced by refreshCollections, so responses to requests started before it are ignored.
     */
    private int requestSerial = 0;


    public final SimpleCollectionModel model;
    public NestingRecycler collectionRecycler;
    public TextView submitButton;

    public ChooseCollectionUpdateDialog(@NonNull Context context, OnCollectionsChosenListener listener) {
        super(context, R.style.InvitionCodeDialog);
        this.context = context;
        this.listener = listener;
        this.model = new SimpleCollectionModel();
    }

    public interface OnCollectionsChosenListener {
        void onCollectionsChosen(boolean selectedChanged, List<SimpleCollectionBean> selectedCollections);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_collection_inupdate);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initViews();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews() {
        collectionRecycler = findViewById(R.id.recycler_choose_collection);

        setupRecycler();
        bindClickListeners();
        // Runs after the adapter is created, so the first page's notifyDataSetChanged reaches it.
        refreshCollections(); // 强制从第一页加载
    }

    public final void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectionRecycler.setLayoutManager(layoutManager);

        // Ticking or unticking a row reports the bean and its new state to updateSelection.
        adapter = new CollectionAdapter(context, collections,
                selectedIds, (collection, isSelected) -> updateSelection(collection, isSelected));
        collectionRecycler.setAdapter(adapter);

        int offset = DimenUtil.getDimensionPixelSize(context,R.dimen.dp_7);
        collectionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) { // 顶部 Item
                    // 顶部偏移 offset
                    outRect.set(0, offset, 0, 0); // (left, top, right, bottom)
                }
            }
        });
        collectionRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastVisible + 4 > size holds once the last visible row is one of the final
                // three: with 30 items, position 27 triggers and 26 does not. The size check keeps
                // an empty list from paging, so only a refresh reloads it.
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)//空闲或拖动时发起分页请求
                        && collections.size() > 0){
                    if (lastVisible + 4 > collections.size()){
                        if (hasMore && !loading){
                            hasMore = false;
                            fetchCollections();
                        }
                    }
                }
            }
        });
    }

    public final void bindClickListeners() {
        findViewById(R.id.img_close).setOnClickListener(this::dismissIfShowing);
        findViewById(R.id.ll_add_collection).setOnClickListener(this::onAddCollectionClicked);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    public final void dismissIfShowing(View view) {
        if (isShowing()) dismiss();
    }

    public final void onAddCollectionClicked(View view) {
        if (context == null) return;
        CollectionCreateActivity.launchCreate(context, false);
    }

    /**
     * changed is true only when some id in selectedIds is missing from originalSelectedIds. For
     * example, original [a, b] with selection [b] gives false, and [b, c] gives true.
     */
    public final void onSubmitClicked(View view) {
        if (listener != null) {
            boolean changed = false;
            if (originalSelectedIds != null && selectedIds != null) {
                for (String id : selectedIds) {
                    if (!originalSelectedIds.contains(id)) {
                        changed = true;
                        break;
                    }
                }
            }

            //把选中的合集收集出来
            List<SimpleCollectionBean> result = new ArrayList<>();
            // Beans are collected in selection order by matching each id against the string form
            // of albumId. Ids whose collection is not among the loaded pages add nothing.
            for (String id : selectedIds) {
                for (SimpleCollectionBean bean : collections) {
                    if (id.equals(String.valueOf(bean.albumId))) {
                        result.add(bean);
                    }
                }
            }
            Logger3.log("chooseCollection","result:" + result.size());
            listener.onCollectionsChosen(changed, result);
        }
        // The dialog closes after submit even when no listener is set.
        dismissIfShowing(view);
    }

    // 刷新：从第一页重新拉取
    public final void refreshCollections() {
        // Bumping requestSerial before fetching makes callbacks of any earlier request return
        // early, so a stale page cannot land in the fresh list. loading is set again by the new
        // request and cleared only by that request's own callbacks.
        page = 1;
        requestSerial++;
        fetchCollections();
    }

    // 分页加载
    public final void fetchCollections() {
        // Cleared again in both onSuccess and onError of a current request, so a finished request
        // always allows the next one.
        loading = true;
        // Captured per request; each callback compares it with the value current at answer time.
        final int serial = requestSerial;
        model.getSimpleCollections(context, page, new ResultCallback2<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> newCollections) {
                if (serial != requestSerial) return;
                if (newCollections != null && newCollections.size() > 0) {
                    hasMore = true;
                    // Page 1 comes from refreshCollections and must drop the rows loaded before,
                    // so it replaces the list. Later pages append and announce only the inserted
                    // range.
                    if (page == 1) {
                        collections.clear();
                        collections.addAll(newCollections);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        int count = collections.size();
                        collections.addAll(newCollections);
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(count, newCollections.size());
                        }
                    }
                    // Advanced in both branches above, so after a refresh the next scroll asks for
                    // page 2.
                    page++;
                } else {
                    // A null or empty page stops paging until a later request returns a non-empty
                    // page or an error other than code 6.
                    hasMore = false;
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                loading = false;
            }

            @Override
            public void onError(ApiError error) {
                if (serial != requestSerial) return;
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
     * albumId is turned into a string so it matches the ids given through setSelectedIds; the
     * submit button is then refreshed.
     */
    private void updateSelection(SimpleCollectionBean collection, boolean isSelected) {
        if (isSelected) {
            addSelected(String.valueOf(collection.albumId));
        } else {
            removeSelected(String.valueOf(collection.albumId));
        }
        updateSubmitButton();
    }

    /**
     * Empty ids are skipped, and an id already present is not added again.
     */
    public final void addSelected(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        }
    }

    public final void removeSelected(String id) {
        if (TextUtils.isEmpty(id)) return;
        selectedIds.remove(id);
    }

    /**
     * The button's look and clickability follow whether selectedIds is non-empty. It is updated
     * only from updateSelection, so before the first tick its state is whatever the layout sets.
     */
    public final void updateSubmitButton() {
        if (submitButton == null) return;
        if (selectedIds == null) return;
        //有选中的合集才允许点击
        boolean canSubmit = selectedIds.stream().count() > 0;
        if (canSubmit){
            submitButton.setSelected(true);
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.selecter_blue_radius_26_gray);
        }else {
            submitButton.setSelected(false);
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.radius_26_hei_10);
        }
    }

    /**
     * A null argument also sets selectedIds to null and leaves originalSelectedIds unchanged.
     */
    public void setSelectedIds(ArrayList<String> ids) {
        selectedIds = ids;
        if (ids != null) {
            if (originalSelectedIds == null) {
                originalSelectedIds = new ArrayList<>();
            } else {
                originalSelectedIds.clear();
            }
            originalSelectedIds.addAll(ids);
        }
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventCreateCollectionSuccess event) {
       // Reloads from page 1 so a newly created collection shows up. The event contents are not
       // read and the dialog stays open.
       refreshCollections();
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void dismiss() {
        // Unregistering before dismissing means no refresh is started by an event after the dialog
        // closes.
        unregisterEventBus();
        super.dismiss();
    }
}
