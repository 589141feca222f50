/*
 * Lets the user pick photos from device media folders, frame them in one of two crop views, and
 * hand the result to the publish flow through UploadManager. onCreate reads the intent extras,
 * builds the views and checks media permissions. Once they are granted, loadFolders fills
 * folderList, selectFolder starts paging with loadMedia, and each page lands in previewList, which
 * backs the four-column grid adapter. Picking a grid item calls displaySelectedImg, which decodes
 * the bitmap on a pooled task and applies it on the main thread through HandlerHolder.handler. The
 * Next button runs submitSelection, which crops on a worker and then saves uploadBean2 in
 * finishWithUpload or onCropDone. The EventBus registration made in onCreate is dropped in
 * onDestroy; draft saved or removed events switch the screen back to normal mode.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventRemoveDraftSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSaveDraftSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSelectImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.managers.WrapContentGridLayoutManager;
import com.gartelin.pictorial.ninetwo.views.clipimage.ClipCoverView;
import com.gartelin.pictorial.ninetwo.views.clipimage.ClipZoomImageViewForInstagram;
import com.gartelin.pictorial.ninetwo.views.clipimage.ClipZoomImageViewForWallpaper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.ClipTipsDialog;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DeepLinkHandler;
import unnamed.DimenUtil;
import unnamed.EventBuilder;
import unnamed.FolderAdapter;
import unnamed.HandlerHolder;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.MediaLoadCallback;
import unnamed.MediaQueryBase;
import unnamed.MultiLangManager;
import unnamed.PermissionManager;
import unnamed.PrefsUtils;
import unnamed.SelectMode;
import unnamed.StatusBarUtils;
import unnamed.StoragePaths;
import unnamed.TaskScheduler;
import unnamed.ThreadPoolManager;
import unnamed.ToastUtil;
import unnamed.UploadBitmapManager;
import unnamed.UploadManager;
import unnamed.DraftStore;
import unnamed.ViewAnimUtils;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;

/**
 * Acts as the click listener for most of its buttons, so onClick branches on the view id; the
 * gallery and camera tabs use their own lambdas instead.
 */
public class PublishSelectActivity extends Base92Activity implements View.OnClickListener {
    // 选择图片页面
    public static final String SELECT_PAGE_TAG = "SelectPage";

    public static final int REQUEST_CROP = 101;
    /**
     * Request code that openCamera passes to startActivityForResult and that onActivityResult
     * checks before it reads cameraFile.
     */
    public static final int REQUEST_CAMERA = 103;

    public static final int ITEM_TYPE_IMAGE = 0;
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_MIXED = 2;
    public static final int DESIGN_WIDTH = 1080;
    /**
     * Request codes for PermissionManager; each request passes the same value in both request-code
     * arguments.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 201;
    public static final int GALLERY_PERMISSION_REQUEST = 202;

    /**
     * Set to 2 by enterWallpaperMode at the same time as uploadBean2.setWorkType(2).
     */
    private int workType = 0;
    /**
     * Read from the "selectSingleImg" extra; initViews then relabels Next, and onCropDone posts
     * EventSelectImg and finishes instead of opening the upload screen.
     */
    boolean singleImgMode = false; // 只选择一张图片
    /**
     * Read from the "addMoreImg" extra. When set, gridImages is seeded from the current upload,
     * the camera tile is disabled, finishWithUpload finishes the activity, and onDestroy keeps the
     * UploadManager state.
     */
    boolean addMoreImg = false; // 添加更多图片
    /**
     * Backing list of the grid adapter, passed by reference, so every change must be followed by a
     * notify call on mediaAdapter. Page 1 replaces it and later pages append to it.
     */
    private final ArrayList<SelectImgBean> previewList = new ArrayList<>(); // preview data
    TextView nextText;
    View selectPopView;
    View triangleView;
    TextView multiTipsText;
    /**
     * Shared by reference with FolderAdapter; loadFolders refills it in place and then notifies
     * the adapter.
     */
    private final ArrayList<SelectFolderBean> folderList = new ArrayList<>(); // folder data
    private View wallpaperCover;
    private ClipZoomImageViewForWallpaper wallpaperClipView;
    private WrapContentGridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * loadMedia and preloadMoreData dereference this, so selectFolder must run before any paging
     * starts.
     */
    private SelectFolderBean currentFolder = null; // 当前数据的文件夹, 该数据会显示于界面上
    private View gapLeft;
    private View gapTop;
    private View gapRight;
    private View gapBottom;
    private View clipOutline;
    /**
     * Screen-space rectangle of the wallpaper crop window, computed once in initViews and read by
     * showWallpaperBitmap to bound the zoom.
     */
    private Rect wallpaperClipRect;
    private SelectImgAdapter mediaAdapter;
    private View folderLayout;
    private ImageView arrowIcon;
    private FolderAdapter folderAdapter;
    private TextView folderNameText;
    private SelectImgView selectImgView;
    private ClipZoomImageViewForInstagram instagramClipView;
    ImageView switchRatioBtn;
    ImageView aiRatioBtn;
    View leftMask;
    View topMask;
    View rightMask;
    View bottomMask;
    View multiSwitch;
    ImageView wallpaperSwitchBtn;
    ImageView storySwitchBtn;
    View clipViewParent; // instagram模式
    View clipWallpaperParent; // 壁纸模式
    ConstraintLayout bottomLayout;
    private ConstraintLayout rootLayout;
    /**
     * Rebuilt by submitSelection and by the crop tasks on worker threads, then assigned by
     * reference to uploadBean2.imgList, so later edits to it are visible through the upload.
     */
    private final ArrayList<SelectImgBean> selectedList = new ArrayList<SelectImgBean>(); // 最终选中的图片列表
    /**
     * Images restored from an upload; loadMedia keeps paging until every one of them appears in
     * previewList so the selection can be shown again.
     */
    private final ArrayList<SelectImgBean> gridImages = new ArrayList<>();
    ConstraintLayout funcBar;
    ConstraintLayout funcBarBg;
    /**
     * The Instagram-style crop area is a square the width of the screen; these are read when the
     * activity is constructed, so AppState.screenWidth must already be set by then.
     */
    private final int clipWidth = AppState.screenWidth;
    private final int clipHeight = clipWidth;
    /**
     * Upload being assembled. readIntentExtras creates a fresh one, except in add-more mode, where
     * it holds the current upload from UploadManager and can be null.
     */
    private UploadBean uploadBean2;
    /**
     * Mode from the last loadFolders call; selectFolder, updateSelectPreview and clearSelection
     * use it to set up selectImgView.
     */
    private SelectMode mediaMode;
    private SelectImgBean currentBean; // 当前选中的可能图片，也可能是视频
    /**
     * Set when a draft is picked in the grid and cleared when a normal image is checked; it makes
     * Next save the draft upload and open the upload screen without cropping.
     */
    private boolean fromDraft = false; // 当前选中的草稿

    private boolean resumeFlag = false;
    /**
     * One-shot flag set by Next; the next setUploadBeanFrom call clears it and skips its
     * notifyDataSetChanged.
     */
    private boolean skipRefresh = false;
    private View selectNoticeParent;
    private SelectImgBean firstSelectedBean;
    /**
     * Draft most recently shown by displayUpload; onResume shows it again.
     */
    private UploadBean pendingUpload; // 当前展示的草稿
    private ClipCoverView coverView;
    /**
     * Paging state: hasMoreMedia comes from onMediaHasMore, and loadingData is true between
     * onBegin and onComplete or onDataFailed, which keeps preloadMoreData from starting
     * overlapping page loads.
     */
    private boolean hasMoreMedia;
    private boolean loadingData;
    /**
     * Starts at -1, is set to 1 by selectFolder, and is incremented by preloadMoreData before each
     * further page request.
     */
    private int currentPage = -1;
    private boolean isFromGuide = false;
    private String tagName;
    private String tagId;
    private LoadingDialog loadingDialog;
    private View galleryPermissionLayout;
    private View cameraPermissionLayout;

    TextView galleryTab;
    TextView cameraTab;
    TextView cameraPermissionText;

    private int resultCode = 0;
    private File cameraFile;
    /**
     * True from the moment Next starts work. It blocks the back key and is reset by onResume or by
     * a failure in processImages.
     */
    private boolean nextClicked = false;
    private ClipTipsDialog clipTipsDialog;
    /**
     * Width-to-height ratio of the crop rectangle, taken in processSingleImage and stored in the
     * upload. For example, an 1080 by 810 rectangle gives about 1.333.
     */
    private float imgRatio;

    /**
     * Source label for page reports and the upload screen. Whenever an intent is present,
     * readIntentExtras overwrites it with the "burialPoint" extra, which is null when that extra
     * was not put.
     */
    String burialPoint = "other";

    /**
     * Makes the positioning and first display of the multi-select tips popup run only on the first
     * multi-switch click in this activity.
     */
    boolean multiTipsPending = true;

    /**
     * Sends a page-view report built from getSimpleClassName and burialPoint, and skips it when
     * the name is empty.
     */
    @Override
    public void clearPageEvents() {
        if (!TextUtils.isEmpty(getSimpleClassName())) {
            AppEventReporter.getInstance().reportPageView(new EventBuilder().setPageName(getSimpleClassName()).setSource(burialPoint).build());
        }
    }

    @Override
    public String getSimpleClassName() {
        return AppEventReporter.getInstance().createPage;
    }

