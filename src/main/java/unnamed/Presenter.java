package unnamed;

import java.lang.ref.WeakReference;

/**
 * The logic of one page: it holds the page (its view, while attached) and the model it reads and
 * writes through.
 */
public abstract class Presenter<V extends BaseView, M> {
    public WeakReference<V> viewRef;
    public M model;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The attached view, null once detached. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public abstract M createModel();

    /** The model, made on first use. */
    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    /** Ends the work behind a subscription that is no longer needed. */
    public void removeDisposable(Disposable2 disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
