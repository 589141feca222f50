/*
 * Completable that subscribes to a Publisher and maps each item to a CompletableSource through
 * FlatMapCompletable's main observer, passing delayErrors on unchanged.
 */
package unnamed;

public final class FlatMapCompletableFlowable<T> extends Completable {

  public final Publisher<T> source;

  public final Function<? super T, ? extends CompletableSource> mapper;

  public final boolean delayErrors;

  public FlatMapCompletableFlowable(Publisher<T> source,
                                    Function<? super T, ? extends CompletableSource> mapper,
                                    boolean delayErrors) {
    this.source = source;
    this.mapper = mapper;
    this.delayErrors = delayErrors;
  }

  @Override
  public void subscribeActual(CompletableObserver observer) {
    // The final argument is fixed at Integer.MAX_VALUE for every subscription.
    source.subscribe(new FlatMapCompletable.FlatMapCompletableMainObserver<>(observer, mapper, delayErrors, Integer.MAX_VALUE));
  }
}
