package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

/**
 * A view binding reference of the layout resource {@code R.layout.item_black_list_layout}.
 */
public final class ItemBlackListBinding implements ViewBinding {
  @zo4
  public final ConstraintLayout rootView;

  @zo4
  public final ConstraintLayout layoutRoot;

  @zo4
  public final ImageView userHeader;

  @zo4
  public final TextView userName;

  public ItemBlackListBinding(@zo4 ConstraintLayout rootView,
      @zo4 ConstraintLayout layoutRoot, @zo4 ImageView userHeader, @zo4 TextView userName) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.userHeader = userHeader;
    this.userName = userName;
  }

  @Override
  @zo4
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @zo4
  public static ItemBlackListBinding inflate(@zo4 LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @zo4
  public static ItemBlackListBinding inflate(@zo4 LayoutInflater inflater,
      @rr4 ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root still gets LayoutParams from parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_black_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @zo4
  public static ItemBlackListBinding bind(@zo4 View rootView) {
    // Looks up every child view; the id of the first missing one is reported.
    int id;
    // id holds the id of the current lookup, so a break reports the first view not found.
    missingId: {
      // layoutRoot is the root itself. A root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.user_header;
      ImageView userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootView and layoutRoot refer to the same view.
      return new ItemBlackListBinding((ConstraintLayout) rootView, layoutRoot, userHeader, userName
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
