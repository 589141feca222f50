/*
 * Inflates or wraps the share_dialog layout and keeps a typed reference to each of its action
 * views. inflate always inflates without attaching, adds the root to parent itself when asked, and
 * then calls bind. bind looks each view up by id, and the constructor stores what bind found.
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
 * Binding for R.layout.share_dialog: the actions of a post's "more" sheet.
 */
public final class ShareDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout llDismiss;
    @NonNull
    public final TextView tvNotInterest;
    @NonNull
    public final TextView tvCameraInfo;
    @NonNull
    public final TextView tvReport;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvRemoveInGroup;
    @NonNull
    public final TextView tvCancel;

    public ShareDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNotInterest,
            @NonNull TextView tvCameraInfo, @NonNull TextView tvReport, @NonNull TextView tvEdit,
            @NonNull TextView tvDelete, @NonNull TextView tvRemoveInGroup, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        // llDismiss and rootView are the same LinearLayout, so anything set on one applies to the
        // other.
        this.llDismiss = rootView;
        this.tvNotInterest = tvNotInterest;
        this.tvCameraInfo = tvCameraInfo;
        this.tvReport = tvReport;
        this.tvEdit = tvEdit;
        this.tvDelete = tvDelete;
        this.tvRemoveInGroup = tvRemoveInGroup;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the layout's own root is returned. When attaching
        // is asked for, parent must be non-null, or addView below throws a NullPointerException.
        View root = inflater.inflate(R.layout.share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareDialogBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws. A view whose id is absent comes back
        // null from findViewById and is stored as is.
        return new ShareDialogBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tv_not_interest),
                rootView.findViewById(R.id.tv_camera_info),
                rootView.findViewById(R.id.tv_report),
                rootView.findViewById(R.id.tv_edit),
                rootView.findViewById(R.id.tv_delete),
                rootView.findViewById(R.id.tv_remove_in_group),
                rootView.findViewById(R.id.tv_cancel));
    }
}
