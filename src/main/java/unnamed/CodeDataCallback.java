package unnamed;

/**
 * A {@link DataCallback} that also hears the server's error code: when the server answers a
 * request with a non-zero result code, onCodeError gets the code and the server's message. A
 * listener that does not override it treats the answer as a plain failure.
 */
public abstract class CodeDataCallback<T> implements DataCallback<T> {

    public void onCodeError(int code, String msg) {
        onDataFailed(msg);
    }
}
