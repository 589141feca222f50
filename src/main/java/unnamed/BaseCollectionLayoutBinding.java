/*
 * Binds the fragment_base_collection_layout layout. inflate builds the view tree and passes it to
 * bind, which casts the root to ConstraintLayout, finds the RecyclerView by its recycler_view id
 * and packs them into an immutable holder. When the holder is built by bind, root and container
 * are the same view object.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class BaseCollectionLayoutBinding implements ViewBinding
{
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    public BaseCollectionLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView)
    {
        this.root = root;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static BaseCollectionLayoutBinding inflate(@NonNull LayoutInflater inflater)
    {
        return BaseCollectionLayoutBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static BaseCollectionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates without attaching so the returned view is the layout root itself, then attaches
        // by hand; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_base_collection_layout, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return BaseCollectionLayoutBinding.bind(root);
    }

    @NonNull
    public static BaseCollectionLayoutBinding bind(@NonNull View rootView)
    {
        // Throws ClassCastException if the given root is not a ConstraintLayout.
        ConstraintLayout container = (ConstraintLayout)rootView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            // A layout lacking recycler_view fails here, with a message naming that id's full
            // resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_view)));
        }
        return new BaseCollectionLayoutBinding((ConstraintLayout) rootView, container, recyclerView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot()
    {
        return root;
    }
}
