/*
 * Shows the device's pictures in a three-column grid and pages them in through MediaStoreLoader as
 * the user scrolls near the end. loadPage is guarded by loading and hasMore and appends each page
 * to images, the list the adapter shows. A tap calls pick, which copies the picture's bytes into a
 * new file in the gallery folder, posts a bean for that copy on UploadResultBus and finishes; a
 * failed copy keeps the page open and shows a toast.
 */
package com.gartelin.pictorial.strategyb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.GalleryImageStore;
import unnamed.GroupResourceAdapter;
import unnamed.Logger2;
import unnamed.MediaLoadListener;
import unnamed.MediaQueryBase;
import unnamed.MediaStoreLoader;
import unnamed.UploadResultBus;

/**
 * Picks a picture of the device for the gallery wallpapers: the device's pictures in a grid, page
 * by page; the picked one is copied into the gallery folder and handed to the gallery page
 * (through UploadResultBus), then the page closes.
 */
public class GalleryWallpaperSelectActivity extends Base92Activity {
    public static final String TAG = "GalleryWallpaperSelect";
    /** Media type of MediaQueryBase: pictures for a wallpaper. */
    public static final int MEDIA_TYPE = 3;

    /**
     * The adapter holds this same list; it is only appended to, and each append is followed by
     * notifyItemRangeInserted.
     */
    public final List<SelectImgBean> images = new ArrayList<>();
    public RecyclerView recyclerView;
    public GroupResourceAdapter adapter;
    /**
     * The next page to ask for, set from the page number the loader reports.
     */
    public int page = 1;
    public boolean hasMore = true;
    /**
     * True from a request until its success or failure; together with hasMore it keeps scroll
     * events from starting loads in parallel.
     */
    public boolean loading;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, GalleryWallpaperSelectActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_list);
        ((android.widget.TextView) findViewById(R.id.title)).setText(R.string.acct_gallery_select_title);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.acct_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupResourceAdapter(this, images, item -> pick((SelectImgBean) item));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads when the last visible cell is within 9 of the end, three rows of three;
                // the guards in loadPage make repeated scroll events harmless.
                if (layoutManager.findLastVisibleItemPosition() + 9 >= images.size()) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    public final void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        MediaStoreLoader.getInstance(this).loadMedia(this, MediaQueryBase.ALL_BUCKETS, page, MEDIA_TYPE, new MediaLoadListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSuccess(List<SelectImgBean> list, int loadedPage) {
                loading = false;
                // A null or empty page ends paging for this screen.
                if (list == null || list.isEmpty()) {
                    hasMore = false;
                    return;
                }
                // The insert range starts at the old size: with 30 pictures shown and a page of
                // 30, cells 30 to 59 are added.
                int start = images.size();
                images.addAll(list);
                // The next page follows the one the loader reports, not the one that was
                // requested.
                page = loadedPage + 1;
                adapter.notifyItemRangeInserted(start, list.size());
            }

            @Override
            public void onHasMore(boolean more) {
                // Whatever the loader reports here replaces hasMore.
                hasMore = more;
            }

            @Override
            public void onUnsupportedVideos(ArrayList<String> paths) {
            }

            @Override
            public void onDataFailed(String msg) {
                // A failure also ends paging, so further scrolling does not retry.
                loading = false;
                hasMore = false;
                Logger2.error(TAG, "load failed: " + msg);
            }
        });
    }

    /** Copies the picture into the gallery folder and hands the copy on. */
    public final void pick(SelectImgBean picked) {
        if (picked == null) {
            return;
        }
        // The copy is named by the current time in milliseconds plus ".jpg".
        File target = new File(GalleryImageStore.getDir(this), System.currentTimeMillis() + ".jpg");
        try (InputStream in = picked.getImgUrl().startsWith("content://")
                ? getContentResolver().openInputStream(android.net.Uri.parse(picked.getImgUrl()))
                : new FileInputStream(picked.getImgUrl());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "copy failed", e);
            // The partial copy is deleted and nothing is posted, so the page stays open.
            target.delete();
            Toast.makeText(this, R.string.acct_gallery_pick_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        SelectImgBean copy = new SelectImgBean();
        // The copy's id is its file name, and its width and height are taken from the picked item.
        copy.id = target.getName();
        copy.setImgUrl(target.getAbsolutePath());
        copy.width = picked.width;
        copy.height = picked.height;
        UploadBean uploadBean = new UploadBean();
        uploadBean.imgList = new ArrayList<>(Collections.singletonList(copy));
        // The receiver gets a one-item list holding the copy, not the original picture.
        UploadResultBus.getInstance().post(uploadBean);
        finish();
    }
}
