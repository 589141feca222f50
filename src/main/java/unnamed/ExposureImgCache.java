/*
 * Keeps, per signed-in uid, an in-memory list of exposed image ids in exposureMap and mirrors it
 * as a JSON array in a preferences file named IMG_KEY_PREFIX plus the uid, so each user has a
 * separate file. Map changes happen on the caller's thread, while preference writes, database
 * deletes and the lock-switch read are submitted to the shared executor and finish later.
 * syncLocalCacheToMem loads the stored list back, and the clear paths store an empty string that
 * it treats as nothing to load. The chosen album follows the same pattern: useAlbum in memory,
 * KEY_USE_ALBUM on disk, read back lazily by getAlbumListItem.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExposureImgCache {
    public static final String TAG = "BExposureImgCache";
    /**
     * putString and getString append the uid to this prefix, so each uid reads and writes its own
     * preferences file.
     */
    public static final String IMG_KEY_PREFIX = "b_eposureimg_";
    public static final String KEY_EXPOSURE_NAME = "b_exposure_name";
    public static final String KEY_USE_ALBUM = "b_use_album";

    public ImgCacheManager database = new ImgCacheManager(); // 数据库操作
    public AlbumListItem useAlbum;

    /**
     * Maps a uid to that user's exposed image ids in insertion order; clearExposureImgList
     * replaces or removes a user's list rather than editing it.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<Integer>> exposureMap = new ConcurrentHashMap<>();
    /**
     * Guards only the null check of exposureMap and the get-or-create of a user's list in
     * addExposureImg; the other methods use the map without it.
     */
    public final Object _lock = new Object();

    /**
     * Runs all background work of this class; with 12 threads, submitted tasks can run at the same
     * time, so they need not finish in submission order.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(12);
    /**
     * Written by checkLockMagazineSwitch's task on a worker thread; it stays false until that task
     * has run.
     */
    public boolean closeLockMagazine = false;


    /**
     * Records one image as exposed for the current uid and persists the whole list. Empty ids, a
     * missing uid, non-numeric ids and id 0 are dropped, and a repeated id only logs a warning.
     */
    public void addExposureImg(Context context, String imgId, String fromName) {
        if (TextUtils.isEmpty(imgId)) {
            Logger2.warn(TAG, " addExposureImgList imgId is empty ");
            return;
        }

        // The field is public and can be replaced, so it is recreated here before use.
        synchronized (_lock) {
            if (exposureMap == null) {
                exposureMap = new ConcurrentHashMap<>();
            }
        }

        String uid = UserInfo.getInstance().uid;
        if (TextUtils.isEmpty(uid)) {
            Logger2.warn(TAG, " addExposureImgList mUID is empty ");
            return;
        }
        CopyOnWriteArrayList<Integer> currMap;
        // Get-or-create under the lock, so two first calls for one uid share one list instead of
        // each putting its own.
        synchronized (_lock) {
            currMap = exposureMap.get(uid);
            if (currMap == null) {
                currMap = new CopyOnWriteArrayList<>();
                exposureMap.put(uid, currMap);
            }
        }

        // A parse failure leaves id at 0, so "abc" and "0" both return at the next check, while
        // "42" stores 42.
        int id = 0;
        try {
            id = Integer.parseInt(imgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == 0) {
            return;
        }

        // Cheap exit for repeats. addIfAbsent below still decides atomically, so if another thread
        // adds the same id between these two lines, the else branch logs a failure and nothing is
        // written.
        if (currMap.contains(id)) {
            Logger2.warn(TAG, " addExposureImgList already exist, fromSource " + fromName);
            return;
        }

        if (currMap.addIfAbsent(id)) {
            CopyOnWriteArrayList<Integer> finalCurrMap = currMap;
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Locking the list makes two write tasks for the same user run one after
                        // the other. Each task writes a JSON snapshot of the full list as it is at
                        // run time, such as [12,34], not just the new id.
                        synchronized (finalCurrMap) {
                            Gson gson = new Gson();
                            String exposureMapContent = gson.toJson(finalCurrMap);
                            putString(context, KEY_EXPOSURE_NAME, exposureMapContent, uid);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger2.info(TAG, " addExposureImgList success imgId " + imgId + " ,fromSource " + fromName);
        } else {
            Logger2.error(TAG, " addExposureImgList fail imgId " + imgId + " ,fromSource " + fromName);
        }
    }

    /**
     * Reads the switch on the executor into closeLockMagazine; a read of that field right after
     * this call still sees the old value.
     */
    public void checkLockMagazineSwitch(Base92Activity activity) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    closeLockMagazine = PrefsUtils.isCloseLockMagazine(activity, false);
                    Logger2.info(TAG, " checkLockMagazineSwitch isCloseLockMagazine " + closeLockMagazine);
                }
            });
        } catch (Exception e) {
            Logger2.info(TAG, " checkLockMagazineSwitch error " + e);
        }

    }

    // 清理数据库
    public void clearDataBase(Object syncLock) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Holds the caller-supplied lock while deleting every cached image row and its
                    // file, so other work synchronized on the same object cannot run alongside it.
                    synchronized (syncLock) {
                        try {
                            Context context = AppContextHolder.getContext();
                            List<DetailPageBean> imgItems = ImgCacheManager.queryImgList(context);
                            // With no rows the task returns before the success log.
                            if (imgItems == null || imgItems.isEmpty()) {
                                return;
                            }
                            for (DetailPageBean imgItem : imgItems) {
                                ImgCacheManager.deleteDbImg(context, imgItem.groupId);
                                // No separator is added here: the file path is the cache directory
                                // string followed directly by groupId.
                                boolean deleteLocalImg = FileUtils2.deleteFile(new File(FileUtils2.getDiskCacheDir(AppContextHolder.getContext(), "") + imgItem.groupId));
                                Logger2.info(TAG, " clearDataBase delLocalImg " + deleteLocalImg + " ,imgId " + imgItem.groupId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger2.info(TAG, " clearDataBase success");
                    }
                }
            });
        } catch (Exception e) {
            Logger2.info(TAG, " clearDataBase error");
        }

    }

    // 清理曝光内存和缓存，deIds 为空，则全清
    public void clearExposureImgList(Context context, CopyOnWriteArrayList<Integer> deIds) {
        if (exposureMap == null) {
            return;
        }
        String uid = UserInfo.getInstance().uid;
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // 清除曝光图逻辑
        if (deIds == null || deIds.isEmpty()) {
            try {
                exposureMap.remove(uid);
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        putString(context, KEY_EXPOSURE_NAME, "", uid);
                    }
                });

                Logger2.info(TAG, " clearExposureImgList all success ");
            } catch (Exception e) {
                Logger2.error(TAG, " clearExposureImgList error " + e);
            }
            return;
        }
        CopyOnWriteArrayList<Integer> currMap = exposureMap.get(uid);
        // Builds a new list of the ids not in deIds, e.g. [1,2,3] minus [2] gives [1,3]. A user
        // with no entry yields an empty list and ends up removed with an empty string stored.
        CopyOnWriteArrayList<Integer> remaining = new CopyOnWriteArrayList<>();
        if (currMap != null) {
            Integer id;
            for (int i = 0; i < currMap.size(); i++) {
                id = currMap.get(i);
                if (!deIds.contains(id)) {
                    remaining.add(id);
                    Logger2.info(TAG, " clearExposureImgList remaining id " + id);
                }
            }
        }

        try {
            String finalUid = uid;
            // Captured for the task: when every id was removed, the entry is dropped and an empty
            // string is stored instead of an empty JSON array.
            boolean end = remaining.isEmpty();
            if (end) {
                exposureMap.remove(finalUid);
            } else {
                exposureMap.put(finalUid, remaining);
            }

            // The task serializes remaining, which is now the list in the map, so ids added to it
            // before the task runs are included.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (end) {
                        putString(context, KEY_EXPOSURE_NAME, "", finalUid);
                    } else {
                        Gson gson = new Gson();
                        String exposureMapContent = gson.toJson(remaining);
                        putString(context, KEY_EXPOSURE_NAME, exposureMapContent, finalUid);
                    }
                }
            });
        } catch (Exception e) {
            Logger2.error(TAG, " clearExposureImgList error " + e);
        }

    }

    /**
     * Deletes the database row for imgId on the executor. The id is passed as text without
     * parsing, and the success line is logged even when the delete threw.
     */
    public void clearImgById2(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        int deletedId = ImgCacheManager.deleteDbImg(AppContextHolder.getContext(), imgId);
                        Logger2.info(TAG, " clearImgById() deletedId:" + deletedId + " ,id:" + imgId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger2.info(TAG, " clearImgById success");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the live list held in the map, not a copy, so changes made through it reach memory
     * and the next persisted write. The result is null when the uid has no entry yet, and a new
     * empty list when there is no uid or no map.
     */
    public CopyOnWriteArrayList<Integer> getExposureImgList() {
        String uid = UserInfo.getInstance().uid;
        if (TextUtils.isEmpty(uid)) {
            return new CopyOnWriteArrayList<>();
        }

        if (exposureMap == null) return new CopyOnWriteArrayList<>();
        return exposureMap.get(uid);
    }

    /**
     * Recreates the database helper if the public field was set to null.
     */
    public ImgCacheManager getPullTask() {
        if (database == null) {
            database = new ImgCacheManager();
        }
        return database;
    }

    /**
     * Reads key from this uid's preferences file; any exception is logged and turns into defValue.
     */
    public final String getString(Context context, String key, String defValue, String UID) {
        try {
            return PrefsUtils.getString(context, IMG_KEY_PREFIX + UID, key, defValue);
        } catch (Exception e) {
            Logger2.error(TAG, "[" + key + "][" + defValue + "] get string failed: " + e);
            return defValue;
        }
    }

    /**
     * Memory comes first; otherwise the JSON saved by setUseAlbum is parsed and cached, so only
     * the first successful read touches disk. Without a uid, with empty text or on a parse error,
     * null comes back.
     */
    public AlbumListItem getAlbumListItem() {
        if (useAlbum != null) {
            return useAlbum;
        }
        String uid = UserInfo.getInstance().uid;
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String albumContent = getString(AppContextHolder.getContext(), KEY_USE_ALBUM, "", uid);
        Logger2.info(TAG, " getAlbumListItem from disk  " + albumContent);
        if (TextUtils.isEmpty(albumContent)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            AlbumListItem tempUseAlbum = gson.fromJson(albumContent
                    , new TypeToken<AlbumListItem>() {
                    }.getType());
            if (tempUseAlbum != null) {
                useAlbum = tempUseAlbum;
                Logger2.info(TAG, " getAlbumListItem from disk success ");
            }
        } catch (Exception e) {
            Logger2.error(TAG, " getAlbumListItem from disk error " + e);
        }
        return useAlbum;
    }

    /**
     * Does the same preference read as checkLockMagazineSwitch, but synchronously and without
     * updating closeLockMagazine.
     */
    public boolean isLockMagazineOpen(Context context) {
        return PrefsUtils.isCloseLockMagazine(context, false);
    }

    public void asyncInsertAlbum(final String uid, final int albumId) {
        // insertAlbumToDb becomes the source's work, subscribed with
        // subscribeOn(TaskSchedulers.background()) and no callbacks; this method returns at once.
        SingleSource.create(e -> insertAlbumToDb(uid, albumId, e))
                .subscribeOn(TaskSchedulers.background())
                .subscribe();
    }

    private void insertAlbumToDb(String uid, int albumId, Emitter2 emitter) throws Throwable {
        // The old album id comes from the current album, or from a new AlbumListItem when none is
        // saved. updateImgs receives it first, then uid, then the new albumId.
        AlbumListItem albumItem = getAlbumListItem();
        if (albumItem == null) {
            albumItem = new AlbumListItem();
        }
        if (database == null) {
            database = new ImgCacheManager();
        }
        database.updateImgs(AppContextHolder.getContext(), albumItem.albumId, uid, albumId);
    }

    /**
     * Writes into this uid's preferences file; a failure is logged with key and value and
     * otherwise dropped.
     */
    public final void putString(Context context, String key, String value, String UID) {
        try {
            PrefsUtils.putString(context, IMG_KEY_PREFIX + UID, key, value);
        } catch (Exception e) {
            Logger2.error(TAG, "[" + key + "][" + value + "] put string failed: " + e);
        }
    }

    public void setUseAlbum(AlbumListItem album) {
        if (album == null) {
            return;
        }
        // Memory is updated before the disk write, so getAlbumListItem returns the new album at
        // once.
        useAlbum = album;
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The uid is read when the task runs, not when setUseAlbum was called. The
                    // field useAlbum is serialized rather than the argument, so a newer album set
                    // in between is the one written.
                    String uid = UserInfo.getInstance().uid;
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    Gson gson = new Gson();
                    String albumContent = gson.toJson(useAlbum);
                    putString(AppContextHolder.getContext()
                            , KEY_USE_ALBUM, albumContent, uid);

                    Logger2.info(TAG, "setUseAlbum to disk success " + albumContent);
                }
            });
        } catch (Exception e) {
            Logger2.info(TAG, "setUseAlbum to disk error " + e);
        }
    }

    /**
     * Replaces this uid's in-memory list with the stored one when the stored text is a non-empty
     * JSON array; empty text or an empty array leaves memory unchanged.
     */
    public void syncLocalCacheToMem(Context context) {
        String uid = UserInfo.getInstance().uid;
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The uid was captured when the call was made, so the file read is that user's
                // even if the uid changes before the task runs.
                String exposureMapContent = getString(context
                        , KEY_EXPOSURE_NAME, "", uid);
                Logger2.info(TAG, " syncLocalCacheToMem  " + exposureMapContent);
                // 本地缓存清理为空，不填充曝光图
                if (TextUtils.isEmpty(exposureMapContent)) {
                    return;
                }

                Gson gson = new Gson();
                try {
                    CopyOnWriteArrayList<Integer> tempExposureMap = gson.fromJson(exposureMapContent
                            , new TypeToken<CopyOnWriteArrayList<Integer>>() {
                            }.getType());
                    if (tempExposureMap != null && !tempExposureMap.isEmpty()) {
                        exposureMap.put(uid, tempExposureMap);

                        Logger2.info(TAG, " syncLocalCacheToMem success ");
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, " syncLocalCacheToMem error " + e);
                }
            }
        });
    }

    /**
     * Stores switch value 1 on the executor; closeLockMagazine is not refreshed here.
     */
    public void reopenLockMagazine(Context context) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    PrefsUtils.updateLockMagazineSwitch(context, 1);
                    Logger2.info(TAG, " reopen updateLockMagazineSwitch success");
                }
            });
        } catch (Exception e) {
            Logger2.info(TAG, " reopen updateLockMagazineSwitch error");
        }
    }
}
