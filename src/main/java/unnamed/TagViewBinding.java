/*
 * View binding for a LinearLayout-rooted page holding an AppBarLayout, a ViewPager with a
 * ViewPagerIndicaterLineView, a ConstraintLayout, and several ImageViews and TextViews. inflate
 * inflates the layout and passes its root to bind. bind resolves each of the fourteen child views
 * by id in a fixed order. Binding succeeds only when all are present; the first missing one stops
 * it with a NullPointerException naming its resource.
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
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.pictorial.ninetwo.views.ViewPagerIndicaterLineView;
import com.hk.ugc.R;

public final class TagViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView page1;

  @NonNull
  public final ImageView page2;

  @NonNull
  public final ConstraintLayout tabContainer;

  @NonNull
  public final ImageView tagshare;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvJoinActivity;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeeWeekHotPots;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ViewPagerIndicaterLineView vpindicater;

  /**
   * Stores the root and the fourteen child views as given, without lookups or null checks; bind
   * does those checks before calling it.
   */
  public TagViewBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView back, @NonNull ImageView ivPortrait, @NonNull ImageView page1,
      @NonNull ImageView page2, @NonNull ConstraintLayout tabContainer,
      @NonNull ImageView tagshare, @NonNull TextView tvCount, @NonNull TextView tvFollow,
      @NonNull TextView tvJoinActivity, @NonNull TextView tvName,
      @NonNull TextView tvSeeWeekHotPots, @NonNull ViewPager viewpager,
      @NonNull ViewPagerIndicaterLineView vpindicater) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.ivPortrait = ivPortrait;
    this.page1 = page1;
    this.page2 = page2;
    this.tabContainer = tabContainer;
    this.tagshare = tagshare;
    this.tvCount = tvCount;
    this.tvFollow = tvFollow;
    this.tvJoinActivity = tvJoinActivity;
    this.tvName = tvName;
    this.tvSeeWeekHotPots = tvSeeWeekHotPots;
    this.viewpager = viewpager;
    this.vpindicater = vpindicater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, not a wrapper.
    return rootView;
  }

  @NonNull
  public static TagViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false inflates a detached tree with no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false and added by hand afterwards; inflating with
    // true would return the parent instead of the new root, which bind could not use.
    View root = inflater.inflate(R.layout.cv_tagview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagViewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup fails it still holds the missing
    // view's id for the error.
    int id;
    // Each break leaves the labeled block early, skipping the constructor and reaching the
    // exception; only a full pass returns a binding.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the root's descendants for this id; lookups run in the order
      // listed, so the reported id is the first missing one in this order.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.page1;
      ImageView page1 = ViewBindings.findChildViewById(rootView, id);
      if (page1 == null) {
        break missingId;
      }

      id = R.id.page2;
      ImageView page2 = ViewBindings.findChildViewById(rootView, id);
      if (page2 == null) {
        break missingId;
      }

      id = R.id.tab_container;
      ConstraintLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tagshare;
      ImageView tagshare = ViewBindings.findChildViewById(rootView, id);
      if (tagshare == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_join_activity;
      TextView tvJoinActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinActivity == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_see_week_hot_pots;
      TextView tvSeeWeekHotPots = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeWeekHotPots == null) {
        break missingId;
      }

      // The ViewPager and its indicator are looked up last, so a layout missing several views
      // reports an earlier one, such as appbar, first.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.vpindicater;
      ViewPagerIndicaterLineView vpindicater = ViewBindings.findChildViewById(rootView, id);
      if (vpindicater == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TagViewBinding((LinearLayout) rootView, appBar, back, ivPortrait, page1, page2,
          tabContainer, tagshare, tvCount, tvFollow, tvJoinActivity, tvName, tvSeeWeekHotPots,
          viewpager, vpindicater);
    }
    // getResourceName converts the numeric id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
