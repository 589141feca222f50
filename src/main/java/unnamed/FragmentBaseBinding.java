/*
 * Holds the three FrameLayouts of R.layout.fragment_base. inflate creates the view tree and hands
 * it to bind, which looks up both child containers by id and builds the binding, or throws naming
 * the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

/**
 * View references for R.layout.fragment_base: the page's content goes into containerContent,
 * prompts are laid over it in container.
 */
public final class FragmentBaseBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout containerContent;
    public final FrameLayout container;

    public FragmentBaseBinding(FrameLayout rootView, FrameLayout containerContent, FrameLayout container) {
        this.rootView = rootView;
        this.containerContent = containerContent;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated detached and then added to parent only when attachToParent is
     * true, so parent must be non-null in that case.
     */
    public static FragmentBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBaseBinding bind(View rootView) {
        // id is updated before each lookup, so the exception below names whichever view was
        // missing first; container_content is checked before container.
        int id = R.id.container_content;
        FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
        if (containerContent != null) {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                return new FragmentBaseBinding((FrameLayout) rootView, containerContent, container);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
