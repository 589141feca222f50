/*
 * Binds the views of the pic_dialog_layout_other layout: a ConstraintLayout root with title,
 * content, icon, OK and cancel views and a divider line. The inflate overloads inflate the layout,
 * attach it to the parent if asked, and hand the root to bind. bind looks up the six children in a
 * fixed order and builds the binding only when all of them exist. Otherwise it throws with the
 * resource name of the first missing id.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class PicDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancelView;

  @NonNull
  public final TextView dialogContentView;

  @NonNull
  public final ImageView dialogIconView;

  @NonNull
  public final TextView dialogOkView;

  @NonNull
  public final TextView dialogTitleView;

  @NonNull
  public final View dividerLine;

  public PicDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancelView, @NonNull TextView dialogContentView,
      @NonNull ImageView dialogIconView, @NonNull TextView dialogOkView,
      @NonNull TextView dialogTitleView, @NonNull View dividerLine) {
    this.rootView = rootView;
    this.dialogCancelView = dialogCancelView;
    this.dialogContentView = dialogContentView;
    this.dialogIconView = dialogIconView;
    this.dialogOkView = dialogOkView;
    this.dialogTitleView = dialogTitleView;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only supplies layout params; attaching is done by
    // hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pic_dialog_layout_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. Breaking out therefore leaves the id that failed, and
    // the message below reports the first missing view in the order checked.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancelView = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelView == null) {
        break missingId;
      }

      id = R.id.dialog_content_id;
      TextView dialogContentView = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentView == null) {
        break missingId;
      }

      id = R.id.dialog_icon_id;
      ImageView dialogIconView = ViewBindings.findChildViewById(rootView, id);
      if (dialogIconView == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      TextView dialogOkView = ViewBindings.findChildViewById(rootView, id);
      if (dialogOkView == null) {
        break missingId;
      }

      id = R.id.dialog_title_id;
      TextView dialogTitleView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleView == null) {
        break missingId;
      }

      id = R.id.line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // All six lookups succeeded. The root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new PicDialogLayoutBinding((ConstraintLayout) rootView, dialogCancelView,
          dialogContentView, dialogIconView, dialogOkView, dialogTitleView, dividerLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
