/*
 * Keeps one process-wide manager that fronts an exposure image cache and an album manager, passing
 * calls such as pulling image lists, recording exposed images, clearing data and choosing the
 * current album on to the cache. Methods that use the cache mostly skip their work when the cache
 * field is null; getCurrentAlbum and getExposureImgIds then return fresh empty objects instead.
 * The one lock object is handed to both the cache's database clear and the album manager's save of
 * selected images. After a switch to self-chosen images, albums are reloaded through a shared
 * listener that marks the first in-use album as unused and saves the list.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.content.Context;
import android.database.Cursor;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExposureImgManager3 implements ExposureListener {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * manager to another thread.
     */
    public static volatile ExposureImgManager3 instance;
    /**
     * Static and shared across calls; it is created lazily by updateStatusAfterSwitchSelfImg and
     * then reused.
     */
    public static SelfImgListener selfImgListener;
    public boolean enabled;
    /**
     * The same object is passed to clearDataBase and saveSelectedImgs, so both receive one shared
     * monitor.
     */
    public final Object lock;
    public ExposureImgCache exposureCache;
    public static boolean switchingAlbum = false;
    public AlbumManager albumManager;
    public final ImgPuller imgPuller = new ImgPuller();
    public static final String EMPTY = "";

    public final int maxSize = 20;
    public final int batchSize = 5;

    public ExposureImgManager3() {
        lock = new Object();
        enabled = true;
        exposureCache = new ExposureImgCache();
        albumManager = new AlbumManager();
    }

    /**
     * The first unsynchronized check is the fast path once the manager exists. The second check
     * inside the class lock stops two racing threads from each creating an instance.
     */
    public static ExposureImgManager3 getInstance() {
        if (instance == null) {
            synchronized (ExposureImgManager3.class) {
                if (instance == null) {
                    instance = new ExposureImgManager3();
                }
            }
        }
        return instance;
    }

    @Override
    public void pullImgList(String albumId, int exposureImgId) {
        if (exposureCache != null) {
            exposureCache.asyncInsertAlbum(albumId, exposureImgId);
        }
    }

    @Override
    public void addExposureImg(Context context, String groupId, String labels) {
        if (exposureCache != null) {
            exposureCache.addExposureImg(context, groupId, labels);
        }
    }

    @Override
    public Cursor getCursor(Context context, @Nullable String[] columns) {
        return getExposureCache().getPullTask().getAllImgList(context);
    }

    @Override
    public void preloadImgList() {

    }

    @Override
    public void attach(Context context) {
        // The cache reloads its local copy into memory first, and only then is CacheState reset.
        if (exposureCache != null) {
            exposureCache.syncLocalCacheToMem(context);
        }
        CacheState.reset();
    }

    public void attachActivity(Base92Activity activity) {
        if (exposureCache != null) {
            exposureCache.checkLockMagazineSwitch(activity);
        }
    }

    public void checkPullOperatingImg() {
        AlbumListItem album = getCurrentAlbum();
        Logger2.info("BExposureImgManager", "checkPullOperatingImg ");
        // The operating-image list is pulled only when there is no current album or its albumId is
        // 0. For example, albumId 12 returns at once, while albumId 0 logs the id and pulls.
        if (album != null && album.albumId != 0) {
            return;
        }
        if (album != null) {
            Logger2.info("BExposureImgManager", "checkPullOperatingImg albumId " + album.albumId);
        }
        pullImgList("pull_operating_img", 25);
    }

    public void clearExposureImgs() {
        if (exposureCache != null) {
            exposureCache.clearDataBase(lock);
        }
    }

    public CopyOnWriteArrayList<Integer> getExposureImgIds() {
        if (exposureCache == null) {
            // Returns a new empty list on each call, so adding to it changes no manager state.
            return new CopyOnWriteArrayList<>();
        }

        return exposureCache.getExposureImgList();
    }

    public void removeImgIds(Context context, CopyOnWriteArrayList<Integer> result) {
        if (exposureCache != null) {
            exposureCache.clearExposureImgList(context, result);
        }
    }

    public void removeAlbum(String albumId) {
        if (exposureCache != null) {
            exposureCache.clearImgById2(albumId);
        }
    }

    public AlbumListItem getCurrentAlbum() {
        if (exposureCache != null) {
            return exposureCache.getAlbumListItem();
        }
        // Never returns null: without a cache, callers get a freshly built item.
        return new AlbumListItem();
    }

    public AlbumManager getAlbumManager() {
        // Recreates the album manager on demand if the field was cleared.
        if (albumManager == null) {
            albumManager = new AlbumManager();
        }
        return albumManager;
    }

    public ImgPuller getImgPuller() {
        return imgPuller;
    }

    /**
     * Moves the card plan's lock-screen pictures on: the next window handed to the provider starts
     * after the pictures already exposed (ImgCacheManager.pickImgWindow).
     */
    public static class ImgPuller {
        public void pullNext() {
            CacheState.reset();
        }
    }

    public ExposureImgCache getExposureCache() {
        return exposureCache;
    }

    public void updateSelectedImgs(Context context, ArrayList<SelectImgBean> selectedImgs) {
        if (albumManager != null) {
            albumManager.saveSelectedImgs(context, selectedImgs, lock);
        }
    }

    public boolean hasCachedAlbum(Context context) {
        if (exposureCache != null) {
            // A cached album is reported exactly when the cache says the lock magazine is open.
            boolean isOpen = exposureCache.isLockMagazineOpen(context);
            return isOpen;
        }
        return false;
    }

    /**
     * Filters out beans whose numeric groupId is already among the exposed ids. A null input is
     * returned as is.
     */
    public List<DetailPageBean> removeRepeatedImgs(List<DetailPageBean> list) {
        if (list == null) {
            return list;
        }

        List<DetailPageBean> newList = list;

        if (exposureCache != null) {
            CopyOnWriteArrayList<Integer> exposedIdList = exposureCache.getExposureImgList();
            // With no exposed ids, the input list instance itself is returned rather than a copy.
            if (exposedIdList != null && !exposedIdList.isEmpty()) {
                newList = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DetailPageBean bean = list.get(i);
                    String groupId = bean.groupId;
                    try {
                        // A null or non-numeric groupId throws here; the error is logged and that
                        // bean is left out. For example, groupIds "3", "7", "x" with exposed ids
                        // [7] give a result holding only "3".
                        int idInt = Integer.parseInt(groupId);
                        if (exposedIdList.contains(idInt)) {
                            Logger2.info("ExposureImgCache", "removeRepetitionImgId " + groupId);
                            continue;
                        }
                        newList.add(bean);
                    } catch (Exception e) {
                        Logger2.error("ExposureImgCache", "removeRepetitionImgId error " + e);
                    }
                }
            }
        }
        return newList;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCurrentAlbum(@Nullable AlbumListItem albumListItem) {
        if (exposureCache != null) {
            exposureCache.setUseAlbum(albumListItem);
        }
    }

    public void syncExposureImgs(Context context) {
        // Reopening happens only when the lock magazine is open; otherwise the call does nothing.
        if (!hasCachedAlbum(context)) {
            return;
        }
        if (exposureCache != null) {
            exposureCache.reopenLockMagazine(context);
        }
    }

    public static SelfImgListener getSelfImgListener() {
        return selfImgListener;
    }

    public void updateStatusAfterSwitchSelfImg() {
        Logger2.error("ExposureImgCache", "updateStatusAfterSwitchSelfImg");
        if (exposureCache == null) {
            return;
        }

        if (selfImgListener == null) {
            selfImgListener = new SelfImgListener();
        }
        // The result arrives in SelfImgListener.onAlbumsLoaded, which uses the same albumManager
        // field read here.
        albumManager.loadAlbums(AppContextHolder.getContext(), selfImgListener);
    }

    /**
     * An inner class, so it reaches the enclosing manager's album manager through
     * albumManagerOf(ExposureImgManager3.this).
     */
    public class SelfImgListener implements AlbumListListener {

        @Override
        public void onAlbumsLoaded(final List<AlbumListItem> albums) {
            try {
                if (albumManagerOf(ExposureImgManager3.this) == null) {
                    return;
                }
                // The shared listener is removed from the album manager before the loaded albums
                // are handled.
                if (getSelfImgListener() != null) {
                    albumManagerOf(ExposureImgManager3.this).removeListener(getSelfImgListener());
                }

                if (albums == null) {
                    return;
                }

                // The value -1 means no in-use album was found; the method then returns without
                // changing anything.
                int albumId = -1;
                AlbumListItem cancelAlbum = null;

                // Find the first album currently marked as in use
                for (AlbumListItem album : albums) {
                    // Status 1 marks an album as in use, and only the first such album is
                    // cancelled.
                    if (album.status == 1) {
                        cancelAlbum = album;
                        albumId = album.albumId;
                        break;
                    }
                }

                if (albumId == -1) {
                    return;
                }

                Logger2.debug("ExposureImgCache", "updateStatusAfterSwitchSelfImg cancel albumId " + albumId);
                final AlbumListItem finalCancelAlbum = cancelAlbum;
                // Asks for the album's status to be set to 0. The local item and the saved list
                // change only in the callback, and only when the update succeeds.
                albumManagerOf(ExposureImgManager3.this).updateAlbumStatus(albumId, 0, new AlbumManager.StatusCallback() {
                    @Override
                    public void onResult(boolean success) {
                        Logger2.debug("ExposureImgCache", "updateStatusAfterSwitchSelfImg cancel albumId success "
                                + success);
                        if (success) {
                            finalCancelAlbum.status = 0;
                            albumManagerOf(ExposureImgManager3.this).saveAlbums(AppContextHolder.getContext(), albums, true);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while handling the load is printed and swallowed, so it never
                // reaches the album manager's caller.
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(int status) {

        }
    }

    /**
     * Reads the field directly, so it can return null; onAlbumsLoaded checks for that before use.
     */
    public static AlbumManager albumManagerOf(ExposureImgManager3 uploadManager) {
        return uploadManager.albumManager;
    }
}
