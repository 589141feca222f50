package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports the items of a RecyclerView that become visible (at least half of the row on screen).
 * An item is reported once while it stays on screen: when its holder leaves the window it may be
 * reported again on its next showing, and resume() starts a new round for every visible item.
 * Checks run when the list settles, when a holder is attached and when tracking starts or resumes.
 */
public class ExposureHelper<T> implements AdapterHolderChangeListener {

    public interface ExposureCallback<T> {
        /** The adapter left its RecyclerView; the owner stops tracking. */
        void onRelease();

        /** True when the item at index is reported by the owner itself and not by this helper. */
        boolean interceptItem(int index);

        void onItemsExposed(List<T> items);

        /** The items the positions refer to; null while nothing should be reported. */
        List<T> getDataList();
    }

    private final RecyclerView recyclerView;
    private final ExposureCallback<T> callback;
    private final Set<Integer> exposedPositions = new HashSet<>();
    private final Runnable checkRunnable = this::checkExposure;
    private boolean started;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkExposure();
            }
        }
    };

    public ExposureHelper(RecyclerView recyclerView, ExposureCallback<T> callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        recyclerView.addOnScrollListener(scrollListener);
        scheduleCheck();
    }

    public void stop() {
        started = false;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.removeCallbacks(checkRunnable);
        exposedPositions.clear();
    }

    /**
     * Forgets what was reported, so the items on screen now are reported again; a stopped helper
     * starts tracking again.
     */
    public void resume() {
        exposedPositions.clear();
        if (started) {
            scheduleCheck();
        } else {
            start();
        }
    }

    @Override
    public void onHolderAttached(int position) {
        scheduleCheck();
    }

    @Override
    public void onHolderDetached(int position) {
        exposedPositions.remove(position);
    }

    @Override
    public void onAdapterDetached() {
        callback.onRelease();
    }

    private void scheduleCheck() {
        if (started) {
            recyclerView.removeCallbacks(checkRunnable);
            recyclerView.post(checkRunnable);
        }
    }

    public final void checkExposure() {
        if (!started) {
            return;
        }
        List<T> data = callback.getDataList();
        if (data == null || data.isEmpty()) {
            return;
        }
        List<T> exposed = new ArrayList<>();
        Rect visible = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position < 0 || position >= data.size() || exposedPositions.contains(position)) {
                continue;
            }
            if (!child.getLocalVisibleRect(visible)
                    || 2L * visible.width() * visible.height() < (long) child.getWidth() * child.getHeight()) {
                continue;
            }
            exposedPositions.add(position);
            if (!callback.interceptItem(position)) {
                exposed.add(data.get(position));
            }
        }
        if (!exposed.isEmpty()) {
            callback.onItemsExposed(exposed);
        }
    }
}
