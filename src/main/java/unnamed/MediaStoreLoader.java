/*
 * Loads one page of images or videos from the Android MediaStore on an IO thread and hands it to a
 * MediaLoadListener on the main thread. loadMedia calls onBegin and then runs queryMedia inside an
 * observable. queryMedia builds the selection from the type code and bucket id, queries with
 * paging, filters the rows into SelectImgBean objects, emits the list and reports whether more
 * pages may exist. Inherited state is shared across calls: instance holds the singleton,
 * skippedCount is reset at the start of each query, and unsupportedVideos gains paths of videos
 * that fail the support check.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreLoader extends MediaQueryBase {

    public static final String ID_PREFIX = "92";


    /**
     * Lazily creates the shared loader; the second null check inside the class lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static MediaQueryBase getInstance(Base92Activity context) {
        if (null == instance) {
            synchronized (MediaStoreLoader.class) {
                if (null == instance) {
                    instance = new MediaStoreLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadMedia(final Base92Activity activity, long bucketId, final int page, final int type, final MediaLoadListener listener) {
        // Without an activity or a listener there is nothing to query or notify, so the call
        // returns before onBegin.
        if (activity == null || listener == null) {
            return;
        }
        listener.onBegin();
        // subscribeOn runs queryMedia on the IO scheduler and observeOn delivers the list and
        // errors on the main thread, but onHasMore is called directly from queryMedia on the IO
        // thread.
        CallbackObservable.create(emitter -> queryMedia(activity, type, bucketId, page, listener, emitter))
                .subscribeOn(Scheduler.io()).observeOn(Scheduler.mainThread())
                .subscribe(new StreamObserver<List<SelectImgBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<SelectImgBean> list) {
                        if (listener != null) {
                            listener.onDataSuccess(list, page);
                            // For type 4, the listener also receives the collected
                            // unsupported-video paths after the page itself.
                            if (type == 4) {
                                listener.onUnsupportedVideos(unsupportedVideos);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors reach the listener only in the throwable's string form.
                        listener.onDataFailed(throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void queryMedia(Base92Activity activity, int type, long bucketId, int page, MediaLoadListener listener, ObservableEmitter<List<SelectImgBean>> emitter) {
        skippedCount = 0;
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = null;
        // Type 4 pages by videoPageSize; every other type pages by pageSize.
        final int mPageSize = type == 4 ? videoPageSize : pageSize;
        try {
            String whereAll;
            String[] whereArgs;
            String orderBy;
            // Types 3 and 4 build their own selection but reuse the arguments of types 1 and 2;
            // any unknown type falls back to 0 for both.
            if (type == 2) {
                whereAll = buildSelection(bucketId, 2);
                whereArgs = buildSelectionArgs(bucketId, 2);
            } else if (type == 1) {
                whereAll = buildSelection(bucketId, 1);
                whereArgs = buildSelectionArgs(bucketId, 1);
            } else if (type == 4) {
                whereAll = buildSelection(bucketId, 4);
                whereArgs = buildSelectionArgs(bucketId, 2);
            } else if (type == 3) {
                whereAll = buildSelection(bucketId, 3);
                whereArgs = buildSelectionArgs(bucketId, 1);
            } else {
                whereAll = buildSelection(bucketId, 0);
                whereArgs = buildSelectionArgs(bucketId, 0);
            }
            // Page -1 means no limit on the pre-R path. Other pages count from 1, so page 3 with a
            // size of 20 gives limit 20 offset 40.
            if (page == -1) {
                orderBy = MediaStore.Files.FileColumns._ID + " DESC";
            } else {
                orderBy = MediaStore.Files.FileColumns._ID + " DESC" + " limit " + mPageSize + " offset " + (page - 1) * mPageSize;
            }
            // On Android R and later, the limit and offset go in a query-args Bundle instead of
            // the sort-order string, using the same offset formula.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle bundle = buildQueryArgs(whereAll, whereArgs, mPageSize, (page - 1) * mPageSize);
                cursor = resolver.query(queryUri, projection, bundle, null);
            } else {
                cursor = resolver.query(queryUri, projection, whereAll, whereArgs, orderBy);
            }
            List<SelectImgBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String picUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                // Files under Android/data/ are counted in skippedCount and left out of the page.
                if (picUrl.contains("Android/data/")) {
                    skippedCount++;
                    continue;
                }
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                long takenDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_TAKEN));
                int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                int picWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH));
                int picHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT));
                SelectImgBean bean = null;
                // The id is the prefix followed by the sum of the row id and uptime millis, so row
                // 15 at uptime 1000 gives "921015"; it changes between calls.
                String mId = ID_PREFIX + (id + SystemClock.uptimeMillis());
                if (mimeType != null && mimeType.startsWith("image")) {
                    // Only these two exact mime spellings are excluded as GIFs; other case mixes
                    // pass through.
                    if (mimeType.equals("image/gif")) {
                        continue;
                    }
                    if (mimeType.equals("image/GIF")) {
                        continue;
                    }
                    bean = new SelectImgBean();
                    bean.setId(mId);
                    bean.setImgUrl(useContentUri() ? contentUriOf(id) : picUrl);
                    bean.setWidth(width);
                    bean.setHeight(height);
                    bean.setDegree(orientation);
                    bean.setSize(size);
                    bean.setTakenTime(takenDate);
                    // Images keep the bean's default type, except under type 3, where they are
                    // tagged 3.
                    if (type == 3) {
                        bean.setType(3);
                    }
                } else if (mimeType != null && mimeType.startsWith("video")) {
                    // Durations are in milliseconds, so videos shorter than one second are
                    // dropped.
                    if (duration < 1000) {
                        continue;
                    }
                    String mVideoUrl;
                    if (useContentUri()) {
                        mVideoUrl = contentUriOf(id);
                    } else {
                        mVideoUrl = picUrl;
                    }
                    if (type == 4) {
                        // A URL already in unsupportedVideos is skipped without calling
                        // isVideoSupported again; a video that fails the check is recorded by its
                        // file path and dropped.
                        if (unsupportedVideos.contains(mVideoUrl)) {
                            continue;
                        }
                        if (!isVideoSupported(activity, picWidth, picHeight, mVideoUrl)) {
                            //过滤掉编码不支持的视频
                            if (!unsupportedVideos.contains(picUrl)) {
                                unsupportedVideos.add(picUrl);
                            }
                            continue;
                        }
                    }
                    bean = new SelectImgBean();
                    // Videos are tagged 2 and then retagged 4 when the query type is 4.
                    bean.setType(2);
                    bean.setId(mId);
                    bean.setImgUrl(useContentUri() ? contentUriOf(id) : picUrl);
                    bean.setVideoUrl(useContentUri() ? contentUriOf(id) : picUrl);
                    bean.setTakenTime(takenDate);
                    bean.setVideoDuration(duration);
                    bean.setWidth(width);
                    bean.setHeight(height);
                    bean.setSize(size);
                    if (type == 4) {
                        bean.setType(4);
                    }
                }
                // Rows with no mime type, or one that is neither image nor video, leave bean null
                // and are dropped; every bean must also pass isValidFile on its file path.
                if (bean != null && isValidFile(picUrl)) {
                    list.add(bean);
                }
            }
            // mCount counts cursor rows before filtering, so 20 rows at a page size of 20 reports
            // more pages even if most rows were dropped.
            int mCount = cursor.getCount();
            emitter.onNext(list);
            listener.onHasMore(mCount >= mPageSize);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing column from getColumnIndexOrThrow, ends the stream
            // and reaches the listener as onDataFailed.
            emitter.onError(e);
        } finally {
            // The cursor is closed whether the query succeeded or failed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
