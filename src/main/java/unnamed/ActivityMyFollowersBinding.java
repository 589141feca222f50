/*
 * Binds the views of the activity_myfollowers layout into one immutable object with a typed field
 * for each view the layout must contain. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up each required child by ID in a fixed order and builds the object only when every
 * lookup succeeds; the first ID found missing is reported by resource name in a
 * NullPointerException. The root itself must be a ConstraintLayout, and it fills both rootView and
 * container.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class ActivityMyFollowersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ImageView back;

  /**
   * Holds the same object as rootView, because bind casts the root into it rather than looking it
   * up; the view whose ID is container lands in containerLayout instead.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final ConstraintLayout tabLy;

  @NonNull
  public final FrameLayout tagFollowLy;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final View tvTagLine;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final View tvUserLine;

  @NonNull
  public final FrameLayout userFollowLy;

  /**
   * Only stores the references; checking that each view exists is done in bind before this is
   * called.
   */
  public ActivityMyFollowersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ImageView back,
      @NonNull ConstraintLayout container, @NonNull FrameLayout containerLayout,
      @NonNull View divider, @NonNull RecyclerView recycleview, @NonNull ConstraintLayout tabLy,
      @NonNull FrameLayout tagFollowLy, @NonNull TextView title, @NonNull TextView tvTag,
      @NonNull View tvTagLine, @NonNull TextView tvUser, @NonNull View tvUserLine,
      @NonNull FrameLayout userFollowLy) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.container = container;
    this.containerLayout = containerLayout;
    this.divider = divider;
    this.recycleview = recycleview;
    this.tabLy = tabLy;
    this.tagFollowLy = tagFollowLy;
    this.title = title;
    this.tvTag = tvTag;
    this.tvTagLine = tvTagLine;
    this.tvUser = tvUser;
    this.tvUserLine = tvUserLine;
    this.userFollowLy = userFollowLy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never lets the inflater attach, so the root receives layout
    // params generated by parent while the returned view is the root itself rather than the
    // parent; attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_myfollowers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFollowersBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after any break it still names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches the root's descendants; when several views are missing, only
      // the first in this order, starting with action_bar, is reported.
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root needs no lookup; this cast throws ClassCastException when the root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tab_ly;
      ConstraintLayout tabLy = ViewBindings.findChildViewById(rootView, id);
      if (tabLy == null) {
        break missingId;
      }

      id = R.id.tag_follow_ly;
      FrameLayout tagFollowLy = ViewBindings.findChildViewById(rootView, id);
      if (tagFollowLy == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tag_line;
      View tvTagLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTagLine == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_user_line;
      View tvUserLine = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLine == null) {
        break missingId;
      }

      id = R.id.user_follow_ly;
      FrameLayout userFollowLy = ViewBindings.findChildViewById(rootView, id);
      if (userFollowLy == null) {
        break missingId;
      }

      return new ActivityMyFollowersBinding((ConstraintLayout) rootView, actionBar, back, container,
          containerLayout, divider, recycleview, tabLy, tagFollowLy, title, tvTag, tvTagLine,
          tvUser, tvUserLine, userFollowLy);
    }
    // Reached only through a break; getResourceName turns the stored int ID into the full resource
    // name in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
