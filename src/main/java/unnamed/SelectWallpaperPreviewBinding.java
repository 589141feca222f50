/*
 * View binding for the activity_select_wallpaper_preview layout. inflate creates the layout, and
 * bind then looks up the back button, the sketch-delete image and the preview list under the root,
 * which must be a FrameLayout. Every lookup must succeed, or bind throws NullPointerException
 * naming the missing ID.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coui.appcompat.imageview.COUIRoundImageView;
import com.hk.ugc.R;

public final class SelectWallpaperPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final COUIRoundImageView ivSketchDelete;

  @NonNull
  public final COUIRecyclerView ryPreview;

  public SelectWallpaperPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull COUIRoundImageView ivSketchDelete, @NonNull COUIRecyclerView ryPreview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSketchDelete = ivSketchDelete;
    this.ryPreview = ryPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself, so bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_select_wallpaper_preview, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectWallpaperPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this block leaves id
    // holding the first missing view's ID.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_sketch_delete;
      COUIRoundImageView ivSketchDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSketchDelete == null) {
        break missingId;
      }

      id = R.id.ry_preview;
      COUIRecyclerView ryPreview = ViewBindings.findChildViewById(rootView, id);
      if (ryPreview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new SelectWallpaperPreviewBinding((FrameLayout) rootView, ivBack, ivSketchDelete,
          ryPreview);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
