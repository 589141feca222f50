/*
 * Full-screen horizontal pager over a list of UploadBean items, with back and delete buttons.
 * start packs the list and the start position into an Intent, and onCreate copies the list out.
 * initViews wires a snapping horizontal RecyclerView whose scroll listener keeps currentIndex on
 * the page shown. Deleting removes the bean at currentIndex from the list the adapter shares and
 * posts an EventBus event with its index. The screen closes once nothing is left.
 */
package com.gartelin.pictorial.detainment;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.coui.appcompat.imageview.COUIRoundImageView;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventDeleteUploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ColorCompat;
import unnamed.DeviceCompat;
import unnamed.DimenUtil;
import unnamed.StatusBarUtils;
import androidx.annotation.NonNull;

public class SelectWallpaperPreviewActivity extends Base92Activity {
    public static String KEY_DATA_LIST = "key_data_list";
    public static String KEY_DATA_POSITION = "key_data_position";
    public int initialIndex = -1;
    public List<UploadBean> dataList;
    public PreviewAdapter adapter;
    public COUIRecyclerView recyclerView;
    /**
     * Starts at 0 and changes only when the scroll listener sees an idle scroll state.
     */
    public int currentIndex = 0;
    public LinearLayoutManager layoutManager;

    /**
     * The list must be an ArrayList, because it is cast to one to go into the bundle as a
     * Serializable.
     */
    public static void start(Base92Activity activity, List<UploadBean> dataList, int position) {
        Intent intent = new Intent(activity, SelectWallpaperPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA_LIST, (ArrayList) dataList);
        intent.putExtra(KEY_DATA_POSITION, position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wallpaper_preview);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Defaults to 0 when no position extra is present, so the field's -1 survives only if the
        // caller passes -1.
        initialIndex = intent.getIntExtra(KEY_DATA_POSITION, 0);
        dataList = new ArrayList<>();
        // Expects the extras written by start; a missing list leaves dataList empty.
        List<UploadBean> array = (List<UploadBean>) bundle.getSerializable(KEY_DATA_LIST);
        if (array != null) {
            dataList.addAll(array);
        }
        initViews();
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.ry_preview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentIndex = layoutManager.findFirstVisibleItemPosition();
                    AppLogger.debug("SelectWallpaperPreviewActivity", " onScrollStateChanged currentIndex " + currentIndex);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Also picks up position changes reported while no drag or fling is running, which
                // onScrollStateChanged would not signal.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    currentIndex = layoutManager.findFirstVisibleItemPosition();
                    AppLogger.debug("SelectWallpaperPreviewActivity", " onScrolled currentIndex " + currentIndex);
                }
            }
        });

        // Snaps each scroll to a single page, so the first visible item is the page on screen.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // No listener is passed. Passing dataList makes the adapter read the same list that
        // deleteCurrent edits.
        adapter = new PreviewAdapter(SelectWallpaperPreviewActivity.this, dataList, null);
        recyclerView.setAdapter(adapter);
        if (initialIndex != -1) {
            recyclerView.scrollToPosition(initialIndex);
        }

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        COUIRoundImageView ivDelete = findViewById(R.id.iv_sketch_delete);
        ivDelete.setOnClickListener(this::onDeleteClick);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivDelete.getLayoutParams();
        boolean isLarge = DeviceCompat.isNavigationBarHidden();
        // The bottom margin is dp_30 when the navigation bar is hidden; otherwise the bar's height
        // is added, so 90 px plus a 132 px bar gives 222 px.
        layoutParams.setMargins(0, 0, 0, isLarge ? DimenUtil.getDimenPx(this, R.dimen.dp_30) :
                DimenUtil.getDimenPx(this, R.dimen.dp_30) + new DeviceCompat(this).getNavigationBarHeight(this));
        ivDelete.setLayoutParams(layoutParams);
        // When the navigation bar is shown, it is made transparent over the pager.
        if (!isLarge) {
            getWindow().setNavigationBarColor(ColorCompat.getColor(this,R.color.transparent));
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onDeleteClick(View v) {
        deleteCurrent();
    }

    @Override
    public void applyWindowInsets() {
        StatusBarUtils.setWindowStyle(getWindow(), 0, false,true);
    }

    public final void deleteCurrent() {
        try {
            // Removes from the list the adapter reads, then notifies it. An index outside the list
            // throws, and the exception is caught and printed, leaving the list unchanged.
            UploadBean bean = dataList.remove(currentIndex);
            if (bean == null) {
                return;
            }

            // The posted index is the position the bean was removed from.
            EventBus.getDefault().post(new EventDeleteUploadBean(currentIndex, bean));
            // When the last item is gone the screen finishes without notifying the adapter.
            if (dataList.isEmpty()) {
                finish();
                return;
            }

            adapter.notifyItemRemoved(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
