/*
 * Binds the horizontal loading footer layout, which has no child views to look up, so only its
 * ConstraintLayout root is kept.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hk.ugc.R;

public final class FooterLoadingHorizontalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FooterLoadingHorizontalBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLoadingHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLoadingHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and the manual addView below does it only when
    // asked.
    View root = inflater.inflate(R.layout.recy_footer_loading_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLoadingHorizontalBinding bind(@NonNull View rootView) {
    // A null view is rejected with an exception carrying the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a ConstraintLayout, and the cast fails otherwise.
    return new FooterLoadingHorizontalBinding((ConstraintLayout) rootView);
  }
}
