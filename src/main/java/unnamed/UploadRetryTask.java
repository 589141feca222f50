/*
 * Holds one failed upload's task id, draft id, upload beans, retry flag and failure reason, and
 * when run asks the UploadRecordManager singleton to retry the step that failed. The setters fill
 * the fields before run is called; retrying is only stored and read back here.
 */
package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.concurrent.CopyOnWriteArrayList;

public class UploadRetryTask implements Runnable {
    public CopyOnWriteArrayList<UploadBean> uploadBeans;
    public String taskId;
    public String draftId;
    public boolean retrying;
    public String failReason;

    public String getFailReason() {
        return this.failReason;
    }

    public CopyOnWriteArrayList<UploadBean> getUploadBeans() {
        return uploadBeans;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDraftId() {
        return draftId;
    }

    public boolean isRetrying() {
        return retrying;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setUploadBeans(CopyOnWriteArrayList<UploadBean> uploadBeans) {
        this.uploadBeans = uploadBeans;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    @Override
    public void run() {
        Logger2.info("RetryUploadManager", "task run");
        // Only the upload-failure case passes the beans along. An unknown reason does nothing, and
        // a null failReason makes this string switch throw NullPointerException.
        switch (failReason) {
            case "interface_confirm_hold_fail":
                UploadRecordManager.getInstance().retryConfirmHold();
                break;
            case "interface_release_batch_fail":
                UploadRecordManager.getInstance().retryReleaseBatch();
                break;
            case "oss_upload_fail":
                UploadRecordManager.getInstance().retryOssUpload(uploadBeans);
                break;
        }
    }
}
