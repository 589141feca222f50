package unnamed;

/**
 * Progress and outcome of one cloud-storage upload; objectKey is the key uploaded to and type the
 * kind of upload the caller gave.
 */
public interface OssUploadCallback {

    void onProgress(long currentSize, long totalSize);

    void onSuccess(String objectKey, int type);

    void onFailure(String objectKey, int type, OssUploadResult result);
}
