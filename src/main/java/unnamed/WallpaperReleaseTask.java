/*
 * Publishes one local image as a wallpaper by uploading the file, then sending a release request
 * with the uploaded key, description and location. Progress, success and failure are reported as
 * EventBus events that carry this task. The constructor builds a placeholder WallpaperItemInfo
 * whose every image size points at the local path. start marks the item as uploading, runs a 500
 * ms ticker that moves displayed progress toward maxProgress, and schedules uploadImage on its own
 * task handle; the upload success callback calls releaseWallpaper, and every success or failure
 * path stops the ticker.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperFailed;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperProgress;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HkPoiItem;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UrlList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperItemInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperListAuthorInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSingle;
import com.gartelin.pictorial.ninetwo.http.models.ReleaseWallPaperModel;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

// 上传图片、根据上传结果进行发布
public class WallpaperReleaseTask {
    public final String imagePath;
    public final String description;
    public HkPoiItem poiItem;
    public String uploadedUrl;
    /**
     * Handle of the periodic progress ticker, set by start and disposed and nulled on success or
     * on any failure.
     */
    public TaskScheduler.TaskHandle uploadTask;

    public WallpaperItemInfo itemInfo;

    /**
     * Ceiling up to which the ticker may raise mCurrentProgress. It is volatile so that a value
     * written in a callback is visible to the ticker when they run on different threads.
     */
    public volatile float maxProgress = 100;

    public WallpaperReleaseTask(String imagePath, String description, HkPoiItem poiItem) {
        this.imagePath = imagePath;
        this.description = description;
        this.poiItem = poiItem;

        itemInfo = new WallpaperItemInfo();
        itemInfo.createtime = System.currentTimeMillis();
        // State 3 is the value the failure paths also set, so a new task is not in state 1, which
        // start refuses to restart.
        itemInfo.mUploadState = 3;
        itemInfo.authorInfo = new WallpaperListAuthorInfo();
        itemInfo.authorInfo.authorName = UserInfo.getInstance().nickname;
        itemInfo.authorInfo.authorUrl = UserInfo.getInstance().headUrl;
        itemInfo.authorInfo.authorId = UserInfo.getInstance().uid;

        if (poiItem != null) {
            itemInfo.addr = poiItem.address;
            itemInfo.poiTitle = poiItem.poiTitle;
        }

        itemInfo.imageList = new ArrayList<>();
        WallpaperSingle single = new WallpaperSingle();
        single.description = description;

        UrlList urlList = new UrlList();
        // Every size key resolves to the local file until the server returns real URLs.
        urlList.w180 = imagePath;
        urlList.w360 = imagePath;
        urlList.w720 = imagePath;
        urlList.w1080 = imagePath;
        urlList.w1440 = imagePath;
        single.urlList = urlList;

        itemInfo.imageList.add(single);

        itemInfo.mBelongedTask = this;
    }


    private void updateProgress() {
        // Once the ceiling is reached, the ticker keeps firing but posts nothing until maxProgress
        // rises.
        if (itemInfo.mCurrentProgress >= maxProgress) {
            return;
        }

        // Progress steps by 4 and is clamped; for example, progress 88 with ceiling 90 becomes 90
        // on the next tick, and later ticks return early.
        itemInfo.mCurrentProgress = Math.min(itemInfo.mCurrentProgress + 4.0f, maxProgress);

        EventBus.getDefault()
                .post(new EventReleaseWallpaperProgress(this)); // 通知进度更新

    }

    /**
     * Synchronized so two concurrent calls cannot both pass the state check and start two uploads.
     */
    public synchronized void start(Context context) {
        // State 1 means an upload is running; states 0 and 3 allow a new start.
        if (itemInfo.mUploadState == 1) {
            return;
        }

        // 显示进度条
        maxProgress = 1;
        itemInfo.mCurrentProgress = 1;
        itemInfo.mUploadState = 1;

        // 启动定时显示进度条
        uploadTask = ThreadPoolManager.getInstance().createTaskHandle();
        // The first tick runs with no delay, then one runs every 500 ms.
        uploadTask.schedulePeriodically(() -> updateProgress(), 0, 500, TimeUnit.MILLISECONDS);

        // 启动真正的上传
        TaskScheduler.TaskHandle taskHandle = ThreadPoolManager.getInstance().createTaskHandle();
        // The handle is passed into the lambda so that uploadImage can dispose of the handle that
        // runs it.
        taskHandle.schedule(() -> uploadImage(context, taskHandle));
    }

    private void uploadImage(Context context, TaskScheduler.TaskHandle taskHandle) {
        try {
            File file = new File(imagePath);
            String md5 = Md5Utils.getFileMd5(file);
            // If no digest is produced, the name falls back to the current time in milliseconds
            // plus .jpg.
            if (TextUtils.isEmpty(md5)) {
                md5 = System.currentTimeMillis() + "";
            }
            // With a digest, identical files get the same object key.
            String newPath = CacheManager.getInstance().getObjectKey(md5 + ".jpg");
            CacheManager.getInstance().upload(file.getAbsolutePath(), newPath, false, new OssUploadCallback() {
                @Override
                public void onFailure(String paramString, int paramInt, OssUploadResult paramOssUploadResult) {
                    itemInfo.mUploadState = 3;
                    if (uploadTask != null) {
                        uploadTask.dispose();
                        uploadTask = null;
                    }
                    EventBus.getDefault().post(new EventReleaseWallpaperFailed(WallpaperReleaseTask.this));
                }

                @Override
                public void onSuccess(String paramString, int paramInt) {
                    // uploadedUrl has to be set before releaseWallpaper, which sends it as the
                    // image key.
                    itemInfo.mUploadState = 0;
                    uploadedUrl = newPath;
                    releaseWallpaper(context); // 上传成功，进行发布
                }

                @Override
                public void onProgress(long paramLong1, long paramLong2) {
                    maxProgress = Math.max((float) paramLong1 / paramLong2 * 90.0f, 90.0f);
                }
            });
        } catch (Exception e) {
            // An exception while hashing or starting the upload ends like an upload failure: state
            // 3, the ticker stopped, and a failure event posted.
            itemInfo.mUploadState = 3;
            if (uploadTask != null) {
                uploadTask.dispose();
                uploadTask = null;
            }
            if (e instanceof ClientException) {
                Logger3.log("facebookLogin", "ClientException beginPreUpload wallpaper:" + e.toString());
            } else if (e instanceof ServiceException) {
                Logger3.log("facebookLogin", "ServiceException beginPreUpload wallpaper:" + e.toString());
            }
            EventBus.getDefault().post(new EventReleaseWallpaperFailed(WallpaperReleaseTask.this));
            e.printStackTrace();
        }

        // Reached after either branch; disposes only the handle that ran this method, since the
        // ticker is handled separately.
        taskHandle.dispose();
    }


    public final void releaseWallpaper(Context context) {
        // The callbacks and Glide use the application context, so the context passed in is not
        // kept by them.
        Context appContext = context.getApplicationContext();

        new ReleaseWallPaperModel().releaseWallpaper(appContext, uploadedUrl, description, poiItem, new DataCallback<WallpaperItemInfo>() {
            @Override
            public void onBegin() {
                // Snaps displayed progress to the current ceiling and posts it, then lifts the
                // ceiling to 100 so the ticker can keep advancing while the request is pending.
                itemInfo.mCurrentProgress = maxProgress;
                EventBus.getDefault().post(new EventReleaseWallpaperProgress(WallpaperReleaseTask.this)); // 通知进度更新

                maxProgress = 100;
            }

            @Override
            public void onDataSucess(WallpaperItemInfo info) {
                if (uploadTask != null) {
                    uploadTask.dispose();
                    uploadTask = null;
                }

                // 加载一下该图片
                String url = info.imageList.get(0).urlList.getUrl(AppState.screenWidth);
                if (!TextUtils.isEmpty(url)) {
                    RequestBuilder builder = (RequestBuilder) Glide.with(appContext).load(url).diskCacheStrategy(DiskCacheStrategy.DATA);
                    builder.preload();
                }

                // Only the server id is copied into the placeholder item; the other returned
                // fields are not merged into it.
                itemInfo.wallpaperId = info.wallpaperId;
                EventBus.getDefault().post(new EventReleaseWallpaperSuccess(WallpaperReleaseTask.this));
            }

            @Override
            public void onDataEmpty() {
                // An empty result, an error message and a network error all end like an upload
                // failure, but mUploadState stays at 0 from the upload's success.
                if (uploadTask != null) {
                    uploadTask.dispose();
                    uploadTask = null;
                }

                EventBus.getDefault().post(new EventReleaseWallpaperFailed(WallpaperReleaseTask.this));
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (uploadTask != null) {
                    uploadTask.dispose();
                    uploadTask = null;
                }

                EventBus.getDefault().post(new EventReleaseWallpaperFailed(WallpaperReleaseTask.this));

            }

            @Override
            public void onNetError() {
                if (uploadTask != null) {
                    uploadTask.dispose();
                    uploadTask = null;
                }

                EventBus.getDefault().post(new EventReleaseWallpaperFailed(WallpaperReleaseTask.this));
            }
        });
    }

}
