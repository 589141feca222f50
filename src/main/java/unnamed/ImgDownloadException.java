package unnamed;

/**
 * A picture or data request failed: -1 invalid data, -2 no network, other negative codes for
 * failed downloads.
 */
public class ImgDownloadException extends Exception {
    private final int code;

    public ImgDownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