    /**
     * Launches this screen in single-image mode only after the deep-link dispatch reports success.
     * Cancel and error do nothing, and the callback is handed over inside a WeakReference.
     */
    public static void startSingleSelect(final Activity activity) {
        PictorialApp.getHelper().dispatch(activity,
                DeepLinkHandler.DeepLinkType.PUBLISH_SELECT, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(activity, PublishSelectActivity.class);
                        intent.putExtra("selectSingleImg", true);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                }));
    }

    public static void startWithTag(final Context context, String tagId, String tagName) {
        startWithTagAndBurial(context, tagId, tagName, null);
    }

    /**
     * Uses the PUBLISH_PHOTO link type only when burialPoint equals "createcard". On success all
     * three values are put as extras, including nulls, which readIntentExtras reads back.
     */
    public static void startWithTagAndBurial(final Context context, String tagId, String tagName, String burialPoint) {
        DeepLinkHandler.DeepLinkType linkType = DeepLinkHandler.DeepLinkType.PUBLISH_SELECT;
        if ("createcard".equals(burialPoint)) {
            linkType = DeepLinkHandler.DeepLinkType.PUBLISH_PHOTO;
        }
        PictorialApp.getHelper().dispatch(context, linkType, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(context, PublishSelectActivity.class);
                intent.putExtra("tagId", tagId);
                intent.putExtra("tagName", tagName);
                intent.putExtra("burialPoint", burialPoint);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        }));
    }

    /**
     * Starts for a result with request code 104; when isFromGuide is set, onCropDone answers with
     * RESULT_OK.
     */
    public static void startFromGuide(Activity activity) {
        PictorialApp.getHelper().dispatch(activity,
                DeepLinkHandler.DeepLinkType.PUBLISH_SELECT, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(activity, PublishSelectActivity.class);
                        intent.putExtra("isFromGuide", true);
                        activity.startActivityForResult(intent, 104);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                }));
    }

    /**
     * Order matters: while Next is processing, back is ignored; an open folder list is closed
     * first; only then does the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (nextClicked) {
            return;
        }
        if (folderLayout.getVisibility() == View.VISIBLE) {
            hideFolderLayout();
            return;
        }
        super.onBackPressed();

    }

    /**
     * Callback of UploadManager.loadUpload. A non-null upload replaces uploadBean2 and gridImages
     * and is pushed to the adapter; a null upload leaves everything as it was.
     */
    private void setUploadBeanFrom(UploadBean uploadBean) {
        if (uploadBean != null) {
            uploadBean2 = uploadBean;
            gridImages.clear();
            gridImages.addAll(uploadBean2.imgList);
            mediaAdapter.setSelectedImages(gridImages);
            if (skipRefresh) {
                skipRefresh = false;
            } else {
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any touch hides the tips popup and nulls the field before normal dispatch. Because the field
     * is null afterwards, the multi-switch branch and the delayed hide runnable both stop touching
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (selectPopView != null && selectPopView.getVisibility() == View.VISIBLE) {
            selectPopView.setVisibility(View.GONE);
            selectPopView = null;
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Drops repeated taps on the same view through CommonUtil.isDoubleClick before any branch
        // runs.
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.click_select_manager_btn) {
            requestGalleryPermission(false);
        } else if (vid == R.id.permission_gallery) {
            requestGalleryPermission(true);
        } else if (vid == R.id.img_switch_ratio) {
            if (currentBean == null) {
                return;
            }
            // When selectImgView reports that it collapsed, the tap is used up by the collapse and
            // the ratio is left unchanged; the AI-ratio and multi-switch branches follow the same
            // rule.
            if (selectImgView != null && selectImgView.collapseIfExpanded()) {
                return;
            }
            // For type 2 beans only the icon is updated from uploadBean2.isVideoSquare; no view
            // state changes.
            if (currentBean.getType() == 2) {
                if (uploadBean2.isVideoSquare()) {
                    switchRatioBtn.setImageResource(R.drawable.ic_select_zoom1);
                } else {
                    switchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
                }
            } else {
                // Toggles the fill mode between 0 and 1. Clearing the clip URLs makes
                // clipImageIfNeeded crop every selected image again with the new framing, because
                // it only crops when the URL is empty.
                if (instagramClipView.getmFillMode() > 0) {
                    instagramClipView.setFillMode(0);
                    switchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
                    clearClipUrls();
                } else {
                    instagramClipView.setFillMode(1);
                    switchRatioBtn.setImageResource(R.drawable.ic_select_zoom1);
                    clearClipUrls();
                }
                Logger3.info(SELECT_PAGE_TAG, "mClipImageView 444444444:" + instagramClipView.getmFillMode());
            }
        } else if (vid == R.id.ic_ai_ratio) {
            if (currentBean == null) {
                return;
            }
            if (selectImgView != null && selectImgView.collapseIfExpanded()) {
                return;
            }
            instagramClipView.toggleAiRatio();
        } else if (vid == R.id.back) {
            if (folderLayout != null && folderLayout.getVisibility() == View.VISIBLE) {
                hideFolderLayout();
                return;
            }
            onBackPressed();
        } else if (vid == R.id.story_switch_btn) {
            if (selectImgView != null) {
                selectImgView.collapseIfExpanded();
                return;
            }
        } else if (vid == R.id.switch_multi) {
            if (currentBean == null) {
                return;
            }
            if (selectImgView != null && selectImgView.collapseIfExpanded()) {
                return;
            }
            if (multiTipsPending) {
                multiTipsPending = false;
                if (selectPopView != null) {
                    // Places the popup's pointer under the multi switch. In RTL layouts the margin
                    // is measured from the right edge: screen width minus the switch's x plus
                    // 36dp.
                    ViewGroup.MarginLayoutParams layoutParams23 = (RelativeLayout.LayoutParams) triangleView.getLayoutParams();
                    if (MultiLangManager.isRtlLayout()) {
                        int dp24 = (int) (multiSwitch.getX() + DimenUtil.getPixelSize(this, R.dimen.dp_36));
                        layoutParams23.setMarginStart(AppState.screenWidth - dp24);
                    } else {
                        layoutParams23.setMarginStart((int) (multiSwitch.getX() + DimenUtil.getPixelSize(this, R.dimen.dp_m_8) / 2));
                    }
                    triangleView.setLayoutParams(layoutParams23);
                    // Two exact translations get a line break at a fixed point so they fit the
                    // popup; any other text is shown unchanged.
                    String tempGuideString = MultiLangManager.getString("selectMaxTips", R.string.selectMaxTips);
                    if (tempGuideString.equals("Up to 9 photos can be selected, and their sizes are the same as the first one")) {
                        tempGuideString = "Up to 9 photos can be selected, and their\nsizes are the same as the first one";
                    }
                    if (tempGuideString.equals("Sebanyak 9 foto dapat dipilih, dan ukurannya sama dengan yang pertama")) {
                        tempGuideString = "Sebanyak 9 foto dapat dipilih, dan ukurannya\nsama dengan yang pertama";
                    }
                    multiTipsText.setText(tempGuideString);
                    boolean showPop;
                    // The "selectpop" preference makes the popup appear once per install. When it
                    // was already shown, the field is nulled so later taps skip this block.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    showPop = sharedPreferences.getBoolean("selectpop", true);
                    if (showPop) {
                        selectPopView.setVisibility(View.VISIBLE);
                        Animation anim_in = AnimationUtils.loadAnimation(this, R.anim.tip_select_image_in);
                        selectPopView.startAnimation(anim_in);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("selectpop", false).apply();
                        // Hides the popup 4200 ms later, shrinking it toward the side that matches
                        // the layout direction. It checks for null first because a touch may
                        // already have removed it.
                        HandlerHolder.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (selectPopView == null) {
                                    return;
                                }
                                if (MultiLangManager.isRtlLayout()) {
                                    ViewAnimUtils.shrinkOutLeft(selectPopView);
                                } else {
                                    ViewAnimUtils.shrinkOutRight(selectPopView);
                                }
                            }
                        }, 4200);
                    } else {
                        selectPopView = null;
                    }
                }
            }
            // Leaving multi-select brings the single-image controls back. For type 0 the frozen
            // clip is dropped, the masks are sized to the full square, which also resets every
            // preview bean's offsets, and the fill mode returns to 0. Other types hide the ratio
            // buttons when the bean is portrait or square.
            if (mediaAdapter.isMultiSelectEnabled()) {
                v.setSelected(false);
                switchRatioBtn.setVisibility(View.VISIBLE);
                aiRatioBtn.setVisibility(View.VISIBLE);
                mediaAdapter.setSelectionMode(false);
                bottomLayout.setVisibility(View.VISIBLE);
                if (currentBean.getType() == 0) {
                    instagramClipView.setMultiClip(false, null);
                    updateClipMask(clipWidth, clipHeight);
                    instagramClipView.setFillMode(0);
                    switchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
                } else {
                    if (currentBean.getWidth() <= currentBean.getHeight()) {
                        switchRatioBtn.setVisibility(View.GONE);
                        aiRatioBtn.setVisibility(View.GONE);
                    }
                }
            } else {
                // Entering multi-select locks the adapter to the current bean's type. For type 0
                // the current crop rectangle is frozen as the shared clip, so every further image
                // is cropped to the first image's aspect, and the masks are sized to that
                // rectangle.
                v.setSelected(true);
                mediaAdapter.setSelectedType(currentBean.getType());
                mediaAdapter.setSelectionMode(true);
                switchRatioBtn.setVisibility(View.GONE);
                aiRatioBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                if (currentBean.getType() == 0) {
                    RectF finalRetangle = instagramClipView.getClipRect();
                    instagramClipView.setMultiClip(true, finalRetangle);
                    updateClipMask(finalRetangle.width(), finalRetangle.height());
                    aiRatioBtn.setVisibility(View.VISIBLE);
                }
            }
        } else if (vid == R.id.tv_next) {
            // skipRefresh is set before the tips check, so it stays set even when isTipsEnabled
            // cancels the click.
            skipRefresh = true;
            if (isTipsEnabled()) {
                return;
            }
            nextClicked = true;
            // A chosen draft skips cropping: its upload is saved and the upload screen opens
            // directly. Any other selection goes through submitSelection.
            if (fromDraft) {
                UploadManager.getInstance().saveUpload(uploadBean);
                PublishUploadActivity.start(this, burialPoint);
            } else {
                submitSelection();
            }

        } else if (vid == R.id.tv_foldername || vid == R.id.iv_arrow || vid == R.id.selectfolderlayout) {
            if (folderLayout.getVisibility() != View.VISIBLE) {
                showFolderList();
            } else {
                hideFolderLayout();
            }
        } else if (vid == R.id.permission_camera) {
            requestCameraPermission(true);
        } else if (vid == R.id.gallery_back || vid == R.id.camera_back) {
            onBackPressed();
        }
    }


    /**
     * Runs on a pooled worker. For each selected bean it reads size and EXIF, crops if no clip
     * file exists yet, clears the filter, and uses the original image as the clip when cropping
     * produced no path. It then decodes the first clip synchronously with Glide's submit().get(),
     * which blocks, so it must stay off the main thread. On success finishWithUpload is posted; on
     * any exception the loading view is dismissed and Next is re-enabled. The task handle is
     * disposed in both cases.
     */
    private void processImages(TaskScheduler.TaskHandle handle) {
        try {
            for (int i = 0; i < selectedList.size(); i++) {
                SelectImgBean selectImgBean = selectedList.get(i);
                loadImageMetadata(selectImgBean);
                // 保存裁剪的图片，统一裁剪
                clipImageIfNeeded(selectImgBean);

                // 不需要设置滤镜
                selectImgBean.setGpuFilterType(null);

                if (TextUtils.isEmpty(selectImgBean.getClipImgUrl())) {
                    selectImgBean.setClipImgUrl(selectImgBean.getImgUrl());
                    selectImgBean.setClipWidth(selectImgBean.getWidth());
                    selectImgBean.setClipHeight(selectImgBean.getHeight());
                }
            }
            Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(selectedList.get(0).getClipImgUrl()).submit(AppState.screenWidth, AppState.screenWidth).get();
            Logger3.info(SELECT_PAGE_TAG, "bitmap:" + (bitmap == null));
            HandlerHolder.handler.post(() -> finishWithUpload());
        } catch (Exception e) {
            e.printStackTrace();
            HandlerHolder.handler.post(() -> {
                dismissLoadingLayout();
                nextClicked = false;
            });
        }
        handle.dispose();
    }

    /**
     * Runs on the main thread after processing. In add-more mode the new list replaces the
     * upload's images and the activity finishes. Otherwise the crop ratio is stored, the text
     * fields are reset, and the upload is saved, and the screen stays open.
     */
    private void finishWithUpload() {
        dismissLoadingLayout();
        if (addMoreImg) {
            if (uploadBean2 == null) {
                uploadBean2 = new UploadBean();
            }
            uploadBean2.imgList = selectedList;
            uploadBean2.isVideo = false;
            UploadManager.getInstance().saveUpload(uploadBean2);
            finish();
        } else {
            if (uploadBean2 == null) {
                uploadBean2 = new UploadBean();
            }
            uploadBean2.setImgRatio(imgRatio);
            uploadBean2.imgList = selectedList;
            uploadBean2.isVideo = false;
            resetUploadFields();
            UploadManager.getInstance().saveUpload(uploadBean2);
        }
    }

    /**
     * Runs on a worker while the main thread may refill folderList. The size is read once and each
     * index is checked again, so a list that shrank in the meantime is skipped rather than read
     * past its end. Each folder's cover and first-image path are set to the folder cover path from
     * MediaQueryBase.
     */
    private void loadFolderCoverPaths(TaskScheduler.TaskHandle task) {
        int size = folderList.size();
        for (int i = 0; i < size; i++) {
            SelectFolderBean bean = null;
            if (i < folderList.size()) {
                bean = folderList.get(i);
            }
            if (bean != null) {
                String firstImagePath = MediaQueryBase.getInstance(this).getFolderCoverPath(this, bean.bucketId);
                bean.getFolderTempFileList();

                bean.setFirstImagePath(firstImagePath);
                bean.setCoverUrl(firstImagePath);
            }
        }
        task.dispose();
    }

    /**
     * Called from onCreate; only forwards to the asynchronous flag write.
     */
    public final void initFunctionRecord() {
        saveDraftFlagAsync();
    }

    public final void saveDraftFlagAsync() {
        // Each call creates a new single-thread executor just to write the flag; it ends after.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> saveDraftFlag());
        executor.shutdown();
    }

    /**
     * Sets the "key_publish" flag in "file_record_function_status" to true the first time it is
     * false; later calls only read it. Any exception is printed and ignored.
     */
    private void saveDraftFlag() {
        try {
            boolean draftFunctionFlag = PrefsUtils.getBoolean(this, "file_record_function_status", "key_publish", false);
            if (!draftFunctionFlag) {
                PrefsUtils.putBoolean(this, "file_record_function_status", "key_publish", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initViews, which reads singleImgMode and isFromGuide.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            singleImgMode = intent.getBooleanExtra("selectSingleImg", false);
            addMoreImg = intent.getBooleanExtra("addMoreImg", false);
            resultCode = intent.getIntExtra("resultCode", 0);
            tagName = intent.getStringExtra("tagName");
            tagId = intent.getStringExtra("tagId");
            isFromGuide = intent.getBooleanExtra("isFromGuide", false);
            burialPoint = intent.getStringExtra("burialPoint");
        }
        // In add-more mode the in-memory current upload is reused and its images seed gridImages.
        // Otherwise a blank upload is created first, and the asynchronous loadUpload may replace
        // it through setUploadBeanFrom.
        if (addMoreImg) {
            UploadBean bean = UploadManager.getInstance().getCurrentUpload();
            uploadBean2 = bean;
            if (bean != null && addMoreImg) {
                gridImages.addAll(bean.imgList);
            }
        } else {
            uploadBean2 = new UploadBean();
            UploadManager.getInstance().loadUpload(this, bean -> setUploadBeanFrom(bean));
        }
    }

    private void initViews() {
        selectImgView = findViewById(R.id.selectimgview);
        selectImgView.resetScrollDelayed();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        selectImgView.setStatusBarH(statusBarHeight);
        Logger3.info("statusBarH", "initView mStatusBarH :" + statusBarHeight);
        initTipsController(this, selectImgView.findViewById(R.id.loading_frame), null);
        ((TextView) findViewById(R.id.allowGartelinAlbum)).setText(MultiLangManager.getString("allowGartelinAlbum", R.string.allowGartelinAlbum));
        ((TextView) findViewById(R.id.tv_take_photo)).setText(MultiLangManager.getString("takePhoto", R.string.takePhoto));
        ((TextView) findViewById(R.id.allowCamPhoto)).setText(MultiLangManager.getString("allowCamPhoto", R.string.allowCamPhoto));
        ((TextView) findViewById(R.id.mTvGallery)).setText(MultiLangManager.getString("cameraAlbum", R.string.cameraAlbum));
        ((TextView) findViewById(R.id.use_gartelin_take_photo)).setText(MultiLangManager.getString("useGartelinTakePhoto", R.string.useGartelinTakePhoto));
        ((TextView) findViewById(R.id.tv_share_your_photo)).setText(MultiLangManager.getString("shareYourPhoto", R.string.shareYourPhoto));
        nextText = findViewById(R.id.tv_next);
        if (singleImgMode) {
            nextText.setText(MultiLangManager.getString("sure", R.string.sure));
        }
        funcBar = findViewById(R.id.funcbar);
        funcBarBg = findViewById(R.id.funcbar_bg);
        switchRatioBtn = findViewById(R.id.img_switch_ratio);
        aiRatioBtn = findViewById(R.id.ic_ai_ratio);
        multiSwitch = findViewById(R.id.switch_multi);

        wallpaperSwitchBtn = findViewById(R.id.wallpaper_switch_btn);
        wallpaperSwitchBtn.setOnClickListener(this);
        storySwitchBtn = findViewById(R.id.story_switch_btn);
        storySwitchBtn.setOnClickListener(this);

        selectPopView = findViewById(R.id.select_pop);
        triangleView = findViewById(R.id.triangle_pop);
        multiTipsText = findViewById(R.id.tv_tips_multi);

        clipViewParent = findViewById(R.id.clipview_parent);
        instagramClipView = findViewById(R.id.clipimageview);
        leftMask = clipViewParent.findViewById(R.id.leftview);
        topMask = clipViewParent.findViewById(R.id.topview);
        rightMask = clipViewParent.findViewById(R.id.rightview);
        bottomMask = clipViewParent.findViewById(R.id.bottomview);
        // Makes the Instagram crop parent a square with the screen width as its height.
        ViewGroup.LayoutParams layoutParams1 = clipViewParent.getLayoutParams();
        layoutParams1.height = clipHeight;
        clipViewParent.setLayoutParams(layoutParams1);

        clipWallpaperParent = findViewById(R.id.clip_wallpaper_parent);
        wallpaperClipView = clipWallpaperParent.findViewById(R.id.wallpaper_clip_imageview);
        gapLeft = clipWallpaperParent.findViewById(R.id.gap_left);
        gapTop = clipWallpaperParent.findViewById(R.id.gap_top);
        gapRight = clipWallpaperParent.findViewById(R.id.gap_right);
        gapBottom = clipWallpaperParent.findViewById(R.id.gap_bottom);
        clipOutline = clipWallpaperParent.findViewById(R.id.iv_clipoutline);
        wallpaperCover = clipWallpaperParent.findViewById(R.id.wallpaper_cover);


        ViewGroup.LayoutParams layoutParams = clipWallpaperParent.getLayoutParams();
        layoutParams.height = clipHeight;
        clipWallpaperParent.setLayoutParams(layoutParams);
        // The wallpaper window keeps the screen's aspect inside a square. The ratio is rounded to
        // two places with HALF_DOWN. For a 1080 by 2400 screen the ratio is 0.45, so the window is
        // 486 px wide with 297 px gaps on each side.
        int screenWidth = AppState.screenWidth;
        int screenHeight = AppState.screenHeight;
        BigDecimal bigDecimal = BigDecimal.valueOf(screenWidth);
        BigDecimal divide = bigDecimal.divide(BigDecimal.valueOf(screenHeight), 2, RoundingMode.HALF_DOWN);
        float ratio = divide.floatValue();
        int wallpaperWidth = (int) (AppState.screenWidth * ratio);
        int marginLeft = (AppState.screenWidth - wallpaperWidth) / 2;
        ViewGroup.LayoutParams layoutParams2 = gapLeft.getLayoutParams();
        layoutParams2.width = marginLeft;
        gapLeft.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams5 = gapRight.getLayoutParams();
        layoutParams5.width = marginLeft;
        gapRight.setLayoutParams(layoutParams5);

        // The rectangle sits below a 48dp bar plus the status bar. With the numbers above it spans
        // x 297 to 783 and is 1080 px tall from clipTop.
        int clipTop = DimenUtil.getPixelSize(this, R.dimen.dp_48) + StatusBarUtils.getStatusBarHeight(this);
        Logger3.info("wallpaperClip", "mGapLeftWidth marginLeft:" + marginLeft);
        Logger3.info("wallpaperClip", "mGapRightWidth marginLeft:" + marginLeft);
        int dimen1P = DimenUtil.getPixelSize(this, R.dimen.dp_1);
        ConstraintLayout.LayoutParams outLineLP = (ConstraintLayout.LayoutParams) clipOutline.getLayoutParams();
        outLineLP.width = wallpaperWidth;
        outLineLP.height = AppState.screenWidth;
        outLineLP.topMargin = dimen1P;
        outLineLP.bottomMargin = dimen1P;
        clipOutline.setLayoutParams(outLineLP);
        wallpaperClipRect = new Rect(marginLeft, clipTop, AppState.screenWidth - marginLeft, AppState.screenWidth + clipTop);
        wallpaperClipView.setClipPadding(marginLeft, 0, marginLeft, 0);
        Logger3.info("wallpaperClip", "mWallpaperClipRect height:" + wallpaperClipRect.height());
        Logger3.info("wallpaperClip", "mWallpaperClipRect width:" + wallpaperClipRect.width());

        folderNameText = findViewById(R.id.tv_foldername);
        arrowIcon = findViewById(R.id.iv_arrow);
        bottomLayout = findViewById(R.id.bottom_ly);
        rootLayout = findViewById(R.id.root_view);
        folderLayout = findViewById(R.id.selectfolderlayout);

        RecyclerView folderRecycler = folderLayout.findViewById(R.id.foler_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderRecycler.setLayoutManager(linearLayoutManager);
        folderAdapter = new FolderAdapter(this, folderList);
        folderRecycler.setAdapter(folderAdapter);

        selectNoticeParent = findViewById(R.id.select_ing_notice_parent);
        // The partial-access notice shows only when the selected-photos permission needs no
        // request but the full images permission does; the same notice is updated again in the
        // gallery permission callback.
        boolean visualNeedsRequest = PermissionManager.getInstance().needsRequest(this, new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
        boolean imagesNeedRequest = PermissionManager.getInstance().needsRequest(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
        if (selectNoticeParent != null) {
            // 只授权了部分照片时显示提示
            if (visualNeedsRequest || !imagesNeedRequest) {
                selectNoticeParent.setVisibility(View.GONE);
            } else {
                selectNoticeParent.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.click_select_manager_btn).setOnClickListener(this::onClick);
        }

        recyclerView = findViewById(R.id.recycleview);
        // Four columns; the item decoration below depends on this count.
        gridLayoutManager = new WrapContentGridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(WrapContentGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int dividerPx = DimenUtil.getPixelSize(this, R.dimen.dp_1);
        // Each cell gets a 1dp bottom gap and a 1dp right gap, except span index 3, the last of
        // the four columns. A different span count needs this index changed too.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex != 3) { // 最后一列没有右边距
                    outRect.right = dividerPx;
                }
                outRect.bottom = dividerPx;
            }
        });

        mediaAdapter = new SelectImgAdapter(this, previewList);
        recyclerView.setAdapter(mediaAdapter);
        recyclerView.setItemViewCacheSize(6);
        coverView = findViewById(R.id.coverview);
        galleryTab = (TextView) findViewById(R.id.gallery);
        galleryTab.setText(MultiLangManager.getString("cameraAlbum", R.string.cameraAlbum));
        galleryPermissionLayout = findViewById(R.id.gallery_layout);
        cameraTab = (TextView) findViewById(R.id.camera);
        cameraTab.setText(MultiLangManager.getString("takePhoto", R.string.takePhoto));
        cameraPermissionLayout = findViewById(R.id.camera_layout);
        cameraPermissionText = cameraPermissionLayout.findViewById(R.id.permission_camera);
        cameraPermissionText.setText(MultiLangManager.getString("allowCam", R.string.allowCam));
        cameraPermissionText.setOnClickListener(this);

        // Initial state before the folders load: multi-select is on for type 0 and all mode and
        // crop controls are hidden. enterWallpaperMode later turns multi-select off again.
        switchRatioBtn.setVisibility(View.GONE);
        aiRatioBtn.setVisibility(View.GONE);
        multiSwitch.setVisibility(View.GONE);
        mediaAdapter.setSelectedType(0);
        mediaAdapter.setSelectionMode(true);
        bottomLayout.setVisibility(View.GONE);
        wallpaperSwitchBtn.setVisibility(View.GONE);
        if (isFromGuide) {
            nextText.setText(MultiLangManager.getString("sure", R.string.sure));
        }
        storySwitchBtn.setVisibility(View.GONE);

    }


    private void setupListeners() {
        selectImgView.findViewById(R.id.back).setOnClickListener(this);
        nextText.setOnClickListener(this);
        switchRatioBtn.setOnClickListener(this);
        aiRatioBtn.setOnClickListener(this);
        multiSwitch.setOnClickListener(this);
        folderNameText.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        galleryPermissionLayout.setOnClickListener(this);
        galleryPermissionLayout.findViewById(R.id.gallery_back).setOnClickListener(this);
        cameraPermissionLayout.findViewById(R.id.camera_back).setOnClickListener(this);
        galleryPermissionLayout.findViewById(R.id.permission_gallery).setOnClickListener(this);
        cameraPermissionLayout.setOnClickListener(this);

        TextView tvGallery = galleryPermissionLayout.findViewById(R.id.permission_gallery);
        tvGallery.setText(MultiLangManager.getString("allowToAlbum", R.string.allowToAlbum));

        // Picking the folder that is already current only closes the list. The close is posted, so
        // it runs after the adapter's click handling has finished.
        folderAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                SelectFolderBean selectFolderBean = (SelectFolderBean) data;
                if (selectFolderBean != currentFolder) {
                    // 更换界面显示的数据
                    selectFolder(selectFolderBean);
                    Logger3.info("loadAllDataFolder", "onItemClick");
                }

                HandlerHolder.handler.post(() -> hideFolderLayout());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (PublishSelectActivity.this.hasBeenDestroyed() || PublishSelectActivity.this.isFinishing()) {
                    return;
                }
                // Glide requests pause while a fling settles and resume when scrolling stops, so
                // thumbnails load only once the grid is still.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(PublishSelectActivity.this).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(PublishSelectActivity.this).resumeRequests();
                }

                // When scrolling stops within 20 items of the end, the next page is requested. For
                // example, with 100 items and item 80 last visible, 80 + 20 >= 100 loads more.
                // selectImgView is also told whether the first item is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (gridLayoutManager.findLastVisibleItemPosition() + 20 >= previewList.size()) {
                        preloadMoreData();
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int firstCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        selectImgView.setRecyclerToTop(firstCompletelyVisibleItemPosition == 0);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mediaAdapter.setOnSelectListener(new SelectImgAdapter.OnSelectListener() {
            @Override
            public void onImageSelected(SelectImgBean bean, int scrollPosition, View clickedView) {
                displaySelectedImg(bean);
                // Scrolls the grid only when a position is given and no item view was passed; with
                // a view, selectImgView scrolls to it instead.
                if (scrollPosition >= 0 && clickedView == null) {
                    recyclerView.smoothScrollToPosition(scrollPosition);
                }
                selectImgView.scrollToChild(clickedView);
            }

            @Override
            public void onImageChecked(SelectImgBean bean, int scrollPosition, View clickedView) {
                // Checking an image leaves draft mode. The crop state of the image being left is
                // saved before the new image replaces currentBean, because saveClipInfo reads the
                // crop view's current matrix.
                fromDraft = false;
                funcBar.setVisibility(View.VISIBLE);
                funcBarBg.setVisibility(View.GONE);
                saveClipInfo(currentBean);
                displaySelectedImg(bean);
                if (scrollPosition >= 0 && clickedView == null) {
                    recyclerView.smoothScrollToPosition(scrollPosition);
                }
                selectImgView.scrollToChild(clickedView);
            }

            @Override
            public void onCameraClick() {
                openCamera();
            }

            @Override
            public void onDraftSelected(UploadBean uploadBean) {
                // A draft hides the function bar, shows the draft's first image, keeps the draft
                // in uploadBean for the Next button, and scrolls the grid back to the top.
                fromDraft = true;
                funcBar.setVisibility(View.GONE);
                funcBarBg.setVisibility(View.VISIBLE);
                displayUpload(uploadBean);
                PublishSelectActivity.this.uploadBean = uploadBean;
                recyclerView.smoothScrollToPosition(0);
                selectImgView.resetScrollDelayed();
            }
        });

        instagramClipView.setZoomMoveListener(new ClipZoomImageViewForInstagram.ZoomMoveListener() {

            @Override
            public void onZoomEnd() {
                // 缩放结束
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onZoom(double dx, double dy) {
                // 缩放
                coverView.setVisibility(View.VISIBLE);
                // During a zoom the cover is padded by half of a negative overshoot on each side;
                // for example dx = -40 gives 20 px. Positive values give no padding.
                int translateX = (int) ((dx >= 0) ? 0 : (-dx * 0.5));
                int translateY = (int) ((dy >= 0) ? 0 : (-dy * 0.5));
                coverView.setCoverPadding(translateX, translateY, translateX, translateY);
            }

            @Override
            public void onFillChanged(double translateX, double translateY) {
                // 裁剪后的图片 要清除掉
                if (currentBean != null && currentBean.getType() == 0 && currentBean.getClipImgUrl() != null) {
                    currentBean.setClipImgUrl(null);
                }
            }
        });

        galleryTab.setOnClickListener(v -> onGalleryClicked(v));
        cameraTab.setOnClickListener(v -> onCameraClicked(v));
    }

    /**
     * Maps the current folder's type to a query type: 4 stays 4, 3 stays 3, and anything else
     * becomes 1. The query uses currentFolder.bucketId and the currentPage field.
     */
    public final void loadMedia(long folderId, int page) {
        int type = 4;
        if (currentFolder.getFolderType() != 4) {
            type = 3;
            if (currentFolder.getFolderType() != 3) {
                type = 1;
            }
        }
        final int mediaType = type;
        Logger3.info(SELECT_PAGE_TAG, "loadAllDataFolder isVideoImageType :" + mediaType);

        MediaQueryBase mediaQueryBase = MediaQueryBase.getInstance(this);
        mediaQueryBase.loadMediaPage(this, currentFolder.bucketId, currentPage, mediaType, new MediaLoadCallback() {
            @Override
            public void onBegin() {
                loadingData = true;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onComplete(List<SelectImgBean> beans, int loadedPageNum) {
                PublishSelectActivity.this.dismissLoadingLayout();
                Logger3.info("loadAllDataFolder", "initPageModel bucket onComplete:" + currentFolder.bucketId + ":mMediaHasMore:" + hasMoreMedia);
                loadingData = false;
                // With restored images, pages keep loading until every restored bean is found in
                // previewList. Page 1 starts the list fresh.
                if (gridImages != null && gridImages.size() > 0) {
                    if (loadedPageNum == 1) {
                        previewList.clear();
                    }
                    appendPreviews(beans);
                    boolean isContain = true;
                    for (int i = 0; i < gridImages.size(); i++) {
                        SelectImgBean bean = gridImages.get(i);
                        if (!previewList.contains(bean)) {
                            isContain = false;
                            break;
                        }
                    }
                    // When all restored beans are present, the last one becomes the current bean,
                    // with its type overwritten by the folder's query type before the UI is set
                    // up.
                    if (isContain) {
                        int currentLastPosition = gridImages.size() - 1;
                        SelectImgBean bean = gridImages.get(currentLastPosition);
                        if (mediaType == 0) {
                            if (bean.getType() == 4) {
                                bean.setType(2);
                            } else if (bean.getType() == 3) {
                                bean.setType(mediaType);
                            }
                        } else {
                            bean.setType(mediaType);
                        }
                        Logger3.info(SELECT_PAGE_TAG, "loadAllDataFolder currentLastPosition :" + previewList.indexOf(bean));
                        // Add-more mode reopens multi-select with the restored images. For type 0
                        // the crop rectangle is frozen as in the multi-switch branch.
                        if (addMoreImg) {
                            mediaAdapter.setSelectedType(bean.getType());
                            mediaAdapter.setSelectionMode(true);
                            mediaAdapter.setSelectedImages(gridImages);
                            switchRatioBtn.setVisibility(View.GONE);
                            aiRatioBtn.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            if (bean.getType() == 0) {
                                RectF finalRetangle = instagramClipView.getClipRect();
                                instagramClipView.setMultiClip(true, finalRetangle);
                                updateClipMask(finalRetangle.width(), finalRetangle.height());
                                aiRatioBtn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mediaAdapter == null) {
                                return;
                            }
                            ArrayList<SelectImgBean> selectedBeans = new ArrayList<>();
                            // Outside add-more mode the adapter's existing selection is kept; only
                            // when it is empty does the restored bean become the sole selection.
                            if (mediaAdapter.getSelectedImageList().size() <= 0) {
                                selectedBeans.add(bean);
                            } else {
                                selectedBeans = mediaAdapter.getSelectedImageList();
                            }
                            mediaAdapter.setSelectedImages(selectedBeans);
                            Logger3.info(SELECT_PAGE_TAG, "loadAllDataFolder finalIsVideoImageType :" + mediaType);
                            Logger3.info("SelectImgView", "resetSelectImageBean mholder size:" + mediaAdapter.getImageHolderCount());
                        }

                        mediaAdapter.setCurrentBean(bean);
                        displaySelectedImg(bean);
                        mediaAdapter.notifyDataSetChanged();
                    } else {
                        mediaAdapter.notifyDataSetChanged();
                        // Not all restored beans are on screen yet: load the next page if there is
                        // one, otherwise fall back to normal preview handling.
                        if (hasMoreMedia) {
                            preloadMoreData();
                        } else {
                            updateSelectPreview(loadedPageNum, beans);
                        }
                    }
                } else {
                    updateSelectPreview(loadedPageNum, beans);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                loadingData = false;
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onNetError() {
            }

            @Override
            public void onFilesRemoved(ArrayList<String> paths) {
                // Works on a snapshot of the folder list. On a worker, each folder drops the
                // removed paths from its temp list, and imgCount is lowered by the number dropped,
                // never below 0. For example, a count of 5 with 2 matches becomes 3, and a count
                // of 1 with 2 matches becomes 0. The adapter refresh is posted back to the main
                // thread.
                ArrayList<SelectFolderBean> folders = new ArrayList<>(folderList);
                TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().acquireTask();
                task.execute(() -> {
                    for (int n = 0; n < folders.size(); n++) {
                        SelectFolderBean sourceBean = folders.get(n);
                        if (sourceBean.getFolderTempFileList() != null && paths != null) {
                            List<String> resultList = new ArrayList<>(sourceBean.getFolderTempFileList());
                            resultList.retainAll(paths);
                            sourceBean.getFolderTempFileList().removeAll(resultList);
                            int imageCount = sourceBean.imgCount - resultList.size();
                            if (imageCount < 0) {
                                imageCount = 0;
                            }
                            sourceBean.imgCount = imageCount;
                        }
                    }

                    HandlerHolder.handler.post(() -> refreshFolders());
                    task.dispose();
                });
            }

            @Override
            public void onDataSucess(Object data) {

            }

            @SuppressLint("NotifyDataSetChanged")
            private void refreshFolders() {
                folderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMediaHasMore(boolean hasMore) {
                hasMoreMedia = hasMore;
            }
        });
    }

    /**
     * Ignored while the camera permission panel is showing. A check result of 0 means granted;
     * otherwise the permission is requested without the settings tip.
     */
    private void onCameraClicked(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        if (cameraPermissionLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0) {
            requestCameraPermission(false);
        } else {
            try {
                openCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights the gallery tab and hides the camera panel. The gallery panel is shown while any
     * permission needed for this API level is missing. This method does not load folders.
     */
    private void onGalleryClicked(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        if (galleryPermissionLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        galleryTab.setTextColor(0xFF262626);
        cameraTab.setTextColor(0xFF666666);
        cameraPermissionLayout.setVisibility(View.GONE);
        String[] permissions;
        // API 33 and above need READ_MEDIA_IMAGES; older versions need both external storage
        // permissions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                hasPermission = false;
                break;
            }
        }
        if (hasPermission) {
            galleryPermissionLayout.setVisibility(View.GONE);
        } else {
            galleryPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap that only collapses selectImgView stops here. Otherwise the work type becomes 2,
     * drafts are hidden, single selection is set, restored images are cleared, and the UI switches
     * to the wallpaper layout.
     */
    public final void enterWallpaperMode() {
        if (selectImgView != null && selectImgView.collapseIfExpanded()) {
            return;
        }
        workType = 2;
        mediaAdapter.setDraftHidden(true);
        uploadBean2.setWorkType(2);
        mediaAdapter.setSelectionMode(false);
        multiSwitch.setSelected(false);
        wallpaperSwitchBtn.setVisibility(View.GONE);
        gridImages.clear();
        switchMode(SelectMode.WALLPAPER);
    }

    /**
     * Captures into a new timestamped file under the external cache's "camera" folder, shared
     * through the FileProvider authority, which must match the app's declared provider.
     * onActivityResult reads the same cameraFile afterwards.
     */
    public void openCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File cacheDir = getExternalCacheDir();
        File cameraDir = new File(cacheDir, "camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        cameraFile = new File(cameraDir, System.currentTimeMillis() + "camera.jpg");
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = FileProvider.getUriForFile(this, "com.hk.ugc.fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        // Checking first avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        resumeFlag = false;
        readIntentExtras();
        initViews();
        setupListeners();
        initFunctionRecord();
        String[] permissions;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // With media access already granted, folders load in wallpaper mode at once; otherwise the
        // request callback does the same once access is granted.
        if (PermissionManager.getInstance().needsRequest(this, permissions)) {
            requestGalleryPermission(false);
        } else {
            cameraPermissionLayout.setVisibility(View.GONE);
            galleryPermissionLayout.setVisibility(View.GONE);
            loadFolders(SelectMode.WALLPAPER);
            enterWallpaperMode();
        }
    }

    /**
     * When the permission is already granted, the camera opens directly. Otherwise the callback
     * shows the camera permission panel with the camera tab highlighted if anything was denied,
     * and opens the camera if nothing was. Any openCamera exception is printed.
     */
    public void requestCameraPermission(boolean showTip) {
        String[] requestPermissions = new String[]{Manifest.permission.CAMERA};
        if (PermissionManager.getInstance().needsRequest(this, requestPermissions)) {
            PermissionManager.getInstance().requestPermissions(this, requestPermissions,
                    CAMERA_PERMISSION_REQUEST, CAMERA_PERMISSION_REQUEST, showTip,
                    MultiLangManager.getString("grantCamPermission", R.string.grantCamPermission),
                    MultiLangManager.getString("openSettings", R.string.openSettings),
                    new PermissionManager.Callback() {
                        @Override
                        public void onResult(String[] permissions, List<String> granted, List<String> denied) {
                            if (denied != null && denied.size() != 0) {
                                galleryTab.setTextColor(0xFF666666);
                                cameraTab.setTextColor(0xFF262626);
                                cameraPermissionLayout.setVisibility(View.VISIBLE);
                                galleryPermissionLayout.setVisibility(View.GONE);
                            } else {
                                cameraPermissionLayout.setVisibility(View.GONE);
                                galleryTab.setTextColor(0xFF262626);
                                cameraTab.setTextColor(0xFF666666);
                                try {
                                    openCamera();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // 已授权
            cameraPermissionLayout.setVisibility(View.GONE);
            galleryTab.setTextColor(0xFF262626);
            cameraTab.setTextColor(0xFF666666);
            try {
                openCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback checks the permissions again instead of trusting the granted list. On API 33
     * and above it updates the partial-access notice, and it loads folders in wallpaper mode only
     * when nothing still needs a request.
     */
    public void requestGalleryPermission(boolean showTip) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        PermissionManager.getInstance().requestMediaPermissions(this, permissions,
                GALLERY_PERMISSION_REQUEST, GALLERY_PERMISSION_REQUEST, showTip,
                MultiLangManager.getString("grantCamPermission", R.string.grantCamPermission),
                MultiLangManager.getString("openSettings", R.string.openSettings),
                new PermissionManager.Callback() {
                    @Override
                    public void onResult(String[] requested, List<String> granted, List<String> denied) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            boolean imagesNeedRequest = PermissionManager.getInstance().needsRequest(PublishSelectActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                            if (selectNoticeParent != null) {
                                selectNoticeParent.setVisibility(imagesNeedRequest ? View.VISIBLE : View.GONE);
                            }
                        }
                        cameraPermissionLayout.setVisibility(View.GONE);
                        if (PermissionManager.getInstance().needsRequest(PublishSelectActivity.this, permissions)) {
                            galleryPermissionLayout.setVisibility(View.VISIBLE);
                        } else {
                            galleryPermissionLayout.setVisibility(View.GONE);
                            loadFolders(SelectMode.WALLPAPER);
                            enterWallpaperMode();
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the upload or camera screen re-enables Next and back.
        nextClicked = false;
        if (selectImgView != null) {
            selectImgView.setNaviBartH(0);
        }
        if (mediaAdapter == null) {
            return;
        }
        mediaAdapter.setCameraEnabled(!addMoreImg);
        // Only type 2 beans outside wallpaper and story mode, or type 4 beans in story mode, are
        // shown again on resume.
        if (currentBean != null && ((currentBean.getType() == 2 && !mediaAdapter.isWallpaperMode() && !mediaAdapter.isStoryMode()) || (currentBean.getType() == 4 && mediaAdapter.isStoryMode()))) {
            displaySelectedImg(currentBean);
        }
        if (pendingUpload != null) {
            displayUpload(pendingUpload);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger3.info("selectimgactivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Builds a bean from the captured file and reads its EXIF. For 90 or 270 degrees the sides
        // are swapped and the degree is set to 0, so 4000 by 3000 becomes 3000 by 4000. The new
        // upload then gets ratio width over height, here 0.75.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            try {
                Logger3.info("selectimgactivity", "onActivityResult CODE_STARTACTIVITY_CAMERA = ");
                // 处理拍照返回的图片
                SelectImgBean bean = new SelectImgBean();
                bean.setImgUrl(cameraFile.getAbsolutePath());
                bean.setClipImgUrl(bean.getImgUrl());
                loadImageMetadata(bean);

                int tempWidth = bean.getWidth();
                int tempHeight = bean.getHeight();
                // 按旋转角度交换宽高
                if (bean.getDegree() == 90 || bean.getDegree() == 270) {
                    bean.setWidth(tempHeight);
                    bean.setHeight(tempWidth);
                    bean.setDegree(0);
                }
                bean.setId(bean.getImgUrl());

                if (!addMoreImg) {
                    float imageRadio;
                    if (bean.getDegree() == 90 || bean.getDegree() == 270) {
                        imageRadio = bean.getHeight() * 1.0f / bean.getWidth();
                    } else {
                        imageRadio = bean.getWidth() * 1.0f / bean.getHeight();
                    }

                    // Outside add-more mode, the capture becomes the only image of a fresh upload.
                    uploadBean2 = new UploadBean();
                    uploadBean2.setImgRatio(imageRadio);
                    uploadBean2.imgList.add(bean);
                    UploadManager.getInstance().saveUpload(uploadBean2);
                }

            } catch (Exception e) {
                Logger3.info("selectimgactivity", "getExifInfo Exception" + e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateStatusBar() {
        StatusBarUtils.setStatusBarColor(getWindow(), Color.BLACK, false);
    }

    @Override
    public View getStatusBarView() {
        return rootLayout;
    }

    /**
     * The adapter mode is set first. NORMAL uses the light background with the crop and multi
     * controls visible; WALLPAPER and STORY use the dark background with all of them hidden.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void switchMode(SelectMode mode) {
        mediaAdapter.setMode(mode);
        switch (mode) {
            case NORMAL:
                selectImgView.applyMode(SelectMode.NORMAL);
                bottomLayout.setVisibility(View.VISIBLE);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_bai));
                switchRatioBtn.setVisibility(View.VISIBLE);
                aiRatioBtn.setVisibility(View.VISIBLE);
                multiSwitch.setVisibility(View.VISIBLE);
                wallpaperSwitchBtn.setVisibility(View.GONE);
                break;
            case WALLPAPER:
                selectImgView.applyMode(SelectMode.WALLPAPER);
                bottomLayout.setVisibility(View.GONE);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                switchRatioBtn.setVisibility(View.GONE);
                aiRatioBtn.setVisibility(View.GONE);
                multiSwitch.setVisibility(View.GONE);
                wallpaperSwitchBtn.setVisibility(View.GONE);
                break;
            case STORY:
                selectImgView.applyMode(SelectMode.STORY);
                bottomLayout.setVisibility(View.GONE);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.drawable_selectimg_hei));
                switchRatioBtn.setVisibility(View.GONE);
                aiRatioBtn.setVisibility(View.GONE);
                multiSwitch.setVisibility(View.GONE);
                wallpaperSwitchBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The arrow icon has a dark variant for normal mode and a white one for the dark wallpaper and
     * story modes; hideFolderLayout uses the same choice.
     */
    public final void showFolderList() {
        if (!mediaAdapter.isWallpaperMode() && !mediaAdapter.isStoryMode()) {
            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            arrowIcon.setImageResource(R.drawable.ic_arrow_up_white);
        }
        folderLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_fade_in);
        folderLayout.startAnimation(anim);
        selectImgView.setShow_SelectFolderLayout(true);
    }

    public final void hideFolderLayout() {
        if (!mediaAdapter.isWallpaperMode() && !mediaAdapter.isStoryMode()) {
            arrowIcon.setImageResource(R.drawable.ic_arrow_down);
        } else {
            arrowIcon.setImageResource(R.drawable.ic_arrow_down_white);
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_fade_out);
        // The fade-out is started and the view is hidden at once, so the layout becomes GONE
        // without waiting for the animation.
        folderLayout.startAnimation(anim);
        folderLayout.setVisibility(View.GONE);
        selectImgView.setShow_SelectFolderLayout(false);
    }

    /**
     * Created lazily and reused for later shows.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Also closes the dialog that story-mode folder loading opens.
     */
    @Override
    public void dismissLoadingLayout() {
        super.dismissLoadingLayout();
        dismissLoadingDialog();
    }

    /**
     * Stores the mode and starts an asynchronous folder query whose callbacks run UI code.
     */
    public final void loadFolders(SelectMode mode) {
        mediaMode = mode;
        MediaQueryBase mediaQueryBase = MediaQueryBase.getInstance(this);
        mediaQueryBase.loadFolders(this, -1, mode, new DataCallback<ArrayList<SelectFolderBean>>() {
            @Override
            public void onBegin() {
                PublishSelectActivity.this.showLoading();
                // Story mode also shows a blocking dialog. dismissLoadingLayout closes it along with the
                // base loading view.
                if (mode == SelectMode.STORY) {
                    showLoadingDialog();
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(ArrayList<SelectFolderBean> selectFolderBeans) {
                Logger3.info("loadAllDataFolder", "selectFolderBeans:" + selectFolderBeans.size());
                Logger3.info("loadAllDataFolder", "selectFolderBeans 全部:" + selectFolderBeans.get(0).imgCount);

                // Refills the shared list in place before the finishing check, so the adapter
                // stays consistent even if the screen is closing.
                folderList.clear();
                folderList.addAll(selectFolderBeans);
                folderAdapter.notifyDataSetChanged();
                if (PublishSelectActivity.this.isFinishing()) {
                    return;
                }

                // When the first folder has images, it is selected, the covers load in the
                // background, and for a folder of type 3 the crop tips appear 500 ms later.
                // Otherwise the empty state is shown and currentBean is cleared.
                if (folderList.get(0).imgCount > 0) {
                    selectFolder(folderList.get(0));
                    loadFolderCovers(folderList);
                    recyclerView.setVisibility(View.VISIBLE);
                    selectImgView.applyModeVisibility(mode);
                    selectImgView.resetScrollDelayed();
                    recyclerView.scrollToPosition(0);
                    if (folderList.get(0).getFolderType() == 3) {
                        HandlerHolder.handler.postDelayed(() -> showClipTips(), 500);
                    }
                } else {
                    PublishSelectActivity.this.dismissLoadingLayout();
                    mediaAdapter.clearSelectedImages();
                    mediaAdapter.setCurrentBean(null);
                    recyclerView.setVisibility(View.GONE);
                    selectImgView.applyEmptyMode(mode);
                    currentBean = null;
                }

            }

            @Override
            public void onDataEmpty() {
                Logger3.warn("loadAllDataFolder", "数据为空");
            }

            @Override
            public void onDataFailed(String msg) {
                Logger3.warn("loadAllDataFolder", "加载数据失败");
                // Only story mode turns a failure into the empty state; in the other modes it is
                // just logged.
                if (mode == SelectMode.STORY && !PublishSelectActivity.this.isFinishing()) {
                    PublishSelectActivity.this.dismissLoadingLayout();
                    mediaAdapter.clearSelectedImages();
                    mediaAdapter.setCurrentBean(null);
                    recyclerView.setVisibility(View.GONE);
                    selectImgView.applyEmptyMode(mode);
                    currentBean = null;
                }
            }

            @Override
            public void onNetError() {
                Logger3.warn("loadAllDataFolder", "网络失败？？？");
            }

            // Runs after a delay, so it checks that the activity is still alive. The tips keep
            // appearing until the dialog's click handler sets "clipwalltips" to false, and the
            // dialog is reused while the field is non-null.
            private void showClipTips() {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PublishSelectActivity.this);
                boolean showPop = sharedPreferences.getBoolean("clipwalltips", true);
                if (showPop && !PublishSelectActivity.this.isFinishing() && !PublishSelectActivity.this.isDestroyed()) {
                    if (clipTipsDialog == null) {
                        clipTipsDialog = new ClipTipsDialog(PublishSelectActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreferences.edit().putBoolean("clipwalltips", false).apply();
                                clipTipsDialog = null;
                            }
                        });
                    }
                    if (!clipTipsDialog.isShowing()) {
                        clipTipsDialog.show();
                    }

                }
            }
        });
    }

    /**
     * Runs loadFolderCoverPaths on a pooled task, which disposes the handle when it finishes.
     */
    public final void loadFolderCovers(ArrayList<SelectFolderBean> foldList) {
        TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().acquireTask();
        task.execute(() -> loadFolderCoverPaths(task));
    }

    /**
     * Shows a draft's first image. Type 0 decodes an ARGB_8888 bitmap without disk caching and
     * applies it on the main thread; type 3 lets Glide load into the view with CENTER_INSIDE; type
     * 4 hides all crop views; other types hide the Instagram view.
     */
    public final void displayUpload(UploadBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        SelectImgBean bean = uploadBean.imgList.get(0);
        pendingUpload = uploadBean;
        firstSelectedBean = bean;
        instagramClipView.setScaleType(ImageView.ScaleType.MATRIX);
        if (bean == null) {
            return;
        }
        showLoading();
        if (bean.getType() == 0) {
            Glide.with(getApplicationContext()).asBitmap().load(bean.getImgUrl())
                    .format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                    HandlerHolder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            instagramClipView.setVisibility(View.VISIBLE);
                            instagramClipView.setBitmap(bitmap, 0);
                            PublishSelectActivity.this.dismissLoadingLayout();
                        }
                    });
                }
            });
        } else if (bean.getType() == 3) {
            instagramClipView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(getApplicationContext()).load(bean.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(instagramClipView);
            instagramClipView.setVisibility(View.VISIBLE);
            dismissLoadingLayout();
        } else if (bean.getType() == 4) {
            instagramClipView.setVisibility(View.GONE);
            wallpaperCover.setVisibility(View.GONE);
            clipOutline.setVisibility(View.GONE);
            wallpaperClipView.setVisibility(View.GONE);
        } else {
            instagramClipView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示用户选中的图片
     *
     * @param bean
     */
    public final void displaySelectedImg(@NonNull SelectImgBean bean) {
        // currentBean is set before the asynchronous load so showClipBitmap can drop results that
        // arrive for an earlier pick.
        instagramClipView.setScaleType(ImageView.ScaleType.MATRIX);
        currentBean = bean;
        showLoading();
        if (currentBean.getType() == 0) {
            // In multi-select the ratio toggle is hidden and the AI ratio button is shown; in
            // single mode it is the reverse, until showClipBitmap checks the bitmap's shape.
            if (mediaAdapter != null) {
                if (mediaAdapter.isMultiSelectEnabled()) {
                    switchRatioBtn.setVisibility(View.GONE);
                    aiRatioBtn.setVisibility(View.VISIBLE);
                } else {
                    switchRatioBtn.setVisibility(View.VISIBLE);
                    aiRatioBtn.setVisibility(View.GONE);
                }
            }
            TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().acquireTask();
            task.execute(() -> loadClipBitmap(bean, task));
        } else if (currentBean.getType() == 3) {
            wallpaperCover.setVisibility(View.VISIBLE);
            clipOutline.setVisibility(View.VISIBLE);
            wallpaperClipView.setVisibility(View.VISIBLE);
            loadWallpaperImage(bean);
            dismissLoadingLayout();
        } else if (currentBean.getType() == 4) {
            instagramClipView.setVisibility(View.GONE);
            wallpaperCover.setVisibility(View.GONE);
            clipOutline.setVisibility(View.GONE);
            wallpaperClipView.setVisibility(View.GONE);
        } else {
            instagramClipView.setVisibility(View.GONE);
            Logger3.info("MeiShe", "mSelectImgBean.videoUrl = " + currentBean.getVideoUrl());
        }
        int type = currentBean.getType();
        if (type == 2 || type == 4) {
            aiRatioBtn.setVisibility(View.GONE);
        }
    }

    public final void loadWallpaperImage(SelectImgBean bean) {
        if (bean == null) {
            return;
        }
        currentBean = bean;
        showLoading();
        TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().acquireTask();
        task.execute(() -> loadWallpaperBitmap(bean, task));
    }

    private void loadWallpaperBitmap(SelectImgBean bean, TaskScheduler.TaskHandle task) {
        Bitmap bitmap = UploadBitmapManager.getInstance().loadBitmap(bean, bean.getImgUrl());
        HandlerHolder.handler.post(() -> showWallpaperBitmap(bitmap, bean));
        task.dispose();
    }

    /**
     * The bitmap is shown first, then the maximum zoom is set. widthScale is the original width
     * over the decoded width, using the height for 90 or 270 degrees; for example, 4000 over 1000
     * gives 4. The smaller of the width-bound and height-bound limits becomes the maximum scale.
     */
    private void showWallpaperBitmap(Bitmap bitmap, SelectImgBean bean) {
        if (bitmap != null) {
            wallpaperClipView.setImageBitmap(bitmap);
            dismissLoadingLayout();

            int needClipW = bean.getWidth();
            if (bean.getDegree() == 90 || bean.getDegree() == 270) {
                needClipW = bean.getHeight();
            }

            float widthScale = (float) needClipW / bitmap.getWidth();
            float widthScScale = wallpaperClipRect.width() * widthScale / MediaQueryBase.SCALE_X / wallpaperClipView.getZoomMinScale();
            float maxSc = Math.min(wallpaperClipRect.height() * widthScale / MediaQueryBase.SCALE_Y / wallpaperClipView.getZoomMinScale(), widthScScale);

            wallpaperClipView.setZommMaxScale(maxSc);
        }
    }

    private void loadClipBitmap(SelectImgBean bean, TaskScheduler.TaskHandle task) {
        Bitmap bitmap = UploadBitmapManager.getInstance().loadBitmap(bean, bean.getImgUrl());
        HandlerHolder.handler.post(() -> showClipBitmap(bean, bitmap));
        task.dispose();
    }

    /**
     * Drops a decoded bitmap whose bean is no longer current. Saved offsets are restored only in
     * multi-select and only when a scale above 0 was recorded. In single mode, square bitmaps hide
     * both ratio buttons.
     */
    private void showClipBitmap(SelectImgBean bean, Bitmap bitmap) {
        if (bean != currentBean && currentBean != null) {
            // 只展示当前选中的图片
            return;
        }
        instagramClipView.setVisibility(View.VISIBLE);
        instagramClipView.setBitmap(bitmap, 0);

        switchRatioBtn.setImageResource(R.drawable.ic_select_zoom);
        if (bean.getOffsetScale() > 0 && mediaAdapter.isMultiSelectEnabled()) {
            instagramClipView.restoreOffset(bean.getOffsetX(), bean.getOffsetY(), bean.getOffsetScale());
        }

        dismissLoadingLayout();
        if (bitmap != null && mediaAdapter != null && !mediaAdapter.isMultiSelectEnabled()) {
            if (bitmap.getWidth() == bitmap.getHeight()) {
                switchRatioBtn.setVisibility(View.GONE);
                aiRatioBtn.setVisibility(View.GONE);
            } else {
                switchRatioBtn.setVisibility(View.VISIBLE);
                aiRatioBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 处理图片
     */
    public final void processSingleImage() {
        showLoading();
        saveClipInfo(currentBean);
        RectF selectorRectF = instagramClipView.getClipRect();
        imgRatio = selectorRectF.width() / selectorRectF.height();
        TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().acquireTask();
        task.execute(() -> processImages(task));
    }

    public final void processWallpaper(SelectImgBean selectImgBean) {
        showLoading();
        TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().acquireTask();
        task.execute(() -> cropWallpaperImage(selectImgBean, task));
    }

    /**
     * Runs on a worker. Matrix entries 0, 2 and 5 hold the x scale and the x and y translation, so
     * the crop window maps into bitmap pixels as (window edge minus translation) divided by scale,
     * clamped at 0. For example, scale 0.5, translation -100 and window left 297 give an offset of
     * 794, and a width of 486 becomes 972.
     */
    private void cropWallpaperImage(SelectImgBean bean, TaskScheduler.TaskHandle task) {
        loadImageLocation(bean);
        // 真实大图的坐标及大小
        Matrix matrix = wallpaperClipView.getMatrix();
        float[] values = new float[9];
        matrix.getValues(values);

        RectF clipRect = wallpaperClipView.getClipRect();
        float sc = values[0];
        float leftOffset = clipRect.left - values[2];
        float topOffset = clipRect.top - values[5];

        float originalOffsetX = Math.max(0, leftOffset / sc);
        float originalOffsetY = Math.max(0, topOffset / sc);

        float originalRectWidth = clipRect.width() / sc;
        float originalRectHeight = clipRect.height() / sc;

        // 设置裁剪数据
        bean.setClipOffsetX(originalOffsetX);
        bean.setClipOffsetY(originalOffsetY);
        bean.setClipRectW(originalRectWidth);
        bean.setClipRectH(originalRectHeight);
        // 保存相关裁剪信息
        bean.setOffsetX(values[2]);
        bean.setOffsetY(values[5]);
        bean.setOffsetScale(sc);
        // The copy is taken before the file paths are set, so only the copy points at the new
        // file, while the clip sizes are written to both beans.
        SelectImgBean copyBean = new SelectImgBean(bean);

        File tempDir = StoragePaths.getWallpaperDir(this);
        String path = "wallpaper_"
                + SystemClock.uptimeMillis() + ".jpg";
        File newFile = new File(tempDir, path);
        Bitmap realBitmap = this.wallpaperClipView.getCurrentBmp();
        // The decoded bitmap's size is passed so decodeClipRegion can scale the region computed in
        // its pixels.
        Bitmap tempBitmap = UploadBitmapManager.getInstance().decodeClipRegion(bean, new Point(realBitmap.getWidth(), realBitmap.getHeight()), new RectF(originalOffsetX, originalOffsetY, originalOffsetX + originalRectWidth, originalOffsetY + originalRectHeight));
        if (tempBitmap != null) {
            bean.setClipWidth(tempBitmap.getWidth());
            bean.setClipHeight(tempBitmap.getHeight());
            copyBean.setClipWidth(tempBitmap.getWidth());
            copyBean.setClipHeight(tempBitmap.getHeight());
        }

        // 保存裁剪后的图片
        StoragePaths.saveBitmap(tempBitmap, newFile, 100);
        String newImgPath = newFile.getAbsolutePath();
        copyBean.setImgUrl(newImgPath);
        copyBean.setClipImgUrl(newImgPath);
        selectedList.clear();
        selectedList.add(copyBean);
        HandlerHolder.handler.post(() -> onCropDone());
        task.dispose();
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
    }

    /**
     * After saving, single-image mode posts the upload over EventBus and finishes, guide mode
     * returns RESULT_OK, and any other entry opens the upload screen and reports "Continue". The
     * checks run in that order.
     */
    private void onCropDone() {
        dismissLoadingLayout();
        if (uploadBean2 == null) {
            uploadBean2 = new UploadBean();
        }
        uploadBean2.setImgRatio(imgRatio);
        uploadBean2.imgList = selectedList;
        uploadBean2.isVideo = false;
        resetUploadFields();
        UploadManager.getInstance().saveUpload(uploadBean2);
        if (singleImgMode) {
            EventBus.getDefault().post(new EventSelectImg(uploadBean2));
            finish();
        } else if (isFromGuide) {
            setResult(RESULT_OK);
            finish();
        } else {
            PublishUploadActivity.start(this, burialPoint);
            reportEventWithValue("Continue", burialPoint);
        }
    }

    /**
     * Clears the description, place title and draft id, so a new selection does not keep the text
     * or draft link of an earlier upload.
     */
    public final void resetUploadFields() {
        if (uploadBean2 == null) {
            return;
        }
        uploadBean2.desc = "";
        uploadBean2.poiTitle = "";
        uploadBean2.draftId = "";
    }

    /**
     * 裁剪图片
     *
     * @param img
     */
    public void clipImageIfNeeded(SelectImgBean img) {
        try {
            if (TextUtils.isEmpty(img.getClipImgUrl())) {
                String targetImgPath = UploadBitmapManager.getInstance().cropAndSave(this, img, instagramClipView.getClipRect());
                img.setClipImgUrl(targetImgPath);
            }
        } catch (OutOfMemoryError e) {
            Logger3.info(SELECT_PAGE_TAG, "clipimg---- 加载图片内存溢出");
            HandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PublishSelectActivity.this, "您有图片占用内存太大,可能会导致上传失败,请尝试压缩图片后再次上传", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        } catch (Exception e) {
            Logger3.info(SELECT_PAGE_TAG, "clipimg---- 加载图片Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 提交选择
     */
    public void submitSelection() {
        if (isTipsEnabled()) {
            ToastUtil.show(PublishSelectActivity.this, MultiLangManager.getString("loadingTips", R.string.loadingTips));
            return;
        }
        selectedList.clear();
        if (mediaAdapter.isWallpaperMode()) {
            SelectImgBean selectImgBean = mediaAdapter.getCurrentBean();
            if (selectImgBean == null) {
                ToastUtil.show(PublishSelectActivity.this, MultiLangManager.getString("notSelectPictureTips", R.string.notSelectPictureTips));
                return;
            }
            selectedList.add(selectImgBean);
        } else if (mediaAdapter.isMultiSelectEnabled()) {
            selectedList.addAll(mediaAdapter.getSelectedImages());
            if (addMoreImg) {
                if (selectedList.size() == 0) {
                    finish();
                    return;
                }
            } else {
                if (selectedList.size() < 2) {
                    ToastUtil.show(PublishSelectActivity.this, MultiLangManager.getString("mutilsSelectTips", R.string.mutilsSelectTips));
                    return;
                }
            }
        } else {
            SelectImgBean selectImgBean = mediaAdapter.getCurrentBean();
            if (selectImgBean == null) {
                ToastUtil.show(PublishSelectActivity.this, MultiLangManager.getString("notSelectPictureTips", R.string.notSelectPictureTips));
                return;
            }
            selectedList.add(selectImgBean);
        }
        if (selectedList.size() == 0) {
            ToastUtil.show(PublishSelectActivity.this, MultiLangManager.getString("notSelectPictureTips", R.string.notSelectPictureTips));
            return;
        }

        // Processing follows currentBean's type: 3 crops a wallpaper, 2 only squares video heights
        // when the upload is square, 4 starts nothing, and every other type goes to
        // processSingleImage.
        uploadBean2.setTagName(tagName);
        if (currentBean.getType() == 3) {
            // 处理壁纸
            processWallpaper(currentBean);
        } else if (currentBean.getType() != 4) {
            if (currentBean.getType() == 2) {
                if (uploadBean2.isVideoSquare()) {
                    for (int n = 0; n < selectedList.size(); n++) {
                        SelectImgBean imgBean = selectedList.get(n);
                        imgBean.setVideoViewHeight(imgBean.getVideoViewWidth());
                    }
                }
            } else {
                Logger3.info(SELECT_PAGE_TAG, "clickNext picture");
                processSingleImage();
            }
        }
    }

    /**
     * 保存裁剪的结果
     *
     * @param bean
     */
    public final void saveClipInfo(SelectImgBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getType() != 2) {
            Matrix matrix = instagramClipView.getMatrix();
            float[] values = new float[9];
            matrix.getValues(values);

            RectF clipRect = instagramClipView.getClipRect();
            float sc = values[0];
            float leftOffset = clipRect.left - values[2];
            float topOffset = clipRect.top - values[5];

            float originalOffsetX = Math.max(0, leftOffset / sc);
            float originalOffsetY = Math.max(0, topOffset / sc);

            float originalRectWidth = clipRect.width() / sc;
            float originalRectHeight = clipRect.height() / sc;

            bean.setClipOffsetX(originalOffsetX);
            bean.setClipOffsetY(originalOffsetY);
            bean.setClipRectW(originalRectWidth);
            bean.setClipRectH(originalRectHeight);

            // 保存相关裁剪信息
            bean.setOffsetX(values[2]);
            bean.setOffsetY(values[5]);
            bean.setOffsetScale(sc);

            Logger3.info(SELECT_PAGE_TAG, "clipimg saveClipInfo imgBean = " + bean + ", clipOffsetX = "
                    + bean.getOffsetX() + ", clipOffsetY = " + bean.getClipOffsetY() + ", clipRectW = "
                    + bean.getClipRectW() + ", clipRectH = " + bean.getClipRectH());
        }

    }

    /**
     * Every preview bean's offsets are reset first, so no position saved for the old crop size is
     * restored. Each mask covers half of the leftover space; for example, a width of 1080 with
     * zoomWidth 810 gives 135 px masks on each side.
     */
    public final void updateClipMask(float zoomWidth, float zoomHeight) {
        resetClipOffsets();
        if (zoomWidth < clipWidth) {
            leftMask.setVisibility(View.VISIBLE);
            rightMask.setVisibility(View.VISIBLE);
            int mMaskWidth = (int) ((clipWidth - zoomWidth) * 0.5f);
            ViewGroup.LayoutParams layoutParams23 = leftMask.getLayoutParams();
            layoutParams23.width = mMaskWidth;
            leftMask.setLayoutParams(layoutParams23);

            ViewGroup.LayoutParams layoutParams = rightMask.getLayoutParams();
            layoutParams.width = mMaskWidth;
            rightMask.setLayoutParams(layoutParams);
        } else {
            leftMask.setVisibility(View.GONE);
            rightMask.setVisibility(View.GONE);
        }

        if (zoomHeight < clipHeight) {
            topMask.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.VISIBLE);
            int mMaskHeight = (int) ((clipHeight - zoomHeight) * 0.5f);
            ViewGroup.LayoutParams layoutParams2 = topMask.getLayoutParams();
            layoutParams2.height = mMaskHeight;
            topMask.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = bottomMask.getLayoutParams();
            layoutParams3.height = mMaskHeight;
            bottomMask.setLayoutParams(layoutParams3);
        } else {
            topMask.setVisibility(View.GONE);
            bottomMask.setVisibility(View.GONE);
        }
    }

    /**
     * Zeroing offsetScale also turns off the restore in showClipBitmap, which needs a value above
     * 0.
     */
    public final void resetClipOffsets() {
        for (int i = 0; i < previewList.size(); i++) {
            SelectImgBean bean = previewList.get(i);
            bean.setOffsetX(0);
            bean.setOffsetY(0);
            bean.setOffsetScale(0);

            bean.setClipOffsetX(0);
            bean.setClipOffsetY(0);
            bean.setClipRectW(0);
            bean.setClipRectH(0);
        }
    }

    /**
     * Setting each clip path to an empty string makes clipImageIfNeeded crop the image again.
     */
    public void clearClipUrls() {
        if (selectedList != null && selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (!TextUtils.isEmpty(selectedList.get(i).getClipImgUrl())) {
                    selectedList.get(i).setClipImgUrl("");
                }
            }
        }
    }

    /**
     * Fills the size, then reads orientation from EXIF. A missing tag (-1) keeps the old degree,
     * and any value other than the three rotations becomes 0. Exposure of 1 s or more is shown in
     * whole seconds, anything shorter as "1/N" with N truncated, so 0.004 gives "1/250"; a missing
     * value defaults to 1.0 and gives "1". Location fields are set to empty strings.
     */
    public void loadImageMetadata(SelectImgBean imgBean) {
        ExifInterface exifInterface = getExifInterface(imgBean);
        try {
            UploadBitmapManager.getInstance().fillImageSize(imgBean);
            if (exifInterface != null) {
                int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                if (degree != -1) {
                    switch (degree) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                        default:
                            degree = 0;
                            break;
                    }
                    imgBean.setDegree(degree);
                }

                imgBean.setShootXY("");
                imgBean.setAddress("");
                imgBean.setDateTime(exifInterface.getAttribute(ExifInterface.TAG_DATETIME)); //拍摄时间

                String cameraMake = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
                String cameraModel = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
                if (!TextUtils.isEmpty(cameraMake) && !TextUtils.isEmpty(cameraModel)) {
                    imgBean.setCameraInfo(cameraMake + ", " + cameraModel); //相机信息
                }

                String apetrue = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
                if (!TextUtils.isEmpty(apetrue)) {
                    imgBean.setAperture(apetrue); //光圈
                }

                double numberExposureTime = exifInterface.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 1.0);
                if (numberExposureTime >= 1.0) {
                    imgBean.setShutter(String.valueOf((int) numberExposureTime)); //快门
                } else {
                    imgBean.setShutter("1/" + (int) (1.0 / numberExposureTime));
                }

                String isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                if (!TextUtils.isEmpty(isoSpeedRatings)) {
                    imgBean.setIso(isoSpeedRatings);
                }

                if (!TextUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                    imgBean.setFocalLength(exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0) + " mm"); //焦距
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Above API 29 the image URL is parsed as a URI and read through the content resolver, with
     * the stream closed after parsing; older versions open it as a file path. Returns null for an
     * empty URL or on any failure.
     */
    public final ExifInterface getExifInterface(SelectImgBean imgBean) {
        ExifInterface exif = null;
        if (imgBean != null && !TextUtils.isEmpty(imgBean.getImgUrl())) {
            try {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                    try (InputStream in = getContentResolver().openInputStream(Uri.parse(imgBean.getImgUrl()))) {
                        if (in != null) {
                            exif = new ExifInterface(in);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    exif = new ExifInterface(imgBean.getImgUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return exif;
    }

    /**
     * Returns false both when the file is missing and when the check throws.
     */
    public boolean fileExists(String strFile) {
        boolean flag = true;
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Matches by imgUrl and keeps the last match. It returns 0 when nothing matches, which looks
     * the same as a match at position 0.
     */
    public final int findImageIndex(SelectImgBean bean) {
        int index = 0;
        for (int i = 0; i < previewList.size(); i++) {
            if (bean.getImgUrl().equals(previewList.get(i).getImgUrl())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * The location string is split on "+". For example, "+37.5090+127.0620/" gives an empty first
     * part, latitude "37.5090", and a longitude cut at the "/" to "127.0620". With two or fewer
     * parts the location is set to empty. Release errors in finally are printed, not thrown.
     */
    public void loadVideoLocation(SelectImgBean bean) {
        if (!TextUtils.isEmpty(bean.getVideoUrl()) && fileExists(bean.getVideoUrl())) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(this, Uri.parse(bean.getVideoUrl()));
                String latLon = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                Logger3.info(SELECT_PAGE_TAG, "getVideoLocation latLon:" + latLon);
                if (!TextUtils.isEmpty(latLon)) {
                    String[] splitedMetedata = latLon.split("[+]");
                    Logger3.info(SELECT_PAGE_TAG, "getVideoLocation split.length:" + splitedMetedata.length);
                    if (splitedMetedata.length > 2) {
                        String latitude = splitedMetedata[1];
                        String longitude = splitedMetedata[2];
                        if (longitude.contains("/")) {
                            int index = longitude.indexOf("/");
                            if (index > 0) {
                                longitude = longitude.substring(0, index);
                            }
                        }
                        Logger3.info(SELECT_PAGE_TAG, "lat:" + latitude + ",lon numbers:" + longitude);
                        bean.setShootXY(latitude + "," + longitude);
                    } else {
                        bean.setShootXY("");
                    }
                } else {
                    bean.setShootXY("");
                }

            } catch (Exception e) {
                Logger3.info("video", e.toString());
            } finally {
                try {
                    mmr.release();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the same EXIF fields as loadImageMetadata, without size or orientation. When
     * getExifInterface returns null, the first use throws, the catch prints it, and the bean is
     * left unchanged.
     */
    public void loadImageLocation(SelectImgBean bean) {
        Logger3.info(SELECT_PAGE_TAG, "getImageLocation getImageUrl:" + bean.getImgUrl());
        try {
            ExifInterface exif = getExifInterface(bean);
            Logger3.info(SELECT_PAGE_TAG, "getImageLocation:" + exif.getLatLong(new float[2]));

            bean.setShootXY("");
            bean.setDateTime(exif.getAttribute(ExifInterface.TAG_DATETIME)); //拍摄时间

            String cameraMake = exif.getAttribute(ExifInterface.TAG_MAKE);
            String cameraModel = exif.getAttribute(ExifInterface.TAG_MODEL);
            if (!TextUtils.isEmpty(cameraMake) && !TextUtils.isEmpty(cameraModel)) {
                bean.setCameraInfo(cameraMake + ", " + cameraModel); //相机信息
            }

            String apetrue = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
            if (!TextUtils.isEmpty(apetrue)) {
                bean.setAperture(apetrue); //光圈
            }

            double numberExposureTime = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 1.0);
            if (numberExposureTime >= 1.0) {
                bean.setShutter(String.valueOf((int) numberExposureTime)); //快门
            } else {
                bean.setShutter("1/" + (int) (1.0 / numberExposureTime));
            }

            String iso = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            if (!TextUtils.isEmpty(iso)) {
                bean.setIso(iso);
            }

            if (!TextUtils.isEmpty(exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
                bean.setFocalLength(exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0) + " mm"); //焦距
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies through a 2 KB buffer and returns the number of bytes written. Both wrapped streams
     * are closed in finally, ignoring close errors, so the caller's own close calls find them
     * already closed.
     */
    public int copyStream(InputStream input, OutputStream output) throws Exception, IOException {
        int DEFAULT_BUFFER_SIZE = 1024 * 2;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, DEFAULT_BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, DEFAULT_BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = (in.read(buffer, 0, DEFAULT_BUFFER_SIZE))) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }

    /**
     * Does nothing while a page is loading or when no more pages exist. The page number is
     * increased before the request, so a failed load is not retried for the same page.
     */
    public final void preloadMoreData() {
        if (loadingData) {
            return;
        }
        Logger3.info("loadAllDataFolder", "preloadMoreData mMediaHasMore:" + hasMoreMedia);
        if (mediaAdapter != null && hasMoreMedia) {
            ++currentPage;
            loadMedia(currentFolder.bucketId, currentPage);
        }
    }

    /**
     * Returns the text after the last "/" of the URI path, or null when the URI is null or the
     * path has no slash.
     */
    public final String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String result = null;
        String path = uri.getPath();
        int index = path.lastIndexOf('/');
        if (index != -1) {
            result = path.substring(index + 1);
        }
        return result;
    }

    /**
     * Copies into the app's external files directory under the URI's last path segment. The path
     * is returned whether or not the copy succeeded, because copyUriToFile only prints errors.
     */
    public final String copyUriToCache(Context context, Uri uri) {
        File cacheDir = context.getExternalFilesDir(null);
        String fileName = getFileNameFromUri(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File resultFile = new File(cacheDir + File.separator + fileName);
            copyUriToFile(context, uri, resultFile);
            return resultFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    public final void copyUriToFile(Context context, Uri uri, File targetFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return;
            }
            OutputStream outputStream = new FileOutputStream(targetFile);
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void appendPreviews(List<SelectImgBean> mediaFiles) {
        previewList.addAll(mediaFiles);
    }

    /**
     * 把加载到的图片放入预览列表
     *
     * @param pos 当前页码
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void updateSelectPreview(int pos, List<SelectImgBean> mediaFiles) {
        Logger3.info(SELECT_PAGE_TAG, "updateSelectPreviewBean");

        if (pos == 1) {
            previewList.clear();
            appendPreviews(mediaFiles);
            Logger3.info(SELECT_PAGE_TAG, "updateSelectPreviewBean currentPage" + pos);
            if (previewList.size() > 0) {
                SelectImgBean tempBean = null;
                if (currentBean != null && previewList.contains(currentBean)) {
                    int indexOfImage = previewList.indexOf(currentBean);
                    Logger3.info(SELECT_PAGE_TAG, "index position:" + indexOfImage);
                    if (indexOfImage >= 0) {
                        tempBean = previewList.get(indexOfImage);
                    }
                } else {
                    tempBean = previewList.get(0);
                }
                mediaAdapter.setCurrentBean(tempBean);
                displaySelectedImg(tempBean);
                recyclerView.setVisibility(View.VISIBLE);
                selectImgView.applyModeVisibility(mediaMode);
            } else {
                clearSelection();
            }

            mediaAdapter.notifyDataSetChanged();
        } else {
            int insertRangStart = previewList.size();
            appendPreviews(mediaFiles);
            mediaAdapter.notifyRangeInserted(insertRangStart, mediaFiles.size());
            if (hasMoreMedia && previewList.size() == 0) {
                preloadMoreData();
            }
            Logger3.info(SELECT_PAGE_TAG, "updateSelectPreviewBean  preloadMoreData currentPage" + pos);
        }
        // While 12 or fewer items are loaded and more exist, another page is requested so the grid
        // gets filled.
        if (hasMoreMedia && previewList.size() <= 12) {
            Logger3.info("loadAllDataFolder", "updateSelectPreviewBean  preloadMoreData currentPage" + pos);
            preloadMoreData();
        }
    }

    /**
     * Empty state: no selection, no current bean, grid hidden, and selectImgView switched to its
     * empty layout for the current mode.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void clearSelection() {
        dismissLoadingLayout();
        mediaAdapter.clearSelectedImages();
        mediaAdapter.setCurrentBean(null);
        recyclerView.setVisibility(View.GONE);
        selectImgView.applyEmptyMode(mediaMode);
        currentBean = null;
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only one folder marked as selected, resets paging to page 1 with hasMoreMedia true,
     * and loads that page before applying the stored mode.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void selectFolder(SelectFolderBean mFolderBean) {
        if (mFolderBean != null) {
            for (SelectFolderBean selectFolderBean : folderList) {
                selectFolderBean.isSelected = false;
            }
            mFolderBean.isSelected = true;
            hasMoreMedia = true;
            folderAdapter.notifyDataSetChanged();
            currentFolder = mFolderBean;
            folderNameText.setText(mFolderBean.folderName);
            if (mediaAdapter != null) {
                mediaAdapter.setAlbumName(currentFolder.folderName);
            }
            Logger3.info("loadAllDataFolder", "initPageModel ::mMediaHasMore:" + hasMoreMedia);
            currentPage = 1;
            loadMedia(currentFolder.bucketId, 1);
            if (mediaMode != null) {
                selectImgView.applyMode(mediaMode);
            }
        }
    }

    /**
     * Called from the draft events. It leaves multi-select, shows the header and drafts again,
     * sets work type 0, reloads folders in normal mode, and refreshes the draft list from
     * DraftStore.
     */
    public final void restoreSingleMode() {
        if (mediaAdapter.isMultiSelectEnabled()) {
            multiSwitch.setSelected(false);
            switchRatioBtn.setVisibility(View.VISIBLE);
            aiRatioBtn.setVisibility(View.VISIBLE);
            mediaAdapter.setSelectionMode(false);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        mediaAdapter.setHeaderHidden(false);
        mediaAdapter.setDraftHidden(false);
        uploadBean2.setWorkType(0);
        storySwitchBtn.setImageResource(R.drawable.icon_story_unselect);
        wallpaperSwitchBtn.setImageResource(R.drawable.icon_wallpaper_unselect);
        SelectMode mode = SelectMode.NORMAL;
        loadFolders(mode);
        switchMode(mode);
        mediaAdapter.setUploads(DraftStore.queryDrafts(this, -1));
        mediaAdapter.notifyDraftsChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the upload screen's static data. UploadManager is kept in add-more mode because
        // that flow read the current upload from it and saved the new images back there.
        PublishUploadActivity.pendingData = null;
        EventBus.getDefault().unregister(this);
        if (!addMoreImg) {
            UploadManager.getInstance().clear();
        }
    }

    /**
     * Both draft events are delivered on the main thread, because restoreSingleMode changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSaveDraftSuccess type) {
        restoreSingleMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveDraftSuccess type) {
        restoreSingleMode();
    }


    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append("start======").append(System.currentTimeMillis());
        new StringBuilder().append("end======").append(System.currentTimeMillis());
    }

}
