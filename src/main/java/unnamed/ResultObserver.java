package unnamed;

/**
 * The callback of a request run through BaseApi: it sees the stream's subscription and end, maps
 * the response body before delivery and gets the outcome split into a usable
 * result, a failed one with the server's message, and no network.
 */
public interface ResultObserver<T> {
    void onSubscribe(Disposable3 d);

    /** Turns the raw response body into the value handed to onSuccess. */
    T map(T body);

    void onSuccess(T body);

    void onDataFailed(String message);

    void onNetError();

    void onError(Throwable e);

    void onComplete();
}
