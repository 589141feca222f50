package unnamed;

/**
 * Why an upload failed: the HTTP status the storage answered (0 when it was not reached) and the
 * message.
 */
public class OssUploadResult {
    public final int statusCode;
    public final String message;

    public OssUploadResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "OssUploadResult{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
