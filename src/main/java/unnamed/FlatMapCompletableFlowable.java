package unnamed;

/**
 * Each subscriber gets a fresh Inner that runs mapper on every source item, so no state is shared
 * between subscriptions.
 */
public final class FlatMapCompletableFlowable<T> extends AbstractObservable {

  public final Publisher<T> source;

  public final Function2<? super T, ? extends Source> mapper;

  public final boolean delayErrors;

  public FlatMapCompletableFlowable(Publisher<T> source,
                                    Function2<? super T, ? extends Source> mapper,
                                    boolean delayErrors) {
    this.source = source;
    this.mapper = mapper;
    this.delayErrors = delayErrors;
  }

  @Override
  public void subscribeActual(Observer observer) {
    source.subscribe(new FlatMapCompletableSubscriber.Inner<>(observer, mapper, delayErrors));
  }
}
