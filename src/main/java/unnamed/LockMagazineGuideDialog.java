/*
 * Dialog that shows a horizontal list of upload items: the device lock-screen wallpaper when it
 * can be read and saved to a temporary file, images delivered by EventSelectImg events, and a
 * trailing work-type-1 entry. Confirming submits one ImageUploadTask per selected item.
 * EventGuideUploadImgResult events are then counted, and once the success count equals the number
 * submitted, uploadMagazine sends the list through LockMagazineModel. On success the dialog is
 * dismissed and a tip is shown on the host activity. Empty data, failure or a network error
 * restores the confirm button and shows a failure toast at most once per attempt. EventBus
 * registration follows show and dismiss, and dismiss also deletes the temporary wallpaper file.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventGuideUploadImgResult;
import com.gartelin.pictorial.ninetwo.events.EventSelectImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.http.models.LockMagazineModel;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;
import com.hk.ugc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LockMagazineGuideDialog extends Dialog {
    public static final int REQUEST_CODE_LOCK_SCREEN = 204;
    public final Base92Activity activity;
    public final LockMagazineModel lockMagazineModel;

    public NestingRecycler collectionRecycler;
    /**
     * This list is passed to the CollectionAdapter and mutated here; each mutation is followed by
     * notifyDataSetChanged.
     */
    public List<UploadBean> uploadBeans;
    public CollectionAdapter collectionAdapter;

    public TextView tvCancel;
    public TextView tvConfirm;
    public ImageView checkView;
    public View progressContainer;

    public boolean checked = false;
    public File lockScreenFile;
    /**
     * This field and the next two track the current upload batch. They are reset in startUpload
     * and compared in uploadImageSucc.
     */
    public int expectedUploadCount = 0;
    public int uploadSuccessCount = 0;
    public boolean uploadFailed = false;
    /**
     * Rebuilt on every confirm from the adapter's beans whose isSelected flag is set.
     */
    public List<UploadBean> selectedUploads;

    /**
     * The caller's list is stored by reference and appended to in loadLockWallpaper, so it must be
     * mutable.
     */
    public LockMagazineGuideDialog(@NonNull Base92Activity context, List<UploadBean> uploadBeans1) {
        super(context, R.style.InvitionCodeDialog);
        uploadBeans = uploadBeans1;

        activity = context;
        lockMagazineModel = new LockMagazineModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_magazine);

        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // Views and the adapter must exist before loadLockWallpaper runs. That method notifies the
        // adapter and calls updateRecyclerPadding, which reads collectionAdapter when the list has
        // two items or fewer.
        findAndBindViews();
        loadLockWallpaper();

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public final void loadLockWallpaper() {
        LockWallpaperResult bitmapPair = extractLockWallpaper(activity);
        // extractLockWallpaper returns null when a permission is missing, on API 33, when no lock
        // wallpaper file is returned, or on any exception; in all of these cases only the trailing
        // entry is added.
        if (bitmapPair != null && null != bitmapPair.bitmap) {
            UploadBean bean = new UploadBean();
            bean.bitmap = bitmapPair.bitmap;
            List<SelectImgBean> imgBeans = new ArrayList<>();
            SelectImgBean imgBean = new SelectImgBean();
            // Both the image and the bean are tagged with type 2 for the wallpaper entry. The clip
            // size is the decoded bitmap's size.
            imgBean.setType(2);
            imgBean.setImgUrl(bitmapPair.path);
            imgBean.setClipWidth(bitmapPair.bitmap.getWidth());
            imgBean.setClipHeight(bitmapPair.bitmap.getHeight());
            imgBeans.add(imgBean);
            bean.imgList = imgBeans;
            bean.setWorkType(2);
            uploadBeans.add(bean);
        }

        // A work-type-1 entry is always appended last, so the list is never empty after loading.
        UploadBean bean = new UploadBean();
        bean.setWorkType(1);
        uploadBeans.add(bean);

        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }
        updateRecyclerPadding();
    }

    public final void setupClickListeners() {
        tvCancel.setOnClickListener(this::onCancelClick);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    public final void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collectionRecycler.setLayoutManager(linearLayoutManager);
        collectionAdapter = new CollectionAdapter(activity, uploadBeans, this::onCreateClick, this::onRemoveClick);
        collectionRecycler.setAdapter(collectionAdapter);
        final int startPadding = DimenUtil.getDimension(activity, R.dimen.dp_10);
        final int endPadding = DimenUtil.getDimension(activity, R.dimen.dp_15);
        collectionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@Nullable @NonNull Rect outRect, @Nullable @NonNull View view, @Nullable @NonNull RecyclerView parent, @Nullable @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // In RTL layouts the left and right insets swap so the spacing mirrors.
                final boolean rtl = MultiLangManager.isRtlLayout();

                // The first item gets endPadding on its leading side and startPadding on its
                // trailing side. The last item gets only endPadding on its trailing side, and
                // middle items get startPadding trailing. For example, in LTR the first item's
                // outRect is (endPadding, 0, startPadding, 0).
                if (pos == 0) {
                    if (rtl) {
                        outRect.set(startPadding, 0, endPadding, 0);
                    } else {
                        outRect.set(endPadding, 0, startPadding, 0);
                    }
                } else if (pos == getCollectionAdapter(LockMagazineGuideDialog.this).getItemCount() - 1) {
                    if (rtl) {
                        outRect.set(endPadding, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, endPadding, 0);
                    }
                } else {
                    if (rtl) {
                        outRect.set(startPadding, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, startPadding, 0);
                    }
                }
            }
        });

        checkView.setOnClickListener(this::onCheckClick);
    }

    private void onCreateClick(UploadBean bean) {
        AppEventReporter.getInstance().reportEvent(new EventBuilder().withPage(AppEventReporter.getInstance().restoreBrightPop).withElement("Create").build());
        openPublish(bean);
    }

    private void onRemoveClick(UploadBean bean) {
        removeBean(bean);
    }

    private void onCheckClick(View v) {
        // This toggles the check view and persists the new state through PrefsUtils.saveBoolean.
        // The checked field is not changed here; it only seeds the initial state in
        // findAndBindViews.
        if (checkView.isSelected()) {
            checkView.setSelected(false);
            PrefsUtils.saveBoolean(activity, false);
        } else {
            checkView.setSelected(true);
            PrefsUtils.saveBoolean(activity, true);
        }
    }

    private void onCancelClick(View v) {
        // The "close" choice and the "No" event are recorded only while the dialog is showing.
        if (isShowing()) {
            SettingsStore.getInstance().recordChoice("close");
            AppEventReporter.getInstance().reportEvent(new EventBuilder().withPage(AppEventReporter.getInstance().restoreBrightPop).withElement("No").build());
            dismiss();
        }
    }

    private void onConfirmClick(View v) {
        SettingsStore.getInstance().recordChoice("open");
        AppEventReporter.getInstance().reportEvent(new EventBuilder().withPage(AppEventReporter.getInstance().restoreBrightPop).withElement("Yes").build());
        // The "open" choice and the "Yes" event are recorded before any network check, so they are
        // logged even when startUpload stops at the connectivity test.
        startUpload();
    }

    /**
     * Reached once every selected image upload has succeeded, or directly when nothing is
     * selected. An empty bean list skips the network call: it dismisses the dialog and saves state
     * 5 with the stored cropped flag.
     */
    public final void uploadMagazine() {
        List<UploadBean> beans = collectionAdapter.getUploadBeans();
        if (!beans.isEmpty()) {
            // The progress view replaces the confirm button while the request runs;
            // showConfirmButton reverses this.
            progressContainer.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.INVISIBLE);
            lockMagazineModel.uploadMagazineImgList(activity, beans, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(BaseResultBody data) {
                    // UI work is posted to HandlerHolder.handler instead of running inside the
                    // callback.
                    HandlerHolder.handler.post(() -> {
                        if (isShowing()) {
                            LockMagazineGuideDialog.this.dismiss();
                        }
                        // The tip and the saved state are applied only if the host activity still
                        // exists and is not finishing.
                        if (getHostActivity(LockMagazineGuideDialog.this) != null && !getHostActivity(LockMagazineGuideDialog.this).isFinishing()) {
                            int intoStoryTimes = PrefsUtils.getInt(getHostActivity(LockMagazineGuideDialog.this), "flag_into_story_times", 0);
                            // The first argument is true only when the stored story-entry count is
                            // above 1; for example, 2 gives true and 1 gives false.
                            getHostActivity(LockMagazineGuideDialog.this).getTipDialogHelper().showTip(intoStoryTimes > 1, 3);
                            boolean hasCropped = PrefsUtils.getBoolean(getHostActivity(LockMagazineGuideDialog.this), false);
                            PrefsUtils.saveState(getHostActivity(LockMagazineGuideDialog.this), hasCropped, 5);
                        }
                        // dismiss already deletes the file when the dialog was showing. This call
                        // covers the case where it was not, and it does nothing once the field is
                        // null.
                        cleanLockScreenFileOf(LockMagazineGuideDialog.this);
                    });
                }

                @Override
                public void onDataEmpty() {
                    // Empty data, a failure code and a network error are all handled the same way:
                    // the confirm button is restored and the failure toast is shown.
                    postShowConfirm(LockMagazineGuideDialog.this);
                }

                @Override
                public void onDataFailed(String erroCode) {
                    postShowConfirm(LockMagazineGuideDialog.this);
                }

                @Override
                public void onNetError() {
                    postShowConfirm(LockMagazineGuideDialog.this);
                }
            });
        } else {
            if (isShowing()) {
                dismiss();
            }
            boolean hasCropped = PrefsUtils.getBoolean(activity, false);
            PrefsUtils.saveState(activity, hasCropped, 5);
        }
    }

    public final void findAndBindViews() {
        collectionRecycler = findViewById(R.id.recycler_choose_collection);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        checkView = findViewById(R.id.check);
        progressContainer = findViewById(R.id.using_progressbar_container);
        checkView.setSelected(checked);

        setupRecycler();
        setupClickListeners();
    }

    public final void updateRecyclerPadding() {
        // With more than two items, or when the activity is gone, padding is cleared. Otherwise
        // the one or two items are centred.
        if (uploadBeans.size() > 2 || activity == null || activity.isFinishing()) {
            collectionRecycler.setPadding(0, 0, 0, 0);
            return;
        }

        int w = collectionAdapter.getItemsWidth();
        // Falls back to dp_100 when the adapter reports a width of 0.
        if (w == 0) {
            w = DimenUtil.getDimension(activity, R.dimen.dp_100);
        }

        if (w < AppState.screenWidth) {
            int padding = 0;
            if (uploadBeans.size() == 1) {
                // For example, with a 1080 screen and w = 300, one item gives (1080 - 300 - 50) /
                // 2 = 365; two items give (1080 - 600 - 100) / 2 = 190.
                padding = (AppState.screenWidth - w - 50) / 2;
            } else {
                padding = (AppState.screenWidth - 2 * w - 100) / 2;
            }
            collectionRecycler.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void show() {
        super.show();
        // Subscription starts only after the dialog is shown. The isRegistered checks make
        // repeated show or dismiss calls harmless.
        registerEventBus();
    }

    @Override
    public void dismiss() {
        // Unsubscribing first stops further upload or select events from reaching a dismissed
        // dialog, and the temporary file is deleted before the window closes.
        unregisterEventBus();
        cleanLockScreenFile();
        super.dismiss();
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventSelectImg event) {
        UploadBean bean = event.uploadBean;
        // Events without a bean or without images are ignored.
        if (bean == null || bean.imgList == null || bean.imgList.isEmpty()) {
            return;
        }
        // The first image is retagged as type 2 and the bean as work type 3 before insertion.
        event.uploadBean.imgList.get(0).setType(2);
        event.uploadBean.setWorkType(3);
        int size = uploadBeans.size();
        // With more than one item, the new bean goes just before the last entry. For example,
        // [wallpaper, add] has size 2, so the bean is inserted at 1, giving [wallpaper, new, add].
        // Otherwise it goes to the front.
        if (size > 1) {
            uploadBeans.add(size - 1, event.uploadBean);
        } else {
            uploadBeans.add(0, event.uploadBean);
        }

        // Reaching 10 entries removes the first work-type-1 entry. For example, 8 images plus the
        // trailing entry become 10 after an insert and drop back to 9 images.
        if (uploadBeans.size() == 10) {
            for (int i = 0; i < uploadBeans.size(); i++) {
                if (uploadBeans.get(i).getWorkType() == 1) {
                    uploadBeans.remove(i);
                    break;
                }
            }
        }

        collectionAdapter.notifyDataSetChanged();
        updateRecyclerPadding();
        // Scrolls to the size before insertion, which is the position right after the newly
        // inserted bean.
        collectionRecycler.scrollToPosition(size);
    }

    public final void openPublish(UploadBean uploadBean) {
        PublishSelectActivity.startSingleSelect(activity);
    }

    public final void removeBean(UploadBean bean) {
        if (uploadBeans == null) {
            return;
        }
        // Removal uses List.remove, so it removes the first entry equal to the bean.
        uploadBeans.remove(bean);
        boolean hasAddBean = false;
        for (int i = 0; i < uploadBeans.size(); i++) {
            if (uploadBeans.get(i).getWorkType() == 1) {
                hasAddBean = true;
                break;
            }
        }
        // A work-type-1 entry is re-appended only if none remains and fewer than 9 items are left.
        // For example, removing one of 9 images leaves 8, and the trailing entry returns.
        if (!hasAddBean && uploadBeans.size() < 9) {
            UploadBean uploadBean = new UploadBean();
            uploadBean.setWorkType(1);
            uploadBeans.add(uploadBean);
        }
        collectionAdapter.notifyDataSetChanged();
        updateRecyclerPadding();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSucc(EventGuideUploadImgResult event) {
        // Successes accumulate until they equal the number submitted. A failure event does not add
        // to the count, so that batch never reaches uploadMagazine; it only triggers the one-time
        // failure toast.
        if (event.isSucc) {
            uploadSuccessCount++;
            Logger3.logDetailed("LockMagazineGuideDialog", "uploadImageSucc uploadImgsSuccCount:" + uploadSuccessCount);
            if (expectedUploadCount == uploadSuccessCount) {
                uploadMagazine();
            }
        } else {
            showUploadFailed();
        }
    }

    public final void uploadBean(UploadBean bean) {
        ImageUploadTask imageUploadTask = new ImageUploadTask(bean);
        // Each selected bean gets its own ImageUploadTask on the shared TaskDispatcher.
        TaskDispatcher.getInstance().submit(imageUploadTask);
    }

    public static void postShowConfirm(LockMagazineGuideDialog dialog) {
        dialog.showConfirmOnMain();
    }

    public final void showConfirmOnMain() {
        HandlerHolder.handler.post(this::showConfirmButton);
    }

    private void showConfirmButton() {
        // The progress view is hidden and the confirm button shown again so the user can retry,
        // and the failure toast follows.
        progressContainer.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        showUploadFailed();
    }

    public final void showUploadFailed() {
        Logger3.log("uploadImageSucc", "Fail");
        // uploadFailed limits the toast to once per attempt. startUpload clears it before each new
        // attempt.
        if (!uploadFailed) {
            uploadFailed = true;
            if (activity != null && !activity.isFinishing() && getWindow() != null) {
                ToastUtil.showToastInWindow(activity, getWindow(), MultiLangManager.getString("setFail", R.string.setFail));
            }
        }
    }

    public final void startUpload() {
        // Without an active network, only a toast is shown, and no counters or lists change.
        if (CommonUtil.isActiveNetworkConnected()) {
            List<UploadBean> uploadBeans = collectionAdapter.getUploadBeans();
            //所有图片都上传，然后处理，
            if (uploadBeans == null) {
                ToastUtil.showErrorToast(activity, MultiLangManager.getString("dataError", R.string.dataError));
                return;
            }
            if (selectedUploads == null) {
                selectedUploads = new ArrayList<>();
            }
            selectedUploads.clear();
            for (UploadBean bean : uploadBeans) {
                if (bean.isSelected) {
                    selectedUploads.add(bean);
                }
            }
            if (selectedUploads.size() > 0) {
                uploadFailed = false;
                // The counters are reset and UploadManager is cleared before any task is
                // submitted, so results are counted against this batch only.
                expectedUploadCount = selectedUploads.size();
                uploadSuccessCount = 0;
                UploadManager.getInstance().reset();
                for (UploadBean bean : selectedUploads) {
                    uploadBean(bean);
                }
            } else {
                uploadFailed = false;
                // With nothing selected, the image upload step is skipped and uploadMagazine runs
                // at once.
                uploadMagazine();
            }
        } else {
            ToastUtil.showToast(activity, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
        }
    }

    public final LockWallpaperResult extractLockWallpaper(Activity context) {
        int buildSdk = Build.VERSION.SDK_INT;
        // Below API 33, READ_EXTERNAL_STORAGE is required. On exactly API 33 this always returns
        // null. Above it, PermissionManager must report that neither READ_MEDIA_IMAGES nor
        // READ_MEDIA_VISUAL_USER_SELECTED needs requesting.
        if (buildSdk < Build.VERSION_CODES.TIRAMISU) {
            boolean storagePermited = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!storagePermited) {
                return null;
            }
        } else {
            if (buildSdk == Build.VERSION_CODES.TIRAMISU) {
                return null;
            } else {
                final String[] permission;
                permission = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                };
                if (PermissionManager.getInstance().needsRequest(context, permission)) {
                    return null;
                }
            }
        }
        ParcelFileDescriptor fd = null;
        try {
            LockWallpaperResult result = new LockWallpaperResult();
            WallpaperManager wm = WallpaperManager.getInstance(context);
            fd = wm.getWallpaperFile(WallpaperManager.FLAG_LOCK);//返回一个只读文件描述符，该文件描述符指定要使用的壁纸。
            if (fd == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
            File file = StoragePaths.getPicturesDir(AppContextHolder.getContext());
            // The uptime-based name keeps files distinct across calls. Storing the file in the
            // field lets dismiss and the success path delete it.
            lockScreenFile = new File(file, SystemClock.uptimeMillis() + "_lock_screen.jpg");
            FileHelper.saveBitmap(context, bitmap, lockScreenFile, false);
            result.bitmap = bitmap;
            result.path = lockScreenFile.getAbsolutePath();
            result.file = lockScreenFile;
            Logger3.log("LockMagazineGuideDialog", "getLockWallpaper path " + result.path);
            // The descriptor is closed here on success. The catch block closes it after a failure.
            fd.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.logDetailed("LockMagazineGuideDialog", "Exception  " + e.toString());
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after an exception.
        return null;
    }

    public final void cleanLockScreenFile() {
        try {
            if (lockScreenFile != null) {
                FileHelper.deleteFile(lockScreenFile);
                // Clearing the field makes later calls do nothing, so the dismiss path and the
                // success path delete the file at most once.
                lockScreenFile = null;
                Logger3.log("LockMagazineGuideDialog", "cleanLockScreenFile success ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.log("LockMagazineGuideDialog", "cleanLockScreenFile fail ");
        }
    }

    public static void cleanLockScreenFileOf(LockMagazineGuideDialog dialog) {
        dialog.cleanLockScreenFile();
    }

    public static Base92Activity getHostActivity(LockMagazineGuideDialog dialog) {
        return dialog.activity;
    }

    public static CollectionAdapter getCollectionAdapter(LockMagazineGuideDialog dialog) {
        return dialog.collectionAdapter;
    }
}
