package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Uploads the app's files (pictures, portraits, backgrounds) to cloud storage with the signed-in
 * account's client from OssManager, under keys of that account.
 */
public class CacheManager {

    public static final String TAG = "OssManager";
    public static final String KEY_ROOT = "ugc/";

    private static volatile CacheManager instance;

    public Context context;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The object key of fileName for the signed-in account, e.g. "ugc/1001/abc.jpg". */
    public String getObjectKey(String fileName) {
        String uid = UserInfo.getInstance().uid;
        return TextUtils.isEmpty(uid) ? KEY_ROOT + fileName : KEY_ROOT + uid + "/" + fileName;
    }

    public String buildObjectKey(String fileName) {
        return getObjectKey(fileName);
    }

    /**
     * The address prefix of uploaded objects: prefix + key is the object's URL. Throws
     * IllegalStateException when the account's credentials cannot be had.
     */
    public String getUrlPrefix() {
        try {
            return OssManager.getUrlPrefix();
        } catch (Exception e) {
            throw new IllegalStateException("no storage credentials", e);
        }
    }

    public String getBaseUrl() {
        return getUrlPrefix();
    }

    public void upload(String filePath, String objectKey, boolean async, OssUploadCallback callback) throws Exception {
        uploadFile(filePath, objectKey, async, callback, 0);
    }

    public void ossUploadImageSync(String filePath, String objectKey, boolean async, OssUploadCallback callback) throws Exception {
        uploadFile(filePath, objectKey, async, callback, 0);
    }

    /**
     * Uploads the file at filePath under objectKey; type is handed back to the callback. With
     * async the upload runs in the background and this returns at once, otherwise it returns after
     * the callback heard the outcome. Throws when the account's credentials cannot be had.
     */
    public void uploadFile(String filePath, String objectKey, boolean async, OssUploadCallback callback, int type) throws Exception {
        if (async) {
            BackgroundTask.execute(() -> {
                try {
                    put(filePath, objectKey, callback, type);
                } catch (Exception e) {
                    callback.onFailure(objectKey, type, new OssUploadResult(0, String.valueOf(e.getMessage())));
                }
            });
        } else {
            put(filePath, objectKey, callback, type);
        }
    }

    private void put(String filePath, String objectKey, OssUploadCallback callback, int type) throws Exception {
        PutObjectRequest request = new PutObjectRequest(OssManager.getBucketName(), objectKey, filePath);
        request.setContentType(filePath.endsWith(".png") ? "image/png" : "image/jpeg");
        request.setProgressCallback((req, currentSize, totalSize) -> callback.onProgress(currentSize, totalSize));
        try {
            OssManager.getClient().putObject(request);
        } catch (ServiceException e) {
            Logger3.log(TAG, "upload refused " + objectKey + ": " + e.getStatusCode());
            callback.onFailure(objectKey, type, new OssUploadResult(e.getStatusCode(), e.getMessage()));
            return;
        } catch (ClientException e) {
            Logger3.log(TAG, "upload failed " + objectKey + ": " + e.getMessage());
            callback.onFailure(objectKey, type, new OssUploadResult(0, e.getMessage()));
            return;
        }
        callback.onSuccess(objectKey, type);
    }
}
