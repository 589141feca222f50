/*
 * Gives typed access to the views of the guide bottom dialog layout. Either inflate method builds
 * the view tree and passes its root to bind, which looks up the four child views by id and keeps
 * them with the root.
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

import com.hk.ugc.R;

/**
 * Binding for R.layout.guide_bottom_dialog: a title, a content text and cancel/confirm buttons.
 */
public final class GuideBottomDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;

    public GuideBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull TextView contentText, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentText = contentText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideBottomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent still supplies
        // layout params; the view is added by hand just below.
        View root = inflater.inflate(R.layout.guide_bottom_dialog, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideBottomDialogBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout; each child is found by its id
        // under that root.
        return new GuideBottomDialogBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_text),
                rootView.findViewById(R.id.content_text),
                rootView.findViewById(R.id.cancel_button),
                rootView.findViewById(R.id.confirm_button));
    }
}
