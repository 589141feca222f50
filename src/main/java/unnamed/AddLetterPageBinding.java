/*
 * Binds the views of the cv_addletterpage layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up twelve child views by id and passes them, with the root,
 * to the constructor. bind is the only place that checks the views exist: it throws a
 * NullPointerException naming the first id it cannot find, so a binding it returns has every field
 * set. The root must be a LinearLayout for the cast in bind to succeed.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class AddLetterPageBinding implements ViewBinding {
  /**
   * The inflated layout root itself, not a child looked up by id; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout contentlayout;

  @NonNull
  public final ImageView ivEditClear;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final TextView layoutNocontent;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final ConstraintLayout searchlayout;

  @NonNull
  public final EditText searchpersonEt;

  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final TextView tvLoadingtitle;

  @NonNull
  public final TextView tvSearchpromp;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the views as given without checking them, so callers that skip bind must supply
   * non-null views themselves.
   */
  public AddLetterPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout contentlayout, @NonNull ImageView ivEditClear,
      @NonNull LinearLayout layoutLoading, @NonNull TextView layoutNocontent,
      @NonNull RecyclerView recycleview, @NonNull ConstraintLayout searchlayout,
      @NonNull EditText searchpersonEt, @NonNull ConstraintLayout topbar,
      @NonNull TextView tvLoadingtitle, @NonNull TextView tvSearchpromp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.contentlayout = contentlayout;
    this.ivEditClear = ivEditClear;
    this.layoutLoading = layoutLoading;
    this.layoutNocontent = layoutNocontent;
    this.recycleview = recycleview;
    this.searchlayout = searchlayout;
    this.searchpersonEt = searchpersonEt;
    this.topbar = topbar;
    this.tvLoadingtitle = tvLoadingtitle;
    this.tvSearchpromp = tvSearchpromp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLetterPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflated root gets no layout params from a
    // parent view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLetterPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent, when given, only supplies layout params, and
    // attaching is done just below by addView.
    View root = inflater.inflate(R.layout.cv_addletterpage, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLetterPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order from back to tv_title, and the first null breaks out of this
    // block with id still holding that view's id; reaching the return means all twelve views were
    // found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contentlayout;
      FrameLayout contentlayout = ViewBindings.findChildViewById(rootView, id);
      if (contentlayout == null) {
        break missingId;
      }

      id = R.id.iv_edit_clear;
      ImageView ivEditClear = ViewBindings.findChildViewById(rootView, id);
      if (ivEditClear == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_nocontent;
      TextView layoutNocontent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNocontent == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.searchlayout;
      ConstraintLayout searchlayout = ViewBindings.findChildViewById(rootView, id);
      if (searchlayout == null) {
        break missingId;
      }

      id = R.id.searchperson_et;
      EditText searchpersonEt = ViewBindings.findChildViewById(rootView, id);
      if (searchpersonEt == null) {
        break missingId;
      }

      id = R.id.topbar;
      ConstraintLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_loadingtitle;
      TextView tvLoadingtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingtitle == null) {
        break missingId;
      }

      id = R.id.tv_searchpromp;
      TextView tvSearchpromp = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchpromp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new AddLetterPageBinding((LinearLayout) rootView, back, contentlayout, ivEditClear,
          layoutLoading, layoutNocontent, recycleview, searchlayout, searchpersonEt, topbar,
          tvLoadingtitle, tvSearchpromp, tvTitle);
    }
    // Reached only after a break; getResourceName turns the stored id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
