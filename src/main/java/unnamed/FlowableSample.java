/*
 * Samples an upstream flow: each incoming item overwrites the single held value, and a periodic
 * timer on the given scheduler hands the held value, if any, downstream. Every subscription wraps
 * the downstream in a serializing subscriber and chooses one of two subclasses by emitLast. The
 * shared base class keeps the latest item, the downstream request count and the timer. Subclasses
 * decide what a tick does and what happens at completion.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableSample<T> extends FlowableOperator<T, T> {
  public final long period;
  public final TimeUnit unit;
  public final TaskScheduler scheduler;
  public final boolean emitLast;

  public FlowableSample(Flowable2<T> parent, long period, TimeUnit unit, TaskScheduler scheduler, boolean emitLast) {
    super(parent);
    this.period = period;
    this.unit = unit;
    this.scheduler = scheduler;
    this.emitLast = emitLast;
  }

  @Override
  public void subscribeActual(Subscriber<? super T> s) {
    // Timer ticks and upstream signals can come from different threads, so downstream calls are
    // serialized here.
    SerializedSubscriber<T> serial = new SerializedSubscriber<>(s);
    if (emitLast) {
      source.subscribe(new SampleEmitLastSubscriber<>(serial, period, unit, scheduler));
    } else {
      source.subscribe(new SampleNoLastSubscriber<>(serial, period, unit, scheduler));
    }
  }

  public abstract static class SampleSubscriber<T> extends AtomicReference<T> implements FlowableSubscriber<T>, Subscription2, Runnable {
    public Subscription2 upstream;
    public final Subscriber<? super T> downstream;
    public final long period;
    public final TimeUnit unit;
    public final TaskScheduler scheduler;
    public final AtomicLong requested = new AtomicLong();

    private static final long serialVersionUID = -3517602651313910099L;

    public final SequentialDisposable timer = new SequentialDisposable();

    public SampleSubscriber(Subscriber<? super T> downstream, long period, TimeUnit unit, TaskScheduler scheduler) {
      this.downstream = downstream;
      this.period = period;
      this.unit = unit;
      this.scheduler = scheduler;
    }

    @Override
    public void onNext(T t) {
      // Each item replaces any unsent one, so only the newest item since the last tick survives.
      lazySet(t);
    }

    @Override public void onError(Throwable t) {
      cancelTimer();
      downstream.onError(t);
    }

    @Override public void onComplete() {
      // The timer is stopped before the final emission, so no further ticks are scheduled after
      // it.
      cancelTimer();
      emitFinal();
    }

    public void cancelTimer() {
      DisposableUtil.dispose(timer);
    }

    @Override
    public void request(long n) {
      if (SubscriptionHelper2.validate(n)) {
        BackpressureUtils.getAndAddRequest(requested, n);
      }
    }

    public abstract void emitFinal();

    public void emitValue() {
      // Taking and clearing in one step means a held value is emitted at most once, even when a
      // tick and the final emission race.
      T value = getAndSet(null);
      if (value != null) {
        // A tick with no outstanding downstream request does not drop the sample; it cancels the
        // timer and the upstream and signals an error.
        if (requested.get() != 0L) {
          downstream.onNext(value);
          BackpressureUtils.produced(requested, 1L);
        } else {
          cancel();
          downstream.onError(new MissingBackpressureException("Couldn't emit value due to lack of requests!"));
        }
      }
    }

    @Override
    public void cancel() {
      cancelTimer();
      upstream.cancel();
    }

    @Override
    public void onSubscribe(Subscription2 s) {
      if (SubscriptionHelper2.validate(this.upstream, s)) {
        this.upstream = s;

        downstream.onSubscribe(this);

        SequentialDisposable t = this.timer;
        TaskScheduler sch = scheduler;
        long p = period;
        // The first tick fires one period after subscription and then repeats every period.
        t.replace(sch.schedulePeriodically(this, p, p, unit));

        // The upstream is asked for everything, because backpressure is applied only where values
        // are sampled.
        s.request(Long.MAX_VALUE);
      }
    }
  }

  public static final class SampleNoLastSubscriber<T> extends SampleSubscriber<T> {

    private static final long serialVersionUID = -7139995637533111443L;

    public SampleNoLastSubscriber(Subscriber<? super T> downstream, long period, TimeUnit unit, TaskScheduler scheduler) {
      super(downstream, period, unit, scheduler);
    }

    @Override
    public void run() {
      emitValue();
    }

    @Override
    public void emitFinal() {
      // Without emitLast, a value still held at completion is discarded.
      downstream.onComplete();
    }
  }

  public static final class SampleEmitLastSubscriber<T> extends SampleSubscriber<T> {
    private static final long serialVersionUID = -7139995637533111443L;

    // Starts at 1 for the upstream; a running timer tick raises it to 2 so completion waits for the tick.
    public final AtomicInteger wip = new AtomicInteger(1);

    public SampleEmitLastSubscriber(Subscriber<? super T> downstream, long period, TimeUnit unit, TaskScheduler scheduler) {
      super(downstream, period, unit, scheduler);
    }

    @Override
    public void run() {
      // The count reaches 2 only while the upstream is active; after completion it is 0, a late
      // tick raises it to 1 and does nothing.
      if (wip.incrementAndGet() == 2) {
        emitValue();
        if (wip.decrementAndGet() == 0) {
          downstream.onComplete();
        }
      }
    }

    @Override
    public void emitFinal() {
      emitValue();
      // If a tick is in progress (count 2), this drops it to 1 and the tick's own decrement to 0
      // completes the downstream.
      if (wip.decrementAndGet() == 0) {
        downstream.onComplete();
      }
    }
  }
}
