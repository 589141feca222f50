/*
 * Builds streams whose subscribe call runs a stored source function against one subscriber at a
 * time. The operators return new streams that wrap this one: map and filter delegate to operator
 * sources, and the element pickers (first, last, single and their default and predicate forms) all
 * go through pick. pick adds an inner subscriber to the outer one, so unsubscribing downstream
 * also stops upstream. A predicate form filters first and then picks, so the predicate narrows the
 * items before the pick rule sees them.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * A stream in the callback style: subscribing hands a {@link StreamSubscriber} to the
 * OnSubscribeSource, which emits to it. The operators the blocking helpers use are here.
 */
public class ReactiveStream<T> {
    /** What runs for each subscriber. */
    public interface OnSubscribeSource<T> {
        void call(StreamSubscriber<? super T> subscriber);
    }

    /** Turns the subscriber of an operator's output into the subscriber of its input. */
    public interface Operator<R, T> {
        StreamSubscriber<? super T> call(StreamSubscriber<? super R> subscriber);
    }

    /**
     * Modes for pick: FIRST ends on the first item, LAST keeps the latest item until completion,
     * and SINGLE keeps one item and fails on a second.
     */
    static final int FIRST = 0;
    static final int LAST = 1;
    static final int SINGLE = 2;

    final OnSubscribeSource<T> onSubscribe;

    protected ReactiveStream(OnSubscribeSource<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> ReactiveStream<T> create(OnSubscribeSource<T> onSubscribe) {
        return new ReactiveStream<T>(onSubscribe);
    }

    /**
     * Starts the subscriber and runs the source for it; a throw of the source becomes its error.
     * Returns the subscriber as the subscription.
     */
    public final Subscription3 subscribe(StreamSubscriber<? super T> subscriber) {
        // onStart runs before the source, so the subscriber is ready before any item can arrive.
        subscriber.onStart();
        try {
            onSubscribe.call(subscriber);
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            // A subscriber that has already unsubscribed no longer takes events, so the error goes
            // to the global ErrorPlugins handler rather than being lost.
            if (subscriber.isUnsubscribed()) {
                ErrorPlugins.onError(e);
            } else {
                subscriber.onError(e);
            }
        }
        return subscriber;
    }

    public final <R> ReactiveStream<R> map(SingleArgFunction<? super T, ? extends R> mapper) {
        return create(new MapOperator<T, R>(this, mapper));
    }

    public final ReactiveStream<T> filter(SingleArgFunction<? super T, Boolean> predicate) {
        return create(new OperatorFilter<T>(this, predicate));
    }

    /** The first item; NoSuchElementException if there is none. */
    public final ReactiveStream<T> first() {
        return pick(FIRST, false, null);
    }

    public final ReactiveStream<T> first(SingleArgFunction<? super T, Boolean> predicate) {
        return filter(predicate).first();
    }

    public final ReactiveStream<T> firstOrDefault(T defaultValue) {
        return pick(FIRST, true, defaultValue);
    }

    /** The last item; NoSuchElementException if there is none. */
    public final ReactiveStream<T> last() {
        return pick(LAST, false, null);
    }

    public final ReactiveStream<T> last(SingleArgFunction<? super T, Boolean> predicate) {
        return filter(predicate).last();
    }

    public final ReactiveStream<T> lastOrDefault(T defaultValue) {
        return pick(LAST, true, defaultValue);
    }

    /** The only item; NoSuchElementException if there is none, IllegalArgumentException if more. */
    public final ReactiveStream<T> single() {
        return pick(SINGLE, false, null);
    }

    public final ReactiveStream<T> single(SingleArgFunction<? super T, Boolean> predicate) {
        return filter(predicate).single();
    }

    public final ReactiveStream<T> singleOrDefault(T defaultValue) {
        return pick(SINGLE, true, defaultValue);
    }

    /**
     * Wraps this stream in an inner subscriber that applies the mode's rule and forwards at most
     * one item and one terminal event to child. For example, items 5, 6, 7 give 5 with FIRST, 7
     * with LAST, and an IllegalArgumentException with SINGLE.
     */
    private ReactiveStream<T> pick(final int mode, final boolean hasDefault, final T defaultValue) {
        return create(child -> {
            StreamSubscriber<T> parent = new StreamSubscriber<T>() {
                T value;
                boolean hasValue;
                // Once done is set, every later event is ignored, and later errors go to
                // ErrorPlugins, so child gets exactly one terminal event.
                boolean done;

                @Override
                public void onNext(T t) {
                    if (done) {
                        return;
                    }
                    if (mode == FIRST) {
                        done = true;
                        // Unsubscribing stops upstream from producing further items after the
                        // first one is taken.
                        unsubscribe();
                        child.onNext(t);
                        child.onCompleted();
                        return;
                    }
                    // A second item in SINGLE mode fails even when a default was given, because
                    // the default only stands in for an empty sequence.
                    if (mode == SINGLE && hasValue) {
                        done = true;
                        unsubscribe();
                        child.onError(new IllegalArgumentException("Sequence contains too many elements"));
                        return;
                    }
                    // In LAST mode each item overwrites the previous one, so the value at
                    // completion is the last item.
                    value = t;
                    hasValue = true;
                }

                @Override
                public void onError(Throwable e) {
                    if (done) {
                        ErrorPlugins.onError(e);
                        return;
                    }
                    done = true;
                    child.onError(e);
                }

                @Override
                public void onCompleted() {
                    if (done) {
                        return;
                    }
                    done = true;
                    // The default is used only when no item arrived; for example, lastOrDefault(0)
                    // on an empty stream emits 0 and then completes.
                    if (hasValue || hasDefault) {
                        child.onNext(hasValue ? value : defaultValue);
                        child.onCompleted();
                    } else {
                        child.onError(new NoSuchElementException("Sequence contains no elements"));
                    }
                }
            };
            // Adding parent to child ties their subscriptions together, so unsubscribing child
            // also unsubscribes the upstream subscription.
            child.add(parent);
            subscribe(parent);
        });
    }
}
