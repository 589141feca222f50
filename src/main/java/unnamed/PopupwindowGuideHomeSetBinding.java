/*
 * View binding for the popupwindow_guide_home_set layout, whose root is a LinearLayout. bind
 * exposes that root as both rootView and contentLayout, and the inflate variants create the layout
 * and hand it to bind.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;

public final class PopupwindowGuideHomeSetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout rootView;

    public PopupwindowGuideHomeSetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static PopupwindowGuideHomeSetBinding bind(@NonNull View view) {
        // A null view throws a NullPointerException naming rootView; a root that is not a
        // LinearLayout fails the cast.
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            return new PopupwindowGuideHomeSetBinding(linearLayout, linearLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static PopupwindowGuideHomeSetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PopupwindowGuideHomeSetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, then added by hand only when attachToParent is true; that
        // case needs a non-null viewGroup, or addView throws.
        View inflate = layoutInflater.inflate(R.layout.popupwindow_guide_home_set, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
