package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Subscriptions unsubscribed together; once unsubscribed, anything added is unsubscribed at once. */
public final class CompositeSubscription implements Subscription3 {
    private List<Subscription3> subscriptions;
    private volatile boolean unsubscribed;

    public void add(Subscription3 s) {
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new ArrayList<>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        s.unsubscribe();
    }

    @Override
    public void unsubscribe() {
        List<Subscription3> list;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            list = subscriptions;
            subscriptions = null;
        }
        if (list == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Subscription3 s : list) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(e);
            }
        }
        ThrowableUtils.throwIfAny(errors);
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
