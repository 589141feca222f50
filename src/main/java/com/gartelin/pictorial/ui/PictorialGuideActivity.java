/*
 * Shows a guide screen that asks the user to turn on wallpaper sync and to pick wallpapers for a
 * horizontal carousel, then applies the choice in the background. onCreate reads the optional
 * "wallpaper_uri" extra and checks a stored no-prompt flag, which can skip the screen entirely.
 * Otherwise it picks a layout, then initViews builds the list and adapter, and only after that
 * addPlaceholderItems fills the list. Images chosen in the picker arrive as EventSelectImg events
 * and are inserted into uploadBeans, the list the adapter also reads. Confirm hands the selection
 * to applySelectedWallpapers on a static single-thread executor, which also performs every
 * preference write here, so those writes run in submission order.
 */
package com.gartelin.pictorial.ui;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coui.appcompat.checkbox.COUICheckBox;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.detainment.SelectWallpaperPreviewActivity;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventDeleteUploadBean;
import com.gartelin.pictorial.ninetwo.events.EventSelectImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.UseFlagManager;
import androidx.annotation.NonNull;
import unnamed.PackageUtils;
import unnamed.DeviceCompat;
import unnamed.AppContextHolder;
import unnamed.PullImgManager;
import unnamed.PullStateManager;
import unnamed.StrategyController;
import unnamed.DimenUtil;
import unnamed.PushSettings;
import unnamed.UserInfo;
import unnamed.StatusBarUtils;
import unnamed.ColorCompat;
import unnamed.EventBuilder;
import unnamed.CommonUtil;
import unnamed.PrefsUtils;
import unnamed.Logger2;
import unnamed.SingleSource;
import unnamed.UploadRecordManager;
import unnamed.AppEventReporter;
import unnamed.ShowMode;
import unnamed.SyncTaskManager;
import unnamed.Schedulers;
import unnamed.WallpaperUtils;
import unnamed.WallpaperSyncManager;
import unnamed.UploadAdapter;
import unnamed.Emitter2;
import unnamed.MultiLangManager;

/*
 * 获取用户授权是否壁纸同步
 */
