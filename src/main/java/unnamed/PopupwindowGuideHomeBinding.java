/*
 * Wraps the popupwindow_guide_home layout, whose root is itself a LinearLayout, so root and layout
 * refer to the same view. inflate inflates without attaching, optionally adds the view to the
 * parent, and delegates to bind, which needs no child lookup.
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

public final class PopupwindowGuideHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout layout;

  public PopupwindowGuideHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.root = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupwindowGuideHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowGuideHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_guide_home, parent, false);
    // A true attachToParent needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowGuideHomeBinding bind(@NonNull View rootView) {
    // A null view fails at once with a NullPointerException naming rootView, rather than later
    // when the binding is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout; the constructor then
    // receives the same view twice.
    LinearLayout layout = (LinearLayout) rootView;

    return new PopupwindowGuideHomeBinding((LinearLayout) rootView, layout);
  }
}
