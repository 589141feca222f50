/*
 * Wraps an inflated included_action_bar layout so callers reach its back button and title through
 * typed fields instead of findViewById. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up each required child by id and returns a binding holding the root and both
 * children, or throws naming the first id it could not find.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

/**
 * Binding for R.layout.included_action_bar, the back button and title bar that pic_setting and
 * pic_user_pro include under the id action_bar.
 */
public final class IncludedActionBarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView btnBackId;

    @NonNull
    public final TextView title;

    public IncludedActionBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBackId,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.btnBackId = btnBackId;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedActionBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here, even when attaching, makes inflate return the new root rather than
        // parent, while parent still supplies the layout params; the addView below does the
        // attaching, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.included_action_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedActionBarBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // was missing, so one error path below serves both children.
        missingId: {
            id = R.id.btn_back_id;
            ImageView btnBackId = ViewBindings.findChildViewById(rootView, id);
            if (btnBackId == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root makes this
            // throw ClassCastException.
            return new IncludedActionBarBinding((RelativeLayout) rootView, btnBackId, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
