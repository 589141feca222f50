package unnamed;

/**
 * Filters an Observable by discarding any items it emits that do not meet some test.
 *
 * @param <T> the value type
 */
public final class OperatorFilter<T> implements rs4.a<T> {

    public final rs4<T> source;
    public final qm2<? super T, Boolean> predicate;

    /**
     * @param source    the upstream Observable instance
     * @param predicate the function to use to filter items emitted by an Observable
     */
    public OperatorFilter(rs4<T> source, qm2<? super T, Boolean> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void call(i77<? super T> child) {
        FilterSubscriber<T> parent = new FilterSubscriber<T>(child, predicate);
        // Registering the filter on the child ties their lifetimes: unsubscribing the child also
        // unsubscribes the filter.
        child.add(parent);
        source.K6(parent);
    }

    public static final class FilterSubscriber<T> extends i77<T> {

        public final i77<? super T> child;
        public final qm2<? super T, Boolean> predicate;
        public boolean done;

        public FilterSubscriber(i77<? super T> child, qm2<? super T, Boolean> predicate) {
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
                // A second error after termination goes to yb6.I, so the child sees at most one
                // terminal signal.
                yb6.I(e);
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
                vu1.e(ex);
                // Unsubscribe before reporting so no further items arrive; the error is built from
                // both the exception and the failing value.
                unsubscribe();
                onError(e65.a(ex, value));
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
        public void setProducer(eq5 p) {
            super.setProducer(p);
            // The child shares the same producer, so its requests go straight upstream; each
            // dropped item is made up by request(1).
            child.setProducer(p);
        }
    }
}
