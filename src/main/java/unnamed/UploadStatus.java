/*
 * The states of an upload: waiting, in progress, failed, succeeded.
 */
package unnamed;

public enum UploadStatus {
    STATUS_WAITING,STATUS_UPLOADING, STATUS_UPLOAD_ERROR, STATUS_UPLOAD_SUCCESS
}
