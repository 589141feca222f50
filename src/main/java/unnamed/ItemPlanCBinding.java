/*
 * Holds typed references to the views of item_plan_c_layout so callers avoid repeated lookups. The
 * inflate methods build the view tree from that layout and pass its root to bind. bind looks up
 * each child by id in a fixed order and builds the binding. The first id not found stops the
 * lookup and is reported by name in a NullPointerException.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.view.CustomShapeTextView;
import com.hk.ugc.R;

public final class ItemPlanCBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImageView;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final ProgressBar mLoadProgress;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final CustomShapeTextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views exactly as given; bind is the path that checks each one was found in the same
   * tree.
   */
  public ItemPlanCBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImageView,
      @NonNull LinearLayout llBottomContainer, @NonNull ProgressBar mLoadProgress,
      @NonNull TextView tvContent, @NonNull CustomShapeTextView tvMore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.llBottomContainer = llBottomContainer;
    this.mLoadProgress = mLoadProgress;
    this.tvContent = tvContent;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanCBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without parent layout parameters and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches afterwards by hand, so the returned view is
    // the layout root itself and not the parent, which bind needs.
    View root = inflater.inflate(R.layout.item_plan_c_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanCBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id still holding
    // the id that was not found; for example, if tv_content is absent, lookup stops there and id
    // equals R.id.tv_content.
    missingId: {
      id = R.id.iv_image_view;
      ImageView ivImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.mLoadProgress;
      ProgressBar mLoadProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (mLoadProgress == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_more;
      CustomShapeTextView tvMore = (CustomShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root is cast to ConstraintLayout, the
      // type getRoot returns.
      return new ItemPlanCBinding((ConstraintLayout) rootView, ivImageView, llBottomContainer,
          mLoadProgress, tvContent, tvMore, tvTitle);
    }
    // Turns the numeric id into its full resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
