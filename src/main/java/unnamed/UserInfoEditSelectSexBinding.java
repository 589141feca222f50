/*
 * View binding for the sex-selection layout. It holds typed references to the root FrameLayout, a
 * divider and three text views. inflate builds the view tree from the layout resource and bind
 * looks up each required child by ID, failing if any one is absent.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk.ugc.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserInfoEditSelectSexBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMan;

  @NonNull
  public final TextView tvWoman;

  public UserInfoEditSelectSexBinding(@NonNull FrameLayout root, @NonNull View divider,
      @NonNull TextView tvCancel, @NonNull TextView tvMan, @NonNull TextView tvWoman) {
    this.root = root;
    this.divider = divider;
    this.tvCancel = tvCancel;
    this.tvMan = tvMan;
    this.tvWoman = tvWoman;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserInfoEditSelectSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoEditSelectSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so the layout params come from the
    // parent. With attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_userinfoedit_selectsex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoEditSelectSexBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early at the first missing child. id then holds that child's ID for
    // the error message below.
    missingId: {
      id = R.id.divider_images;
      View dividerImages = ViewBindings.findChildViewById(rootView, id);
      if (dividerImages == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_man;
      TextView tvMan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMan == null) {
        break missingId;
      }

      id = R.id.tv_woman;
      TextView tvWoman = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWoman == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's root element must be a FrameLayout.
      return new UserInfoEditSelectSexBinding((FrameLayout) rootView, dividerImages, tvCancel,
          tvMan, tvWoman);
    }
    // Turns the missing ID into its resource name so that the exception names the view that could
    // not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
