package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for common_actionbar with a back button and a title. The layout root must be a
 * RelativeLayout, or bind throws ClassCastException.
 */
public final class CommonActionbarBinding implements ViewBinding {
  @zo4
  public final RelativeLayout rootView;

  @zo4
  public final ImageView backButton;

  @zo4
  public final TextView titleView;

  public CommonActionbarBinding(@zo4 RelativeLayout rootView, @zo4 ImageView backButton,
      @zo4 TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
  }

  @Override
  @zo4
  public RelativeLayout getRoot() {
    return rootView;
  }

  @zo4
  public static CommonActionbarBinding inflate(@zo4 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @zo4
  public static CommonActionbarBinding inflate(@zo4 LayoutInflater inflater,
      @rr4 ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @zo4
  public static CommonActionbarBinding bind(@zo4 View rootView) {
    // id holds the last looked-up id, so the exception names the view that was not found.
    int id;
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new CommonActionbarBinding((RelativeLayout) rootView, backButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
