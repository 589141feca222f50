/*
 * Process-wide singleton that keeps a list of registered objects and, on each block or unblock,
 * records the user id and then reflectively calls that object's matching annotated methods. Both
 * steps are posted to the main handler in that order. Because the handler runs posts one after
 * another, each handler reads the id for its own event.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells open screens that the user blocked or unblocked someone. Screens register themselves;
 * after a block their {@link SubscribeMainThread} methods run, after an unblock their
 * {@link SubscribeBackgroundThread} methods, always on the main thread. The handlers read the
 * affected user's id from {@link #getChangedUserId()}.
 */
public class BlockListManager {
    public static final String TAG = "BlockListManager";
    private static final BlockListManager INSTANCE = new BlockListManager();

    private final List<Object> subscribers = new ArrayList<>();
    /**
     * Volatile because it is written on the main thread but may be read from any thread through
     * the getters.
     */
    private volatile String changedUserId;

    public static BlockListManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized void addBlockedUser(String userId) {
        // Posted rather than assigned directly so it lands on the main handler just ahead of the
        // notification posted next, and handlers see this id.
        HandlerHolder.mainHandler.post(() -> changedUserId = userId);
        notifySubscribers(SubscribeMainThread.class);
    }

    public void addBlocked(String userId) {
        addBlockedUser(userId);
    }

    public synchronized void removeBlockedUser(String userId) {
        HandlerHolder.mainHandler.post(() -> changedUserId = userId);
        notifySubscribers(SubscribeBackgroundThread.class);
    }

    public void removeBlocked(String userId) {
        removeBlockedUser(userId);
    }

    /** Id of the user last blocked or unblocked. */
    public String getChangedUserId() {
        return changedUserId;
    }

    public String getBlockedUserId() {
        return changedUserId;
    }

    public String getBlockedUsers() {
        return changedUserId;
    }

    public String getCurrentUserId() {
        return changedUserId;
    }

    private void notifySubscribers(Class<? extends Annotation> annotation) {
        final List<Object> targets;
        synchronized (this) {
            // Dispatch uses a copy taken under the lock, so objects that register or unregister
            // while handlers run do not disturb the loop.
            targets = new ArrayList<>(subscribers);
        }
        HandlerHolder.mainHandler.post(() -> {
            for (Object target : targets) {
                for (Method method : target.getClass().getMethods()) {
                    // Only public, parameterless methods qualify, since getMethods lists public
                    // ones, inherited included, and invoke passes no arguments.
                    if (method.isAnnotationPresent(annotation) && method.getParameterCount() == 0) {
                        try {
                            method.invoke(target);
                        } catch (Exception e) {
                            // A failing handler is logged and skipped; the remaining methods and
                            // objects are still called.
                            Logger2.error(TAG, "notify " + method.getName() + " failed", e);
                        }
                    }
                }
            }
        });
    }
}
