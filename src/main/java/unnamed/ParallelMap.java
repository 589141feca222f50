/*
 * Applies a mapper to every item on each rail of a ParallelFlowable, keeping the source's rail
 * count. subscribe wraps each downstream rail subscriber in a mapping subscriber, choosing the
 * conditional one when the rail supports tryOnNext. It then subscribes the source with that array.
 * Each wrapper forwards request and cancel to its upstream and stops passing signals once it has
 * seen a terminal event.
 */
package unnamed;

public final class ParallelMap<T, R> extends ParallelFlowable<R> {

  public final ParallelFlowable<T> source;

  public final Function<? super T, ? extends R> mapper;

  public ParallelMap(ParallelFlowable<T> source, Function<? super T, ? extends R> mapper) {
    this.source = source;
    this.mapper = mapper;
  }

  @Override
  public int parallelism() {
    return source.parallelism();
  }

  @Override
  public void subscribe(Subscriber<? super R>[] subscribers) {
    // If validate rejects the array, nothing is subscribed here.
    if (!validate(subscribers)) {
      return;
    }

    int n = subscribers.length;
    @SuppressWarnings("unchecked")
    Subscriber<? super T>[] parents = new Subscriber[n];

    for (int i = 0; i < n; i++) {
      Subscriber<? super R> z = subscribers[i];
      // The conditional wrapper keeps the tryOnNext path, so a downstream that can refuse items
      // still reports each refusal to the source rail.
      if (z instanceof ConditionalSubscriber) {
        parents[i] = new MapConditionalSubscriber<>((ConditionalSubscriber<? super R>)z, mapper);
      } else {
        parents[i] = new MapSubscriber<>(z, mapper);
      }
    }

    source.subscribe(parents);
  }

  public static final class MapSubscriber<T, R> implements FlowableSubscriber<T>, Subscription2 {
    public final Subscriber<? super R> downstream;

    public final Function<? super T, ? extends R> mapper;

    public Subscription2 upstream;

    /**
     * Set by the first onError or onComplete. After that, items and completion are ignored and
     * further errors go to ErrorPlugins.
     */
    public boolean done;

    public MapSubscriber(Subscriber<? super R> downstream, Function<? super T, ? extends R> mapper) {
      this.downstream = downstream;
      this.mapper = mapper;
    }

    @Override
    public void onSubscribe(Subscription2 s) {
      // Only a subscription accepted by SubscriptionHelper2.validate is stored and passed
      // downstream, with this wrapper in its place.
      if (SubscriptionHelper2.validate(this.upstream, s)) {
        this.upstream = s;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }

      R v;

      try {
        // A null result from the mapper becomes a NullPointerException and is handled like any
        // other mapper failure.
        v = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null value");
      } catch (Throwable ex) {
        ErrorPlugins.throwIfFatal(ex);
        // Cancels upstream before signalling the error so the rail stops producing. onError then
        // sets done, so items still arriving are dropped.
        cancel();
        onError(ex);
        return;
      }

      downstream.onNext(v);
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        ErrorPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      downstream.onComplete();
    }

    @Override
    public void request(long n) {
      // Demand is passed straight through, since each item in gives exactly one item out.
      upstream.request(n);
    }

    @Override
    public void cancel() {
      upstream.cancel();
    }

  }

  public static final class MapConditionalSubscriber<T, R> implements ConditionalSubscriber<T>, Subscription2 {
    public final ConditionalSubscriber<? super R> downstream;

    public final Function<? super T, ? extends R> mapper;

    public Subscription2 upstream;

    public boolean done;

    public MapConditionalSubscriber(ConditionalSubscriber<? super R> downstream, Function<? super T, ? extends R> mapper) {
      this.downstream = downstream;
      this.mapper = mapper;
    }

    @Override
    public void onSubscribe(Subscription2 s) {
      if (SubscriptionHelper2.validate(this.upstream, s)) {
        this.upstream = s;
        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }

      R v;

      try {
        v = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null value");
      } catch (Throwable ex) {
        ErrorPlugins.throwIfFatal(ex);
        cancel();
        onError(ex);
        return;
      }

      downstream.onNext(v);
    }

    @Override
    public boolean tryOnNext(T t) {
      if (done) {
        return false;
      }

      R v;

      try {
        v = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null value");
      } catch (Throwable ex) {
        ErrorPlugins.throwIfFatal(ex);
        cancel();
        onError(ex);
        return false;
      }

      return downstream.tryOnNext(v);
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        ErrorPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      downstream.onComplete();
    }

    @Override
    public void request(long n) {
      upstream.request(n);
    }

    @Override
    public void cancel() {
      upstream.cancel();
    }
  }
}
