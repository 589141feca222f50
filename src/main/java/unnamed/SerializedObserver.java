/*
 * Every signal is wrapped by NotificationHelper and passed to emit, which either delivers it on
 * the calling thread or appends it to a list that the delivering thread replays. The lock on this
 * object guards emitting and queue. terminated is volatile, so the public methods can drop late
 * signals without taking the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets several threads signal one {@link Observer3}: a signal that arrives while another is being
 * delivered is queued and delivered by that thread afterwards; nothing follows a terminal event.
 */
public final class SerializedObserver<T> implements Observer3<T> {
    private final Observer3<? super T> actual;
    private boolean emitting;
    private List<Object> queue;
    private volatile boolean terminated;

    public SerializedObserver(Observer3<? super T> actual) {
        this.actual = actual;
    }

    @Override
    public void onNext(T t) {
        if (!terminated) {
            emit(NotificationHelper.next(t), false);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!terminated) {
            emit(NotificationHelper.error(e), true);
        }
    }

    @Override
    public void onCompleted() {
        if (!terminated) {
            emit(NotificationHelper.complete(), true);
        }
    }

    private void emit(Object signal, boolean terminal) {
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (terminal) {
                // Set even when the terminal signal is only queued, so any signal arriving
                // afterwards is refused at once.
                terminated = true;
            }
            if (emitting) {
                if (queue == null) {
                    queue = new ArrayList<>();
                }
                queue.add(signal);
                return;
            }
            emitting = true;
        }
        // Delivery runs outside the lock. A true result from accept ends the loop and leaves
        // emitting set, so later arrivals only queue.
        if (NotificationHelper.accept(actual, signal)) {
            return;
        }
        for (;;) {
            List<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            for (Object o : q) {
                if (NotificationHelper.accept(actual, o)) {
                    return;
                }
            }
        }
    }
}
