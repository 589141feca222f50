/*
 * Turns a completable source into a Maybe. Completion passes straight through as an empty
 * completion, and an error is replaced by a success value that the supplier computes from that
 * error. Each subscription wraps the downstream in its own observer, which also forwards dispose
 * and isDisposed to the upstream.
 */
package unnamed;

import java.util.Objects;

/**
 * Passes on the completion of the source and, when the source fails, emits the value that the
 * supplier returns for that error.
 *
 * @param <T> the value type
 */
public final class OnErrorReturn<T> extends Maybe<T> {
  public final CompletableSource source;
  public final Function<? super Throwable, ? extends T> valueSupplier;

  public OnErrorReturn(CompletableSource source, Function<? super Throwable, ? extends T> valueSupplier) {
    this.source = source;
    this.valueSupplier = valueSupplier;
  }

  @Override
  public void subscribeActual(MaybeObserver<? super T> observer) {
    source.subscribe(new OnErrorReturnObserver<>(observer, valueSupplier));
  }

  public static final class OnErrorReturnObserver<T> implements CompletableObserver, Disposable3 {
    public final MaybeObserver<? super T> downstream;
    public final Function<? super Throwable, ? extends T> valueSupplier;
    public Disposable3 upstream;

    public OnErrorReturnObserver(MaybeObserver<? super T> actual, Function<? super Throwable, ? extends T> itemSupplier) {
      this.downstream = actual;
      this.valueSupplier = itemSupplier;
    }

    @Override
    public void onSubscribe(Disposable3 d) {
      // If validate rejects this upstream, it is not stored and the downstream is never told of
      // the subscription.
      if (DisposableUtil.validate(upstream, d)) {
        upstream = d;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
      T v;

      try {
        v = valueSupplier.apply(t);
        // A null value counts as a supplier failure and is handled by the catch below.
        Objects.requireNonNull(v, "The itemSupplier returned a null value");
      } catch (Throwable e) {
        ErrorPlugins.throwIfFatal(e);
        // The downstream receives both the source's error and the supplier's failure together, not
        // a value.
        downstream.onError(new CombinedException(t, e));
        return;
      }

      downstream.onSuccess(v);
    }

    @Override
    public void dispose() {
      // Relies on onSubscribe having stored the upstream first.
      upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }
  }
}
