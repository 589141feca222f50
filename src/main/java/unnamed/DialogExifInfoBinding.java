/*
 * Holds the views of the EXIF info dialog layout: the root row, the close button and three label
 * and value text pairs. bind looks each view up once by id, and both inflate methods end in bind,
 * so callers read fields instead of searching the tree again.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.hk.ugc.R;

/**
 * Binding for R.layout.dialog_exif_info: a post's camera, exposure and focal-length details with a
 * close button.
 */
public final class DialogExifInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView tvCameraLabel;
    @NonNull
    public final TextView tvCameraInfo;
    @NonNull
    public final TextView tvExposureLabel;
    @NonNull
    public final TextView tvExposureInfo;
    @NonNull
    public final TextView tvFocalLengthLabel;
    @NonNull
    public final TextView tvFocalLength;

    public DialogExifInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
            @NonNull TextView tvCameraLabel, @NonNull TextView tvCameraInfo, @NonNull TextView tvExposureLabel,
            @NonNull TextView tvExposureInfo, @NonNull TextView tvFocalLengthLabel, @NonNull TextView tvFocalLength) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvCameraLabel = tvCameraLabel;
        this.tvCameraInfo = tvCameraInfo;
        this.tvExposureLabel = tvExposureLabel;
        this.tvExposureInfo = tvExposureInfo;
        this.tvFocalLengthLabel = tvFocalLengthLabel;
        this.tvFocalLength = tvFocalLength;
    }

    /**
     * Narrows ViewBinding's View to LinearLayout, the root type that bind casts to.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExifInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not generated from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExifInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached, and the root is added below only when asked, so with
        // attachToParent true the parent must not be null.
        View root = inflater.inflate(R.layout.dialog_exif_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExifInfoBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout. Each field takes whatever
        // findViewById returns for its id inside rootView.
        return new DialogExifInfoBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.btn_close),
                rootView.findViewById(R.id.tv_camera_label),
                rootView.findViewById(R.id.tv_camera_info),
                rootView.findViewById(R.id.tv_exposure_label),
                rootView.findViewById(R.id.tv_exposure_info),
                rootView.findViewById(R.id.tv_focal_length_label),
                rootView.findViewById(R.id.tv_focal_length));
    }
}
