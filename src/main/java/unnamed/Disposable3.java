package unnamed;

/**
 * The disposable handle the library hands to every observer. It is each of the other disposable
 * names at once, so an observer written against any of them accepts it.
 */
public interface Disposable3 extends Disposable2, Disposable {

    /** A fresh handle with no resource behind it, which only records that it was disposed. */
    static Disposable3 empty() {
        return new Disposable3() {
            volatile boolean disposed;

            @Override
            public void dispose() {
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
    }
}
