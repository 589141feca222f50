/*
 * Shows a centered dialog with a horizontal list of the user's collections, and saves the picture
 * set through setPictureId into the collection the user taps or newly creates. The caller supplies
 * the first list of collections; scrolling near the end fetches further pages from
 * SimpleCollectionModel and appends them to that same list. The dialog is subscribed to EventBus
 * only between show and dismiss, so collection-created events count only while it is open. A
 * successful save notifies the SuccessListener, posts a tip event and closes the dialog; a failed
 * save shows a toast and leaves the dialog open.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.CollectionSelectAdapter;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;
import com.hk.ugc.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseCollectionDialog extends Dialog{

    public final Base92Activity hostActivity;
    public NestingRecycler recyclerView;
    public String pictureId;
    /**
     * This list object is handed to the adapter and later grown or cleared in place, so it must be
     * mutable.
     */
    public List<SimpleCollectionBean> collections;
    public SuccessListener successListener;

    public CollectionSelectAdapter adapter;
    /**
     * Next page to request; it starts at 2 because the list passed to the constructor stands
     * before it, and it goes up by one after each non-empty page.
     */
    public int page = 2;
    /**
     * Set for the length of a page request so that scroll events cannot start a second request at
     * the same time.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public final SimpleCollectionModel collectionModel;


    public ChooseCollectionDialog(@NonNull Base92Activity activity, List<SimpleCollectionBean> collections) {
        super(activity, R.style.InvitionCodeDialog);
        this.collections = collections;
        this.hostActivity = activity;
        this.collectionModel = new SimpleCollectionModel();
    }

    /**
     * Ignores a null bean; otherwise reports the click and then saves the current picture into the
     * tapped album.
     */
    private void onCollectionChosen(SimpleCollectionBean collectionBean) {
        if (collectionBean != null) {
            AppEventReporter.getInstance().reportPopClick(new EventBuilder().setPopName(AppEventReporter.getInstance().setCollectionsPop).setElementName("ChooseCollection").build());
            savePictureToCollection(hostActivity, this.pictureId, String.valueOf(collectionBean.albumId));
        }
    }

    /**
     * Delivered on the main thread, and only while the dialog is shown; the picture is saved into
     * the album named in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventCreateCollectionSuccess event) {
        if (event != null) {
            savePictureToCollection(hostActivity, pictureId, String.valueOf(event.albumId));
        }
    }

    @Override
    public void dismiss() {
        // Unregisters before dismissing, so a dismissed dialog gets no further collection-created
        // events.
        unregisterEventBus();
        super.dismiss();
    }

    public final void onCloseClick(View v) {
        // This check lets the save-success path call it even when the dialog has already been
        // closed.
        if (isShowing()) {
            ChooseCollectionDialog.this.dismiss();
        }
    }

    public final void onAddCollectionClick(View successView) {
        if (hostActivity == null) {
            return;
        }
        CollectionCreateActivity.launchCreate(hostActivity, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because initViews looks up its views by
        // id.
        setContentView(R.layout.dialog_choose_collection_instory);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initViews();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);
    }

    public final void bindClickListeners() {
        findViewById(R.id.img_close).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.add_collection).setOnClickListener(v -> onAddCollectionClick(v));
    }

    public final void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollectionSelectAdapter(hostActivity, collections, collectionBean -> onCollectionChosen(collectionBean));
        recyclerView.setAdapter(adapter);

        int dp10 = DimenUtil.getPixelSize(hostActivity, R.dimen.dp_10);
        int dp15 = DimenUtil.getPixelSize(hostActivity, R.dimen.dp_15);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int count = parent.getChildAdapterPosition(view);
                // Position 0 gets 15dp on the left and 10dp on the right; the last item gets 15dp
                // on the right only; every other item gets 10dp on the right. A one-item list
                // matches the first branch.
                if (count == 0) { // first
                    outRect.set(dp15, 0, dp10, 0);
                } else if (count == adapter.getItemCount() - 1) {
                    outRect.set(0, 0, dp15, 0);
                } else {
                    outRect.set(0, 0, dp10, 0);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 collections and last visible position 17, 17 + 4 = 21 > 20, so
                // a load starts; at position 16, 20 is not greater than 20, so nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (collections.size() > 0 && (lastVisiblePos + 4) > collections.size()) {
                        if (hasMore && !loading) {
                            // Cleared before the request so repeated scroll events cannot trigger
                            // it again; a non-empty page sets it back to true.
                            hasMore = false;
                            loadCollections();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recycler_choose_collection);
        setupRecycler();
        bindClickListeners();
    }

    @Override
    public void show() {
        super.show();
        registerEventBus();
    }

    public final void loadCollections() {
        loading = true;
        collectionModel.getSimpleCollections(hostActivity, page, new ResultCallback2<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> result) {
                if (result != null && result.size() > 0) {
                    hasMore = true;
                    // The old size is the position of the first new item, so only the appended
                    // range is announced to the adapter.
                    int pos = collections.size();
                    collections.addAll(result);
                    page ++;
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(pos, result.size());
                    }
                } else {
                    hasMore = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                loading = false;
            }

            @Override
            public void onFailure(ApiError error) {
                // Only this code causes a refresh. Any other failure also leaves hasMore false,
                // because the scroll trigger cleared it before the request.
                if (error.getCode() == 6) {
                    hasMore = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Reset on every outcome; otherwise later scrolls could never start another load.
                loading = false;
            }
        });
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void updateCollections(List<SimpleCollectionBean> collections) {
        // A null or empty list is ignored. The existing list object is refilled rather than
        // replaced, so the adapter keeps seeing the same list.
        if (collections != null && collections.size() > 0) {
            this.collections.clear();
            this.collections.addAll(collections);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    public final void savePictureToCollection(Base92Activity activity, String pictureId, String albumId) {
        // Returns silently when no picture id has been set, so setPictureId must be called before
        // a collection is chosen.
        if (activity == null || pictureId == null) {
            return;
        }
        collectionModel.wallpaperSet(activity, pictureId,
                albumId, 2,
                new ResultCallback2<BaseResultBody>() {

                    @Override
                    public void onFailure(ApiError error) {
                        if (error.getCode() == 1) {
                            ToastUtil.showToast(activity, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                        } else {
                            ToastUtil.showToast(activity, MultiLangManager.getString("failed", R.string.failed));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResultBody result) {
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                        EventBus.getDefault().post(new EventShowTip(7));
                        // Passing null is harmless here, because onCloseClick never reads its view
                        // argument.
                        onCloseClick(null);
                    }
                }
        );
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public interface SuccessListener {
        void onSuccess();
    }
}
