/*
 * Merges notifications from a series of inner sources into one downstream, delivering only those
 * from the currently selected inner source. The onInner methods enqueue pairs of source and
 * notification and then call drain, which the wip counter lets only one thread run at a time. A
 * disposable notification switches the selected source, and an error or completion ends the stream
 * through the terminated flag.
 */
package unnamed;

public final class SerializedConcatObserver<T> extends WipCounter implements Disposable3 {
	public final SimpleObserver<? super T> downstream;

	public final SpscArrayQueue2<Object> queue;

	public Disposable3 upstream;

	public volatile Disposable3 currentUpstream;

	public volatile boolean terminated;

	public SerializedConcatObserver(SimpleObserver<? super T> actual, Disposable3 upstream, int bufferSize) {
		this.downstream = actual;
		this.upstream = upstream;
		this.queue = new SpscArrayQueue2<Object>(bufferSize);
		// Starts as ErrorHandler.INSTANCE, so the first pair queued by onInnerSubscribe is tagged
		// with that instance, matches, and installs the first inner source.
		this.currentUpstream = ErrorHandler.INSTANCE;
	}

	@Override
	public boolean isDisposed() {
		Disposable3 d = upstream;
		if (d != null) {
			return d.isDisposed();
		}
		return terminated;
	}

	@Override
	public void dispose() {
		if (!terminated) {
			terminated = true;
			disposeUpstream();
		}
	}
	
	public void disposeUpstream() {
		Disposable3 u = upstream;
		upstream = null;
		if (u != null) {
			u.dispose();
		}
	}
	
	// The queue holds pairs: the source disposable, then its notification.
	public void drain() {
		if (wip.getAndIncrement() != 0) {
			return;
		}
		
		SpscArrayQueue2<Object> q = queue;
		SimpleObserver<? super T> a = downstream;
		
		int missed = 1;
		
		for (;;) {
			
			for (;;) {
				Object o = q.poll();
				
				if (o == null) {
					// Subtracts the passes already done; a nonzero result means more calls arrived
					// while draining, so the queue is polled again.
					missed = wip.addAndGet(-missed);
					if (missed == 0) {
						return;
					}
					break;
				}
				
				Object v = q.poll();
				
				// Pairs tagged with a source other than the current one are dropped, so a
				// superseded inner source cannot emit.
				if (o == currentUpstream) {
					if (NotificationHelper.isDisposable(v)) {
						Disposable3 d = NotificationHelper.getDisposable(v);
						
						currentUpstream.dispose();
						
						if (!terminated) {
							currentUpstream = d;
						} else {
							d.dispose();
						}
					} else
					if (NotificationHelper.isError(v)) {
						q.clear();
						disposeUpstream();
						
						Throwable ex = NotificationHelper.getError(v);
						
						if (!terminated) {
							terminated = true;
							a.onError(ex);
						} else {
							ErrorPlugins.onError(ex);
						}
					} else
					if (NotificationHelper.isComplete(v)) {
						q.clear();
						disposeUpstream();
						
						if (!terminated) {
							terminated = true;
							a.onComplete();
						}
					} else {
						a.onNext(NotificationHelper.getValue(v));
					}
				}
			}
		}
	}
	
	public boolean onInnerNext(T value, Disposable3 inner) {
		if (terminated) {
			return false;
		}
		queue.offer(inner, NotificationHelper.next(value));
		drain();
		return true;
	}
	
	public void onInnerError(Throwable e, Disposable3 inner) {
		if (terminated) {
			ErrorPlugins.onError(e);
			return;
		}
		queue.offer(inner, NotificationHelper.error(e));
		drain();
	}
	
	public boolean onInnerSubscribe(Disposable3 inner) {
		if (terminated) {
			return false;
		}
		// The pair is tagged with the source that is current at offer time, so the switch applies
		// only if no other switch is handled between this offer and the drain.
		queue.offer(currentUpstream, NotificationHelper.disposable(inner));
		drain();
		return true;
	}
	
	public void onInnerComplete(Disposable3 inner) {
		queue.offer(inner, NotificationHelper.complete());
		drain();
	}
}
