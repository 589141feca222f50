/*
 * Keeps the album list under KEY_ALBUMS and the selected pictures under KEY_SELECTED_IMGS as JSON
 * strings in a private preferences file. loadAlbums and updateAlbumStatus run on one single-thread
 * executor, so their reads and writes happen one after another in call order, and their listeners
 * are called on that worker thread. saveAlbums and saveSelectedImgs run on the caller's thread.
 * readAlbums turns a missing or unreadable value into an empty list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's albums and selected pictures of the card plan, kept as JSON in preferences. Albums
 * are read on a background thread and handed to the registered listeners.
 */
public class AlbumManager {

    public static final String TAG = "BAlbumManager";
    public static final String PREFS_NAME = "b_album_manager";
    public static final String KEY_ALBUMS = "albums";
    public static final String KEY_SELECTED_IMGS = "selected_imgs";

    public interface StatusCallback {
        void onResult(boolean success);
    }

    /**
     * Copy-on-write lets the worker thread iterate over a snapshot while other threads add or
     * remove listeners, without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<AlbumListListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One thread runs the tasks in submission order, so a status update never overlaps a load.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Gson gson = new Gson();

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Registers the listener, then hands it and the other listeners the stored albums.
     */
    public void loadAlbums(Context context, AlbumListListener listener) {
        // The same listener is not added twice. A null listener is skipped, but the stored albums
        // are still sent to the registered listeners.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        executor.execute(() -> {
            List<AlbumListItem> albums = readAlbums(context);
            // Every registered listener gets the list, not only the one just added.
            for (AlbumListListener l : listeners) {
                l.onAlbumsLoaded(albums);
            }
        });
    }

    public void removeListener(AlbumListListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the status of the stored album with this id and tells the listeners. The callback gets
     * false when no such album is stored.
     */
    public void updateAlbumStatus(int albumId, int status, StatusCallback callback) {
        executor.execute(() -> {
            // Needs AppContextHolder.init to have run, because the task has no context of its own.
            Context context = AppContextHolder.getContext();
            List<AlbumListItem> albums = readAlbums(context);
            boolean found = false;
            // The loop does not stop at the first match, so every stored album with this id gets
            // the new status.
            for (AlbumListItem album : albums) {
                if (album.albumId == albumId) {
                    album.status = status;
                    found = true;
                }
            }
            // When no album matches, nothing is written and no listener is told; only the callback
            // hears false.
            if (found) {
                writeAlbums(context, albums);
                for (AlbumListListener l : listeners) {
                    // Listeners get only the new status, not which album changed.
                    l.onStatusChanged(status);
                }
            }
            Logger2.info(TAG, "updateAlbumStatus albumId " + albumId + " status " + status + " found " + found);
            // The callback runs on the worker thread.
            if (callback != null) {
                callback.onResult(found);
            }
        });
    }

    /**
     * Stores the albums; with notify the listeners receive them too.
     */
    public void saveAlbums(Context context, List<AlbumListItem> albums, boolean notify) {
        // Runs on the caller's thread; with notify, the listeners are called on that thread too.
        writeAlbums(context, albums);
        if (notify) {
            for (AlbumListListener l : listeners) {
                l.onAlbumsLoaded(albums);
            }
        }
    }

    public void saveSelectedImgs(Context context, ArrayList<SelectImgBean> selectedImgs, Object lock) {
        // The lock comes from the caller, so writes are ordered only against other code that uses
        // the same lock object.
        synchronized (lock) {
            prefs(context).edit().putString(KEY_SELECTED_IMGS, gson.toJson(selectedImgs)).apply();
        }
    }

    public List<AlbumListItem> readAlbums(Context context) {
        // With no stored value, Gson returns null for the empty string and the method returns an
        // empty list. Malformed JSON throws, which is logged and also gives an empty list.
        String json = prefs(context).getString(KEY_ALBUMS, "");
        List<AlbumListItem> albums = null;
        try {
            albums = gson.fromJson(json, new TypeToken<List<AlbumListItem>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.error(TAG, "readAlbums " + e);
        }
        return albums == null ? new ArrayList<>() : albums;
    }

    public void writeAlbums(Context context, List<AlbumListItem> albums) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a readAlbums right after this sees the new list.
        prefs(context).edit().putString(KEY_ALBUMS, gson.toJson(albums)).apply();
    }
}
