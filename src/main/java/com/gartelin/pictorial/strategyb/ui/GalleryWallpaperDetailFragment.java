/*
 * Bottom-sheet dialog that shows the user's chosen gallery wallpapers in a three-column grid and
 * lets them add or remove images. onCreate loads saved images into selectedImages and subscribes
 * to upload results. A worker checks each result for a duplicate by file MD5 and hands it to the
 * main thread, which updates the list, refreshes the grid and empty view, and posts a
 * GalleryChangeEvent. Tapping an item opens a preview activity; a delete result from it removes
 * the entry and deletes the file in the background. A static listener is told when the dialog
 * window is ready and when the sheet is destroyed.
 */
package com.gartelin.pictorial.strategyb.ui;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.TaskScheduler;
import unnamed.StringUtils;
import unnamed.DimenUtil;
import unnamed.GalleryChangeEvent;
import unnamed.EventBuilder;
import unnamed.UploadResultBus;
import unnamed.Md5Utils;
import unnamed.GalleryImageStore;
import unnamed.DataObserver;
import androidx.annotation.Nullable;
import unnamed.AppEventReporter;
import unnamed.ThreadPoolManager;
import unnamed.MultiLangManager;
import unnamed.GroupResourceAdapter;
import unnamed.ItemClickListener;
import androidx.annotation.NonNull;

public class GalleryWallpaperDetailFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    /**
     * Static, so it outlives a single instance; set it before showing so onViewCreated can pass it
     * the window, and onDestroy clears it.
     */
    public static GalleryWallpaperDetailFragment.DialogWindowListener dialogWindowListener;

    public static final int SPAN_COUNT = 3;

    public static final String USER_GALLERY_TAG = "UserGalleryWallpaper";

    public RecyclerView recyclerView;
    public GroupResourceAdapter adapter;
    public GridLayoutManager layoutManager;
    public FrameLayout container;
    /**
     * Backs the adapter directly, so each change must be followed by notifyDataSetChanged; the
     * duplicate check and applySelectionChange lock on this list itself.
     */
    public ArrayList<SelectImgBean> selectedImages = new ArrayList<>();

    public View emptyView;

    public RelativeLayout backView;
    public ImageView addButton;

    /**
     * Image last opened in preview; onActivityResult checks it against the returned path before
     * removing anything.
     */
    public SelectImgBean selectedImage;

    public interface DialogWindowListener {
        void onWindowReady(Window window);
        void onSheetDestroy();
    }

    /**
     * Registered with UploadResultBus in loadSelectedImages; each upload result goes to
     * processUpload.
     */
    public DataObserver<UploadBean> uploadCallback = uploadBean -> processUpload(uploadBean);

    /**
     * Deletes the file if it exists, then disposes the handle that is running this task, whether
     * or not a file was there.
     */
    public static void deleteFile(String path, TaskScheduler.TaskHandle taskHandle)
    {
        File file = new File(path);
        if(file.exists())
            file.delete();
        taskHandle.dispose();
    }
    /**
     * Runs on a worker thread and looks only at the first image in imgList, comparing its MD5 with
     * that of each selected image. A match deletes the new file and reports failure. Either way
     * the result goes to the main thread through postSelectionChange. An empty list posts nothing.
     */
    private void checkDuplicateAndAdd(UploadBean uploadBean, TaskScheduler.TaskHandle taskHandle)
    {
        List<SelectImgBean> list = uploadBean.imgList;
        if(!list.isEmpty())
        {
            try{
                SelectImgBean bean = list.get(0);
                File file = new File(bean.getImgUrl());
                boolean canAdd = true;
                String md5 = Md5Utils.getFileMd5(file);
                List<SelectImgBean> snapshot;
                // Copying under the lock lets the slow hashing loop run without holding it while
                // the main thread edits the list.
                synchronized(selectedImages)
                {
                    snapshot = new ArrayList<>(selectedImages);
                }
                for(int i = 0; i < snapshot.size(); i++)
                {
                    SelectImgBean tmp = snapshot.get(i);
                    if(StringUtils.isEqual(md5, Md5Utils.getFileMd5(new File(tmp.getImgUrl()))))
                    {
                        canAdd = false;
                        file.delete();
                        break;
                    }
                }
                // Request codes used by applySelectionChange: 1 adds an image, 2 removes one.
                int reqCode = 1;// add

                postSelectionChange(reqCode, canAdd, bean);
            } catch(Exception e)
            {
                // Any failure, such as an unreadable file, drops this upload with no selection
                // change; the handle is still disposed below.
                e.printStackTrace();
            }
        }
        taskHandle.dispose();
    }

    private void processUpload(UploadBean uploadBean)
    {
        // A fresh handle for each upload; checkDuplicateAndAdd disposes it when done.
        TaskScheduler.TaskHandle taskHandle = ThreadPoolManager.getScheduler().createHandle();
        taskHandle.execute(()->checkDuplicateAndAdd(uploadBean, taskHandle));

    }

    /**
     * Main-thread half of a selection change. An add that failed the duplicate check shows a toast
     * if the fragment is still added and returns without touching the grid. A successful add puts
     * the image first, and a remove drops the matching entry. Then the grid and empty view
     * refresh, and only successful changes broadcast a GalleryChangeEvent.
     */
    private void applySelectionChange(int reqCode, boolean success, SelectImgBean i)
    {
        if(reqCode == 1)
        {
            if(!success)
            {
                Context context = getContext();
                if(!this.isAdded())
                {
                    return;
                }
                if(context != null)
                    Toast.makeText(context, R.string.gallery_select_duplicate_tips, Toast.LENGTH_LONG).show();
                return;
            }
            synchronized(selectedImages)
            {
                selectedImages.add(0, i);
            }
        } else if(reqCode == 2)
        {
            synchronized(selectedImages)
            {
                for(int j = 0; j < selectedImages.size(); j++)
                {
                    // Compares by reference, so only the exact object held in selectedImage
                    // matches, not an equal copy.
                    if(selectedImages.get(j) == i)
                    {
                        selectedImages.remove(j);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
        if(success)
        {
            GalleryChangeEvent message = new GalleryChangeEvent();
            message.setType(reqCode);
            message.setImage(i);
            message.setImages(selectedImages);
            EventBus.getDefault().post(message);
        }
    }

    /**
     * Opens the preview only for an item still in the list; request code 1 lets onActivityResult
     * recognise the reply.
     */
    private void openPreview(Object object)
    {
        SelectImgBean bean = (SelectImgBean)object;
        if(selectedImages.indexOf(bean) >= 0)
        {
            selectedImage = bean;
            Intent intent = new Intent(getContext(), GalleryWallpaperPreviewActivity.class);
            intent.putExtra("imageUrl", selectedImage.getImgUrl());
            startActivityForResult(intent, 1);
        }
    }

    private void triggerAddClick()
    {
        addButton.performClick();
    }

    /**
     * Shows a new sheet; goGallerySelect true makes onViewCreated open the gallery picker when no
     * images are selected.
     */
    public static void show3(FragmentManager fm, boolean goGallerySelect) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("goGallerySelect", goGallerySelect);

        GalleryWallpaperDetailFragment fragment = new GalleryWallpaperDetailFragment();
        fragment.setArguments(bundle);
        fragment.show(fm, "GalleryWallpaperDetail");
    }

    public static void setOnGetDialogWindowListener(DialogWindowListener listener) {
        dialogWindowListener = listener;
    }

    /**
     * When the list is empty, inflates a new prompt and inserts it at index 0 of container;
     * otherwise removes the view held in emptyView.
     */
    public final void updateEmptyView()
    {
        boolean emptyData = selectedImages.isEmpty();
        if(emptyData) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.cv_personcenter_releaseprompt, container, false);

            ImageView emptyIcon = emptyView.findViewById(R.id.img_empty);
            emptyIcon.setImageResource(R.drawable.empty_posts_account);

            TextView emptyTip = emptyView.findViewById(R.id.tv_empty_tip);
            emptyTip.setText(MultiLangManager.getString("noImages", R.string.noImages_select));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            container.addView(emptyView, 0, params);
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            if(emptyView != null)
                container.removeView(emptyView);
        }
    }

    /**
     * Deletes the file on a worker thread using a new handle, which deleteFile disposes.
     */
    public final void deleteImageAsync(String path)
    {
        TaskScheduler.TaskHandle taskHandle = ThreadPoolManager.getScheduler().createHandle();
        taskHandle.execute(()->deleteFile(path, taskHandle));
    }

    /**
     * Height is 13/16 of AppState.screenHeight, multiplied before dividing to keep precision: 1600
     * px gives 13*1600/16 = 1300. A result of 0, for example from a screenHeight of 0, falls back
     * to the dp_720 dimension.
     */
    public int computeDialogHeight()
    {
        int realHeight = AppState.screenHeight;
        int h = 13 * realHeight / 16;
        if (h == 0) {
            h = DimenUtil.getDimen(getContext(), R.dimen.dp_720);
        }
        return h;
    }

    public int getPeekHeight()
    {
        return computeDialogHeight();
    }

    /**
     * Offsets cells by span index with 1 px sides and a 2 px bottom: the first column gets only a
     * right gap, the last only a left gap, and middle columns both, so neighbouring cells sit 2 px
     * apart.
     */
    private class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if(position == 0)
                outRect.set(0, 0, 1, 2);
            else if(position == SPAN_COUNT - 1)
                outRect.set(1, 0, 0, 2);
            else
                outRect.set(1, 0, 1, 2);
        }
    }

    /**
     * Needs recyclerView, which onCreateView finds first; the adapter gets selectedImages itself,
     * so later list edits appear after a notify.
     */
    public final void setupRecycler()
    {
        layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new GridSpaceItemDecoration());

        adapter = new GroupResourceAdapter(getContext(), selectedImages, createItemClickListener());

        recyclerView.setAdapter(adapter);
    }

    /**
     * Moves a result from a worker onto the main thread, where adapter and view work must happen.
     */
    public final void postSelectionChange(int reqCode, boolean success, SelectImgBean i)
    {
        new Handler(Looper.getMainLooper()).post(()->applySelectionChange(reqCode, success, i));
    }

    public ItemClickListener createItemClickListener()
    {
        return object->openPreview(object);
    }

    public void trackEvent(String page, String id)
    {
        AppEventReporter.getInstance().reportPageClick(new EventBuilder().setPage(page).setElementName(id).build());
    }

    /**
     * Subscribes first, then replaces the list with the saved images; an empty saved set leaves
     * the current list unchanged.
     */
    public final void loadSelectedImages()
    {
        UploadResultBus.getInstance().register(this, uploadCallback);
        ArrayList<SelectImgBean> tmpImages = GalleryImageStore.getSavedImages(getContext());
        if(!tmpImages.isEmpty())
        {
            selectedImages.clear();
            selectedImages.addAll(tmpImages);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("onActivityResult resultCode: ").append(resultCode).append(",requestCode:").append(requestCode);
        // Acts only on request code 1 with result code 2, which the preview sets when its delete
        // button is tapped.
        if(requestCode == 1 && resultCode == 2)
        {
            String path = data.getStringExtra("imageUrl");
            // Removal needs the returned path to equal selectedImage's path; the grid entry is
            // removed on the main thread and the file is deleted on a worker.
            if(selectedImages.contains(selectedImage) && StringUtils.isEqual(selectedImage.getImgUrl(), path))
            {
                postSelectionChange(2, true, selectedImage);
                deleteImageAsync(selectedImage.getImgUrl());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view == backView)
        {
            dismiss();
        }
        else if (view == addButton) {
            trackEvent("AlbumPage", "Create");
            GalleryWallpaperSelectActivity.start(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CommentSheetDialog);
        setCancelable(true);
        loadSelectedImages();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_wallpaper_detail_layout, container);
        backView = view.findViewById(R.id.view_back);
        backView.setOnClickListener(this::onClick);
        this.container = view.findViewById(R.id.container_recycler);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_group);
        addButton = view.findViewById(R.id.img_add);
        addButton.setOnClickListener(this::onClick);
        setupRecycler();
        // Shows the empty prompt at once if loadSelectedImages found nothing.
        updateEmptyView();

        return view;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from uploads, notifies the static listener, then clears it so a later
        // instance starts without it.
        super.onDestroy();
        UploadResultBus.getInstance().unregister();
        if (dialogWindowListener != null) {
            dialogWindowListener.onSheetDestroy();
        }

        dialogWindowListener = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // The disappear page is reported only if the sheet is dismissed while resumed.
        if(isResumed()) {
            AppEventReporter.getInstance().reportPageView(new EventBuilder()
                    .setPage(AppEventReporter.getInstance().disappearPage)
                    .build());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the appear page on every resume.
        AppEventReporter.getInstance().reportPageView(new EventBuilder()
                .setPage(AppEventReporter.getInstance().appearPage)
                .build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fixes the sheet's height to computeDialogHeight, uses that height as the peek height,
        // opens it expanded and makes the sheet container transparent.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

            dialog.setCanceledOnTouchOutside(true);

            dialog.getWindow().setGravity(Gravity.BOTTOM);

            if (dialogWindowListener != null) {
                dialogWindowListener.onWindowReady(dialog.getWindow());
            }

            FrameLayout bottomSheetLayout = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams  = bottomSheetLayout.getLayoutParams();
            layoutParams.height = getPeekHeight();
            bottomSheetLayout.setLayoutParams(layoutParams);
            bottomSheetLayout.setBackgroundResource(R.color.transparent);

            dialog.getBehavior().setPeekHeight(getPeekHeight());
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        Bundle bundle = getArguments();
        if (bundle != null && addButton != null) {
            boolean goGallerySelect = bundle.getBoolean("goGallerySelect");
            // When opened with goGallerySelect and nothing selected, the add button is clicked in
            // code after 100 ms, which opens the picker through onClick.
            if(goGallerySelect && selectedImages.isEmpty())
                addButton.postDelayed(()->triggerAddClick(), 100);
        }
    }
}
