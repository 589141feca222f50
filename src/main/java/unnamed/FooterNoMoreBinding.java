/*
 * Binds a footer layout whose root view is a ConstraintLayout. inflate creates the view,
 * optionally adds it to a parent, and bind wraps it. getRoot returns that root.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hk.ugc.R;

public final class FooterNoMoreBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public FooterNoMoreBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @NonNull
    public static FooterNoMoreBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the given view is not a ConstraintLayout.
        return new FooterNoMoreBinding((ConstraintLayout) view);
    }

    @NonNull
    public static FooterNoMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterNoMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself, so the parent gets it exactly once through
        // addView. A null parent together with attachToParent=true fails at that call.
        View root = inflater.inflate(R.layout.recy_footer_nomore_detailbase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
