/*
 * Runs a first-run guide screen where the user picks pictures from two horizontal lists and
 * submits them. One list holds the user's own uploads; the other is a paged list of
 * recommendations fetched from the server. Selection is kept in two places: the isSelected flags
 * in uploadList and the selectedRecommends list. Every change goes through refreshSelectionState,
 * which recounts, sets canSubmit and restyles the button. Submitting first sends each selected own
 * picture as a background upload task and counts the success events that arrive on the main
 * thread. Only after every upload succeeds does it send one config call with the picks and the
 * comma-joined recommended user ids, and success of that call finishes the guide through
 * LoginHelper.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventGuideUploadImgResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.http.models.GuideMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsHelper;
import unnamed.AppState;
import unnamed.CloudAdapter;
import unnamed.DataCallback;
import unnamed.DimenUtil;
import unnamed.GuideTipDialog;
import unnamed.HandlerHolder;
import unnamed.ImageUploadTask;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.OssManager;
import unnamed.PackageUtils;
import unnamed.PrefsUtils;
import unnamed.RecommendAdapter;
import unnamed.SettingsStore;
import unnamed.TaskDispatcher;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession2;
import unnamed.CacheManager;
import unnamed.AppContextHolder;
import unnamed.CommonUtil;

public class GuideActivity extends Base92Activity {
    public static final String TAG6 = "GuideActivity";
    /**
     * Request code checked in onActivityResult; a result is only handled when it carries this code
     * together with RESULT_OK.
     */
    public static final int REQUEST_PICK = 0x68;

    public View skipView;
    public TextView lockScreenButton;
    public RecyclerView cloudRecycler;
    public LinearLayout recommendLayout;
    public RecyclerView recommendRecycler;
    public View placeholderView2;
    public LinearLayoutManager recommendLayoutManager;

    public CloudAdapter cloudAdapter;
    public RecommendAdapter recommendAdapter;
    public List<UploadBean> uploadList;
    public List<GuideRecommendBean> recommendList;
    /**
     * Paging guards: loading is set in onBegin and cleared by every callback outcome, and hasMore
     * turns false after an empty page so scrolling stops requesting.
     */
    public boolean hasMore = true;
    public boolean loading = false;

    public LoadingDialog loadingDialog4;

    /**
     * Next recommendation page to request; starts at 1 and only grows after a non-empty page
     * arrives.
     */
    public int page = 1;

    public static void start4(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are built and the first recommendation page is requested before the tip dialog
        // opens. Failures from the OSS and cache init are printed and swallowed so the guide still
        // shows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        new GuideTipDialog(this).show();
        SettingsStore.getInstance().commit();
        try {
            OssManager.init();
            CacheManager.getInstance().init(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Recounts on every return to the screen so the button matches any selection made while
        // the picker was open.
        super.onResume();
        refreshSelectionState();
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.constraint);
    }

    public final void initViews() {
        skipView = findViewById(R.id.tv_skip);
        lockScreenButton = findViewById(R.id.tv_set_lockscreen);
        cloudRecycler = findViewById(R.id.recycler_cloud);
        recommendLayout = findViewById(R.id.ll_recommend);
        recommendRecycler = findViewById(R.id.recycler_recommend);
        placeholderView2 = findViewById(R.id.placeholder_view);

        // Lists must exist before bindClicks, because bindClicks starts the first load and its
        // callback writes into recommendList and recommendAdapter.
        initLists();
        bindClicks();
        refreshLockButton();
    }

    /**
     * selectedUploads is rebuilt from uploadList on each submit; selectedRecommends keeps picks in
     * tap order; canSubmit turns true once selectedCount reaches 2.
     */
    public List<UploadBean> selectedUploads;
    public List<GuideRecommendBean> selectedRecommends;
    public int selectedCount = 0;
    public boolean canSubmit = false;

    /**
     * 打开选择图片页面
     */
    public final void openPublishPage() {
       PublishSelectActivity.startFromGuide(this);
    }

    public final void initLists() {
        initCloudList();
        initRecommendList();
    }

    public final void initRecommendList() {
        recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList = new ArrayList<>();

        recommendRecycler.setLayoutManager(recommendLayoutManager);
        // Spacing: the first item gets dp_15 on the left, the last item gets dp_10 on the left and
        // dp_15 on the right, and all others get dp_10 on the left. A single item is matched by
        // the first branch and gets only a left margin.
        int leftAndRightOffect = DimenUtil.getDimenPx(this, R.dimen.dp_15);
        int offSize = DimenUtil.getDimenPx(this, R.dimen.dp_10);
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@Nullable @NonNull Rect outRect, @Nullable @NonNull View view, @Nullable @NonNull RecyclerView parent, @Nullable @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.set(leftAndRightOffect, 0, 0, 0);
                } else if (pos == recommendList.size() - 1) {
                    outRect.set(offSize, 0, leftAndRightOffect, 0);
                } else {
                    outRect.set(offSize, 0, 0, 0);
                }
            }
        });
        recommendAdapter = new RecommendAdapter(this, recommendList, bean -> updateRecommendSelection(bean));
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@Nullable @NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = recommendLayoutManager.findLastVisibleItemPosition();
                // 空闲或拖动时，距离末尾不足10项则加载更多
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && recommendList.size() > 0) {
                    // Example: with 20 items loaded and the last visible at position 12, 12 + 10 =
                    // 22 > 20, so the next page loads. At position 5, 15 is not above 20, so
                    // nothing happens. The loading flag stops a second request while one is in
                    // flight.
                    if (lastVisibleItem + 10 > recommendList.size() && hasMore && !loading) {
                        loadRecommendPage(false);
                    }
                }
            }

            @Override
            public void onScrolled(@Nullable @NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final void initCloudList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        uploadList = new ArrayList<>();

        cloudRecycler.setLayoutManager(layoutManager);
        int leftAndRightOffect = DimenUtil.getDimenPx(this, R.dimen.dp_10);
        cloudRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@Nullable @NonNull Rect outRect, @Nullable @NonNull View view, @Nullable @NonNull RecyclerView parent, @Nullable @NonNull RecyclerView.State state) {
                // Every child gets dp_10 on the left; the child at position uploadList.size(), one
                // past the last list index, also gets dp_10 on the right.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.set(leftAndRightOffect, 0, 0, 0);
                } else if (pos == uploadList.size()) {
                    outRect.set(leftAndRightOffect, 0, leftAndRightOffect, 0);
                } else {
                    outRect.set(leftAndRightOffect, 0, 0, 0);
                }
            }
        });
        // The add tile opens the picker, and toggling a tile hands the bean to
        // updateCloudSelection, which syncs the flag into uploadList.
        cloudAdapter = new CloudAdapter(this, uploadList, new CloudAdapter.Listener() {
            @Override
            public void onAddClick() {
                openPublishPage();
            }

            @Override
            public void onItemSelectChanged(UploadBean bean) {
                updateCloudSelection(bean);
            }
        });
        cloudRecycler.setAdapter(cloudAdapter);
    }

    public final void loadFirstPage() {
        loadRecommendPage(true);
    }

    public final void bindClicks() {
        skipView.setOnClickListener(this::onSkipClick);
        lockScreenButton.setOnClickListener(this::onLockScreenClick);
        // Binding the clicks also starts the page 1 request of recommendations.
        loadFirstPage();
    }

    public final void trackClick(String type) {
    }

    public final void onSkipClick(View v) {
        trackClick("106");
        finishGuide(true);
    }

    public void finishGuide(boolean isNormal) {
        // The inherited destroyed flag makes this run at most once, even if skip and a finished
        // submit both reach it. isNormal is true on the skip path and false after a successful
        // submit.
        if (destroyed) {
            return;
        }
        destroyed = true;
        AppState.currentPage = AnalyticsHelper.instance.getPageName();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        if (isNormal) {
            LoginHelper.handleLoginResult(false);
        } else {
            LoginHelper.handleLoginResultWithGuide(false);
        }
    }

    /**
     * 点击上传按钮
     */
    public final void onLockScreenClick(View v) {
        // Taps are ignored until at least two pictures are picked.
        if (!canSubmit) return;
        trackClick("107");
        submitSelection();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void refreshLockButton() {
        lockScreenButton.setBackground(canSubmit ? getResources().getDrawable(R.drawable.radius_26_blue) : getResources().getDrawable(R.drawable.radius_26_blue_40));
        // The text variant depends on the count: 2 or more uses guideSetLock, fewer uses
        // guideSetnotLock, and both are formatted with the count.
        if (selectedCount >= 2) {
            lockScreenButton.setText(MultiLangManager.getFormattedString("guideSetLock", R.string.guideSetLock, String.valueOf(selectedCount)));
        } else {
            lockScreenButton.setText(MultiLangManager.getFormattedString("guideSetnotLock", R.string.guideSetnotLock, String.valueOf(selectedCount)));
        }

        // Delayed 100 ms so the TextView has laid out its new text before getLineCount is read.
        // The placeholder grows with the line count: up to 2 lines gives dp_100, 3 gives dp_120, 4
        // gives dp_140, and 5 or more gives dp_170.
        HandlerHolder.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lineCount = lockScreenButton.getLineCount();
                ViewGroup.LayoutParams layoutParams = placeholderView2.getLayoutParams();
                if (lineCount > 4) {
                    layoutParams.height = DimenUtil.getDimenPx(GuideActivity.this, R.dimen.dp_170);
                } else if (lineCount > 3) {
                    layoutParams.height = DimenUtil.getDimenPx(GuideActivity.this, R.dimen.dp_140);
                } else if (lineCount > 2) {
                    layoutParams.height = DimenUtil.getDimenPx(GuideActivity.this, R.dimen.dp_120);
                } else {
                    layoutParams.height = DimenUtil.getDimenPx(GuideActivity.this, R.dimen.dp_100);
                }
                placeholderView2.setLayoutParams(layoutParams);
            }
        }, 100);
    }

    public final void checkFirstLaunch() {
        Context context = AppContextHolder.getContext();
        // The guide is finished at once if the stored flag is already true or the first-install
        // check fails. Otherwise the flag is stored as true so that later launches take the first
        // branch.
        if (PrefsUtils.getBoolean(context, UserSession2.instance.getGuideFlagKey(), false) || !PackageUtils.isFirstInstallSameAsLast(this)) {
            finishGuide(true);
        } else {
            trackClick("104");

            PrefsUtils.putBoolean(AppContextHolder.getContext(), UserSession2.instance.getGuideFlagKey(), true);
        }
    }

    public int uploadTotal = 0;
    public int uploadSuccCount = 0;
    public boolean failTipShown = false;

    public final void uploadImages(@NonNull List<UploadBean> selectedUploads) {
        if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.show(this, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        // Counters are reset before dispatching so the success events of this round count from
        // zero, and failTipShown is reset so each round shows at most one failure toast.
        failTipShown = false;
        uploadTotal = selectedUploads.size();
        uploadSuccCount = 0;
        UploadManager.getInstance().reset();
        Logger3.log(TAG6, "upLoadToOSS uploadImgsCount:" + uploadTotal);
        for (UploadBean uploadImg : selectedUploads) {
            postUploadEvent(uploadImg);
        }
    }

    public final void postUploadEvent(UploadBean imgInfo) {
        // Each bean becomes its own task; its outcome comes back as an EventGuideUploadImgResult
        // handled in uploadImageSucc.
        ImageUploadTask imageUploadTask = new ImageUploadTask(imgInfo);
        TaskDispatcher.getInstance().submit(imageUploadTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            UploadBean pendingUpload = UploadManager.getInstance().getCurrentUpload();
            if (pendingUpload == null) return;

            pendingUpload.isSelected = true;

            if (uploadList == null) uploadList = new ArrayList<>();
            boolean isSameItem = false;
            for (UploadBean item : uploadList) {
                // Duplicates are detected by the clip URL of the first image, which requires every
                // imgList to be non-empty. A repeated pick is dropped without refreshing the list.
                if (item.imgList.get(0).getClipImgUrl().equals(pendingUpload.imgList.get(0).getClipImgUrl())) {
                    isSameItem = true;
                    break;
                }
            }

            if (isSameItem) return;

            // 加到数据首部
            uploadList.add(0, pendingUpload);
            // The adapter is given the whole list again, then the count is redone because the new
            // entry arrives already selected.
            refreshCloudAdapter();
            refreshSelectionState();
        }
    }

    public final void refreshCloudAdapter() {
        if (cloudAdapter != null) {
            cloudAdapter.setData(uploadList);
        }
    }

    public final void refreshSelectionState() {
        // Counts selected uploads by their flag and recommendations by list size; for example, 1
        // upload plus 1 recommendation gives 2, which enables submit.
        int uploadSelected = 0;
        if (uploadList != null) {
            for (UploadBean item : uploadList) {
                if (item.isSelected) uploadSelected++;
            }
        }
        int recommendSelected = selectedRecommends != null ? selectedRecommends.size() : 0;
        selectedCount = uploadSelected + recommendSelected;
        canSubmit = selectedCount >= 2;
        refreshLockButton();
    }


    public final void updateCloudSelection(UploadBean bean) {
        if (uploadList == null) return;
        for (int i = 0; i < uploadList.size(); i++) {
            // Matching uses the id of the first image, and every entry sharing that id copies the
            // flag.
            if (uploadList.get(i).imgList.get(0).getId().equals(bean.imgList.get(0).getId())) {
                uploadList.get(i).isSelected = bean.isSelected;
            }
        }
        refreshSelectionState();
    }

    public final void updateRecommendSelection(GuideRecommendBean bean) {
        if (recommendList == null) return;
        if (selectedRecommends == null) selectedRecommends = new ArrayList<>();
        // Ticking appends the bean and unticking removes it, using its equals.
        if (bean.isSelected) {
            selectedRecommends.add(bean);
        } else {
            selectedRecommends.remove(bean);
        }
        refreshSelectionState();
    }


    public final void loadRecommendPage(boolean isFirstPage) {
        // isFirstPage resets page and hasMore; this method does not check loading itself, so the
        // scroll listener does.
        if (isFirstPage) {
            page = 1;
            hasMore = true;
        }
        GuideMode.getGuideRecommend(this, page, new DataCallback<List<GuideRecommendBean>>() {
            @Override
            public void onDataSucess(List<GuideRecommendBean> data) {
                loading = false;
                hasMore = true;
                if (data != null && data.size() > 0 && recommendAdapter != null) {
                    // Page 1 clears the list so a reload replaces entries instead of appending
                    // them.
                    if (page == 1) {
                        recommendList.clear();
                    }
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendList.addAll(data);
                    recommendAdapter.setData(recommendList);
                    // The page advances only here, so after a failed or empty response the next
                    // scroll asks for the same page again.
                    page++;
                } else {
                    hasMore = false;
                }
            }

            @Override
            public void onBegin() {
                loading = true;
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                hasMore = false;
            }

            @Override
            public void onDataFailed(String errorInfo) {
                loading = false;
            }

            @Override
            public void onNetError() {
                loading = false;
            }
        });
    }

    public final void submitSelection() {
        // Both selections are collected before the network check. With no own uploads the config
        // is sent directly; otherwise it waits until every upload succeeds.
        if (selectedUploads == null) selectedUploads = new ArrayList<>();
        selectedUploads.clear();
        for (UploadBean item : uploadList) {
            if (item.isSelected) selectedUploads.add(item);
        }
        userIdsBuilder = new StringBuilder();
        if (selectedRecommends != null) {
            recommendSelectedCount = selectedRecommends.size();
            // Ids are joined with commas and no trailing comma, so three picks give "id1,id2,id3".
            for (int i = 0; i < selectedRecommends.size(); i++) {
                GuideRecommendBean selectedRecommend = selectedRecommends.get(i);
                userIdsBuilder.append(selectedRecommend.userId);
                if (i != selectedRecommends.size() - 1) {
                    userIdsBuilder.append(",");
                }
            }
        }
        if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.show(this, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        showLoading();
        if (selectedUploads.size() > 0) {
            uploadImages(selectedUploads);
        } else {
            submitConfigs();
        }
    }

    public final void showLoading() {
        if (loadingDialog4 == null) {
            loadingDialog4 = new LoadingDialog(this, MultiLangManager.getString("loadingTips", R.string.loadingTips));
        }
        loadingDialog4.show();
    }

    public StringBuilder userIdsBuilder;

    public final void submitConfigs() {
        // Needs userIdsBuilder from submitSelection. Every failure path closes the loading dialog
        // and shows a toast, while success goes through onUploadSuccess.
        Logger3.track("uploadImageSucc", "Succ");

        if (selectedUploads != null) {
            // Stored so that onUploadSuccess can save how many own pictures were sent.
            submittedCount = selectedUploads.size();
        }

        GuideMode.setConfigs(this, selectedUploads, userIdsBuilder.toString(), new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                onUploadSuccess();
            }

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
                dismissLoading();
                // An empty reply is treated as a failure with the setFail message.
                onDataFailed(MultiLangManager.getString("setFail", R.string.setFail));
            }

            @Override
            public void onDataFailed(String msg) {
                dismissLoading();
                if (TextUtils.isEmpty(msg)) {
                    msg = MultiLangManager.getString("setFail", R.string.setFail);
                }
                ToastUtil.show(getWeakActivity(), msg);
            }

            @Override
            public void onNetError() {
                dismissLoading();
                ToastUtil.show(getWeakActivity(), MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }

    public final void onUploadSuccess() {
        // The counts are saved before finishing the guide by the non-normal path; the loading
        // dialog closes last.
        trackClick("105");
        AppState.guideUploaded = (true);
        SettingsStore.getInstance().saveUploadStats(submittedCount, recommendSelectedCount);
        finishGuide(false);
        dismissLoading();
    }

    public int submittedCount = 0;
    public int recommendSelectedCount = 0;

    public final void dismissLoading() {
        if (loadingDialog4 == null) return;
        if (loadingDialog4.isShowing()) loadingDialog4.dismiss();
    }

    public final void onUploadFailed() {
        // After a failed image, the success count can no longer reach uploadTotal, so the config
        // is not sent for this round; only the first failure shows a toast.
        Logger3.track("uploadImageSucc", "Fail");
        dismissLoading();
        if (!failTipShown) {
            failTipShown = true;
            ToastUtil.show(this, MultiLangManager.getString("setFail", R.string.setFail));
        }
    }

    /**
     * Runs on the main thread; with uploadTotal 3, the third success event triggers submitConfigs
     * exactly once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSucc(EventGuideUploadImgResult event) {
        if (event.isSucc) {
            uploadSuccCount++;
            Logger3.log(TAG6, "uploadImageSucc uploadImgsSuccCount:" + uploadSuccCount);
            if (uploadTotal == uploadSuccCount) {
                submitConfigs();
            }
        } else {
            onUploadFailed();
        }
    }
}
