/*
 * Binds the three text views of a dialog layout whose root is a ConstraintLayout and exposes them
 * as typed fields. It either inflates the layout and then binds it, or binds a view that is
 * already inflated. Binding looks up each child by id and throws if any of them is absent, so a
 * returned binding always holds all three views.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;

public final class HolidayDialogBinding implements ViewBinding {
	@NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final TextView dialogOk;

    @NonNull
    public final TextView dialogTitle;

    public HolidayDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogContent,
        @NonNull TextView dialogOk, @NonNull TextView dialogTitle) {
        this.root = rootView;
        this.dialogContent = dialogContent;
        this.dialogOk = dialogOk;
        this.dialogTitle = dialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up the children in a fixed order: content, then OK button, then title. The first one
     * that is not found stops the search, and its id names the missing view in the exception. The
     * root is cast to ConstraintLayout without a check, so passing a root of another type throws
     * ClassCastException instead.
     */
    @NonNull
    public static HolidayDialogBinding bind(@NonNull View rootView) {
        // Each lookup that finds no view leaves the block with its id for the exception below.
        int id;
        missingId: {
            id = R.id.dialog_content_id;
            TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            id = R.id.dialog_ok;
            TextView dialogOk = ViewBindings.findChildViewById(rootView, id);
            if (dialogOk == null) {
                break missingId;
            }

            id = R.id.dialog_title_id;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            return new HolidayDialogBinding((ConstraintLayout) rootView, dialogContent, dialogOk,
                dialogTitle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message shows which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HolidayDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolidayDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the root by hand afterwards. This way
        // bind receives the layout's own root, not the parent that inflate would return when
        // attaching.
        View root = inflater.inflate(R.layout.holiday_dialog1_update_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
