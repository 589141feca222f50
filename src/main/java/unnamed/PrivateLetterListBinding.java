package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

/**
 * Holds the views of cv_privateletterlistview. After bind, every field is non-null.
 */
public final class PrivateLetterListBinding implements ViewBinding {
  @zo4
  public final ConstraintLayout rootView;

  @zo4
  public final ImageView addButton;

  @zo4
  public final ImageView backButton;

  @zo4
  public final FrameLayout contentLayout;

  @zo4
  public final RecyclerView recyclerView;

  @zo4
  public final SwipeRefreshLayout swipeRefreshLayout;

  @zo4
  public final ConstraintLayout topBar;

  @zo4
  public final TextView sendMsgView;

  public PrivateLetterListBinding(@zo4 ConstraintLayout rootView, @zo4 ImageView addButton,
      @zo4 ImageView backButton, @zo4 FrameLayout contentLayout,
      @zo4 RecyclerView recyclerView, @zo4 SwipeRefreshLayout swipeRefreshLayout,
      @zo4 ConstraintLayout topBar, @zo4 TextView sendMsgView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topBar = topBar;
    this.sendMsgView = sendMsgView;
  }

  @Override
  @zo4
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @zo4
  public static PrivateLetterListBinding inflate(@zo4 LayoutInflater inflater) {
    // With no parent, layout params declared on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @zo4
  public static PrivateLetterListBinding inflate(@zo4 LayoutInflater inflater,
      @rr4 ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand, so bind runs on the inflated root.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.cv_privateletterlistview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @zo4
  public static PrivateLetterListBinding bind(@zo4 View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before each lookup, so the exception names the first missing view in this order.
    missingId: {
      id = R.id.add;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentlayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swiperefreshview;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_send_msg;
      TextView sendMsgView = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PrivateLetterListBinding((ConstraintLayout) rootView, addButton, backButton,
          contentLayout, recyclerView, swipeRefreshLayout, topBar, sendMsgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
