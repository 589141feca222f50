/*
 * Holds the views of the layout_neterror layout: a RelativeLayout root and its
 * networkConnectFailed TextView. Both inflate overloads inflate without attaching, optionally add
 * the root to the parent, and hand it to bind, which looks up the child by ID and builds the
 * binding.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NetErrorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView networkConnectFailedView;

  public NetErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView networkConnectFailedView) {
    this.root = rootView;
    this.networkConnectFailedView = networkConnectFailedView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the returned view as
    // the layout root rather than the parent. attachToParent true needs a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_neterror, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to one error path, which puts the resource
    // name of the missing ID into the NullPointerException.
    missingId: {
      id = R.id.networkConnectFailed;
      TextView networkConnectFailedView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkConnectFailedView == null) {
        break missingId;
      }

      // bind assumes the root is a RelativeLayout; any other view type fails here with
      // ClassCastException.
      return new NetErrorBinding((RelativeLayout) rootView, networkConnectFailedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
