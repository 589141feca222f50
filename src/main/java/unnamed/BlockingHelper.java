package unnamed;

import java.util.concurrent.CountDownLatch;

/** Waiting on the calling thread for a subscription to finish. */
public final class BlockingHelper {
    private BlockingHelper() {
    }

    /** Waits for the latch; if the wait is interrupted, the subscription is unsubscribed and the interrupt kept. */
    public static void awaitLatch(CountDownLatch latch, Subscription3 subscription) {
        if (latch.getCount() == 0) {
            return;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            subscription.unsubscribe();
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for subscription to complete.", e);
        }
    }
}
