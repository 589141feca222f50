/*
 * Keeps the user's wallpaper records on disk and takes them through three steps in order.
 * retryOssUpload uploads each picture not yet uploaded, retryReleaseBatch releases all records on
 * the server, and retryConfirmHold holds the system wallpaper's picture, after which finish clears
 * everything. Each step starts the next from its success callback. A failure ends the chain in
 * fail, which leaves a retry task naming the failed step. The uploading flag marks a chain in
 * progress, and the lock guards the records list against being loaded or changed twice.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.http.models.LockMagazineModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's own wallpapers waiting to reach the lock screen, kept on disk until they are through:
 * their pictures are uploaded to cloud storage, released on the server as one batch, and the
 * picture of the system wallpaper (the entry of work type -1, read from the wallpaper's uri) is
 * then held as the user's lock-screen picture. A failed step waits in SyncTaskManager as an
 * UploadRetryTask naming the step.
 */
public class UploadRecordManager {

    public static final String TAG = "UploadRecordManager";
    /**
     * These fail reasons go into the retry task and tell it which step to run again.
     */
    public static final String FAIL_OSS = "oss_upload_fail";
    public static final String FAIL_RELEASE = "interface_release_batch_fail";
    public static final String FAIL_CONFIRM = "interface_confirm_hold_fail";

    /**
     * Records are stored as one JSON list under KEY_RECORDS, with the wallpaper uri kept beside
     * them under KEY_URI.
     */
    private static final String FILE = "wallpaper_upload_records";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_URI = "uri";

    /** The uri of the system wallpaper the user chose to add, until its records are saved. */
    public static volatile String pendingUri;

    private static volatile UploadRecordManager instance;

    /**
     * Copy-on-write, so the loops that read it without the lock (group ids, release, hold) each
     * walk a stable snapshot.
     */
    private final CopyOnWriteArrayList<UploadBean> records = new CopyOnWriteArrayList<>();
    private String wallpaperUri;
    /**
     * Disk is read only once. After that, memory is the source, and every change calls load first
     * so persist never writes over stored records with an empty list.
     */
    private boolean loaded;
    private volatile boolean uploading;

