/*
 * Keeps a local store of images described by DetailPageBean records in step with the server.
 * updateImgs is the entry point and runs on the calling thread: it fetches one page of image
 * metadata, downloads each file into the image directory under its groupId, and replaces the
 * database table with the batch if enough files arrived. It then calls onDownloadCompleted, which
 * runs cleanDbData; that method sorts stored records into ones to retry and ones to drop and hands
 * both to reDownloadImgs, which stores the records that now validate and deletes the rest through
 * deleteImgs. The isUploading flag stops a second updateImgs call while one runs, imgListener
 * receives progress and end callbacks, and action keeps the last completed action code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.http.Rf;
import com.gartelin.pictorial.http.img.ImgListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ImgUpdater {
    public static final String TAG = "ImgsApi";

    /**
     * Set by onDownloadCompleted to the action of the cycle that just finished; getAction returns
     * it.
     */
    public int action;

    public ImgListener imgListener;
    /**
     * Set true at the start of updateImgs and cleared again in its finally block; while true, a
     * new updateImgs call logs and returns without sending any listener callback.
     */
    public boolean isUploading = false;

    /**
     * A record counts as downloadable only with a positive fileSize and a non-empty url. Size is
     * checked first, so a record failing both checks logs only the size message. This check runs
     * before any network call and again during cleanup to pick records to drop.
     */
    public static boolean isDownloadable(DetailPageBean detailPageBean) {
        if (detailPageBean.fileSize <= 0) {
            Logger2.debug(TAG, "img fileSize is zero, imgId:" + detailPageBean.groupId + " title:" + detailPageBean.title);
            return false;
        }
        if (StringUtils.isEmpty(detailPageBean.url)) {
            Logger2.debug(TAG, "img url is empty, imgId:" + detailPageBean.groupId + " title:" + detailPageBean.title);
            return false;
        }
        return true;
    }

    /**
     * Checks in order that the path is set, the file exists, its length equals fileSize and its
     * MD5 matches md5 ignoring case, stopping at the first failure. Example: fileSize 1024 with a
     * 1000-byte file returns false at the size step, and the MD5 is never computed. On an MD5
     * mismatch the hash is computed a second time for the log line.
     */
    public static boolean isLocalFileValid(DetailPageBean detailPageBean) {
        boolean result = false;
        if (StringUtils.isEmpty(detailPageBean.path)) {
            Logger2.info(TAG, "path is empty, imgId:" + detailPageBean.groupId + " title:" + detailPageBean.title);
            return result;
        }
        if (!FileUtils2.exists(detailPageBean.path)) {
            Logger2.info(TAG, "file not exist, imgId:" + detailPageBean.groupId + " title:" + detailPageBean.title);
            return result;
        }

        if (FileUtils2.getFileSize(detailPageBean.path) != detailPageBean.fileSize) {
            Logger2.info(TAG, "download File size not equal serverFileSize, downdloadFileSize:" + FileUtils2.getFileSize(detailPageBean.path) + " fileSize:" + detailPageBean.fileSize);
            return result;
        }

        if (!Md5Utils.getFileMd5(new File(detailPageBean.path)).equalsIgnoreCase(detailPageBean.md5)) {
            Logger2.info(TAG, "download File MD5 not equal serverFileMD5, imgId:" + detailPageBean.groupId + " downdloadFileMD5:" + Md5Utils.getFileMd5(new File(detailPageBean.path)) + " fileMD5:" + detailPageBean.md5);
            return result;
        }
        result = true;
        return result;
    }

    /**
     * Copies the body stream into the file in 4096-byte chunks until read returns -1, overwriting
     * any existing file. It returns true only when the copy, the flush and both closes succeed.
     */
    private static boolean writeResponseToFile(ResponseBody body, File file) {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] fileReader = new byte[4096];

            // contentLength may be -1 when the length is unknown; it is used only in the progress
            // log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(file);

            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Logger2.verbose(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            os.flush();

            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "writeResponseBodyToDisk", e);
            return false;
        } finally {
            // Each stream is closed in its own try block, so a failure closing the input still
            // lets the output be closed.
            boolean closed = true;
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                closed = false;
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                closed = false;
            }
            if (!closed) {
                // a failed close counts as a failed write
                return false;
            }
        }

    }

    public ImgUpdater() {

    }


    /**
     * Passes action -1 and an empty id list, so the action-31 skip in reDownloadImgs never applies
     * on this path; any Throwable is logged and swallowed.
     */
    public void cleanDataSafe(Context context) {
        try {
            cleanDbData(context, -1, Collections.emptyList());
        } catch (Throwable e) {
            Logger2.error(TAG, "cleanDataSafe", e);
        }
    }

    /**
     * Walks the stored records from the last to the first. Type -1 records are left alone, records
     * failing isDownloadable are marked for removal, and records whose local file fails validation
     * are retried while retryCount is at most 6 and otherwise marked for removal. Example:
     * retryCount 6 is retried, 7 is removed. Records that are already valid are untouched, and
     * both lists go to reDownloadImgs, which also performs the deletions.
     */
    public void cleanDbData(Context context, int action, List<String> groupIds) {
        try {
            Logger2.info(TAG, "cleanDbData...");
            List<DetailPageBean> imgList = queryImgList(context);
            // With a null or empty table nothing is retried or deleted.
            if (imgList != null && imgList.size() > 0) {
                List<DetailPageBean> cleanList = new ArrayList<>();
                List<DetailPageBean> reDownLoadList = new ArrayList<>();
                for (int i = imgList.size() - 1; i >= 0; i--) {
                    DetailPageBean one = imgList.get(i);
                    if (one.getWorkType() == -1) {
                        Logger2.info(TAG, "It is not necessary to clean an image of type -1");
                        continue;
                    }
                    if (!isDownloadable(one)) {
                        cleanList.add(one);
                        continue;
                    }
                    if (!isLocalFileValid(one)) {
                        if (one.retryCount <= 6) {
                            reDownLoadList.add(one);
                        } else {
                            cleanList.add(one);
                        }
                    }
                }

                reDownLoadList = reDownloadImgs(context,
                        reDownLoadList, cleanList, action, groupIds);
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "cleanDataSafe", e);
        }

    }

    /**
     * Removes every row of the image table and ignores any exception; updateImgs calls this right
     * before reinserting its batch, so the table then holds only that batch.
     */
    public void clearImgCache(Context context) {
        try {
            DetailPageBeanDao.clearTable(context);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the DAO result, or -1 when the DAO throws.
     */
    public int deleteImgById(Context context, String id) {
        int ret = -1;
        try {
            ret = DetailPageBeanDao.deleteById(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * For each record the database row is deleted first and then the file. A record with an empty
     * path, or a path containing "StoryCacheImg", keeps its file and still logs delRet as true.
     * The row is removed even when deleting the file fails.
     */
    public void deleteImgs(Context context, List<DetailPageBean> imgs) {
        try {
            if (imgs != null && imgs.size() > 0) {
                Logger2.info(TAG, "del size：" + imgs.size());
                for (int i = 0; i < imgs.size(); i++) {
                    DetailPageBean one = imgs.get(i);
                    int ret = deleteImgById(context, one.groupId);

                    boolean delRet = false;
                    if (StringUtils.isEmpty(one.path) || one.path.contains("StoryCacheImg")) {
                        delRet = true;
                    } else {
                        delRet = FileUtils2.deleteFile(new File(one.path));
                    }

                    Logger2.info(TAG, "Del Img imgid:" + one.groupId + " del ret:" + ret + " delRet:" + delRet);
                }
            } else {
                Logger2.info(TAG, "no data to del");
            }

        } catch (Throwable e) {
            Logger2.error(TAG, "del exception ", e);
        }

    }

    /**
     * Result codes are 1 when a non-empty file already sits at the local path and 0 after a fresh
     * download; both set path. Failures are thrown with codes -1 for invalid data, -2 for no
     * network, -3 for an IOException while sending the request, -5 for a non-success HTTP status
     * and -4 for a failed write.
     */
    public int downloadFileSync(DetailPageBean detailPageBean) throws ImgDownloadException {
        Logger2.info(TAG, "downloadFileSync call ");
        if (!isDownloadable(detailPageBean)) {
            // Before RetrofitHelper is initialized, invalid data returns -1 instead of throwing,
            // so callers see the same code either way.
            if (RetrofitHelper.initialized) {
                throw new ImgDownloadException(-1, "data invalid,imageId:" + detailPageBean.groupId + " url:" + detailPageBean.url + " path: " + detailPageBean.path+" retryNum:"+detailPageBean.retryCount);
            } else {
                return -1;
            }
        }
        File file = getLocalFile(detailPageBean);
        // Only a non-empty length is required here, not the size or MD5; full validation is left
        // to isLocalFileValid, which callers run later.
        if (file.exists() && file.length() > 0) {
            detailPageBean.path = file.getAbsolutePath();
            Logger2.info(TAG, "downloadFileSync file exist + imageId:" + detailPageBean.groupId+ " url:" + detailPageBean.url+" path: "+detailPageBean.path+" retryNum:"+detailPageBean.retryCount);
            return 1;
        }
        // The existing-file check comes before the network check, so a cached file is reported as
        // present even when offline.
        if (!NetworkUtils.isConnected()) {
            Logger2.debug(TAG, "network is not connected! + imageId:" + detailPageBean.groupId+ " url:" + detailPageBean.url+" path: "+detailPageBean.path+" retryNum:"+detailPageBean.retryCount);
            throw new ImgDownloadException(-2, "network is not connected");
        }

        Response resp = null;
        try {
            // The request runs synchronously on the calling thread with the record's url as the
            // dynamic target.
            resp = Rf.get().retrofit().create(Rapi.class).downloadFileWithDynamicUrlSync(detailPageBean.url).execute();
        } catch (IOException e) {
            Logger2.error(TAG, "writeResponseBodyToDisk exception url：" + detailPageBean.url, e);
            throw new ImgDownloadException(-3, "writeResponseBodyToDisk execute exception ");
        }

        if (!resp.isSuccessful()) {
            String errmsg = "code: " + resp.code() + " message: " + resp.message();
            String msg = "downloadFileSync falied, resp: " + errmsg + " Imgs: " + detailPageBean.toString()+" retryNum:"+detailPageBean.retryCount;
            Logger2.debug(TAG, msg);
            throw new ImgDownloadException(-5, msg);
        }
        // The body is streamed straight into the groupId-named file returned by getLocalFile.
        if (writeResponseToFile((ResponseBody) resp.body(), file)) {
            detailPageBean.path = file.getAbsolutePath();
            Logger2.info(TAG, "downloadFileSync success + imageId:" + detailPageBean.groupId+ " url:" + detailPageBean.url+" path: "+detailPageBean.path+" retryNum:"+detailPageBean.retryCount);
            return 0;
        } else {
            // The partial file is removed so that a later call does not treat it as already
            // downloaded through the non-empty length check.
            file.delete();
            throw new ImgDownloadException(-4, "writeResponseBodyToDisk error");
        }
    }

    /**
     * Turns downloadFileSync into a plain int for loops that must continue after errors. Type -1
     * records are never downloaded: their path takes the url when one is present and 1 is
     * returned, so callers count them as existing. An ImgDownloadException yields its code and any
     * other Throwable yields -100, so every failure is negative.
     */
    public int downloadFileSafe(DetailPageBean detailPageBean) {
        try {
            if (detailPageBean.getWorkType() == -1) {
                Logger2.debug(TAG, "It is not necessary to download an image of type -1");
                if (!TextUtils.isEmpty(detailPageBean.url)){
                    detailPageBean.path = detailPageBean.url;
                }
                return 1;
            }

            return downloadFileSync(detailPageBean);
        } catch (ImgDownloadException e) {
            Logger2.error(TAG, "downloadFileSyncSafe exception," + e.getMessage(), e);
            return e.getCode();
        } catch (Throwable e) {
            return -100;
        }
    }

    public int getAction() {
        return action;
    }

    public List<DetailPageBean> queryImgList(Context context) {
        Logger2.debug(TAG, "ImgDao queryImgList");
        return DetailPageBeanDao.queryAll(context);
    }

    /**
     * The path is the image directory string concatenated with groupId, with no separator added
     * here. The same groupId always maps to the same file, which lets downloadFileSync detect
     * earlier downloads.
     */
    public File getLocalFile(DetailPageBean detailPageBean) {
        return new File(FileUtils2.getImgDir(AppContextHolder.getContext()) + detailPageBean.groupId);
    }

    public ImgListener getImgListener() {
        return imgListener;
    }

    /**
     * Clears the from-active-cache flag before storing. fromType is only logged and the DAO always
     * receives 11. Returns false when the DAO throws.
     */
    public boolean insertOrUpdateImg(Context context, DetailPageBean detailPageBean, int fromType) {
        boolean ret = false;
        try {
            Logger2.debug(TAG, "SetWallpaper insertOrUpdate groupId " + detailPageBean.groupId + ",fromType:" + fromType);
            detailPageBean.setFromActiveCache(0);
            ret = DetailPageBeanDao.insertOrUpdate(context, detailPageBean, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * Builds the request map. userId and token are added only when login is not required for the
     * normal business type; if uid does not parse, both are skipped. The page is always index 1
     * with size 20. Exposed image ids are joined with commas, for example 5, 9, 12 becomes
     * "5,9,12", and the key is omitted when there are none.
     */
    public List<DetailPageBean> loadImgsFromServer(String from, String currentGroupId, int loadFrom) throws Exception {
        Logger2.info(TAG, "loadImgsFromServer call");
        PictorialAppHost hostAdapter = new PictorialAppHost();
        hostAdapter.init();
        Map<String, Object> map = new HashMap<>();
        try {
            if (!LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                map.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
                map.put("token", UserInfo.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("pageIndex", 1);
        Objects.requireNonNull(ExposureImgManager.getInstance());
        map.put("pageSize", 20);
        map.put("likeId", currentGroupId);
        map.put("likeType", loadFrom);
        map.put("showModel", ShowModelUtils.getShowModel(AppContextHolder.getContext()));

        ExposureImgManager mExposureManager = ExposureImgManager.getInstance();
        // The exposure ids are copied before the request so that, after a success, the ids that
        // were sent are the ones saved.
        CopyOnWriteArrayList<Integer> mBeforeExposureList = new CopyOnWriteArrayList<>();
        if (mExposureManager != null) {
            CopyOnWriteArrayList<Integer> mExposeIds = mExposureManager.getExposedIds();
            if (mExposeIds != null && !mExposeIds.isEmpty()) {
                mBeforeExposureList.addAll(mExposeIds);
            }

            StringBuilder stringBuilder = new StringBuilder();
            int mExposeCount = mExposeIds == null ? 0 : mExposeIds.size();
            for (int i = 0; i < mExposeCount; i++) {
                stringBuilder.append(mExposeIds.get(i));
                if (i != mExposeCount - 1) {
                    stringBuilder.append(",");
                }
            }
            if (mExposeCount > 0) {
                map.put("exposureImageIds", stringBuilder.toString());
            }
        }
        Response<BaseBean<DetailPageListBean>> response = RetrofitHelper.getInstance().createService(ApiService.class).
                getStoryOffer(map).execute();
        // Success needs a non-null body, a successful status and a non-null inner body; "success"
        // is reported even if the result list is then null or empty.
        if (response.body() != null && response.isSuccessful() && response.body().getBody() != null) {
            SettingsStore.getInstance().reportLoadResult("success", from);

            List<DetailPageBean> list = response.body().getBody().result;
            if (mExposureManager != null) {
                boolean hasMore = response.body().getBody().hasMore;
                Logger2.verbose("ExposureImgCache", "exposureImgManager hasMore " + hasMore);
                mExposureManager.setHasMore(hasMore);
            }
            // When the page has items, the pre-request snapshot is saved and the manager's current
            // exposed ids are merged into the result, and the merged list is returned instead of
            // the raw one.
            if (list != null && !list.isEmpty() && mExposureManager != null) {
                mExposureManager.saveExposedIds(AppContextHolder.getContext(), mBeforeExposureList);
                List<DetailPageBean> mergeResult = mExposureManager.mergeExposureResult(mExposureManager.getExposedIds(), list);
                return mergeResult;
            }
            return list;
        } else {
            // Before RetrofitHelper is initialized a failed load quietly returns an empty list
            // with no report. Afterwards it reports "fail" and throws, which updateImgs catches.
            if (RetrofitHelper.initialized) {
                SettingsStore.getInstance().reportLoadResult("fail", from);
                throw new ImgDownloadException(-1, "response is empty");
            } else {
                return new ArrayList<>();
            }
        }
    }

    /**
     * success is the update-point decision from updateImgs. When true, stored records are cleaned
     * and retried on this thread, the listener's onEnd fires, the collect-image cache is cleared
     * in the background, the popup state may be reset and AppState.hasUploaded is set. Whatever
     * the outcome, action is stored, the host report is sent unless action is 100, and the update
     * event is reported as "success" or "fail".
     */
    public void onDownloadCompleted(Context context, boolean success, int totalNum, int downloadNum, int existNum, boolean isLoadMore, int action, String from, List groupIds) {
        Logger2.debug(TAG, "ImgsApi onDownloadCompleted");
        if (success) {
            // This call can download files, so it extends the time the caller waits.
            cleanDbData(context, action, groupIds);
            if (imgListener != null) {
                imgListener.onEnd(totalNum, downloadNum, existNum);
            }
            try {
                // A fresh single-thread executor runs the cache clearing; shutdown only blocks new
                // tasks, so the queued task still runs and the thread then ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        CollectImgCache cache = CollectImgCache.getInstance();
                        List<DetailPageBean> beans = cache.getCollectImgList(context);
                        cache.deleteFiles(beans);
                        cache.clearTable(context);
                    }
                });
                executor.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (success) {
            PictorialAppHost pictorialAppHost = new PictorialAppHost();
            // The popup state is reset only for the self host and only when no image has been
            // marked as exposed.
            if (pictorialAppHost.isSelf()) {
                CopyOnWriteArrayList<Integer> mExposeIds = ExposureImgManager.getInstance().getExposedIds();
                if (mExposeIds == null || mExposeIds.isEmpty()) {
                    PrefsUtils.savePopupState(context, "", 4);
                }
            }
            AppState.hasUploaded = true;
        }

        this.action = action;
        new StringBuilder().append("onDownloadCompleted mAction: ").append(this.action);
        if (action != 100) {
            PictorialAppHost host = new PictorialAppHost();
            host.report(context, isLoadMore, from, action);
        }
        AppEventReporter.getInstance().reportImageUpdate(success ? "success"
                : "fail", AppEventReporter.getInstance().mapStoryAction(from));
    }

    /**
     * Saves the last update time and reports the count only when at least one file was freshly
     * downloaded; images that already existed do not count.
     */
    public void reportUpdateResult(Context context, int downloadNum, String from, List<DetailPageBean> list) {
        Logger2.debug(TAG, "others");
        if (downloadNum > 0) {
            PrefsUtils.saveLastUploadTime(context, System.currentTimeMillis());
            SettingsStore.getInstance().reportUpdateCount(from, String.valueOf(downloadNum));
        }
    }

    public DetailPageBean queryOneImg(Context context, String id) {
        DetailPageBean one = null;
        try {
            Logger2.debug(TAG, "getOneImg");
            one = DetailPageBeanDao.queryByImageId(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return one;
    }

    /**
     * Runs one full update cycle on the calling thread, including network calls and a possible
     * sleep. The steps are: the isUploading guard, onPrepare, the server fetch, onBegin, and a
     * download of each item from last to first. The finally block then decides whether the batch
     * replaces the table, pads the run to two seconds, calls onDownloadCompleted and clears the
     * working lists.
     */
    public void updateImgs(final Context context, final String from, final int action, String currentGroupId, int loadFrom) {
        Logger2.info(TAG, "update call....triggerType:" + from + " , action " + action);
        if (isUploading) {
            Logger2.info(TAG, "uploading now, please try again after later!");
            return;
        }
        isUploading = true;
        if (imgListener != null) {
            imgListener.onPrepare();
        }
        long startTime = System.currentTimeMillis();
        int totalNum = 0;
        int downloadNum = 0;
        int existNum = 0;
        List<DetailPageBean> fullList = queryImgList(context);
        List<DetailPageBean> downList = new ArrayList<>();
        // isLoadMore is true only for the trigger "story_load_more".
        boolean isLoadMore = "story_load_more".equals(from);
        // The ids of images currently being uploaded; for action 31 this list is cleared at the
        // end of the cycle.
        List<String> groupIds = UploadRecordManager.getInstance().getUploadingGroupIds();
        boolean isUpdatePoint = false;
        try {
            List<DetailPageBean> list = loadImgsFromServer(from, currentGroupId, loadFrom);
            if (imgListener != null) {
                imgListener.onBegin();
            }
            if (list != null && list.size() > 0) {
                totalNum = list.size();
                for (int i = totalNum - 1; i >= 0; i--) {
                    try {
                        DetailPageBean one = list.get(i);
                        // For action 31, an item that is being uploaded is counted as existing,
                        // its stored row is deleted, and it is neither downloaded nor added to
                        // downList, yet it still counts toward the percentage.
                        if (action == 31 && groupIds != null && groupIds.size() > 0 && one.groupId != null && groupIds.contains(one.groupId)) {
                            existNum = existNum + 1;
                            deleteImgById(context, one.groupId);
                            continue;
                        }

                        // The retry limit is read from the stored record, not from the server
                        // copy, whose count starts fresh.
                        DetailPageBean local = queryOneImg(context, one.groupId);
                        // skip images whose local retry count exceeds 6
                        if (local != null && local.retryCount > 6) {
                            Logger2.debug(TAG, "download more than three times");
                            continue;
                        }

                        int ret = downloadFileSafe(one);
                        if (ret == 0) {
                            downloadNum = downloadNum + 1;
                            one.downloadSuccessTime = System.currentTimeMillis();
                        } else if (ret == 1) {
                            existNum++;
                            // Adding existNum gives each existing image its own timestamp: the
                            // third existing image gets the current time plus 3 ms.
                            one.downloadSuccessTime = System.currentTimeMillis() + existNum;
                        } else {
                            // The increment lands on the server copy, which is not added to
                            // downList and so is not stored by this cycle.
                            one.retryCount = one.retryCount + 1;
                            Logger2.debug(TAG, "exception ret:" + ret);
                        }
                        if (ret == 0 || ret == 1) {
                            downList.add(one);
                        }
                        if (imgListener != null) {
                            imgListener.onProgress(one, totalNum, downloadNum + existNum);
                        }
                        Logger2.info(TAG, "update progress....totalNum:" + totalNum + " downloadNum:" + downloadNum + " existNum:" + existNum);

                    } catch (Throwable e) {
                        Logger2.error(TAG, "update msg:" + e.getMessage(), e);
                    }
                }
            } else {
                Logger2.warn(TAG, "update end, no data to update!");
                // Even on this path the finally block still runs; with totalNum 0 the percentage
                // stays 0, so a second onError with "download num < minCount" follows.
                isUploading = false;
                if (imgListener != null) {
                    imgListener.onError(-1, "update end, no data to update!", new Throwable("update end, no data to update!"));
                }
            }
        } catch (Throwable e) {
            isUploading = false;
            Logger2.error(TAG, "update exception msg:" + e.getMessage(), e);
            if (imgListener != null) {
                imgListener.onError(-1, e.getMessage(), e);
            }
        } finally {
            // Locks on the class object, so this block is serialized across all instances.
            synchronized (ImgUpdater.class) {
                float perCent = 0;
                int temp = downloadNum + existNum;
                if (temp != 0) {
                    // Computes the share of items that were downloaded or already present, rounded
                    // to two decimals with rounding mode 4 (half up). Example: 7 of 20 gives 0.35,
                    // which passes the threshold; 5 of 20 gives 0.25, which fails it. temp being
                    // non-zero implies items were processed, so totalNum is positive here.
                    perCent = BigDecimal.valueOf(temp).divide(BigDecimal.valueOf(totalNum), 2, 4).floatValue();
                }
                // At 30% or more with at least one stored file, the table is wiped and refilled
                // with downList only. Older rows not in this batch, including their retry counts,
                // are gone afterwards.
                if (perCent >= 0.3 && downList.size() > 0) {
                    isUpdatePoint = true;
                    clearImgCache(context);
                    for (DetailPageBean temp2 : downList) {
                        temp2.isFromLocal = true;
                        insertOrUpdateImg(context, temp2, 11);
                    }
                    reportUpdateResult(context, downloadNum, from, downList);
                } else {
                    // For action 31 the update point can be true with an empty downList. Example:
                    // 10 items all being uploaded give existNum 10 and a percentage of 1.0, but
                    // nothing is stored.
                    isUpdatePoint = (action == 31 && perCent >= 0.3);
                    isUploading = false;
                    Logger2.debug(TAG, "update exception msg: download num < minCount");
                    if (imgListener != null) {
                        imgListener.onError(-1, "download num < minCount", null);
                    }
                }
            }
            isUploading = false;
            long endTime = System.currentTimeMillis();
            // If the cycle took under 2000 ms, the thread sleeps for the remainder, for example
            // 1500 ms after a 500 ms run.
            if (Math.abs(endTime - startTime) < 2000) {// let the update take at least 2 seconds
                try {
                    Thread.sleep(2000 - Math.abs(endTime - startTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // isUpdatePoint is passed as success, so cleanup, onEnd and hasUploaded depend on the
            // threshold, not on whether the fetch worked.
            onDownloadCompleted(context, isUpdatePoint, totalNum, downloadNum, existNum, isLoadMore, action, from, groupIds);

            fullList.clear();
            downList.clear();
            if (groupIds != null && action == 31) {
                groupIds.clear();
            }
        }
        Logger2.info(TAG, "update end....totalNum:" + totalNum + " downloadNum:" + downloadNum + " existNum:" + existNum + " , mImgListener " + imgListener);
    }

    /**
     * For each record to retry, action-31 upload ids and type -1 records are skipped, the download
     * is attempted and the retry count is raised on failure. Each record is then revalidated: if
     * it fails, it is appended to the caller's cleanImgs list; if it passes, it is stored with
     * isFromLocal set. All of cleanImgs, including entries added by cleanDbData, is deleted after
     * the loop. Returns the records that were stored.
     */
    public final List<DetailPageBean> reDownloadImgs(Context context, List<DetailPageBean> imgs, List<DetailPageBean> cleanImgs, int action, List<String> groupIds) {
        Logger2.info(TAG, "reDownLoad Imgs");
        List<DetailPageBean> downImgs = new ArrayList<>();
        try {
            if (imgs != null && imgs.size() > 0) {
                Logger2.info(TAG, "download size：" + imgs.size());
                for (DetailPageBean one : imgs) {
                    try {
                        if (action == 31 && groupIds != null && groupIds.size() > 0 && one.groupId != null && groupIds.contains(one.groupId)) {
                            Logger2.debug(TAG, "wallpaper_guide_upload dismiss groupId " + one.groupId);
                            continue;
                        }
                        if (one.getWorkType() == -1) {
                            Logger2.info(TAG, "It is not necessary to reDownLoad an image of type -1");
                            continue;
                        }
                        int ret = downloadFileSafe(one);
                        if (ret == 0) {
                            one.downloadSuccessTime = System.currentTimeMillis();
                        } else if (ret == 1) {
                            // Code 1 means the file was already present, so the stored success
                            // time is kept when it is non-zero rather than being reset to now.
                            DetailPageBean local = queryOneImg(context, one.groupId);
                            if (local != null) {
                                if (local.downloadSuccessTime != 0) {
                                    one.downloadSuccessTime = local.downloadSuccessTime;
                                } else {
                                    one.downloadSuccessTime = System.currentTimeMillis();
                                }
                            } else {
                                one.downloadSuccessTime = System.currentTimeMillis();
                            }
                        } else {
                            one.retryCount = one.retryCount + 1;
                            Logger2.debug(TAG, "exception ret:" + ret);
                        }
                        // Validation uses the path the download step just set, so a record whose
                        // download failed and whose file is still missing joins cleanImgs and is
                        // deleted in this same pass.
                        boolean isDownloadable = isDownloadable(one);
                        if (!isDownloadable) {
                            cleanImgs.add(one);
                            continue;
                        }
                        boolean isFileValid = isLocalFileValid(one);
                        if (!isFileValid) {
                            cleanImgs.add(one);
                            continue;
                        }
                        downImgs.add(one);
                        one.isFromLocal = true;
                        boolean insertRet = insertOrUpdateImg(context, one, 12);
                        if (!insertRet) {
                            Logger2.debug(TAG, "insertRet false");
                        }
                    } catch (Throwable e) {
                        Logger2.error(TAG, "download exception", e);
                    }
                }
                // Deletion runs in both branches, so records marked for removal by cleanDbData are
                // removed even when nothing needs a retry.
                deleteImgs(context, cleanImgs);
            } else {
                Logger2.info(TAG, "no failed data to download again");
                deleteImgs(context, cleanImgs);
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "del exception ", e);
        }
        return downImgs;
    }

    /**
     * The listener receives prepare, begin, progress, error and end callbacks from updateImgs and
     * onDownloadCompleted; null turns the callbacks off.
     */
    public void setImgListener(ImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
