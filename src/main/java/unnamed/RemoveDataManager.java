package unnamed;

import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the pages that show pictures when a picture is deleted, so they drop it from their lists.
 * Pages register a listener under a tag and unregister it when they go away; a deletion
 * (EventDeleteImg) reaches every registered listener with the picture's group id.
 */
public class RemoveDataManager {

    public interface RemoveListener {
        void onRemove(String groupId);
    }

    private static final RemoveDataManager INSTANCE = new RemoveDataManager();

    private final Map<String, RemoveListener> listeners = new LinkedHashMap<>();

    public static RemoveDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String tag, RemoveListener listener) {
        listeners.put(tag, listener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public synchronized void unregister(String tag) {
        listeners.remove(tag);
        if (listeners.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImg(EventDeleteImg event) {
        RemoveListener[] current;
        synchronized (this) {
            current = listeners.values().toArray(new RemoveListener[0]);
        }
        for (RemoveListener listener : current) {
            listener.onRemove(event.mGroupId);
        }
    }
}
