/*
 * Binds the pic_user_pro layout: a RelativeLayout root holding an included action bar, a loading
 * progress bar, an included network-error layout and a WebView. inflate builds the view tree and
 * passes it to bind. bind looks up each child by id in a fixed order and stops at the first one it
 * cannot find.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class PicUserProBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The two included layouts are exposed as their own bindings, built from the found child views.
   */
  @NonNull
  public final IncludedActionBarBinding actionBar;

  @NonNull
  public final ContentLoadingProgressBar customLoading;

  @NonNull
  public final IncludedNetErrorBinding netErrorLayout;

  @NonNull
  public final WebView webview;

  public PicUserProBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludedActionBarBinding actionBar,
      @NonNull ContentLoadingProgressBar customLoading,
      @NonNull IncludedNetErrorBinding netErrorLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.customLoading = customLoading;
    this.netErrorLayout = netErrorLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicUserProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicUserProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.pic_user_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicUserProBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of this block reports exactly the
    // first missing view.
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      IncludedActionBarBinding binding_actionBar = IncludedActionBarBinding.bind(actionBar);

      id = R.id.customLoading;
      ContentLoadingProgressBar customLoading = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (customLoading == null) {
        break missingId;
      }

      id = R.id.net_error_layout_id;
      View netErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (netErrorLayout == null) {
        break missingId;
      }
      IncludedNetErrorBinding binding_netErrorLayout = IncludedNetErrorBinding.bind(netErrorLayout);

      id = R.id.webview;
      WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException.
      return new PicUserProBinding((RelativeLayout) rootView, binding_actionBar, customLoading,
          binding_netErrorLayout, webview);
    }
    // The resource name of the missing id is turned into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
