/*
 * Binds the three-choice photo-type popup layout, keeping its root FrameLayout and the three
 * option TextViews. The inflate overloads build the view tree unattached, add it to the parent
 * only when asked, and then hand the root to bind. bind looks up each required child by id and
 * builds the binding, or throws if any child is absent.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChoosePhotoTypePopupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvAllPhoto;

    @NonNull
    public final TextView tvMyUploadPhoto;

    @NonNull
    public final TextView tvOtherPhoto;

    public ChoosePhotoTypePopupBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAllPhoto,
            @NonNull TextView tvMyUploadPhoto, @NonNull TextView tvOtherPhoto) {
        this.rootView = rootView;
        this.tvAllPhoto = tvAllPhoto;
        this.tvMyUploadPhoto = tvMyUploadPhoto;
        this.tvOtherPhoto = tvOtherPhoto;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChoosePhotoTypePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChoosePhotoTypePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attaching and adds the view afterwards, so bind
        // receives the layout's own root rather than the parent it was added to.
        View root = inflater.inflate(R.layout.layout_popup_window_choose_photo_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChoosePhotoTypePopupBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, and lookups run in the order all, my-upload,
        // other. Breaking out of this block therefore leaves the id of the first missing view for
        // the error message.
        missingId: {
            id = R.id.tv_all_photo;
            TextView tvAllPhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAllPhoto == null) {
                break missingId;
            }

            id = R.id.tv_my_upload_photo;
            TextView tvMyUploadPhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMyUploadPhoto == null) {
                break missingId;
            }

            id = R.id.tv_other_photo;
            TextView tvOtherPhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOtherPhoto == null) {
                break missingId;
            }

            // Reached only when all three views were found. The cast means a root that is not a
            // FrameLayout throws ClassCastException.
            return new ChoosePhotoTypePopupBinding((FrameLayout) rootView, tvAllPhoto, tvMyUploadPhoto,
                    tvOtherPhoto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
