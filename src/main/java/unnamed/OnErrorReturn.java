package unnamed;

import java.util.Objects;

/**
 * Passes on the completion of the source and, when the source fails, emits the value that the
 * supplier returns for that error.
 *
 * @param <T> the value type
 */
public final class OnErrorReturn<T> extends AbstractObservableSource<T> {
  public final cq0 source;
  public final Function2<? super Throwable, ? extends T> valueSupplier;

  public OnErrorReturn(cq0 source, Function2<? super Throwable, ? extends T> valueSupplier) {
    this.source = source;
    this.valueSupplier = valueSupplier;
  }

  @Override
  public void subscribeActual(ResultObserver<? super T> observer) {
    // Each subscription wraps the observer. Completion passes through, and an error is turned into
    // a value.
    source.subscribe(new OnErrorReturnObserver<>(observer, valueSupplier));
  }

  public static final class OnErrorReturnObserver<T> implements gp0, Disposable2 {
    public final ResultObserver<? super T> downstream;
    public final Function2<? super Throwable, ? extends T> valueSupplier;
    public Disposable2 upstream;

    public OnErrorReturnObserver(ResultObserver<? super T> actual, Function2<? super Throwable, ? extends T> itemSupplier) {
      this.downstream = actual;
      this.valueSupplier = itemSupplier;
    }

    @Override
    public void onSubscribe(Disposable2 d) {
      // The upstream is accepted only when validate allows it. Downstream receives this wrapper,
      // so disposal goes through it.
      if (DisposableRules.validate(upstream, d)) {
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
        // The supplier sees the original error. A null result counts as a failure of the supplier.
        v = valueSupplier.apply(t);
        Objects.requireNonNull(v, "The itemSupplier returned a null value");
      } catch (Throwable e) {
        uu1.checkCaught(e);
        // Both the source error and the supplier's failure go downstream together.
        downstream.onError(new CombinedException(t, e));
        return;
      }

      // A recovered error reaches downstream as onSuccess, never as onError.
      downstream.onSuccess(v);
    }

    @Override
    public void dispose() {
      // Disposal and its state belong to upstream. This wrapper keeps none of its own.
      upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }
  }
}
