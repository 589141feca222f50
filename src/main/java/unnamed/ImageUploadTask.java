/*
 * Uploads the images of one upload bean to object storage and publishes progress and a final
 * success or error status through the base task's shared fields. onRun finishes at once from a
 * cached url when it can. Otherwise it copies each image path into its filtered path and hands
 * every image not yet marked successful to CacheManager.uploadFile. Each upload uses a key built
 * from the file hash, and results are notified per image. After the loop, allUploaded chooses
 * between finishUpload, which may start another batch, and failUpload, while onStop sets the
 * cancelled flag that both loops poll.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.hk.ugc.R;

import java.io.File;
import java.util.List;

public class ImageUploadTask extends UploadImgTask {

    public int uploadType;

    public ImageUploadTask(UploadBean uploadBean) {
        super(uploadBean);
    }

    /**
     * An image needs uploading when its success flag is 0 or it has no object key yet; the check
     * inside onRun uses the same rule.
     */
    public static boolean needsUpload(SelectImgBean item) {
        return item.getUploadsuccess() == 0 || TextUtils.isEmpty(item.getObjectKey());
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRun() {
        super.onRun();
        status = UploadStatus.STATUS_UPLOADING;
        // With caching on and a stored url, the whole upload is skipped.
        if (useCache && !TextUtils.isEmpty(cachedUrl)) {
            finishWithUrl(cachedUrl);
        } else {
            try {

                List<SelectImgBean> imgList = uploadBean.imgList;
                UploadBitmapManager.getInstance().clearCache();
                // The first pass sets each filtered path to the original path, so the second pass
                // uploads the original files.
                for (int i = 0; i < imgList.size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    SelectImgBean picitem = imgList.get(i);
                    picitem.setFiltedImgUrl(picitem.getImgUrl());
                }
                for (int i = 0; i < imgList.size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    SelectImgBean picitem = imgList.get(i);
                    File file = new File(picitem.getFiltedImgUrl());
                    if (picitem.getUploadsuccess() == 0 || TextUtils.isEmpty(picitem.getObjectKey())) {
                        // The key is the file's MD5 plus .jpg. When hashing gives an empty result,
                        // the current time in milliseconds replaces it.
                        String hash = Md5Utils.getFileMd5(file);
                        if (TextUtils.isEmpty(hash)) {
                            hash = System.currentTimeMillis() + "";
                        }
                        String key = CacheManager.getInstance().buildObjectKey(hash + ".jpg");
                        String finalKey = key;
                        // The key is stored on the item before the upload, so from now on
                        // needsUpload depends only on the success flag.
                        picitem.setObjectKey(finalKey);
                        Logger3.debug("OssManager", "ossUploadImageSync  start:");
                        CacheManager.getInstance().uploadFile(file.getAbsolutePath(), finalKey, false, new OssUploadCallback() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                Logger3.debug("OssManager", "ossUploadImageSync  currentSize:" + currentSize + "  totalSize:" + totalSize);
                            }

                            @Override
                            public void onSuccess(String objectKey, int type) {
                                UploadNotifier.getInstance().notifyResult(objectKey, true, type);
                                Logger3.debug("OssManager", "ossUploadImageSync  uploadSuccess:");
                                // Sets the success flag that allUploaded checks after the loop.
                                picitem.setUploadsuccess(1);
                            }

                            @Override
                            public void onFailure(String objectKey, int type, OssUploadResult result) {
                                UploadNotifier.getInstance().notifyResult(objectKey, false, type);
                                // A failure resets uploadedCount to 0, which lowers the progress
                                // computed from it.
                                uploadedCount = 0;
                                Logger3.debug("OssManager", "ossUploadImageSync  uploadFailed:" + result.toString());
                            }
                        }, uploadType);
                    } else {
                        UploadNotifier.getInstance().notifyResult(uploadBean.imgList.get(0).getObjectKey(), true, uploadType);
                    }
                    uploadedCount++;
                    // Progress is the done fraction capped at 0.92, and the next step is capped at
                    // 0.96. For example, with 4 images the values are 0.5 and 0.75 after the
                    // second, and 0.92 and 0.96 after the fourth.
                    progress = Math.min((float) uploadedCount / uploadBean.imgList.size(), 0.92f);
                    nextProgress = Math.min((float) (uploadedCount + 1) / uploadBean.imgList.size(), 0.96f);
                    notifyProgress();
                }
                // A single image that still needs uploading fails the whole task, even if the
                // others succeeded.
                if (!allUploaded(imgList)) {
                    failUpload();
                    return;
                }
                finishUpload();
            } catch (Exception e) {
                Logger3.debug("OssManager", "ossUploadImageSync  Exception:" + e.toString());
                if (e instanceof ClientException) {
                    Logger3.debug("facebookLogin", "ClientException beginPreUpload:" + e.toString());
                } else if (e instanceof ServiceException) {
                    Logger3.debug("facebookLogin", "ServiceException beginPreUpload:" + e.toString());
                }
                // On any exception, a failure is notified under the first image's key and the task
                // is marked as failed.
                if (uploadBean != null && uploadBean.imgList != null && uploadBean.imgList.get(0) != null) {
                    UploadNotifier.getInstance().notifyResult(uploadBean.imgList.get(0).getObjectKey(), false, uploadType);
                }
                failUpload();
            }
        }
    }

    @Override
    public void onStop() {
        // Sets the flag that onRun's loops check before each image; they then return without
        // publishing a final status.
        cancelled = true;
        releaseResources();
        notifyStateChanged();
    }

    public final void finishUpload() {
        {
            // When the base task reports remaining work, the next batch starts instead of success
            // being published.
            if (hasRemainingWork()) {
                startNextBatch();
            } else {
                status = UploadStatus.STATUS_UPLOAD_SUCCESS;
                notifyStateChanged();
            }
        }
    }

    public final void failUpload() {
        // The retry message appears only when useCache is set; the error status is published
        // either way.
        if (useCache) {
            showMessage(MultiLangManager.getString("uploadFailAgain", R.string.uploadFailAgain));
        }
        status = UploadStatus.STATUS_UPLOAD_ERROR;
        notifyStateChanged();
    }

    public final boolean allUploaded(List<SelectImgBean> imgList) {
        if (imgList == null) {
            return false;
        }
        // A null list counts as not uploaded, and an empty list counts as fully uploaded, because
        // anyMatch on an empty stream is false.
        return !imgList.stream().anyMatch(item -> ImageUploadTask.needsUpload(item));
    }
}
