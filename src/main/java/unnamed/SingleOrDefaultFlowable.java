package unnamed;

/**
 * Emits the only upstream element, or value when upstream is empty. A second element fails the
 * sequence.
 */
public final class SingleOrDefaultFlowable<T> extends u0<T, T> {
    public final T value;

    public SingleOrDefaultFlowable(z42<T> source, T value) {
        super(source);
        this.value = value;
    }

    @Override
    public void E5(j77<? super T> s) {
        L.D5(new SingleValueSubscriber<>(s, value));
    }

    public static final class SingleValueSubscriber<T> extends lc1<T> implements jf2<T> {

        private static final long serialVersionUID = -5526049321428043809L;

        public v77 upstream;

        public boolean done;

        public final T defaultValue;

        public SingleValueSubscriber(j77<? super T> downstream, T defaultValue) {
            super(downstream);
            this.defaultValue = defaultValue;
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void g(v77 s) {
            if (e87.n(this.upstream, s)) {
                this.upstream = s;

                H.g(this);

                // Everything is requested because the element count must be known before anything
                // can be emitted.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            // A second element cancels upstream and errors. done then swallows all later events.
            if (L != null) {
                done = true;
                upstream.cancel();
                H.onError(new IllegalArgumentException("Sequence contains more than one element!"));
            } else {
                L = value;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Downstream has already terminated, so a late error goes to dc6.Y instead.
                dc6.Y(t);
                return;
            }
            done = true;
            H.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            T v = L;
            L = null;
            if (v == null) {
                v = defaultValue;
            }
            // With an empty upstream and a null default, this completes without a value.
            if (v == null) {
                H.onComplete();
            } else {
                l(v);
            }
        }
    }
}
