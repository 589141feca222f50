package unnamed;

/** Receives a {@link ReactiveStream}: onNext any number of times, then onError or onCompleted once. */
public interface Observer3<T> {
    void onNext(T t);

    void onError(Throwable e);

    void onCompleted();
}
