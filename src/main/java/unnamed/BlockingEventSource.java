/*
 * Turns a ReactiveStream into calls that wait on the calling thread. blockingGet,
 * forEach(ValueAction) and awaitTerminal share one pattern: a one-count latch released by
 * onCompleted or onError, then any stored error is passed to ThrowableUtils.propagate.
 * forEachObserver and subscribeSubscriber instead queue every notification and replay it on the
 * calling thread. The first, last and single variants differ only in the operator chained before
 * blockingGet.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Blocking view of an ReactiveStream. Every method here waits on the calling thread.
 */
public final class BlockingEventSource<T> {
	/**
	 * Sentinels compared with == in subscribeSubscriber to tell onStart, setProducer and
	 * unsubscription apart from notification objects in the same queue.
	 */
	public static final Object START_MARKER = new Object();

	public static final Object PRODUCER_MARKER = new Object();

	public static final Object COMPLETE_MARKER = new Object();

	public final ReactiveStream<? extends T> source;

	public static <T> BlockingEventSource<T> create(ReactiveStream<? extends T> source) {
		return new BlockingEventSource<T>(source);
	}

	public BlockingEventSource(ReactiveStream<? extends T> source) {
		this.source = source;
	}

	/**
	 * Each iterator() call goes through getIterator again, so every loop gets its own new
	 * iterator.
	 */
	public Iterable<T> toIterable() {
		return new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				return getIterator();
			}
		};
	}

	/**
	 * Reads the stream passed in, not the source field, so callers can chain an operator first.
	 * onNext overwrites value, so the result is the last item received, or null if the stream
	 * completes empty. A recorded error is handed to propagate before any value is returned.
	 */
	public final T blockingGet(ReactiveStream<? extends T> source) {
		final AtomicReference<T> value = new AtomicReference<T>();
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		final CountDownLatch latch = new CountDownLatch(1);

		BlockingHelper.awaitLatch(latch, source.subscribe(new StreamSubscriber<T>() {

			@Override
			public void onCompleted() {
				latch.countDown();
			}

			@Override
			public void onError(Throwable e) {
				error.set(e);
				latch.countDown();
			}

			@Override
			public void onNext(T v) {
				value.set(v);
			}
		}));
		if (error.get() != null) {
			ThrowableUtils.propagate(error.get());
		}
		return value.get();
	}

	public T first() {
		return blockingGet(source.first());
	}

	public T first(SingleArgFunction<? super T, Boolean> predicate) {
		return blockingGet(source.first(predicate));
	}

	public T firstOrDefault(T defaultValue) {
		// The identity map turns ReactiveStream<? extends T> into a stream of T, which lets a T
		// default be passed. The other OrDefault methods use the same step.
		return blockingGet(source.map(FunctionUtils.<T>identity()).firstOrDefault(defaultValue));
	}

	public T firstOrDefault(T defaultValue, SingleArgFunction<? super T, Boolean> predicate) {
		// filter runs upstream, so the OrDefault operator sees only items that passed the
		// predicate.
		return blockingGet(source
				.filter(predicate)
				.map(FunctionUtils.<T>identity())
				.firstOrDefault(defaultValue));
	}

	/**
	 * Unlike forEachObserver, the action runs inside the callback on the source's emitting thread
	 * while the caller waits on the latch.
	 */
	public void forEach(final ValueAction<? super T> onNext) {
		final CountDownLatch latch = new CountDownLatch(1);
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		BlockingHelper.awaitLatch(latch, source.subscribe(new StreamSubscriber<T>() {

			@Override
			public void onCompleted() {
				latch.countDown();
			}

			@Override
			public void onError(Throwable e) {
				error.set(e);
				latch.countDown();
			}

			@Override
			public void onNext(T v) {
				onNext.call(v);
			}
		}));
		if (error.get() != null) {
			ThrowableUtils.propagate(error.get());
		}
	}

	public Iterator<T> getIterator() {
		return BlockingToIterator.toIterator(source);
	}

	public T last() {
		return blockingGet(source.last());
	}

	public T last(SingleArgFunction<? super T, Boolean> predicate) {
		return blockingGet(source.last(predicate));
	}

	public T lastOrDefault(T defaultValue) {
		return blockingGet(source.map(FunctionUtils.<T>identity()).lastOrDefault(defaultValue));
	}

	public T lastOrDefault(T defaultValue, SingleArgFunction<? super T, Boolean> predicate) {
		return blockingGet(source
				.filter(predicate)
				.map(FunctionUtils.<T>identity())
				.lastOrDefault(defaultValue));
	}

	public Iterable<T> mostRecent() {
		return MostRecentBlocking.mostRecent(source);
	}

	public Iterable<T> latestWithDefault(T initialValue) {
		return LatestWithDefaultBlocking.latestWithDefault(source, initialValue);
	}

	public Iterable<T> next() {
		return NextBlocking.next(source);
	}

	public T single() {
		return blockingGet(source.single());
	}

	public T single(SingleArgFunction<? super T, Boolean> predicate) {
		return blockingGet(source.single(predicate));
	}

	public T singleOrDefault(T defaultValue) {
		return blockingGet(source.map(FunctionUtils.<T>identity()).singleOrDefault(defaultValue));
	}

	public T singleOrDefault(T defaultValue, SingleArgFunction<? super T, Boolean> predicate) {
		return blockingGet(source
				.filter(predicate)
				.map(FunctionUtils.<T>identity())
				.singleOrDefault(defaultValue));
	}

	/**
	 * Items are ignored; only the terminal signal and any error matter.
	 */
	public void awaitTerminal() {
		final CountDownLatch latch = new CountDownLatch(1);
		final Throwable[] error = {null};

		BlockingHelper.awaitLatch(latch, source.subscribe(new StreamSubscriber<T>() {

			@Override
			public void onError(Throwable e) {
				error[0] = e;
				latch.countDown();
			}

			@Override
			public void onCompleted() {
				latch.countDown();
			}

			@Override
			public void onNext(T t) {

			}
		}));

		if (error[0] != null) {
			ThrowableUtils.propagate(error[0]);
		}
	}

	/**
	 * The error action wraps the error in UnhandledErrorException and throws it from
	 * forEachObserver's delivery loop on the calling thread.
	 */
	public void subscribe(ValueAction<? super T> onNextAction) {
		forEach(onNextAction, new ValueAction<Throwable>() {
			@Override
			public void call(Throwable t) {
				throw new UnhandledErrorException(t);
			}
		}, ActionUtils.empty());
	}

	public void forEach(ValueAction<? super T> onNextAction, ValueAction<? super Throwable> onErrorAction) {
		forEach(onNextAction, onErrorAction, ActionUtils.empty());
	}

	public void forEach(final ValueAction<? super T> onNextAction, final ValueAction<? super Throwable> onErrorAction,
	                    final SimpleAction onCompletedAction) {
		forEachObserver(new Observer3<T>() {

			@Override
			public void onNext(T args) {
				onNextAction.call(args);
			}

			@Override
			public void onError(Throwable e) {
				onErrorAction.call(e);
			}

			@Override
			public void onCompleted() {
				onCompletedAction.call();
			}
		});
	}

	/**
	 * Callbacks only enqueue notifications, so the observer runs on the calling thread in arrival
	 * order. A non-blocking poll is tried before blocking in take. The loop ends when
	 * NotificationHelper.accept returns true, and finally unsubscribes on every exit.
	 */
	public void forEachObserver(final Observer3<? super T> observer) {
		final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
		Subscription3 s = source.subscribe(new StreamSubscriber<T>() {
			@Override
			public void onCompleted() {
				queue.offer(NotificationHelper.complete());
			}

			@Override
			public void onError(Throwable e) {
				queue.offer(NotificationHelper.error(e));
			}

			@Override
			public void onNext(T value) {
				queue.offer(NotificationHelper.next(value));
			}
		});
		try {
			for (; ; ) {
				Object o = queue.poll();
				if (o == null) {
					o = queue.take();
				}
				if (NotificationHelper.accept(observer, o)) {
					break;
				}
			}
		} catch (InterruptedException ex) {
			// Restores the interrupt status before reporting the InterruptedException to the
			// observer.
			Thread.currentThread().interrupt();
			observer.onError(ex);
		} finally {
			s.unsubscribe();
		}
	}

	/**
	 * onStart and setProducer become markers in the item queue, so the subscriber receives them on
	 * the calling thread in order with the items. prod[0] is written before PRODUCER_MARKER is
	 * offered, and the queue hand-off makes that write visible to the reader.
	 */
	public void subscribeSubscriber(StreamSubscriber<? super T> subscriber) {
		final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
		final ItemProducer[] prod = {null};
		StreamSubscriber<T> observer = new StreamSubscriber<T>() {

			@Override
			public void onCompleted() {
				queue.offer(NotificationHelper.complete());
			}

			@Override
			public void onError(Throwable e) {
				queue.offer(NotificationHelper.error(e));
			}

			@Override
			public void onNext(T t) {
				queue.offer(NotificationHelper.next(t));
			}

			@Override
			public void onStart() {
				queue.offer(START_MARKER);
			}

			@Override
			public void setProducer(ItemProducer p) {
				prod[0] = p;
				queue.offer(PRODUCER_MARKER);
			}
		};

		subscriber.add(observer);
		// Unsubscribing the subscriber offers COMPLETE_MARKER, which wakes a take blocked on an
		// empty queue.
		subscriber.add(SubscriptionFactory.create(new SimpleAction() {

			@Override
			public void call() {
				queue.offer(COMPLETE_MARKER);
			}
		}));

		source.subscribe(observer);

		try {
			for (; ; ) {
				if (subscriber.isUnsubscribed()) {
					break;
				}
				Object o = queue.poll();
				if (o == null) {
					o = queue.take();
				}

				// Checked again after waiting, since unsubscription can happen during the take.
				if (subscriber.isUnsubscribed() || o == COMPLETE_MARKER) {
					break;
				}

				if (o == START_MARKER) {
					subscriber.onStart();
				} else if (o == PRODUCER_MARKER) {
					subscriber.setProducer(prod[0]);
				} else if (NotificationHelper.accept(subscriber, o)) {
					break;
				}
			}
		} catch (InterruptedException x) {
			Thread.currentThread().interrupt();
			subscriber.onError(x);
		} finally {
			observer.unsubscribe();
		}
	}

	public Future<T> toFuture() {
		return FutureBlocking.toFuture(source);
	}
}
