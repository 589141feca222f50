/*
 * View binding for a CardView-rooted layout holding a FrameLayout, four ImageViews and two
 * TextViews. inflate builds the layout and passes its root to bind. bind looks up each child by id
 * and returns a binding only when all are found; otherwise it throws NullPointerException naming
 * the first missing id.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class RecommendPageItemBinding2 implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FrameLayout followTo;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvFollowTo;

  @NonNull
  public final TextView tvTitle;

  public RecommendPageItemBinding2(@NonNull CardView rootView, @NonNull FrameLayout followTo,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView ivClose, @NonNull TextView tvFollowTo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.followTo = followTo;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.ivClose = ivClose;
    this.tvFollowTo = tvFollowTo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendPageItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated tree is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendPageItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards, so bind receives the
    // new root; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.cv_recommendpage_item8_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendPageItemBinding2 bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was missing.
    int id;
    // Any break skips the constructor call and falls through to the exception below.
    missingId: {
      id = R.id.follow_to;
      FrameLayout followTo = ViewBindings.findChildViewById(rootView, id);
      if (followTo == null) {
        break missingId;
      }

      id = R.id.imageview1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageview2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageview3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_follow_to;
      TextView tvFollowTo = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException.
      return new RecommendPageItemBinding2((CardView) rootView, followTo, imageView1, imageView2,
          imageView3, ivClose, tvFollowTo, tvTitle);
    }
    // getResourceName turns the numeric id into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
