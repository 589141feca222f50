package unnamed;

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

/**
 * This is the view binding for fragment_main. It holds the root and its fifteen child views, and
 * every field is non-null once it has been built.
 */
public final class FragmentMainBinding implements ViewBinding {
  @zo4
  public final RelativeLayout rootView;

  @zo4
  public final View bottomLine;

  @zo4
  public final TextView homePersonal;

  @zo4
  public final ImageView ivRefresh;

  @zo4
  public final FrameLayout ivTabhome;

  @zo4
  public final ImageView ivUpload;

  @zo4
  public final ImageView mIvHome;

  @zo4
  public final TextView mTvFindpage;

  @zo4
  public final View redPoint;

  @zo4
  public final RelativeLayout rlBottomUpload;

  @zo4
  public final ConstraintLayout tabBottomLy;

  @zo4
  public final ImageView tabfind;

  @zo4
  public final FrameLayout tabhome;

  @zo4
  public final ImageView tabmessage;

  @zo4
  public final ImageView tabperson;

  @zo4
  public final ViewPager2 viewpagerMain;

  public FragmentMainBinding(@zo4 RelativeLayout rootView, @zo4 View bottomLine,
      @zo4 TextView homePersonal, @zo4 ImageView ivRefresh,
      @zo4 FrameLayout ivTabhome, @zo4 ImageView ivUpload, @zo4 ImageView mIvHome,
      @zo4 TextView mTvFindpage, @zo4 View redPoint,
      @zo4 RelativeLayout rlBottomUpload, @zo4 ConstraintLayout tabBottomLy,
      @zo4 ImageView tabfind, @zo4 FrameLayout tabhome, @zo4 ImageView tabmessage,
      @zo4 ImageView tabperson, @zo4 ViewPager2 viewpagerMain) {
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
  @zo4
  public RelativeLayout getRoot() {
    return rootView;
  }

  @zo4
  public static FragmentMainBinding inflate(@zo4 LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @zo4
  public static FragmentMainBinding inflate(@zo4 LayoutInflater inflater,
      @rr4 ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added by hand below. With attach
    // set to true, inflate would return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout and each child must match its declared type, or the casts
   * throw a ClassCastException. The views are checked in this order, and only the first missing
   * one is named.
   */
  @zo4
  public static FragmentMainBinding bind(@zo4 View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.homePersonal;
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

      return new FragmentMainBinding((RelativeLayout) rootView, bottomLine, homePersonal,
          ivRefresh, ivTabhome, ivUpload, mIvHome, mTvFindpage, redPoint, rlBottomUpload,
          tabBottomLy, tabfind, tabhome, tabmessage, tabperson, viewpagerMain);
    }
    // The message uses the full resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
