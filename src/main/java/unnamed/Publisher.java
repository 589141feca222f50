package unnamed;

/** Anything a {@link Subscriber} can subscribe to; {@link Flowable2} is the library's implementation. */
public interface Publisher<T> {
    void subscribe(Subscriber<? super T> s);
}
