package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A page fragment with a presenter: the layout comes from {@link #getLayoutId()}, the presenter
 * from {@link #createPresenter()} (attached while the view exists when the page is its view), and
 * the page hears of its view being made, resumed, its view going away and its end.
 */
public abstract class BaseMvpFragment<P extends Presenter> extends Fragment {
    public P presenter;

    public abstract int getLayoutId();

    /** The page's presenter, or null when it has none. */
    public abstract P createPresenter();

    /** The view was inflated; look up and set up its parts. */
    public abstract void onViewCreated(View view);

    /** The page came to the front (every resume). */
    public abstract void onResumed();

    /** The view is going away. */
    public abstract void onViewDestroyed();

    /** The page ends. */
    public abstract void onDestroyed();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        onViewCreated(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    public void onDestroyView() {
        onViewDestroyed();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onDestroyed();
        super.onDestroy();
    }

    /** Closes the page: its activity finishes. */
    public void closePage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
