package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture picker's queries on the device's MediaStore: the folders (buckets) holding media of
 * a picker mode, and pages of the media of one folder (loadMedia, written by MediaStoreLoader).
 * Media types: 1 pictures, 3 pictures for a wallpaper, 2 videos, 4 videos for a story, 0 both.
 */
public abstract class MediaQueryBase {
    public static final String TAG = "MediaQueryBase";
    /** The smallest wallpaper (px) a clip may be zoomed down to, across and down. */
    public static final float SCALE_X = 1080f;
    public static final float SCALE_Y = 2400f;
    /** The folder of all media (bucket id). */
    public static final long ALL_BUCKETS = -1;

    public static volatile MediaQueryBase instance;

    public final Uri queryUri = MediaStore.Files.getContentUri("external");
    public final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.ORIENTATION
    };
    public int pageSize = 80;
    public int videoPageSize = 20;
    public int skippedCount;
    /** Videos found undecodable on this device; they stay out of later pages. */
    public final ArrayList<String> unsupportedVideos = new ArrayList<>();

    public static MediaQueryBase getInstance(Base92Activity context) {
        return MediaStoreLoader.getInstance(context);
    }

    /** One page (from 1; -1 for all) of the media of a type in a bucket (ALL_BUCKETS for all). */
    public abstract void loadMedia(Base92Activity activity, long bucketId, int page, int type, MediaLoadListener listener);

    /** loadMedia for the picker screen, whose callback names the outcomes differently. */
    public void loadMediaPage(Base92Activity activity, long bucketId, int page, int type, final MediaLoadCallback callback) {
        loadMedia(activity, bucketId, page, type, new MediaLoadListener() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onDataSuccess(List<SelectImgBean> list, int loadedPage) {
                callback.onComplete(list, loadedPage);
            }

            @Override
            public void onHasMore(boolean hasMore) {
                callback.onMediaHasMore(hasMore);
            }

            @Override
            public void onUnsupportedVideos(ArrayList<String> paths) {
                callback.onFilesRemoved(paths);
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }
        });
    }

    /** The media type a picker mode lists, which is also the type of its folders. */
    public static int mediaTypeOf(SelectMode mode) {
        if (mode == SelectMode.WALLPAPER) {
            return 3;
        }
        if (mode == SelectMode.STORY) {
            return 4;
        }
        return 1;
    }

    /**
     * The folders holding media of the mode, on a background thread; the callback gets them on
     * the main thread: first the folder of all of them (bucketId ALL_BUCKETS), then one per
     * bucket, each with its count and files, newest first. Only the bucket bucketId is listed
     * besides the first folder unless it is ALL_BUCKETS.
     */
    public void loadFolders(final Context context, final long bucketId, final SelectMode mode,
                            final DataCallback<ArrayList<SelectFolderBean>> callback) {
        callback.onBegin();
        new Thread(() -> {
            ArrayList<SelectFolderBean> folders = null;
            String error = null;
            try {
                folders = queryFolders(context, bucketId, mediaTypeOf(mode));
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            final ArrayList<SelectFolderBean> result = folders;
            final String failure = error;
            HandlerHolder.handler.post(() -> {
                if (result != null) {
                    callback.onDataSucess(result);
                } else {
                    callback.onDataFailed(failure);
                }
            });
        }, "media-folders").start();
    }

    public ArrayList<SelectFolderBean> queryFolders(Context context, long bucketId, int type) {
        int folderType = type;
        SelectFolderBean all = new SelectFolderBean();
        all.bucketId = ALL_BUCKETS;
        all.folderType = folderType;
        all.folderName = "";
        all.folderTempFileList = new ArrayList<>();
        Map<Long, SelectFolderBean> buckets = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(queryUri, projection, buildSelection(ALL_BUCKETS, type),
                buildSelectionArgs(ALL_BUCKETS, type), MediaStore.Files.FileColumns._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                if (path == null || path.contains("Android/data/")) {
                    continue;
                }
                long bucket = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String shown = useContentUri() ? contentUriOf(id) : path;
                add(all, path, shown);
                if (bucketId != ALL_BUCKETS && bucket != bucketId) {
                    continue;
                }
                SelectFolderBean folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new SelectFolderBean();
                    folder.bucketId = bucket;
                    folder.folderType = folderType;
                    folder.folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    folder.folderTempFileList = new ArrayList<>();
                    buckets.put(bucket, folder);
                }
                add(folder, path, shown);
            }
        }
        ArrayList<SelectFolderBean> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }

    private static void add(SelectFolderBean folder, String path, String shown) {
        if (folder.imgCount == 0) {
            folder.setFirstImagePath(shown);
            folder.setCoverUrl(shown);
        }
        folder.imgCount++;
        folder.folderTempFileList.add(path);
    }

    /** The newest picture of a bucket (ALL_BUCKETS for any), or null when it has none. */
    public String getFolderCoverPath(Context context, long bucketId) {
        try (Cursor cursor = context.getContentResolver().query(queryUri, projection, buildSelection(bucketId, 1),
                buildSelectionArgs(bucketId, 1), MediaStore.Files.FileColumns._ID + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                return useContentUri() ? contentUriOf(id)
                        : cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getFolderCoverPath failed", e);
        }
        return null;
    }

    /** The WHERE of a query for the media type (see the class) in a bucket; "?" for each argument. */
    public String buildSelection(long bucketId, int type) {
        String media;
        if (type >= 1 && type <= 4) {
            media = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        } else {
            media = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
        }
        String where = media + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        if (bucketId != ALL_BUCKETS) {
            where += " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
        }
        return where;
    }

    /** The arguments of buildSelection for the same bucket and type. */
    public String[] buildSelectionArgs(long bucketId, int type) {
        List<String> args = new ArrayList<>();
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        if (type == 1 || type == 3) {
            args.add(image);
        } else if (type == 2 || type == 4) {
            args.add(video);
        } else {
            args.add(image);
            args.add(video);
        }
        if (bucketId != ALL_BUCKETS) {
            args.add(String.valueOf(bucketId));
        }
        return args.toArray(new String[0]);
    }

    /** Query arguments (API 30 on): the selection, newest first, and the page (no page for a negative limit or offset). */
    public Bundle buildQueryArgs(String selection, String[] selectionArgs, int limit, int offset) {
        Bundle bundle = new Bundle();
        bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Files.FileColumns._ID});
        bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        if (limit > 0 && offset >= 0) {
            bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
        }
        return bundle;
    }

    /**
     * From Android 10 on, the picked media are handed on as their MediaStore content URIs, which
     * the publish path opens through the ContentResolver.
     */
    public boolean useContentUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public String contentUriOf(int id) {
        return ContentUris.withAppendedId(queryUri, id).toString();
    }

    /** Whether the device has a decoder for the video's track at its size. */
    public boolean isVideoSupported(Base92Activity activity, int width, int height, String url) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (url.startsWith("content:")) {
                extractor.setDataSource(activity, Uri.parse(url), null);
            } else {
                extractor.setDataSource(url);
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    if (width > 0 && height > 0) {
                        format.setInteger(MediaFormat.KEY_WIDTH, width);
                        format.setInteger(MediaFormat.KEY_HEIGHT, height);
                    }
                    return new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format) != null;
                }
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, "isVideoSupported failed: " + url, e);
            return false;
        } finally {
            extractor.release();
        }
    }

    public boolean isValidFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
