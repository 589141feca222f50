package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;

public final class PopupwindowGuideHomeBinding implements ViewBinding {
  @NonNullable
  public final LinearLayout root;

  @NonNullable
  public final LinearLayout layout;

  public PopupwindowGuideHomeBinding(@NonNullable LinearLayout rootView,
      @NonNullable LinearLayout layout) {
    this.root = rootView;
    this.layout = layout;
  }

  @Override
  @NonNullable
  public LinearLayout getRoot() {
    return root;
  }

  @NonNullable
  public static PopupwindowGuideHomeBinding inflate(@NonNullable LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNullable
  public static PopupwindowGuideHomeBinding inflate(@NonNullable LayoutInflater inflater,
      @Nullable3 ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.popupwindow_guide_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNullable
  public static PopupwindowGuideHomeBinding bind(@NonNullable View rootView) {
    // There is no child lookup here, so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is itself the "layout" view, so both fields hold the same LinearLayout.
    LinearLayout layout = (LinearLayout) rootView;

    return new PopupwindowGuideHomeBinding((LinearLayout) rootView, layout);
  }
}
