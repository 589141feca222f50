/*
 * An operator that hands back the same subscriber unchanged, shared through one lazily held
 * instance.
 */
package unnamed;

public final class IdentityOperator<T> implements ReactiveStream.Operator<T, T> {
    public static <T> IdentityOperator<T> of() {
        // The unchecked cast is harmless because call never touches the element type.
        return (IdentityOperator<T>) InstanceHolder.INSTANCE;
    }

    @Override
    public StreamSubscriber<? super T> call(StreamSubscriber<? super T> subscriber) {
        return subscriber;
    }

    public static final class InstanceHolder {
        public static final IdentityOperator<Object> INSTANCE = new IdentityOperator<>();
    }
}
