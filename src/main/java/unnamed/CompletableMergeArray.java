/*
 * Merges several completables into one by subscribing to each source in turn and collecting their
 * subscriptions in a single composite. The observer gets exactly one terminal signal: completion
 * once every source and the subscribing loop have finished, or the first error, which also cancels
 * the rest. A shared counter and a once flag coordinate these, whatever thread each source signals
 * on.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableMergeArray implements Completable.OnSubscribe {
    public final Completable[] sources;

    public CompletableMergeArray(Completable[] ems) {
       this.sources = ems;

    }

    @Override
    public void call(final CompletableObserver2 observer) {
        final CompositeSubscription parent = new CompositeSubscription();
        // one extra count for the subscribing loop itself
        final AtomicInteger wip = new AtomicInteger(sources.length + 1);
        // once guards the single terminal signal; any later error goes to ErrorPlugins instead of
        // the observer.
        final AtomicBoolean once = new AtomicBoolean();

        observer.onSubscribe(parent);

        for (Completable c : sources) {
            // Stops subscribing once the observer, or an earlier error, has unsubscribed the
            // composite.
            if (parent.isUnsubscribed()) {
                return;
            }

            // A null source cancels whatever was already subscribed and ends the merge with a
            // NullPointerException.
            if (c == null) {
                parent.unsubscribe();
                NullPointerException npe = new NullPointerException("A completable source is null");
                if (once.compareAndSet(false, true)) {
                    observer.onError(npe);
                    return;
                } else {
                    ErrorPlugins.onError(npe);
                    return;
                }
            }

            c.subscribe(new CompletableObserver2() {

                @Override
                public void onSubscribe(Subscription3 d) {
                    parent.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    parent.unsubscribe();
                    if (once.compareAndSet(false, true)) {
                        observer.onError(e);
                    } else {
                        ErrorPlugins.onError(e);
                    }
                }

                @Override
                public void onCompleted() {
                    // Completion reaches the observer only when the count hits zero and no error
                    // was delivered first.
                    if (wip.decrementAndGet() == 0 && once.compareAndSet(false, true)) {
                            observer.onCompleted();

                    }
                }

            });

        }

        // Example: with two sources that complete synchronously, the count goes from 3 to 2 to 1
        // during the loop, and this decrement brings it to 0, so completion is sent here. With
        // zero sources it starts at 1 and completes at once.
        if (wip.decrementAndGet() == 0 && once.compareAndSet(false, true)) {
            observer.onCompleted();
        }
    }

}
