/*
 * Binds the dialog_normal layout by inflating it and looking up nine required child views by ID,
 * which it keeps with the RelativeLayout root in final fields. Both inflate overloads end in bind.
 * bind checks the IDs one by one and throws a NullPointerException naming the first one it cannot
 * find. getRoot returns the root for ViewBinding callers.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class DialogNormalBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardDialog;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView cardQuit;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView quittingText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View buttonDivider;

  /**
   * Only stores the given views and does no lookup or checks of its own; bind is the path that
   * verifies each view exists.
   */
  public DialogNormalBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardDialog,
      @NonNull ProgressBar progressBar, @NonNull CardView cardQuit, @NonNull TextView cancelText,
      @NonNull TextView confirmText, @NonNull TextView contentText,
      @NonNull TextView quittingText, @NonNull View topDivider, @NonNull View buttonDivider) {
    this.rootView = rootView;
    this.cardDialog = cardDialog;
    this.progressBar = progressBar;
    this.cardQuit = cardQuit;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.quittingText = quittingText;
    this.topDivider = topDivider;
    this.buttonDivider = buttonDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout params on the XML root are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so root is the layout root itself
    // and not the parent, which bind needs. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the ID that was
    // not found. Only a run where every lookup succeeds reaches the return inside the block.
    missingId: {
      id = R.id.card_normal_dialog;
      CardView cardDialog = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardDialog == null) {
        break missingId;
      }

      id = R.id.normal_progress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quitLogin;
      CardView cardQuit = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardQuit == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_isquiting;
      TextView quittingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quittingText == null) {
        break missingId;
      }

      id = R.id.v_00;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.v_splitline_between_btns;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind throws ClassCastException for a hierarchy
      // whose root is another view type.
      return new DialogNormalBinding((RelativeLayout) rootView, cardDialog, progressBar, cardQuit,
          cancelText, confirmText, contentText, quittingText, topDivider, buttonDivider);
    }
    // Turns the failing ID into its resource name for the message. For example, a layout without
    // tv_confirm fails at that step, after the five earlier lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
