package unnamed

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's own wallpapers added to the lock-screen carousel on this device, and the edit in
 * which the current wallpaper is reset for them: while an edit is open, isSyncing() tells the
 * wallpaper code that the change comes from this sync.
 */
object WallpaperSyncManager {

    private val wallpapers = CopyOnWriteArrayList<UploadBean>()

    @Volatile
    private var editing = false

    fun addWallpapers(list: List<UploadBean>?) {
        if (list != null) {
            wallpapers.addAll(list)
        }
    }

    fun getWallpapers(): List<UploadBean> = wallpapers

    fun beginEdit() {
        editing = true
    }

    /** The reset went through: the added wallpapers are now with the upload records. */
    fun commitEdit() {
        editing = false
        wallpapers.clear()
    }

    fun cancelEdit() {
        editing = false
    }

    fun isSyncing(): Boolean = editing
}
