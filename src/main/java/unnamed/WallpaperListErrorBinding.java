/*
 * Binds the views of personal_wallpaper_list_error_layout. inflate builds the tree, and bind looks
 * up the image and text children and wraps them, with the ConstraintLayout root, in a binding. A
 * missing child raises a NullPointerException naming the first id not found.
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

/**
 * 负责个人中心壁纸列表错误占位
 * */
public final class WallpaperListErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivErrorPost;

  @NonNull
  public final TextView tvErrorContent;

  public WallpaperListErrorBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivErrorPost, @NonNull TextView tvErrorContent) {
    this.root = root;
    this.ivErrorPost = ivErrorPost;
    this.tvErrorContent = tvErrorContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WallpaperListErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperListErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root comes back rather than the parent, and
    // attaches it only when requested.
    View root = inflater.inflate(R.layout.personal_wallpaper_list_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperListErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // iv_error_post is checked first, so when both children are missing only that id is named in
    // the exception.
    missingId: {
      id = R.id.iv_error_post;
      ImageView ivErrorPost = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorPost == null) {
        break missingId;
      }

      id = R.id.tv_error_content;
      TextView tvErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorContent == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the lookup only searches below rootView; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      return new WallpaperListErrorBinding((ConstraintLayout) rootView, ivErrorPost,
          tvErrorContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
