package unnamed;

/**
 * Filters an Observable by discarding any items it emits that do not meet some test.
 *
 * @param <T> the value type
 */
public final class OperatorFilter<T> implements ReactiveStream.OnSubscribeSource<T> {

    public final ReactiveStream<T> source;
    public final SingleArgFunction<? super T, Boolean> predicate;

    /**
     * @param source    the upstream Observable instance
     * @param predicate the function to use to filter items emitted by an Observable
     */
    public OperatorFilter(ReactiveStream<T> source, SingleArgFunction<? super T, Boolean> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void call(StreamSubscriber<? super T> child) {
        FilterSubscriber<T> parent = new FilterSubscriber<T>(child, predicate);
        // Registering the filter on the child ties their lifetimes: unsubscribing the child also
        // unsubscribes the filter.
        child.add(parent);
        source.subscribe(parent);
    }

    public static final class FilterSubscriber<T> extends StreamSubscriber<T> {

        public final StreamSubscriber<? super T> child;
        public final SingleArgFunction<? super T, Boolean> predicate;
        public boolean done;

        public FilterSubscriber(StreamSubscriber<? super T> child, SingleArgFunction<? super T, Boolean> predicate) {
            this.child = child;
            this.predicate = predicate;

            // Starts with no outstanding request; demand comes from the producer handed on in
            // setProducer.
            request(0);
        }

        @Override
        public void onCompleted() {
            // Once a predicate failure has set done, a later completion from upstream is ignored.
            if (done) {
                return;
            }

            child.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // A second error after termination goes to ErrorPlugins.onError, so the child sees at most one
                // terminal signal.
                ErrorPlugins.onError(e);
                return;
            }
            done = true;

            child.onError(e);
        }

        @Override
        public void onNext(T value) {
            boolean result;
            try {
                result = predicate.call(value).booleanValue();
            } catch (Throwable ex) {
                ErrorPlugins.throwIfFatal(ex);
                // Unsubscribe before reporting so no further items arrive; the error is built from
                // both the exception and the failing value.
                unsubscribe();
                onError(OnErrorValues.addValueAsLastCause(ex, value));
                return;
            }

            if (result) {
                child.onNext(value);
            } else {
                // the item was dropped, so ask upstream for a replacement
                request(1);
            }
        }

        @Override
        public void setProducer(ItemProducer p) {
            super.setProducer(p);
            // The child shares the same producer, so its requests go straight upstream; each
            // dropped item is made up by request(1).
            child.setProducer(p);
        }
    }
}
