/*
 * A single shared subscription and fusion queue that never holds or produces a value. complete and
 * error use it to give a subscriber a valid subscription just before its immediate completion or
 * error.
 */
package unnamed;

import androidx.annotation.Nullable;

public enum EmptySubscription implements FuseableSubscription<Object> {
    INSTANCE;

    @Override
    public int requestFusion(int mode) {
        // Keeps only bit value 2 of the requested mode, so 3 gives 2 and 1 gives 0.
        return mode & 2;
    }

    @Override
    public void request(long n) {
        // Nothing is ever emitted; the call only passes n to SubscriptionHelper2.validate.
        SubscriptionHelper2.validate(n);
    }

    @Override
    public void cancel() {
        // deliberately no op
    }


    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
        // deliberately no op
    }

    @Override
    @Nullable
    public Object poll() {
        return null; // always empty
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public String toString() {
        return "EmptySubscription";
    }

    public static void complete(Subscriber<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void error(Throwable e, Subscriber<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }
}
