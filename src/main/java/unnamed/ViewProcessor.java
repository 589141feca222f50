/*
 * Pairs an optional view and its id with a SparseArray of data and hands all three to the
 * subclass's onProcess. The view can be set later through setView2, and processing does nothing
 * until a view exists.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;

public abstract class ViewProcessor<T, V extends View> {
    public V view;
    public SparseArray<T> dataArray;
    public final int viewId;

    public ViewProcessor(int viewId, @NonNull SparseArray<T> dataArray) {
        this(null, viewId, dataArray);
    }

    public ViewProcessor(@Nullable V view, int viewId, @NonNull SparseArray<T> dataArray) {
        // The @NonNull annotation is not enforced at runtime, so a null array is rejected here.
        if (dataArray == null) {
            throw new IllegalArgumentException("Processor: the params cannot be null!");
        }
        this.view = view;
        this.viewId = viewId;
        this.dataArray = dataArray;
    }

    public SparseArray<T> getDataArray() {
        return dataArray;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean hasView() {
        return view != null;
    }

    public void processView() {
        process(this.view);
    }

    public void process(V view) {
        if(view!=null){
            onProcess(view, viewId, dataArray);
        }
    }

    public abstract void onProcess(@Nullable V view, int viewId,
                                      SparseArray<T> dataArray);

    /**
     * Clears the array's entries before dropping the reference, so any other holder of the same
     * array sees it empty.
     */
    public void release() {
        view = null;
        dataArray.clear();
        dataArray = null;
    }

    public void setView2(@NonNull V view) {
        if (view == null) {
            throw new IllegalArgumentException("Processor: setView() params cannot be null!");
        }
        this.view = view;
    }
}
