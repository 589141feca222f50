/*
 * Binds the comment-row layout cv_commentview_item to typed fields. inflate builds the view tree
 * and hands its root to bind, which finds nine required child views by ID and wraps them with the
 * root in an immutable holder. Binding fails fast with a NullPointerException that names the first
 * absent ID, so dropping or renaming one of these IDs in the layout shows up at inflate time.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class CommentItemBinding implements ViewBinding {
  /**
   * Each field is set once; when built through bind, it is a descendant of rootView found by its
   * layout ID.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivProtraitLevel;

  @NonNull
  public final LinearLayout llReplycount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLikecount;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvReplycount;

  @NonNull
  public final TextView tvTime;

  public CommentItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLike,
      @NonNull ImageView ivPortrait, @NonNull ImageView ivProtraitLevel,
      @NonNull LinearLayout llReplycount, @NonNull TextView tvContent,
      @NonNull TextView tvLikecount, @NonNull TextView tvReply, @NonNull TextView tvReplycount,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivLike = ivLike;
    this.ivPortrait = ivPortrait;
    this.ivProtraitLevel = ivProtraitLevel;
    this.llReplycount = llReplycount;
    this.tvContent = tvContent;
    this.tvLikecount = tvLikecount;
    this.tvReply = tvReply;
    this.tvReplycount = tvReplycount;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand afterwards, so root stays the layout's
    // own top view rather than the parent, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.cv_commentview_item, parent, false);
    // attachToParent true needs a non-null parent; the view is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    // After a failed lookup, this still holds the ID that was not found.
    int id;
    // A null lookup breaks out of this labelled block to the error path. Lookups run in a fixed
    // order, so only the first missing ID is reported: with tv_reply and tv_time both absent, id
    // equals R.id.tv_reply at the break.
    missingId: {
      id = R.id.iv_like;
      ImageView ivLike = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      ImageView ivPortrait = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.iv_protrait_level;
      ImageView ivProtraitLevel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProtraitLevel == null) {
        break missingId;
      }

      id = R.id.ll_replycount;
      LinearLayout llReplycount = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llReplycount == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_likecount;
      TextView tvLikecount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLikecount == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_replycount;
      TextView tvReplycount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReplycount == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast assumes the layout's top element is
      // a ConstraintLayout.
      return new CommentItemBinding((ConstraintLayout) rootView, ivLike, ivPortrait,
          ivProtraitLevel, llReplycount, tvContent, tvLikecount, tvReply, tvReplycount, tvTime);
    }
    // getResourceName converts the numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
