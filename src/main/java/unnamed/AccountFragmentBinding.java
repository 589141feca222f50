/*
 * Binds the views of one inflated layout to typed final fields, so callers reach them without
 * repeated id lookups. Either inflate overload inflates the layout and hands the resulting root to
 * bind. bind resolves each required child by id in a fixed order, then builds the instance through
 * the constructor. A lookup that finds nothing stops the sequence at once and raises a
 * NullPointerException naming that id, so bind only returns an instance when every lookup
 * succeeded. The root is a ConstraintLayout and is stored twice, as rootView and as
 * layoutContainer.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.pictorial.ninetwo.views.AutoLineTextView;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.hk.ugc.R;

/**
 * Holds only view references and no other state, so every field is fixed once the constructor
 * returns; the class is final and implements ViewBinding so generic code can reach the root
 * through getRoot.
 */
public final class AccountFragmentBinding implements ViewBinding {
  /**
   * The layout root handed to bind and returned by getRoot; it is the same object as
   * layoutContainer.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View accountLine;

  @NonNull
  public final AppBarLayout appbarContainer;

  @NonNull
  public final TextView attentionPaid;

  @NonNull
  public final LinearLayout chooseTypeContainer;

  @NonNull
  public final TextView collectionNameChose;

  @NonNull
  public final ConstraintLayout consLogin;

  @NonNull
  public final ConstraintLayout consTipLogin;

  /**
   * Not looked up by id: bind casts the root itself into this field, so this and rootView refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  /**
   * Holds the ViewStub, not the view it inflates; after ViewStub.inflate runs, the stub leaves the
   * hierarchy and this reference points to a detached stub, so code that needs the inflated
   * content must keep the view that inflate returns.
   */
  @NonNull
  public final ViewStub cvBigPortrait;

  @NonNull
  public final CardView dotPersonMsg;

  @NonNull
  public final FrameLayout flTitle;

