/*
 * Inner consumer for one source within a larger operator: it buffers or forwards items to an
 * InnerObserverParent and reports errors and completion to it. The AtomicReference value is the
 * upstream Disposable2, set once in onSubscribe and used by dispose and isDisposed. The parent
 * reads queue, done and sourceMode when it drains.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class PrefetchInnerSubscriber<T> extends AtomicReference<Disposable2> implements Observer2<T>, Disposable2 {

    public final InnerObserverParent<T> parent;

    private static final long serialVersionUID = -5417183359794346637L;

    public final int prefetch;

    public volatile boolean done;

    public SimpleQueue<T> queue;

    public int sourceMode;

    public PrefetchInnerSubscriber(InnerObserverParent<T> parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
    }

    public boolean isDone() {
        return done;
    }

    public SimpleQueue<T> getQueue() {
        return queue;
    }

    public void setDone() {
        done = true;
    }

    @Override
    public void dispose() {
        DisposableUtil.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableUtil.isDisposed(get());
    }

    @Override
    public void onSubscribe(Disposable2 d) {
        if (DisposableUtil.setOnce(this, d)) {
            if (d instanceof FuseableQueue) {
                @SuppressWarnings("unchecked")
                FuseableQueue<T> qd = (FuseableQueue<T>) d;

                // 3: 任意融合模式，1: 同步，2: 异步
                int m = qd.requestFusion(3);
                if (m == 1) {
                    sourceMode = m;
                    queue = qd;
                    done = true;
                    parent.innerComplete(this);
                    return;
                }
                if (m == 2) {
                    sourceMode = m;
                    queue = qd;

                    return;
                }
            }

            // Without fusion a fresh queue is built from prefetch, and in this mode onNext hands
            // each item straight to innerNext.
            queue = QueueDrainHelper.createQueue(-prefetch);
        }
    }

    @Override
    public void onNext(T t) {
        if (sourceMode == 0) {
            parent.innerNext(this, t);
        } else {
            parent.drain();
        }
    }

    @Override
    public void onError(Throwable t) {
        parent.innerError(this, t);
    }

    @Override
    public void onComplete() {
        parent.innerComplete(this);
    }
}
