/*
 * Copies the app's saved gallery wallpapers into the shared Pictures collection and tracks whether
 * the user's own pictures are in use. showMigrateDialog builds a dialog whose OK button starts the
 * copy. A single background thread runs the copy, and saveBitmap handles each image: it inserts a
 * pending MediaStore row, compresses the bitmap into it, then clears the pending flag. Meanwhile
 * the calling thread clears the user picture folder, the table and the flags. migrateFlag,
 * hasUserPicture and migrateDialog are process-wide state on this object, and checkUserPicture
 * caches its answer in hasUserPicture, which clearUserPictures resets to false.
 */
package unnamed

import android.app.AlertDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.hk.ugc.R
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.concurrent.Executors

object PhotoAlbum {

    var migrateFlag: Boolean? = null
    var hasUserPicture: Boolean? = null
    private var migrateDialog: AlertDialog? = null
    private val picturesDirectory = Environment.DIRECTORY_PICTURES

    /**
     * Replaces any stored dialog with a new one in migrateDialog. Back presses and outside touches
     * cannot close it, so the OK handler wired here or dismissMigrateDialog is what closes it.
     */
    fun showMigrateDialog(context: Context, dismissCallback: DismissCallback?) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_b_migrate_layout, null)

        // A previous dialog that is still showing is cancelled first, so two never stack on
        // screen.
        migrateDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        migrateDialog = DialogFactory.createDialog(context, view, Gravity.CENTER)
        // If reading the dimension or setting the padding throws, the error is swallowed and the
        // dialog keeps its default window padding.
        try {
            val paddingHorizontal = DimenUtil.getDimensionPixel(context, R.dimen.dp_20)
            migrateDialog!!.window?.decorView?.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        } catch (ignored: Exception) {
        }

        migrateDialog!!.setCanceledOnTouchOutside(false)
        migrateDialog!!.setCancelable(false)
        view.findViewById<View>(R.id.dialog_ok)!!.setOnClickListener {
            onMigrateDialogOk(context, dismissCallback, it)
        }
    }

    /**
     * Submits the copy to a new single-thread executor. shutdown lets that task finish but accepts
     * no more. The user data is then cleared at once on this thread, without waiting for the copy
     * to complete.
     */
    private fun onMigrateDialogOk(
        context: Context,
        dismissCallback: DismissCallback?,
        it: View,
    ) {
        // 保存本地历史数据至新目录
        Logger3.debug(TAG, "click b migrate dialog")
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(MigrateWallpapersTask(context))
        executor.shutdown()

        clearUserPictures(context)

        // Relies on migrateDialog still being set by showMigrateDialog, i.e. dismissMigrateDialog
        // has not nulled it in between.
        migrateDialog!!.cancel()
        dismissCallback?.onDismiss()
    }

    /**
     * 将已保存的图库壁纸另存到系统相册
     */
    class MigrateWallpapersTask(private val context: Context) : Runnable {
        /**
         * Reads the saved list and decodes each entry with a non-empty path. Each image is saved
         * under Pictures/LockScreenMagazine. Any exception ends the loop, so the remaining images
         * are skipped and only an error is logged.
         */
        override fun run() {
            val imgList = GalleryWallpaperStore.getSavedGalleryWallpapers(context)
            try {
                Logger3.error(TAG, "click b migrate dialog, get img size: " + imgList.size)
                val len = imgList.size
                for (i in 0 until len) {
                    var bean = imgList[i]
                    if (!TextUtils.isEmpty(bean.imgUrl)) {
                        // This first pass fills in only the image's width and height. From these,
                        // inSampleSize is computed against AppState's target size before the real,
                        // downsampled decode.
                        val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        BitmapFactory.decodeFile(bean.imgUrl, opt)
                        opt.inSampleSize = BitmapSampleUtil.calculateInSampleSize(AppState.targetWidth, AppState.targetHeight, opt)
                        opt.inJustDecodeBounds = false
                        val imgBitmap = BitmapFactory.decodeFile(bean.imgUrl, opt)

                        // The file number is the 1-based index, e.g. the first entry becomes
                        // save_card_1.jpg; the .jpg suffix selects image/jpeg and JPEG
                        // compression.
                        saveBitmap(imgBitmap, context, "save_card_" + (i + 1) + ".jpg", "LockScreenMagazine")
                    }
                }
            } catch (ignored: Exception) {
                Logger3.error(TAG, "click b migrate dialog appear error")
            }
        }
    }

    fun queryImageUri(resolver: ContentResolver, imagePath: String): Uri? {
        return null
    }

    /**
     * Passed from saveBitmap through insertImageRecord to clearPendingFlag; insertImageRecord does
     * not set file, so null is what gets passed on.
     */
    class OutputFileHolder(var file: File? = null)

    /**
     * @see saveBitmap
     */
    fun insertImageRecord(
        resolver: ContentResolver, fileName: String,
        relativePath: String?,
        outputFileTaker: OutputFileHolder? = null
    ): Uri? {
        /**
         * MediaStore date columns hold seconds since the epoch, hence the division of milliseconds
         * by 1000.
         */
        val nowSecs = System.currentTimeMillis() / 1000
        val mimeType = mimeTypeFor(fileName)

        val imageDetails = ContentValues().apply {
            // The MIME type is stored only for the extensions mimeTypeFor knows; for any other
            // name the column is left unset.
            mimeType?.let { put(MediaStore.Images.Media.MIME_TYPE, it) }
            put(MediaStore.Images.Media.DATE_ADDED, nowSecs)
            put(MediaStore.Images.Media.DATE_MODIFIED, nowSecs)

            // MediaStore
            var relativeFullPath = picturesDirectory
            // Example: relativePath "LockScreenMagazine" gives "Pictures/LockScreenMagazine",
            // while null keeps plain "Pictures".
            if (relativePath != null) {
                relativeFullPath = "$picturesDirectory/$relativePath"
            }
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.RELATIVE_PATH, relativeFullPath)
            // IS_PENDING 1 keeps the new row hidden from other apps while its bytes are written;
            // clearPendingFlag must later set it back to 0.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        /**
         * The insert returns null when it fails, and saveBitmap treats that as a failed save.
         */
        return resolver.insert(collection, imageDetails)
    }

    /**
     * Publishes the item by setting IS_PENDING to 0. The context and file arguments are not read.
     */
    fun clearPendingFlag(uri: Uri, context: Context, resolver: ContentResolver, file: File?) {
        val imageDetails = ContentValues().apply {
            put(MediaStore.Images.Media.IS_PENDING, 0)
        }
        resolver.update(uri, imageDetails, null, null)

    }

    /**
     * @see insertImageRecord
     */
    /**
     * @param quality 100 = best, 0 = worst
     */
    fun saveBitmap(
        bitmap: Bitmap, context: Context, fileName: String,
        relativePath: String? = null,
        quality: Int = 100
    ): Uri? {
        // Order matters: insert the pending row, open a stream to it, compress, then clear the
        // pending flag while the stream is still open inside use. Returns null if the stream
        // cannot be opened; when insert fails, the null uri is logged and returned.
        val resolver = context.contentResolver
        val outputFileHolder = OutputFileHolder()
        val uri = insertImageRecord(resolver, fileName, relativePath, outputFileHolder)
        if (uri != null) {
            val outputStream = openOutputStream(uri, resolver) ?: return null
            outputStream.use { stream ->
                bitmap.compress(compressFormatFor(fileName), quality, stream)
                clearPendingFlag(uri, context, resolver, outputFileHolder.file)
            }
        } else {
            Logger3.warn(TAG, "insert: error: uri == null")
        }
        return uri
    }

    /**
     * Matching is by lowercase suffix, so "Photo.JPEG" gives image/jpeg; names with no known
     * suffix yield null.
     */
    fun mimeTypeFor(fileName: String): String? {
        var mimeType: String? = null;
        val lower = fileName.lowercase()
        if (lower.endsWith(".png")) {
            mimeType = "image/png"
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            mimeType = "image/jpeg"
        } else if (lower.endsWith(".webp")) {
            mimeType = "image/webp"
        } else if (lower.endsWith(".gif")) {
            mimeType = "image/gif"
        }
        return mimeType
    }

    /**
     * Unknown suffixes fall back to PNG. For .webp, API 30 and above use WEBP_LOSSLESS and older
     * versions use WEBP.
     */
    fun compressFormatFor(fileName: String): Bitmap.CompressFormat {
        val lower = fileName.lowercase()
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return Bitmap.CompressFormat.JPEG
        } else if (lower.endsWith(".webp")) {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bitmap.CompressFormat.WEBP_LOSSLESS
            } else {
                Bitmap.CompressFormat.WEBP
            }
        } else {
            return Bitmap.CompressFormat.PNG
        }
    }

    /**
     * Only FileNotFoundException is turned into a logged null; any other exception from
     * openOutputStream reaches the caller.
     */
    fun openOutputStream(uri: Uri, resolver: ContentResolver): OutputStream? {
        try {
            return resolver.openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            Logger3.error(TAG, "save: open stream error: $e")
            return null
        }
    }

    /**
     * Resets the exposure cache to an empty AlbumListItem before anything else. If the external
     * files directory is unavailable, it returns right after that, leaving the table, migrateFlag
     * and hasUserPicture untouched.
     */
    fun clearUserPictures(context: Context) {
        ExposureImgManager3.getInstance().getExposureCache().setUseAlbum(AlbumListItem())
        val filesPath = context.getExternalFilesDir(null) ?: return
        val dirFile = File(filesPath, "usergallerywallpaper")
        try {
            if (dirFile.isDirectory) {
                dirFile.delete()
            }
        } catch (e: Exception) {
            Logger3.error(TAG, "delete b picture error: $e")
        }
        try {
            DetailPageBeanDao.clearTable(AppContextHolder.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only a true flag is turned to false; a null migrateFlag stays null.
        if (migrateFlag != null && migrateFlag!!) {
            migrateFlag = false
        }

        // Caching false here makes checkUserPicture answer false at once, without rescanning the
        // folder.
        hasUserPicture = false
    }

    /**
     * True only when the cached album item exists and has status 1; a missing item gives false.
     * context is not read.
     */
    fun isUserPictureUsed(context: Context): Boolean {
        // 拿到用户的曝光缓存数据
        val exposeImgBean = ExposureImgManager3.getInstance().getExposureCache().getAlbumListItem() ?: return false

        Logger3.info(TAG, "b user used status: " + exposeImgBean.status)

        return when (exposeImgBean.status) {
            1 -> {
                return true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Unlike isUserPictureUsed, this also requires albumType 1, so status 1 with another album
     * type gives false.
     */
    fun isUserAlbumUsed(context: Context): Boolean {
        // 拿到用户的曝光缓存数据
        val exposeImgBean = ExposureImgManager3.getInstance().getExposureCache().getAlbumListItem() ?: return false

        Logger3.info(TAG, "b user used status: " + exposeImgBean.status + ", album type: " + exposeImgBean.albumType)

        return exposeImgBean.status == 1 && exposeImgBean.albumType == 1
    }

    /**
     * Once hasUserPicture is set, that value is returned. A missing folder caches false. A null or
     * empty listing returns false without caching, so the folder is scanned again next time.
     * Otherwise, a false migrateFlag forces false, while a true or null flag defers to
     * isUserPictureUsed.
     */
    fun checkUserPicture(context: Context): Boolean {
        if (hasUserPicture != null) {
            return hasUserPicture!!
        }
        val filesPath = context.getExternalFilesDir(null) ?: return false
        val dirFile = File(filesPath, "usergallerywallpaper")
        if (!dirFile.exists() || !dirFile.isDirectory) {
            hasUserPicture = false
            return false
        }
        val files = dirFile.listFiles() ?: return false
        if (files.isEmpty()) {
            Logger3.info(TAG, "no b user picture")
            return false
        }

        Logger3.info(TAG, "b user: $migrateFlag")
        hasUserPicture = if (migrateFlag != null) {
            migrateFlag!! && isUserPictureUsed(context)
        } else {
            isUserPictureUsed(context)
        }

        return hasUserPicture!!
    }

    /**
     * Nulls migrateDialog even when no dialog exists; after this, onMigrateDialogOk's
     * migrateDialog!! would throw until showMigrateDialog runs again.
     */
    fun dismissMigrateDialog() {
        migrateDialog?.cancel()
        migrateDialog = null
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda for onDismiss.
     */
    fun interface DismissCallback {
        fun onDismiss()
    }

    private const val TAG = "PhotoAlbum"
}
