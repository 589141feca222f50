/*
 * Holds typed references to the views of the comment screen layout. inflate creates the layout and
 * passes its root to bind, which finds each required child by ID in a fixed order and stores it in
 * a final field. If a child is missing, bind stops at that ID and throws with its resource name,
 * so this ID list and the layout must match. The layout root has to be a ConstraintLayout, because
 * bind casts it.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.MyBaseDetailPageRecycleView;
import com.hk.ugc.R;

public final class CvCommentviewBinding implements ViewBinding {
  /**
   * The inflated root view, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardHeaderIcon;

  @NonNull
  public final FrameLayout contentlayout;

  @NonNull
  public final View guideline;

  @NonNull
  public final ImageView imgHeaderIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MyBaseDetailPageRecycleView recycleview;

  @NonNull
  public final RelativeLayout rlInputviewBottom;

  @NonNull
  public final ImageView sendComment;

  @NonNull
  public final ConstraintLayout sendprompt;

  @NonNull
  public final CoordinatorLayout snakbarWrpper;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final TextView tvInputComment;

  @NonNull
  public final TextView tvsendprompt;

  /**
   * Stores the views without checking them, so any caller other than bind must pass non-null views
   * that match the layout.
   */
  public CvCommentviewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardHeaderIcon,
      @NonNull FrameLayout contentlayout, @NonNull View guideline, @NonNull ImageView imgHeaderIcon,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull MyBaseDetailPageRecycleView recycleview, @NonNull RelativeLayout rlInputviewBottom,
      @NonNull ImageView sendComment, @NonNull ConstraintLayout sendprompt,
      @NonNull CoordinatorLayout snakbarWrpper, @NonNull TextView title,
      @NonNull ConstraintLayout topbar, @NonNull TextView tvInputComment,
      @NonNull TextView tvsendprompt) {
    this.rootView = rootView;
    this.cardHeaderIcon = cardHeaderIcon;
    this.contentlayout = contentlayout;
    this.guideline = guideline;
    this.imgHeaderIcon = imgHeaderIcon;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.recycleview = recycleview;
    this.rlInputviewBottom = rlInputviewBottom;
    this.sendComment = sendComment;
    this.sendprompt = sendprompt;
    this.snakbarWrpper = snakbarWrpper;
    this.title = title;
    this.topbar = topbar;
    this.tvInputComment = tvInputComment;
    this.tvsendprompt = tvsendprompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container.
   */
  @NonNull
  public static CvCommentviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root afterwards. Layout params still
   * come from parent, and bind receives the layout root itself rather than the parent.
   */
  @NonNull
  public static CvCommentviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cv_commentview, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvCommentviewBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so the code after the labeled block knows which lookup failed.
    int id;
    // Every failed lookup breaks out of this block, so only a complete set of views reaches the
    // return inside it.
    missingId: {
      id = R.id.card_headericon;
      // The generic lookup casts the result to the declared type, so a view of another class under
      // this ID throws ClassCastException instead of the missing-view error.
      CardView cardHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardHeaderIcon == null) {
        break missingId;
      }

      id = R.id.contentlayout;
      FrameLayout contentlayout = ViewBindings.findChildViewById(rootView, id);
      if (contentlayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_headericon;
      ImageView imgHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycleview;
      MyBaseDetailPageRecycleView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.rl_inputview_bottom;
      RelativeLayout rlInputviewBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlInputviewBottom == null) {
        break missingId;
      }

      id = R.id.send_comment;
      ImageView sendComment = ViewBindings.findChildViewById(rootView, id);
      if (sendComment == null) {
        break missingId;
      }

      id = R.id.sendprompt;
      ConstraintLayout sendprompt = ViewBindings.findChildViewById(rootView, id);
      if (sendprompt == null) {
        break missingId;
      }

      id = R.id.snakbar_wrpper;
      CoordinatorLayout snakbarWrpper = ViewBindings.findChildViewById(rootView, id);
      if (snakbarWrpper == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topbar;
      ConstraintLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_input_comment;
      TextView tvInputComment = ViewBindings.findChildViewById(rootView, id);
      if (tvInputComment == null) {
        break missingId;
      }

      id = R.id.tvsendprompt;
      TextView tvsendprompt = ViewBindings.findChildViewById(rootView, id);
      if (tvsendprompt == null) {
        break missingId;
      }

      // The cast fails if the layout's root element is not a ConstraintLayout.
      return new CvCommentviewBinding((ConstraintLayout) rootView, cardHeaderIcon, contentlayout,
          guideline, imgHeaderIcon, ivBack, ivClose, recycleview, rlInputviewBottom, sendComment,
          sendprompt, snakbarWrpper, title, topbar, tvInputComment, tvsendprompt);
    }
    // Example: if tv_input_comment is absent, id still holds R.id.tv_input_comment, and the
    // message ends with that ID's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
