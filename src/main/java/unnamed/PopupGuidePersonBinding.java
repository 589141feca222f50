/*
 * Binds the guide popup layout whose root is a LinearLayout. inflate builds the tree unattached,
 * adds it to the parent only when asked, and passes the root to bind, which wraps it.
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

public final class PopupGuidePersonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    public PopupGuidePersonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupGuidePersonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupGuidePersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached so that bind always gets the layout root and not the
        // parent.
        View root = inflater.inflate(R.layout.popupwindow_guide_person, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupGuidePersonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The content field is the root view itself rather than a child, so both fields refer to
        // one LinearLayout. A root of any other type fails the cast with ClassCastException.
        LinearLayout content = (LinearLayout) rootView;

        return new PopupGuidePersonBinding((LinearLayout) rootView, content);
    }
}
