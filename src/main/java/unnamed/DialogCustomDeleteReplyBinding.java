/*
 * Binds a card dialog layout that holds four text actions. The inflate overloads create the view
 * tree and hand it to bind, which looks up each child by ID and fails fast with the resource name
 * of the first missing one. Callers use getRoot for the card and the four public fields for the
 * delete, report, reply and block views.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;

public final class DialogCustomDeleteReplyBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView block;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView report;

  /**
   * The parameter order (delete, report, reply, block) differs from the field order; bind passes
   * views in this parameter order.
   */
  public DialogCustomDeleteReplyBinding(@NonNull CardView root, @NonNull TextView delete,
      @NonNull TextView report, @NonNull TextView reply, @NonNull TextView block) {
    this.root = root;
    this.block = block;
    this.delete = delete;
    this.reply = reply;
    this.report = report;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static DialogCustomDeleteReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomDeleteReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterward. When attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_custom_deletereply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomDeleteReplyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the first
    // missing view for the error message.
    missingId: {
      id = R.id.delete;
      TextView delete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The report field is looked up under the jubao ID.
      id = R.id.jubao;
      TextView report = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.tv_block;
      TextView block = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout whose root is some other view type fails here
      // with a ClassCastException.
      return new DialogCustomDeleteReplyBinding((CardView) rootView, delete, report, reply, block);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