public class PictorialGuideActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Set only on the no-prompt path of onCreate. A second launch within 2000 ms of the previous
     * one finishes at once, without re-applying wallpapers.
     */
    public static long lastBackPressTime;

    /**
     * Static and single-threaded, so queued tasks run one at a time in the order submitted, off
     * the main thread, and can outlive the activity instance.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor();

    public COUIRecyclerView recyclerView;
    public UploadAdapter adapter;
    public TextView privacyText;
    /**
     * The adapter holds this same list, so any change here needs a notify call. In use it ends
     * with a workType 1 item, optionally preceded by a workType -1 item and by picked images of
     * workType 2.
     */
    public List<UploadBean> uploadBeans;
    /**
     * 0 means no colour has been set. onCreate assigns it before initViews and applyWindowInsets
     * read it.
     */
    public int navigationBarColor;
    public COUICheckBox checkBox;
    /**
     * Taken from the launching intent. When non-empty, it adds a workType -1 item and is stored
     * with the upload records.
     */
    public String wallpaperUri;

    /**
     * Static accessor the anonymous listener and decoration classes below use to reach the
     * adapter.
     */
    public static UploadAdapter getAdapter(PictorialGuideActivity pictorialGuideActivity) {
        return pictorialGuideActivity.adapter;
    }

    /**
     * State 2 persists no-prompt as true; every other state persists false.
     */
    private void onCheckStateChanged(COUICheckBox checkBox, int state) {
        if (state == 2) {
            setNoPromptEnabled(true);
        }else {
            setNoPromptEnabled(false);
        }
    }

    @Override
    public String getSimpleClassName() {
        // Analytics events are tagged with the reporter's current referrer rather than a fixed
        // page name.
        return AppEventReporter.getInstance().referrer;
    }

    /**
     * Called on the main thread when the picker returns an image. Beans without images are
     * ignored; the first image gets type 2 and the bean gets workType 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventSelectImg eventSelectImg) {
        if (eventSelectImg.uploadBean == null || eventSelectImg.uploadBean.imgList == null || eventSelectImg.uploadBean.imgList.isEmpty()) {
            return;
        }
        eventSelectImg.uploadBean.imgList.get(0).setType(2);
        eventSelectImg.uploadBean.setWorkType(2);
        // Inserting at size-1 keeps the trailing item last. For example, [-1, 1] becomes [-1, new,
        // 1], and a list of size 1 or 0 gets the new bean at index 0.
        int size = uploadBeans.size();
        if (size > 1) {
            uploadBeans.add(size - 1, eventSelectImg.uploadBean);
        } else {
            uploadBeans.add(0, eventSelectImg.uploadBean);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scrollToLastItem();
    }

    /**
     * Removes a picked item on request. Out-of-range positions and workType 1 items are ignored,
     * so the trailing item cannot be deleted, and any exception is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItem(EventDeleteUploadBean eventDeleteUploadBean) {
        try {
            if (uploadBeans == null && eventDeleteUploadBean.bean == null) {
                return;
            }
            if (eventDeleteUploadBean.position >= uploadBeans.size()) {
                return;
            }
            if (uploadBeans.get(eventDeleteUploadBean.position).getWorkType() == 1) {
                return;
            }
            UploadBean uploadBean = this.uploadBeans.remove(eventDeleteUploadBean.position);
            if (uploadBean != null) {
                adapter.notifyDataSetChanged();
            }

            // Scrolls only while more than the single trailing item remains.
            if (this.uploadBeans.size() > 1) {
                scrollToLastItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs recyclerView to be set first. It creates the list if it is missing and hands that same
     * list to the adapter.
     */
    public final void initRecyclerView() {
        if (uploadBeans == null) {
            uploadBeans = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UploadAdapter(this, uploadBeans, new UploadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int type, int position, UploadBean uploadBean) {
                // Click type 0 opens the single-image picker unless 10 or more items are already
                // uploaded. Type 1 opens the slideshow, and any other type previews the selected
                // items starting at the clicked position.
                if (type == 0) {
                    List<UploadBean> list = getAdapter(PictorialGuideActivity.this).getUploadedItems();
                    if (list != null && list.size() >= 10) {
                        Toast.makeText(PictorialGuideActivity.this, MultiLangManager.getString("upload_maximum_ten_wallpapers", R.string.upload_maximum_ten_wallpapers), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PublishSelectActivity.startSingleSelect(PictorialGuideActivity.this);
                    AppEventReporter.getInstance().report(new EventBuilder().setType("Choose").setPage(getSimpleClassName()).build());
                } else if (type == 1) {
                    openSlideshow();
                    AppEventReporter.getInstance().report(new EventBuilder().setType("Other").setPage(getSimpleClassName()).build());

                } else {
                    SelectWallpaperPreviewActivity.start(PictorialGuideActivity.this, getAdapter(PictorialGuideActivity.this).getSelectedItems(), position);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        int space10 = DimenUtil.toPixels(this, R.dimen.dp_10);
        int space24 = DimenUtil.toPixels(this, R.dimen.dp_24);
        // Horizontal spacing by adapter position. The first item gets 24 on its leading side and
        // 10 on its trailing side, the last gets 24 trailing, and the others get 10 trailing. Left
        // and right swap when the layout is right-to-left.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int so = parent.getChildAdapterPosition(view);
                boolean isRtl = MultiLangManager.isRtlLayout();
                if (so == 0) {
                    if (isRtl) {
                        outRect.set(space10, 0, space24, 0);
                    } else {
                        outRect.set(space24, 0, space10, 0);
                    }
                } else if (so == getAdapter(PictorialGuideActivity.this).getItemCount() - 1) {
                    if (isRtl) {
                        outRect.set(space24, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, space24, 0);
                    }
                } else {
                    if (isRtl) {
                        outRect.set(space10, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, space10, 0);
                    }
                }
            }
        });
    }

    /**
     * Finds the views and wires their listeners; the bottom panel is resized only for non-Chinese
     * layouts at a font scale of exactly 1.0.
     */
    public final void initViews(boolean isChina, float fontSale) {
        recyclerView = findViewById(R.id.ry_picture_carousel);
        initRecyclerView();
        privacyText = findViewById(R.id.tv_pictorial_guide_privacy);
        setPrivacyLinks(privacyText);
        TextView tvConfirm = findViewById(R.id.tv_pictorial_guide_confirm);
        TextView tvCancel = findViewById(R.id.tv_pictorial_guide_cancel);

        if (!isChina && fontSale == 1.0f) {
            try {
                View rlBottom = findViewById(R.id.rl_bottom);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlBottom.getLayoutParams();
                int height = DimenUtil.toPixels(this, R.dimen.dp_172);

                // Off full-screen, the navigation bar height is subtracted when it is smaller than
                // dp_172. For example, 516 px minus a 126 px bar gives 390 px. Otherwise the full
                // dp_172 height is used.
                if (DeviceCompat.isFullScreen()) {
                    lp.height = height;
                } else {
                    DeviceCompat deviceCompat = new DeviceCompat(this);
                    int navigationBarHeight = deviceCompat.getNavigationBarHeight(this);//首先获取虚拟键的高度
                    if (height > navigationBarHeight) {
                        lp.height = height - navigationBarHeight;
                    } else {
                        lp.height = height;
                    }
                }
                rlBottom.setLayoutParams(lp);

                RelativeLayout centerRelativeLayout = findViewById(R.id.rl_center);
                ViewGroup.MarginLayoutParams mlp = (FrameLayout.LayoutParams) centerRelativeLayout.getLayoutParams();
                // The centre block's bottom margin equals the panel height, so it ends where the
                // panel begins. A failed layout-params cast is caught, leaving the layout as
                // inflated.
                mlp.setMargins(0, 0, 0, lp.height);
                centerRelativeLayout.setLayoutParams(mlp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        checkBox = findViewById(R.id.checkbox);
        checkBox.setOnClickListener(this);
        checkBox.setOnStateChangeListener((checkBoxx, state) -> onCheckStateChanged(checkBoxx, state));
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The navigation bar colour is applied only when one is set and the device is not
        // full-screen.
        if (navigationBarColor != 0 && !DeviceCompat.isFullScreen()) {
            getWindow().setNavigationBarColor(navigationBarColor);
        }
    }

    /**
     * The toast, addWallpapers and pendingUri run on the calling thread before the background task
     * starts. applySelectedWallpapers then runs on a shared single-thread executor and keeps going
     * after this activity finishes.
     */
    public final void addWallpapersAndFinish(List<UploadBean> places) {
        // The method itself does not finish the activity; both callers call finish() afterwards.
        Toast.makeText(getApplicationContext(), R.string.toast_added_picture_carousel, Toast.LENGTH_LONG).show();
        WallpaperSyncManager.INSTANCE.addWallpapers(places);
        UploadRecordManager.pendingUri = wallpaperUri;

        BACKGROUND_EXECUTOR.submit(() -> {
            applySelectedWallpapers(places);
        });
    }

    /**
     * Colours the status bar with navigationBarColor, or with color_fafafa while it is still 0.
     * The final argument is the negation of the dark-mode check.
     */
    @Override
    public void applyWindowInsets() {
        Window window = this.getWindow();
        StatusBarUtils.setStatusBarColor(
                window,
                navigationBarColor == 0 ? ColorCompat.getColor(this, R.color.color_fafafa) : navigationBarColor,
                !StatusBarUtils.isDarkMode(this));
    }

    /**
     * Runs on BACKGROUND_EXECUTOR. When the strategy is not SHOW_ORIGIN, the wallpaper reset is
     * wrapped between beginEdit and commitEdit. Otherwise the pending edit is cancelled.
     */
    private void applySelectedWallpapers(List<UploadBean> places) {
        StrategyController pushSettings = PushSettings.getInstance();
        ShowMode preShowMode = pushSettings.getPictorialStrategy();
        if (preShowMode != ShowMode.SHOW_ORIGIN) {
            // 设置sync flag
            WallpaperSyncManager.INSTANCE.beginEdit();

            // 重置壁纸
            WallpaperUtils.resetWallpaper(AppContextHolder.get());

            WallpaperSyncManager.INSTANCE.commitEdit();
        } else {
            WallpaperSyncManager.INSTANCE.cancelEdit();
        }

        // Reads the prompt flag and writes it back together with 0x7.
        boolean noPrompt = PrefsUtils.readPromptFlag(getApplicationContext(), false);
        PrefsUtils.writePromptFlag(getApplicationContext(), noPrompt, 0x7);

        // Reads the strategy again after the reset. If it is still not SHOW_ORIGIN, this block
        // sets the static lock flags before switching the strategy to SHOW_ORIGIN, records the
        // change, and resets pull state.
        if (pushSettings.getPictorialStrategy() != ShowMode.SHOW_ORIGIN) {
            StrategyController.originStrategyLocked = true;
            StrategyController.cardStrategyLocked = false;
            StrategyController.isIntoDefaultStrategy = false;
            pushSettings.setPictorialStrategy(ShowMode.SHOW_ORIGIN, true);

            //上报到图片日志上，用：个人壁纸操作
            UserInfo userInfo = UserInfo.getInstance();
            UseFlagManager.getInstance().update(userInfo.uid, 1, "个人壁纸操作");

            PullStateManager.getInstance().reset();

            // Starts the sync request on the io scheduler and subscribes with no handlers, so its
            // result is neither awaited nor observed.
            SingleSource.create(emitter -> {
                requestWallpaperSync(emitter);
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }

        // A non-empty selection replaces all stored upload records and saves them with
        // wallpaperUri; an empty one leaves the records untouched.
        if (places != null && !places.isEmpty()) {
            UploadRecordManager.getInstance().clear();
            UploadRecordManager.getInstance().save(places, wallpaperUri);
        }

        // Runs last, after the strategy and record changes above are queued.
        SyncTaskManager.getInstance().flush();
    }

    /**
     * Dispatches a passive pull with empty-string and zero arguments; the emitter parameter is not
     * used.
     */
    public static void requestWallpaperSync(Emitter2 emitter2) throws Throwable {
        PullImgManager.getInstance().dispatchToPassive(AppContextHolder.get(), "", 0, "", 0);
    }

    /**
     * Makes two substrings of the tip text clickable, the user_pro string and the user_privacy
     * string. Each span ends at its start plus that string's length, so a user_pro of 14 chars
     * found at 9 covers 9 to 23.
     */
    public final void setPrivacyLinks(TextView tvPrivacy) {
        try {
            String str = getResources().getString(R.string.picture_guide_tips);
            int startPro = str.indexOf(getString(R.string.user_pro));
            int startPri = str.indexOf(getString(R.string.user_privacy));
            int endPro = startPro + getString(R.string.user_pro).length();
            int endPri = startPri + getString(R.string.user_privacy).length();

            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            // Guarded against double clicks, this span opens a web view with the host's getUrl
            // value.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (CommonUtil.isDoubleClick(widget)) {
                        return;
                    }
                    Intent intent = new Intent(getWeakActivity(), ActivityWebview.class);
                    PictorialAppHost appHost = new PictorialAppHost();
                    intent.putExtra("url", appHost.getUrl());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getColor(R.color.color_3476FF));
                }
            }, startPro, endPro, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Same as the first span, but it passes the host's getNickname value as "url".
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (CommonUtil.isDoubleClick(widget)) {
                        return;
                    }
                    Intent intent = new Intent(getWeakActivity(), ActivityWebview.class);
                    PictorialAppHost appHost = new PictorialAppHost();
                    intent.putExtra("url", appHost.getNickname());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getColor(R.color.color_3476FF));
                }
            }, startPri, endPri, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvPrivacy.setText(ssb);
            // Without LinkMovementMethod the clickable spans would not receive touches.
            tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after initViews, so the adapter exists and gets notified. It yields [-1, 1] when
     * wallpaperUri is set and [1] otherwise.
     */
    public final void addPlaceholderItems() {
        if (uploadBeans == null) {
            uploadBeans = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(wallpaperUri)) {
            UploadBean bean = new UploadBean();
            bean.setWorkType(-1);
            uploadBeans.add(bean);
        }
        UploadBean uploadBean = new UploadBean();
        uploadBean.setWorkType(1);
        uploadBeans.add(uploadBean);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Positions the last item with an offset of dp_191 from the start edge. An empty list gives
     * index -1, and failures are caught and printed.
     */
    public final void scrollToLastItem() {
        try {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int lastIndex = uploadBeans.size() - 1;
            int iconWidth = DimenUtil.toPixels(this, R.dimen.dp_191);
            layoutManager.scrollToPositionWithOffset(lastIndex, iconWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back and Cancel persist confirm as false, report "No" and close. Confirm persists true
        // before onConfirmClicked, so the later no-prompt path in onCreate can read it.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_pictorial_guide_cancel:
                BACKGROUND_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        PrefsUtils.putBoolean(AppContextHolder.get(), "file_wallpaper_no_prompt", "wallpaper_guide_click_confirm", false);
                    }
                });
                AppEventReporter.getInstance().report(new EventBuilder().setType("No").setPage(getSimpleClassName()).build());
                finish();
                break;
            case R.id.tv_pictorial_guide_confirm:
                // 点击确定后，保存点击动作，便于点击返回时取出
                BACKGROUND_EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        PrefsUtils.putBoolean(AppContextHolder.get(), "file_wallpaper_no_prompt", "wallpaper_guide_click_confirm", true);
                    }
                });
                onConfirmClicked();
                break;
        }
    }

    /**
     * An empty selection shows a toast and keeps the screen open. Otherwise it reports "Yes" with
     * the selected count, queues the work, and finishes unless already finishing.
     */
    public final void onConfirmClicked() {
        List<UploadBean> places = adapter.getSelectedItems();
        if (places == null || places.isEmpty()) {
            Toast.makeText(this, MultiLangManager.getString("add_wallpaper_first", R.string.add_wallpaper_first), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (adapter != null && adapter.getSelectedItems() != null) {
                AppEventReporter.getInstance().report(new EventBuilder().setType("Yes").setPage(getSimpleClassName()).setValue(String.valueOf(adapter.getSelectedItems().size())).build());
            }
            addWallpapersAndFinish(places);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.coui_open_slide_enter, 0);

        // Closes immediately when the wallpaper check reports unavailable, before any intent data
        // is read.
        if (WallpaperUtils.isUnavailable(this)) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("wallpaper_uri")) {
            wallpaperUri = intent.getStringExtra("wallpaper_uri");
            Logger2.log("PictorialGuideActivity", "wallpaperPath " + wallpaperUri);
        }

        boolean setPrompt = PrefsUtils.getBoolean(AppContextHolder.get(), "file_wallpaper_no_prompt", "wallpaper_guide_no_prompt", false);
        // With no-prompt stored, the guide UI is never shown and the activity always finishes on
        // this path. Only when Confirm was stored and a wallpaperUri is present does it apply a
        // single workType -1 item.
        if (setPrompt) {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
                return;
            }
            lastBackPressTime = System.currentTimeMillis();

            boolean preClickConfirm = PrefsUtils.getBoolean(AppContextHolder.get(), "file_wallpaper_no_prompt", "wallpaper_guide_click_confirm", false);
            Logger2.log("PictorialGuideActivity", "preClickConfirm " + preClickConfirm);
            if (preClickConfirm && !TextUtils.isEmpty(wallpaperUri)) {
                if (uploadBeans == null) {
                    uploadBeans = new ArrayList<>();
                }
                UploadBean bean = new UploadBean();
                bean.setWorkType(-1);
                uploadBeans.add(bean);
                addWallpapersAndFinish(uploadBeans);
            }
            finish();
            return;
        }
        // Set before initViews so the navigation bar colour is applied there.
        navigationBarColor = ColorCompat.getColor(this, R.color.color_fafafa);
        String language = PackageUtils.getLanguage(this);
        // Compares the app language case-insensitively with "CH", "TW" and "zh".
        boolean isChina = "CH".equalsIgnoreCase(language) || "TW".equalsIgnoreCase(language) || "zh".equalsIgnoreCase(language);
        Configuration configuration = getResources().getConfiguration();
        float fontSale = configuration.fontScale;

        // A font scale above 1 always gets the big layout. Otherwise Chinese languages get the
        // main layout unless the system locale tag contains "zh-Hant" or "zh-TW", which gets the
        // other layout like every non-Chinese language.
        if (fontSale > 1) {
            setContentView(R.layout.activity_pictorial_guide_big);
        } else if (isChina) {
            String sysLanguage = Locale.getDefault().toLanguageTag();
            if (sysLanguage.contains("zh-Hant") || sysLanguage.contains("zh-TW")) {
                setContentView(R.layout.activity_pictorial_guide_other);
            } else {
                setContentView(R.layout.activity_pictorial_guide);
            }
        } else {
            setContentView(R.layout.activity_pictorial_guide_other);
        }
        // initViews must run before addPlaceholderItems so the adapter is notified of the
        // placeholder items.
        initViews(isChina, fontSale);
        addPlaceholderItems();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.log("PictorialGuideActivity", "onNewIntent() ");
    }

    /**
     * Opens the slideshow activity with fixed extras and a fixed data URI; a failure to start it
     * is caught and printed.
     */
    public void openSlideshow() {
        try {
            Intent launcherIntent = new Intent(PictorialGuideActivity.this, PictorialSlideActivity.class);
            launcherIntent.putExtra("from_source_open_activity", 2);
            launcherIntent.putExtra("fromtype_scheme", true);
            launcherIntent.setData(Uri.parse("hkmagazine://home"));
            startActivity(launcherIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the no-prompt flag on the single-thread executor, so quick toggles are written in
     * the order they happened.
     */
    public final void setNoPromptEnabled(boolean enabled) {
        BACKGROUND_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.putBoolean(AppContextHolder.get(), "file_wallpaper_no_prompt", "wallpaper_guide_no_prompt", enabled);
            }
        });
    }
}
