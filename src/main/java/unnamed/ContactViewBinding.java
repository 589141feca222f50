/*
 * Holds typed references to the views of the cv_recommendperson_contactview layout, whose root is
 * a CV_HkSwipeRefreshLayout. inflate builds the layout and hands its root to bind. bind looks up
 * each required child by id and either returns a filled binding or throws an error naming the
 * first missing id. bind uses the root itself as both rootView and refreshLayout, so a binding
 * made by bind holds the same object in both fields.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.hk.ugc.R;

public final class ContactViewBinding implements ViewBinding {
  @NonNull
  public final CV_HkSwipeRefreshLayout rootView;

  @NonNull
  public final TextView bindContact;

  @NonNull
  public final TextView checkUserFollow;

  @NonNull
  public final TextView detailKnowAboutUs;

  @NonNull
  public final FrameLayout layoutBindContact;

  @NonNull
  public final FrameLayout layoutNoContent;

  @NonNull
  public final TextView lookRecommend;

  @NonNull
  public final TextView noContacts;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * bind does not look this up as a child; it fills this field with the root view, so it is the
   * same object as rootView.
   */
  @NonNull
  public final CV_HkSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView userJoinShow;

  public ContactViewBinding(@NonNull CV_HkSwipeRefreshLayout rootView,
      @NonNull TextView bindContact, @NonNull TextView checkUserFollow,
      @NonNull TextView detailKnowAboutUs, @NonNull FrameLayout layoutBindContact,
      @NonNull FrameLayout layoutNoContent, @NonNull TextView lookRecommend,
      @NonNull TextView noContacts, @NonNull RecyclerView recycleView,
      @NonNull CV_HkSwipeRefreshLayout refreshLayout, @NonNull TextView tvPrivate,
      @NonNull TextView userJoinShow) {
    this.rootView = rootView;
    this.bindContact = bindContact;
    this.checkUserFollow = checkUserFollow;
    this.detailKnowAboutUs = detailKnowAboutUs;
    this.layoutBindContact = layoutBindContact;
    this.layoutNoContent = layoutNoContent;
    this.lookRecommend = lookRecommend;
    this.noContacts = noContacts;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.tvPrivate = tvPrivate;
    this.userJoinShow = userJoinShow;
  }

  @Override
  @NonNull
  public CV_HkSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so layout params that a parent would supply
    // are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and is added by hand afterwards, so a non-null
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cv_recommendperson_contactview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id. That skips the return and reaches the throw below, and because the lookups run in a
    // fixed order, the reported id is the first one missing.
    missingId: {
      id = R.id.bindcontact;
      TextView bindContact = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bindContact == null) {
        break missingId;
      }

      id = R.id.checkUserFollow;
      TextView checkUserFollow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkUserFollow == null) {
        break missingId;
      }

      id = R.id.detailKnowAboutUs;
      TextView detailKnowAboutUs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailKnowAboutUs == null) {
        break missingId;
      }

      id = R.id.layout_bindcontact;
      FrameLayout layoutBindContact = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBindContact == null) {
        break missingId;
      }

      id = R.id.layout_nocontent;
      FrameLayout layoutNoContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }

      id = R.id.lookrecommend;
      TextView lookRecommend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lookRecommend == null) {
        break missingId;
      }

      id = R.id.noContacts;
      TextView noContacts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noContacts == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a layout whose root is not a
      // CV_HkSwipeRefreshLayout throws ClassCastException here instead of the missing-view error.
      CV_HkSwipeRefreshLayout refreshLayout = (CV_HkSwipeRefreshLayout) rootView;

      id = R.id.tv_private;
      TextView tvPrivate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.id.user_join_show;
      TextView userJoinShow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userJoinShow == null) {
        break missingId;
      }

      return new ContactViewBinding((CV_HkSwipeRefreshLayout) rootView, bindContact,
          checkUserFollow, detailKnowAboutUs, layoutBindContact, layoutNoContent, lookRecommend,
          noContacts, recycleView, refreshLayout, tvPrivate, userJoinShow);
    }
    // The message names the missing view by its resource name rather than by the raw numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
