/*
 * Callback set for combining five inputs into one result, mapping it, and reporting lifecycle
 * events, errors and network failures.
 */
package unnamed;

public interface ResultHandler<T1, T2, T3, T4, T5, R> {
    R combine(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);

    R mapResult(R result);

    void onComplete();

    void onSuccess(R result);

    void onError(Throwable throwable);

    void onSubscribe(Disposable disposable);

    void onNetError();
}
