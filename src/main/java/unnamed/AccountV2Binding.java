/*
 * Gives typed access to the views of the fragment_accout_v2 layout. inflate builds the tree from
 * that layout, adds it to a parent if asked, then hands the root to bind. bind looks up each
 * required child id in a fixed order and passes every found view to the constructor, which only
 * stores them in public final fields. No view is optional: the first id that cannot be found stops
 * binding with a NullPointerException naming that id. The root must be a ConstraintLayout, and it
 * backs both getRoot and containerLayout.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.hk.ugc.R;

/**
 * Every field is final and set once in the constructor, and each refers to a view inside the tree
 * rooted at rootLayout, so a binding is only meaningful while that tree is in use.
 */
public final class AccountV2Binding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind passes rootView for this and for
   * containerLayout, so both fields hold the same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View accountLine;

  @NonNull
  public final AppBarLayout appbarContainer;

  @NonNull
  public final ConstraintLayout consLogin;

  @NonNull
  public final ConstraintLayout consTipLogin;

  /**
   * Not found by id lookup but taken from the root itself in bind, so it is always the same
   * instance as rootLayout.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Holds the ViewStub itself, not the view it inflates; once the stub is inflated, ViewStub
   * removes itself from the hierarchy, so this field then refers to a stub that is no longer in
   * the tree.
   */
  @NonNull
  public final ViewStub cvBigPortrait;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgIconWarning;

  @NonNull
  public final ImageView ivCarouselMode;

  @NonNull
  public final FrameLayout ivCarouselModeContainer;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llMySetAs;

  @NonNull
  public final LinearLayout llMySubscribe;

  @NonNull
  public final LinearLayout llMyUpload;

  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final ConstraintLayout llUserInfo;

  @NonNull
  public final TextView mTvContent;

  @NonNull
  public final TextView mTvSignUp;

  @NonNull
  public final TextView myWallpaperTitle;

  @NonNull
  public final RelativeLayout rlCloseTipLogin;

  @NonNull
  public final RelativeLayout rlGotoLogin;

  @NonNull
  public final RelativeLayout rlLogin;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final ConstraintLayout scrollContainer;

  /**
   * Declared with the app's own refresh layout type, which the lookup at swiperefresh_container
   * must produce for bind to succeed.
   */
  @NonNull
  public final CV_HkSwipeRefreshLayout swiperefreshContainer;

  @NonNull
  public final TextView tvCarouselMode;

  @NonNull
  public final TextView tvClickToLogin;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNicknameSelf;

  @NonNull
  public final TextView tvTimeInterval;

  @NonNull
  public final TextView tvTimeIntervalSelected;

  @NonNull
  public final TextView tvTipLogin;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserSign;

  @NonNull
  public final TextView tvWallpaperList;

  @NonNull
  public final View v02;

  @NonNull
  public final View viewBgImgArea;

  @NonNull
  public final View viewBgTop;

  @NonNull
  public final RelativeLayout wallpaperListDataContainer;

  @NonNull
  public final FrameLayout wallpaperListPromptLayout;

  @NonNull
  public final RecyclerView wallpaperListRec;

  public AccountV2Binding(@NonNull ConstraintLayout rootView, @NonNull View accountLine,
      @NonNull AppBarLayout appbarContainer, @NonNull ConstraintLayout consLogin,
      @NonNull ConstraintLayout consTipLogin, @NonNull ConstraintLayout containerLayout,
      @NonNull ViewStub cvBigPortrait, @NonNull FrameLayout flTitle, @NonNull Guideline guideline,
      @NonNull ImageView imgIconWarning, @NonNull ImageView ivCarouselMode,
      @NonNull FrameLayout ivCarouselModeContainer, @NonNull ImageView ivHeader,
      @NonNull ImageView ivSetting, @NonNull LinearLayout llMySetAs,
      @NonNull LinearLayout llMySubscribe, @NonNull LinearLayout llMyUpload,
      @NonNull RelativeLayout llTop, @NonNull ConstraintLayout llUserInfo,
      @NonNull TextView mTvContent, @NonNull TextView mTvSignUp, @NonNull TextView myWallpaperTitle,
      @NonNull RelativeLayout rlCloseTipLogin, @NonNull RelativeLayout rlGotoLogin,
      @NonNull RelativeLayout rlLogin, @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTop,
      @NonNull ConstraintLayout scrollContainer,
      @NonNull CV_HkSwipeRefreshLayout swiperefreshContainer, @NonNull TextView tvCarouselMode,
      @NonNull TextView tvClickToLogin, @NonNull TextView tvLogin,
      @NonNull TextView tvNicknameSelf, @NonNull TextView tvTimeInterval,
      @NonNull TextView tvTimeIntervalSelected, @NonNull TextView tvTipLogin,
      @NonNull TextView tvUserName, @NonNull TextView tvUserSign, @NonNull TextView tvWallpaperList,
      @NonNull View v02, @NonNull View viewBgImgArea, @NonNull View viewBgTop,
      @NonNull RelativeLayout wallpaperListDataContainer,
      @NonNull FrameLayout wallpaperListPromptLayout, @NonNull RecyclerView wallpaperListRec) {
    this.rootLayout = rootView;
    this.accountLine = accountLine;
    this.appbarContainer = appbarContainer;
    this.consLogin = consLogin;
    this.consTipLogin = consTipLogin;
    this.containerLayout = containerLayout;
    this.cvBigPortrait = cvBigPortrait;
    this.flTitle = flTitle;
    this.guideline = guideline;
    this.imgIconWarning = imgIconWarning;
    this.ivCarouselMode = ivCarouselMode;
    this.ivCarouselModeContainer = ivCarouselModeContainer;
    this.ivHeader = ivHeader;
    this.ivSetting = ivSetting;
    this.llMySetAs = llMySetAs;
    this.llMySubscribe = llMySubscribe;
    this.llMyUpload = llMyUpload;
    this.llTop = llTop;
    this.llUserInfo = llUserInfo;
    this.mTvContent = mTvContent;
    this.mTvSignUp = mTvSignUp;
    this.myWallpaperTitle = myWallpaperTitle;
    this.rlCloseTipLogin = rlCloseTipLogin;
    this.rlGotoLogin = rlGotoLogin;
    this.rlLogin = rlLogin;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.scrollContainer = scrollContainer;
    this.swiperefreshContainer = swiperefreshContainer;
    this.tvCarouselMode = tvCarouselMode;
    this.tvClickToLogin = tvClickToLogin;
    this.tvLogin = tvLogin;
    this.tvNicknameSelf = tvNicknameSelf;
    this.tvTimeInterval = tvTimeInterval;
    this.tvTimeIntervalSelected = tvTimeIntervalSelected;
    this.tvTipLogin = tvTipLogin;
    this.tvUserName = tvUserName;
    this.tvUserSign = tvUserSign;
    this.tvWallpaperList = tvWallpaperList;
    this.v02 = v02;
    this.viewBgImgArea = viewBgImgArea;
    this.viewBgTop = viewBgTop;
    this.wallpaperListDataContainer = wallpaperListDataContainer;
    this.wallpaperListPromptLayout = wallpaperListPromptLayout;
    this.wallpaperListRec = wallpaperListRec;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers can use the
   * root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes are not turned into
   * LayoutParams and nothing is attached; the caller has to place the returned root.
   */
  @NonNull
  public static AccountV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so that LayoutInflater returns the layout root itself
   * (with true it would return the parent), then adds the root explicitly when attachToParent is
   * set. Passing parent still lets the inflater build LayoutParams that match the parent's type.
   */
  @NonNull
  public static AccountV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_accout_v2, parent, false);
    // attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Checks one id at a time and leaves the labelled block on the first null, so id still holds the
   * failing id for the message after the block. The normal path returns from inside the block, so
   * the code after it runs only on failure. ViewBindings.findChildViewById searches the
   * descendants of rootView but not rootView itself, and returns null when rootView is not a
   * ViewGroup.
   */
  @NonNull
  public static AccountV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: if both account_line and tv_login
      // were absent, only account_line would be named, because the first break ends the search.
      id = R.id.account_line;
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.appbar_container;
      // Each local's type is inferred for the generic lookup, so a view of another class at this
      // id causes a ClassCastException at the assignment rather than the missing-view error.
      AppBarLayout appbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (appbarContainer == null) {
        break missingId;
      }

      id = R.id.cons_login;
      ConstraintLayout consLogin = ViewBindings.findChildViewById(rootView, id);
      if (consLogin == null) {
        break missingId;
      }

      id = R.id.cons_tip_login;
      ConstraintLayout consTipLogin = ViewBindings.findChildViewById(rootView, id);
      if (consTipLogin == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never returns rootView
      // itself. This cast throws ClassCastException if the layout root is not a ConstraintLayout,
      // and it runs only after the first four lookups succeed.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.cv_big_portrait;
      ViewStub cvBigPortrait = ViewBindings.findChildViewById(rootView, id);
      if (cvBigPortrait == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_icon_warning;
      ImageView imgIconWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgIconWarning == null) {
        break missingId;
      }

      id = R.id.iv_carousel_mode;
      ImageView ivCarouselMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCarouselMode == null) {
        break missingId;
      }

      id = R.id.iv_carousel_mode_container;
      FrameLayout ivCarouselModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivCarouselModeContainer == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_my_set_as;
      LinearLayout llMySetAs = ViewBindings.findChildViewById(rootView, id);
      if (llMySetAs == null) {
        break missingId;
      }

      id = R.id.ll_my_subscribe;
      LinearLayout llMySubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llMySubscribe == null) {
        break missingId;
      }

      id = R.id.ll_my_upload;
      LinearLayout llMyUpload = ViewBindings.findChildViewById(rootView, id);
      if (llMyUpload == null) {
        break missingId;
      }

      id = R.id.ll_top;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      ConstraintLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.mTvContent;
      TextView mTvContent = ViewBindings.findChildViewById(rootView, id);
      if (mTvContent == null) {
        break missingId;
      }

      id = R.id.mTvSignUp;
      TextView mTvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (mTvSignUp == null) {
        break missingId;
      }

      id = R.id.my_wallpaper_title;
      TextView myWallpaperTitle = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperTitle == null) {
        break missingId;
      }

      id = R.id.rl_close_tip_login;
      RelativeLayout rlCloseTipLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlCloseTipLogin == null) {
        break missingId;
      }

      id = R.id.rl_goto_login;
      RelativeLayout rlGotoLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlGotoLogin == null) {
        break missingId;
      }

      id = R.id.rl_login;
      RelativeLayout rlLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ConstraintLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.swiperefresh_container;
      CV_HkSwipeRefreshLayout swiperefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshContainer == null) {
        break missingId;
      }

      id = R.id.tv_carousel_mode;
      TextView tvCarouselMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCarouselMode == null) {
        break missingId;
      }

      id = R.id.tv_click_to_login;
      TextView tvClickToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvClickToLogin == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_nickname_self;
      TextView tvNicknameSelf = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameSelf == null) {
        break missingId;
      }

      id = R.id.tv_time_interval;
      TextView tvTimeInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeInterval == null) {
        break missingId;
      }

      id = R.id.tv_time_interval_selected;
      TextView tvTimeIntervalSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeIntervalSelected == null) {
        break missingId;
      }

      id = R.id.tv_tip_login;
      TextView tvTipLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvTipLogin == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_sign;
      TextView tvUserSign = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSign == null) {
        break missingId;
      }

      id = R.id.tv_wallpaper_list;
      TextView tvWallpaperList = ViewBindings.findChildViewById(rootView, id);
      if (tvWallpaperList == null) {
        break missingId;
      }

      id = R.id.v_02;
      View v02 = ViewBindings.findChildViewById(rootView, id);
      if (v02 == null) {
        break missingId;
      }

      id = R.id.view_bg_img_area;
      View viewBgImgArea = ViewBindings.findChildViewById(rootView, id);
      if (viewBgImgArea == null) {
        break missingId;
      }

      id = R.id.view_bg_top;
      View viewBgTop = ViewBindings.findChildViewById(rootView, id);
      if (viewBgTop == null) {
        break missingId;
      }

      id = R.id.wallpaper_list_data_container;
      RelativeLayout wallpaperListDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperListDataContainer == null) {
        break missingId;
      }

      id = R.id.wallpaper_list_prompt_layout;
      FrameLayout wallpaperListPromptLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperListPromptLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper_list_rec;
      RecyclerView wallpaperListRec = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperListRec == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter list exactly, because many neighbouring parameters share a type (for example the
      // run of TextViews), so a swap would compile but bind the wrong views.
      return new AccountV2Binding((ConstraintLayout) rootView, accountLine, appbarContainer,
          consLogin, consTipLogin, containerLayout, cvBigPortrait, flTitle, guideline,
          imgIconWarning, ivCarouselMode, ivCarouselModeContainer, ivHeader, ivSetting, llMySetAs,
          llMySubscribe, llMyUpload, llTop, llUserInfo, mTvContent, mTvSignUp, myWallpaperTitle,
          rlCloseTipLogin, rlGotoLogin, rlLogin, rlTitle, rlTop, scrollContainer,
          swiperefreshContainer, tvCarouselMode, tvClickToLogin, tvLogin, tvNicknameSelf,
          tvTimeInterval, tvTimeIntervalSelected, tvTipLogin, tvUserName, tvUserSign, tvWallpaperList,
          v02, viewBgImgArea, viewBgTop, wallpaperListDataContainer, wallpaperListPromptLayout,
          wallpaperListRec);
    }
    // Reached only through a break, with id set to the lookup that failed. getResourceName turns
    // it into package:type/entry form, so a missing account_line yields a message ending in
    // id/account_line.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partially bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