  /**
   * A Guideline is a zero-size positioning helper for ConstraintLayout, yet it is still a required
   * lookup: a layout without it fails bind like any other missing view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgIconWarning;

  @NonNull
  public final ImageView imgPersonBack;

  @NonNull
  public final ImageView imgPersonMore;

  @NonNull
  public final ImageView imgPersonSelfMsg;

  @NonNull
  public final ImageView imgPersonTopbg;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivCollectionCreate;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ConstraintLayout likeFansFollowersContainer;

  @NonNull
  public final LinearLayout llButtonsOthers;

  @NonNull
  public final LinearLayout llButtonsSelf;

  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final TextView mTvContent;

  @NonNull
  public final TextView mTvFans;

  @NonNull
  public final TextView mTvSignUp;

  @NonNull
  public final TextView myCollection;

  @NonNull
  public final TextView praised;

  @NonNull
  public final RelativeLayout rlCloseTipLogin;

  @NonNull
  public final RelativeLayout rlGotoLogin;

  @NonNull
  public final RelativeLayout rlIndicater;

  @NonNull
  public final RelativeLayout rlLogin;

  @NonNull
  public final RelativeLayout rlSendSms;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlUserInfo;

  /**
   * Typed with a project view class; the layout must declare this class or a subclass under the
   * id, or the assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CV_HkSwipeRefreshLayout swiperefreshContainer;

  @NonNull
  public final TextView tvAuthenDesc;

  @NonNull
  public final AutoLineTextView tvDesc;

  @NonNull
  public final TextView tvEditinfo;

  @NonNull
  public final TextView tvFansNum;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowNum;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNicknameOthers;

  @NonNull
  public final TextView tvNicknameSelf;

  @NonNull
  public final TextView tvTipLogin;

  @NonNull
  public final TextView tvZanNum;

  @NonNull
  public final LinearLayout userCollectionControl;

  @NonNull
  public final ConstraintLayout userInnerInfoDetail;

  @NonNull
  public final View v02;

  @NonNull
  public final View viewBgImgArea;

  @NonNull
  public final View viewBgTop;

  @NonNull
  public final View viewMaskBlack;

  @NonNull
  public final View viewMaskWhite;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Stores each argument unchanged without checking it; the NonNull annotations only inform tools,
   * so a caller other than bind that passes null gets a binding with a null field. Argument order
   * must match the call in bind, where many neighbours share a type, for example several TextView
   * parameters in a row, so a swap still compiles and silently binds the wrong view.
   */
  public AccountFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View accountLine,
      @NonNull AppBarLayout appbarContainer, @NonNull TextView attentionPaid,
      @NonNull LinearLayout chooseTypeContainer, @NonNull TextView collectionNameChose,
      @NonNull ConstraintLayout consLogin, @NonNull ConstraintLayout consTipLogin,
      @NonNull ConstraintLayout layoutContainer, @NonNull ViewStub cvBigPortrait,
      @NonNull CardView dotPersonMsg, @NonNull FrameLayout flTitle, @NonNull Guideline guideline,
      @NonNull ImageView imgIconWarning, @NonNull ImageView imgPersonBack,
      @NonNull ImageView imgPersonMore, @NonNull ImageView imgPersonSelfMsg,
      @NonNull ImageView imgPersonTopbg, @NonNull ImageView ivArrowDown,
      @NonNull ImageView ivCollectionCreate, @NonNull ImageView ivPortrait,
      @NonNull ConstraintLayout likeFansFollowersContainer, @NonNull LinearLayout llButtonsOthers,
      @NonNull LinearLayout llButtonsSelf, @NonNull RelativeLayout llTop,
      @NonNull TextView mTvContent, @NonNull TextView mTvFans, @NonNull TextView mTvSignUp,
      @NonNull TextView myCollection, @NonNull TextView praised,
      @NonNull RelativeLayout rlCloseTipLogin, @NonNull RelativeLayout rlGotoLogin,
      @NonNull RelativeLayout rlIndicater, @NonNull RelativeLayout rlLogin,
      @NonNull RelativeLayout rlSendSms, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTop, @NonNull RelativeLayout rlUserInfo,
      @NonNull CV_HkSwipeRefreshLayout swiperefreshContainer, @NonNull TextView tvAuthenDesc,
      @NonNull AutoLineTextView tvDesc, @NonNull TextView tvEditinfo, @NonNull TextView tvFansNum,
      @NonNull TextView tvFollow, @NonNull TextView tvFollowNum, @NonNull TextView tvLogin,
      @NonNull TextView tvNicknameOthers, @NonNull TextView tvNicknameSelf,
      @NonNull TextView tvTipLogin, @NonNull TextView tvZanNum,
      @NonNull LinearLayout userCollectionControl, @NonNull ConstraintLayout userInnerInfoDetail,
      @NonNull View v02, @NonNull View viewBgImgArea, @NonNull View viewBgTop,
      @NonNull View viewMaskBlack, @NonNull View viewMaskWhite, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.accountLine = accountLine;
    this.appbarContainer = appbarContainer;
    this.attentionPaid = attentionPaid;
    this.chooseTypeContainer = chooseTypeContainer;
    this.collectionNameChose = collectionNameChose;
    this.consLogin = consLogin;
    this.consTipLogin = consTipLogin;
    this.layoutContainer = layoutContainer;
    this.cvBigPortrait = cvBigPortrait;
    this.dotPersonMsg = dotPersonMsg;
    this.flTitle = flTitle;
    this.guideline = guideline;
    this.imgIconWarning = imgIconWarning;
    this.imgPersonBack = imgPersonBack;
    this.imgPersonMore = imgPersonMore;
    this.imgPersonSelfMsg = imgPersonSelfMsg;
    this.imgPersonTopbg = imgPersonTopbg;
    this.ivArrowDown = ivArrowDown;
    this.ivCollectionCreate = ivCollectionCreate;
    this.ivPortrait = ivPortrait;
    this.likeFansFollowersContainer = likeFansFollowersContainer;
    this.llButtonsOthers = llButtonsOthers;
    this.llButtonsSelf = llButtonsSelf;
    this.llTop = llTop;
    this.mTvContent = mTvContent;
    this.mTvFans = mTvFans;
    this.mTvSignUp = mTvSignUp;
    this.myCollection = myCollection;
    this.praised = praised;
    this.rlCloseTipLogin = rlCloseTipLogin;
    this.rlGotoLogin = rlGotoLogin;
    this.rlIndicater = rlIndicater;
    this.rlLogin = rlLogin;
    this.rlSendSms = rlSendSms;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.rlUserInfo = rlUserInfo;
    this.swiperefreshContainer = swiperefreshContainer;
    this.tvAuthenDesc = tvAuthenDesc;
    this.tvDesc = tvDesc;
    this.tvEditinfo = tvEditinfo;
    this.tvFansNum = tvFansNum;
    this.tvFollow = tvFollow;
    this.tvFollowNum = tvFollowNum;
    this.tvLogin = tvLogin;
    this.tvNicknameOthers = tvNicknameOthers;
    this.tvNicknameSelf = tvNicknameSelf;
    this.tvTipLogin = tvTipLogin;
    this.tvZanNum = tvZanNum;
    this.userCollectionControl = userCollectionControl;
    this.userInnerInfoDetail = userInnerInfoDetail;
    this.v02 = v02;
    this.viewBgImgArea = viewBgImgArea;
    this.viewBgTop = viewBgTop;
    this.viewMaskBlack = viewMaskBlack;
    this.viewMaskWhite = viewMaskWhite;
    this.viewpager = viewpager;
  }

  /**
   * Satisfies ViewBinding by exposing the root with its concrete ConstraintLayout type, a
   * covariant return of the interface's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller adds it where needed.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent: with parent null and attachToParent true,
   * parent.addView throws NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is turned off here even when the caller asked for it, because
    // LayoutInflater.inflate with attachment on returns the parent instead of the layout root, and
    // bind needs the root. The parent is still passed so that the root's layout params are
    // generated from it.
    View root = inflater.inflate(R.layout.fragment_accout, parent, false);
    if (attachToParent) {
      // Adding the view after inflation gives the same final tree as letting the inflater attach,
      // but keeps root pointing at the layout's own top view.
      parent.addView(root);
    }
    // A missing child id surfaces here as a NullPointerException from bind, by which point root
    // may already have been added to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout holding all the listed ids among its
   * descendants. A root of another class fails with ClassCastException at the layoutContainer
   * cast, unless an earlier lookup already failed. Lookups run in the order written and stop at
   * the first miss, so the error names only that id even when several are absent.
   */
  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is the only exit for failures: each break jumps past the return to the
    // error code below, while success returns from inside the block, so reaching the code after
    // the block always means a lookup returned null.
    missingId: {
      // id is assigned before its lookup, not after, so when a break fires it still holds the id
      // that failed.
      id = R.id.account_line;
      // ViewBindings.findChildViewById searches only the descendants of rootView and returns null
      // when none has the id; its generic result is cast at this assignment, so a view of another
      // class under the id throws ClassCastException instead of taking the missing-view path.
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.appbar_container;
      AppBarLayout appbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (appbarContainer == null) {
        break missingId;
      }

      id = R.id.attentionPaid;
      TextView attentionPaid = ViewBindings.findChildViewById(rootView, id);
      if (attentionPaid == null) {
        break missingId;
      }

      id = R.id.choose_type_container;
      LinearLayout chooseTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseTypeContainer == null) {
        break missingId;
      }

      id = R.id.collection_name_chose;
      TextView collectionNameChose = ViewBindings.findChildViewById(rootView, id);
      if (collectionNameChose == null) {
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

      // The root is not one of its own children, so findChildViewById could not return it; it is
      // cast directly, with no id recorded and no null check, and this is where a root of the
      // wrong class fails.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.cv_big_portrait;
      // Finds the stub only while it is still in the tree; once it has inflated it is gone, so a
      // second bind on the same tree cannot find a ViewStub under this id.
      ViewStub cvBigPortrait = ViewBindings.findChildViewById(rootView, id);
      if (cvBigPortrait == null) {
        break missingId;
      }

      id = R.id.dot_person_msg;
      CardView dotPersonMsg = ViewBindings.findChildViewById(rootView, id);
      if (dotPersonMsg == null) {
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

      id = R.id.img_person_back;
      ImageView imgPersonBack = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonBack == null) {
        break missingId;
      }

      id = R.id.img_person_more;
      ImageView imgPersonMore = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonMore == null) {
        break missingId;
      }

      id = R.id.img_person_self_msg;
      ImageView imgPersonSelfMsg = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonSelfMsg == null) {
        break missingId;
      }

      id = R.id.img_person_topbg;
      ImageView imgPersonTopbg = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonTopbg == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_collection_create;
      ImageView ivCollectionCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectionCreate == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.like_fans_followers_container;
      ConstraintLayout likeFansFollowersContainer = ViewBindings.findChildViewById(rootView, id);
      if (likeFansFollowersContainer == null) {
        break missingId;
      }

      id = R.id.ll_buttons_others;
      LinearLayout llButtonsOthers = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsOthers == null) {
        break missingId;
      }

      id = R.id.ll_buttons_self;
      LinearLayout llButtonsSelf = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsSelf == null) {
        break missingId;
      }

      id = R.id.ll_top;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.mTvContent;
      TextView mTvContent = ViewBindings.findChildViewById(rootView, id);
      if (mTvContent == null) {
        break missingId;
      }

      id = R.id.mTvFans;
      TextView mTvFans = ViewBindings.findChildViewById(rootView, id);
      if (mTvFans == null) {
        break missingId;
      }

      id = R.id.mTvSignUp;
      TextView mTvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (mTvSignUp == null) {
        break missingId;
      }

      id = R.id.my_collection;
      TextView myCollection = ViewBindings.findChildViewById(rootView, id);
      if (myCollection == null) {
        break missingId;
      }

      id = R.id.praised;
      TextView praised = ViewBindings.findChildViewById(rootView, id);
      if (praised == null) {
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

      id = R.id.rl_indicater;
      RelativeLayout rlIndicater = ViewBindings.findChildViewById(rootView, id);
      if (rlIndicater == null) {
        break missingId;
      }

      id = R.id.rl_login;
      RelativeLayout rlLogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.rl_send_sms;
      RelativeLayout rlSendSms = ViewBindings.findChildViewById(rootView, id);
      if (rlSendSms == null) {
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

      id = R.id.rl_user_info;
      RelativeLayout rlUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlUserInfo == null) {
        break missingId;
      }

      id = R.id.swiperefresh_container;
      CV_HkSwipeRefreshLayout swiperefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshContainer == null) {
        break missingId;
      }

      id = R.id.tv_authen_desc;
      TextView tvAuthenDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthenDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      // Like swiperefreshContainer above, this field uses a project view class, so the layout must
      // declare that class or a subclass under this id.
      AutoLineTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_editinfo;
      TextView tvEditinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEditinfo == null) {
        break missingId;
      }

      id = R.id.tv_fans_num;
      TextView tvFansNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFansNum == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_follow_num;
      TextView tvFollowNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowNum == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_nickname_others;
      TextView tvNicknameOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameOthers == null) {
        break missingId;
      }

      id = R.id.tv_nickname_self;
      TextView tvNicknameSelf = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameSelf == null) {
        break missingId;
      }

      id = R.id.tv_tip_login;
      TextView tvTipLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvTipLogin == null) {
        break missingId;
      }

      id = R.id.tv_zan_num;
      TextView tvZanNum = ViewBindings.findChildViewById(rootView, id);
      if (tvZanNum == null) {
        break missingId;
      }

      id = R.id.user_collection_control;
      LinearLayout userCollectionControl = ViewBindings.findChildViewById(rootView, id);
      if (userCollectionControl == null) {
        break missingId;
      }

      id = R.id.user_inner_info_detail;
      ConstraintLayout userInnerInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (userInnerInfoDetail == null) {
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

      id = R.id.view_mask_black;
      View viewMaskBlack = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskBlack == null) {
        break missingId;
      }

      id = R.id.view_mask_white;
      View viewMaskWhite = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskWhite == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Last required lookup; construction happens only when this one also succeeds.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside layoutContainer, the same object, filling
      // both the first and the ninth constructor parameter.
      return new AccountFragmentBinding((ConstraintLayout) rootView, accountLine, appbarContainer,
          attentionPaid, chooseTypeContainer, collectionNameChose, consLogin, consTipLogin,
          layoutContainer, cvBigPortrait, dotPersonMsg, flTitle, guideline, imgIconWarning,
          imgPersonBack, imgPersonMore, imgPersonSelfMsg, imgPersonTopbg, ivArrowDown,
          ivCollectionCreate, ivPortrait, likeFansFollowersContainer, llButtonsOthers, llButtonsSelf,
          llTop, mTvContent, mTvFans, mTvSignUp, myCollection, praised, rlCloseTipLogin,
          rlGotoLogin, rlIndicater, rlLogin, rlSendSms, rlTitle, rlTop, rlUserInfo,
          swiperefreshContainer, tvAuthenDesc, tvDesc, tvEditinfo, tvFansNum, tvFollow, tvFollowNum,
          tvLogin, tvNicknameOthers, tvNicknameSelf, tvTipLogin, tvZanNum, userCollectionControl,
          userInnerInfoDetail, v02, viewBgImgArea, viewBgTop, viewMaskBlack, viewMaskWhite,
          viewpager);
    }
    // Reached only through a break; getResourceName turns the recorded id back into its
    // package:type/entry name, so if the lookup for cons_tip_login had returned null, id would
    // still hold that id and the name would end in id/cons_tip_login.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException carrying the full resource name,
    // and no partly filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