    public static UploadRecordManager getInstance() {
        if (instance == null) {
            synchronized (UploadRecordManager.class) {
                if (instance == null) {
                    instance = new UploadRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends to the records already kept rather than replacing them: two stored plus three new
     * gives five. The uri is replaced.
     */
    public synchronized void save(List<UploadBean> places, String uri) {
        load();
        records.addAll(places);
        wallpaperUri = uri;
        persist();
    }

    public synchronized void clear() {
        load();
        records.clear();
        wallpaperUri = null;
        persist();
    }

    /** Ids of the first pictures of the records while they are on their way. */
    public List<String> getUploadingGroupIds() {
        List<String> ids = new ArrayList<>();
        // Nothing counts as on its way between runs, even when records are stored.
        if (!uploading) {
            return ids;
        }
        for (UploadBean bean : records) {
            // Records without pictures or without a first picture id are left out.
            if (bean.imgList != null && !bean.imgList.isEmpty() && bean.imgList.get(0).getId() != null) {
                ids.add(bean.imgList.get(0).getId());
            }
        }
        return ids;
    }

    public boolean isUploading() {
        return uploading;
    }

    /** Starts the stored records on their way, unless there are none or they are already going. */
    public void uploadPending() {
        synchronized (this) {
            load();
            // Checking and setting the flag under the lock keeps two callers from starting the
            // chain together.
            if (records.isEmpty() || uploading) {
                return;
            }
            uploading = true;
        }
        // Runs outside the lock because the uploads block. The copy keeps records saved meanwhile
        // out of this run.
        retryOssUpload(new CopyOnWriteArrayList<>(records));
    }

    /** Uploads the pictures of beans not uploaded yet, then releases the batch. Blocks for the uploads. */
    public void retryOssUpload(CopyOnWriteArrayList<UploadBean> beans) {
        // Set again here because a retry task may enter at this step directly.
        uploading = true;
        Context context = AppContextHolder.getContext();
        try {
            for (UploadBean bean : beans) {
                // The wallpaper entry gets its picture only now, copied from the stored uri. A
                // copy that throws ends up as an upload failure.
                if (bean.getWorkType() == -1 && (bean.imgList == null || bean.imgList.isEmpty())) {
                    bean.imgList = new ArrayList<>();
                    bean.imgList.add(copyWallpaper(context));
                }
                for (SelectImgBean img : bean.imgList) {
                    // Pictures uploaded on an earlier attempt keep their key and are not sent
                    // again.
                    if (img.getUploadsuccess() == 1 && !TextUtils.isEmpty(img.getObjectKey())) {
                        continue;
                    }
                    // Each attempt stores the picture under a new random name.
                    String key = CacheManager.getInstance().getObjectKey(UUID.randomUUID() + ".jpg");
                    CacheManager.getInstance().uploadFile(img.getImgUrl(), key, false, new OssUploadCallback() {
                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                        }

                        @Override
                        public void onSuccess(String objectKey, int type) {
                            img.setObjectKey(objectKey);
                            img.setUploadsuccess(1);
                        }

                        @Override
                        public void onFailure(String objectKey, int type, OssUploadResult result) {
                            Logger2.warn(TAG, "upload failed " + result);
                        }
                    }, 0);
                    // Reads the flag onSuccess sets. The first picture that did not make it stops
                    // the run, and the retry gets the whole list.
                    if (img.getUploadsuccess() != 1) {
                        fail(FAIL_OSS, beans);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "upload failed", e);
            fail(FAIL_OSS, beans);
            return;
        }
        synchronized (this) {
            // The beans share objects with records when they come from uploadPending, so this
            // saves the new object keys.
            persist();
        }
        retryReleaseBatch();
    }

    /** Releases the uploaded records on the server as one batch, then holds the wallpaper's picture. */
    public void retryReleaseBatch() {
        uploading = true;
        // Releases every stored record, not just the beans passed to the upload step.
        new LockMagazineModel().uploadMagazineImgList(AppContextHolder.getContext(), new ArrayList<>(records),
                new DataCallback<BaseResultBody>() {
                    @Override
                    public void onDataSucess(BaseResultBody data) {
                        retryConfirmHold();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        Logger2.warn(TAG, "release failed " + msg);
                        fail(FAIL_RELEASE, records);
                    }

                    @Override
                    public void onNetError() {
                        fail(FAIL_RELEASE, records);
                    }
                });
    }

    /** Holds the picture of the system wallpaper as the lock-screen picture; done without one. */
    public void retryConfirmHold() {
        uploading = true;
        String heldKey = null;
        for (UploadBean bean : records) {
            // When several wallpaper entries exist, the last one's key is the one held.
            if (bean.getWorkType() == -1 && bean.imgList != null && !bean.imgList.isEmpty()) {
                heldKey = bean.imgList.get(0).getObjectKey();
            }
        }
        // No wallpaper picture to hold means the records are through already.
        if (TextUtils.isEmpty(heldKey)) {
            finish();
            return;
        }
        new LockMagazineModel().confirmHold(AppContextHolder.getContext(), heldKey, new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                finish();
            }

            @Override
            public void onDataFailed(String msg) {
                Logger2.warn(TAG, "hold failed " + msg);
                fail(FAIL_CONFIRM, records);
            }

            @Override
            public void onNetError() {
                fail(FAIL_CONFIRM, records);
            }
        });
    }

    private void finish() {
        Logger2.info(TAG, "records through");
        uploading = false;
        // Wipes records and uri from memory and disk, so a later uploadPending finds nothing.
        clear();
    }

    private void fail(String reason, List<UploadBean> beans) {
        // Cleared before the retry is queued, so uploadPending can start a new run afterward.
        uploading = false;
        UploadRetryTask task = new UploadRetryTask();
        task.setTaskId(UUID.randomUUID().toString());
        task.setFailReason(reason);
        // The retry task gets its own copy of the list, so later changes to records do not reach
        // it.
        task.setUploadBeans(new CopyOnWriteArrayList<>(beans));
        SyncTaskManager.getInstance().addRetry(task);
    }

    /** Copies the picture at the wallpaper's uri into the app's cache. */
    private SelectImgBean copyWallpaper(Context context) throws Exception {
        // The timestamp keeps copies from different runs apart. The file name also serves as the
        // picture id.
        File file = new File(context.getCacheDir(), "wallpaper_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(wallpaperUri));
             OutputStream out = new FileOutputStream(file)) {
            // A content resolver can return no stream for a uri.
            if (in == null) {
                throw new IllegalStateException("no wallpaper at " + wallpaperUri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is decoded, not the pixels. That is enough to fill the clip width and
        // height used by the release.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        SelectImgBean img = new SelectImgBean();
        img.setId(file.getName());
        // Type -1 marks the picture as the system wallpaper's, like the work type of its record.
        img.setType(-1);
        img.setImgUrl(file.getAbsolutePath());
        img.setClipWidth(bounds.outWidth);
        img.setClipHeight(bounds.outHeight);
        return img;
    }

    /**
     * Not locked itself; save, clear and uploadPending call it while holding the lock.
     */
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Context context = AppContextHolder.getContext();
        String json = PrefsUtils.getString(context, FILE, KEY_RECORDS, "");
        // Read even when no records are stored, so an empty string stands for no uri.
        wallpaperUri = PrefsUtils.getString(context, FILE, KEY_URI, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<UploadBean> stored = new Gson().fromJson(json, new TypeToken<List<UploadBean>>() {
            }.getType());
            if (stored != null) {
                records.addAll(stored);
            }
        } catch (Exception e) {
            // Unreadable JSON leaves the list empty, and the next persist writes over it.
            Logger2.error(TAG, "stored records unreadable", e);
        }
    }

    private void persist() {
        Context context = AppContextHolder.getContext();
        // An empty list is stored as an empty string, which load reads as no records.
        PrefsUtils.putString(context, FILE, KEY_RECORDS, records.isEmpty() ? "" : new Gson().toJson(records));
        PrefsUtils.putString(context, FILE, KEY_URI, wallpaperUri == null ? "" : wallpaperUri);
    }
}
