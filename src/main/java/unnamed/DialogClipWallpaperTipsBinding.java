/*
 * Binds the clip-wallpaper tips dialog layout to typed fields. inflate loads the layout and hands
 * its root to bind, which looks up each required text view by id and builds the binding. A missing
 * view stops bind with a NullPointerException that names the resource, so a layout edit that drops
 * or renames one of these ids fails at bind time rather than later.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

/**
 * A view binding reference of the layout resource {@code R.layout.dialog_custom_clipwallpapertips}.
 */
public final class DialogClipWallpaperTipsBinding implements ViewBinding {
  /**
   * The layout's root view itself, cast to CardView in bind; getRoot returns it.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView adjustSlidePicture;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPermissionTips;

  @NonNull
  public final TextView tvScalePicture;

  @NonNull
  public final TextView wallpaperUploadSizeTips;

  public DialogClipWallpaperTipsBinding(@NonNull CardView rootView,
      @NonNull TextView adjustSlidePicture, @NonNull TextView tvConfirm, @NonNull TextView tvPermissionTips,
      @NonNull TextView tvScalePicture, @NonNull TextView wallpaperUploadSizeTips) {
    this.rootView = rootView;
    this.adjustSlidePicture = adjustSlidePicture;
    this.tvConfirm = tvConfirm;
    this.tvPermissionTips = tvPermissionTips;
    this.tvScalePicture = tvScalePicture;
    this.wallpaperUploadSizeTips = wallpaperUploadSizeTips;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClipWallpaperTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClipWallpaperTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so parent only supplies layout params. The addView below
    // does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_custom_clipwallpapertips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClipWallpaperTipsBinding bind(@NonNull View rootView) {
    // Looks up every child view; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the failed id, so
    // control falls through to the throw after it. Only the fully bound case returns from inside.
    missingId: {
      id = R.id.adjustSlidePicture;
      TextView adjustSlidePicture = ViewBindings.findChildViewById(rootView, id);
      if (adjustSlidePicture == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_permission_tips;
      TextView tvPermissionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTips == null) {
        break missingId;
      }

      id = R.id.tv_scale_picture;
      TextView tvScalePicture = ViewBindings.findChildViewById(rootView, id);
      if (tvScalePicture == null) {
        break missingId;
      }

      id = R.id.wallpaper_upload_size_tips;
      TextView wallpaperUploadSizeTips = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperUploadSizeTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new DialogClipWallpaperTipsBinding((CardView) rootView, adjustSlidePicture, tvConfirm,
          tvPermissionTips, tvScalePicture, wallpaperUploadSizeTips);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
