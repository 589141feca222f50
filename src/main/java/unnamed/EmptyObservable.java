package unnamed;

/**
 * Completes every observer at once without emitting anything. One shared INSTANCE is enough
 * because it holds no state.
 */
public final class EmptyObservable
        extends AbstractObservable {
    public static final AbstractObservable INSTANCE = new EmptyObservable();

    @Override
    public void subscribeActual(Observer observer) {

        EmptyDisposable.complete(observer);

    }
}
