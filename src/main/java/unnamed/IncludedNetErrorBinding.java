/*
 * Gives typed access to an inflated included_net_error layout and its one required child, the
 * set-net button. inflate builds the tree and passes it to bind. bind finds set_net_btn by id and
 * returns the binding, or throws a NullPointerException naming that id when the child is absent.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

/**
 * Binding for R.layout.included_net_error, the network error block that pic_user_pro includes
 * under the id net_error_layout_id; set_net_btn opens the network settings.
 */
public final class IncludedNetErrorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView setNetBtn;

    public IncludedNetErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView setNetBtn) {
        this.rootView = rootView;
        this.setNetBtn = setNetBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedNetErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so root is the new layout itself; when attachToParent is
        // true, parent must be non-null, since the addView below does the attaching.
        View root = inflater.inflate(R.layout.included_net_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedNetErrorBinding bind(@NonNull View rootView) {
        int id = R.id.set_net_btn;
        TextView setNetBtn = ViewBindings.findChildViewById(rootView, id);
        if (setNetBtn == null) {
            // getResourceName turns the numeric id into its full resource name for the message,
            // one ending in id/set_net_btn.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new IncludedNetErrorBinding((LinearLayout) rootView, setNetBtn);
    }
}
