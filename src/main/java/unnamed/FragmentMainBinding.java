/*
 * Binds the views of the fragment_main layout to typed final fields. inflate builds the view tree
 * and passes its root to bind. bind looks up fifteen child views by id and constructs the binding
 * only when every one is found. getRoot then hands back the RelativeLayout root that bind
 * received.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView homePersonal;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final FrameLayout ivTabhome;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView mIvHome;

  @NonNull
  public final TextView mTvFindpage;

  @NonNull
  public final View redPoint;

  @NonNull
  public final RelativeLayout rlBottomUpload;

  @NonNull
  public final ConstraintLayout tabBottomLy;

  @NonNull
  public final ImageView tabfind;

  @NonNull
  public final FrameLayout tabhome;

  @NonNull
  public final ImageView tabmessage;

  @NonNull
  public final ImageView tabperson;

  @NonNull
  public final ViewPager2 viewpagerMain;

  /**
   * Stores each reference exactly as given, with no null checks of its own. bind is the path that
   * guarantees every argument was actually found in the tree.
   */
  public FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull View bottomLine,
      @NonNull TextView homePersonal, @NonNull ImageView ivRefresh,
      @NonNull FrameLayout ivTabhome, @NonNull ImageView ivUpload, @NonNull ImageView mIvHome,
      @NonNull TextView mTvFindpage, @NonNull View redPoint,
      @NonNull RelativeLayout rlBottomUpload, @NonNull ConstraintLayout tabBottomLy,
      @NonNull ImageView tabfind, @NonNull FrameLayout tabhome, @NonNull ImageView tabmessage,
      @NonNull ImageView tabperson, @NonNull ViewPager2 viewpagerMain) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.homePersonal = homePersonal;
    this.ivRefresh = ivRefresh;
    this.ivTabhome = ivTabhome;
    this.ivUpload = ivUpload;
    this.mIvHome = mIvHome;
    this.mTvFindpage = mTvFindpage;
    this.redPoint = redPoint;
    this.rlBottomUpload = rlBottomUpload;
    this.tabBottomLy = tabBottomLy;
    this.tabfind = tabfind;
    this.tabhome = tabhome;
    this.tabmessage = tabmessage;
    this.tabperson = tabperson;
    this.viewpagerMain = viewpagerMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's XML layout params have no parent to be resolved
    // against, so the caller must supply params when it attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, so root is the
    // layout's own root rather than the parent. A non-null parent still lets the inflater build
    // matching layout params. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed. The return inside the block runs only when all fifteen lookups succeed. The lookup
    // order decides which id gets reported: if both red_point and tabfind are missing, red_point
    // is named because it is checked first.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.homePersonal;
      // Each cast assumes the layout declares this exact view class. A different class for the id
      // throws ClassCastException here rather than the missing-view error.
      TextView homePersonal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (homePersonal == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_tabhome;
      FrameLayout ivTabhome = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivTabhome == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.mIvHome;
      ImageView mIvHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mIvHome == null) {
        break missingId;
      }

      id = R.id.mTvFindpage;
      TextView mTvFindpage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mTvFindpage == null) {
        break missingId;
      }

      id = R.id.red_point;
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.rl_bottom_upload;
      RelativeLayout rlBottomUpload = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlBottomUpload == null) {
        break missingId;
      }

      id = R.id.tab_bottom_ly;
      ConstraintLayout tabBottomLy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabBottomLy == null) {
        break missingId;
      }

      id = R.id.tabfind;
      ImageView tabfind = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tabfind == null) {
        break missingId;
      }

      id = R.id.tabhome;
      FrameLayout tabhome = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabhome == null) {
        break missingId;
      }

      id = R.id.tabmessage;
      ImageView tabmessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tabmessage == null) {
        break missingId;
      }

      id = R.id.tabperson;
      ImageView tabperson = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tabperson == null) {
        break missingId;
      }

      id = R.id.viewpager_main;
      ViewPager2 viewpagerMain = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast, even after every child has been
      // found.
      return new FragmentMainBinding((RelativeLayout) rootView, bottomLine, homePersonal,
          ivRefresh, ivTabhome, ivUpload, mIvHome, mTvFindpage, redPoint, rlBottomUpload,
          tabBottomLy, tabfind, tabhome, tabmessage, tabperson, viewpagerMain);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
