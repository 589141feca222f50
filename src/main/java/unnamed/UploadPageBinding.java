/*
 * Holds typed references to the views of the cv_uploadpage layout, so callers reach each view
 * through a field instead of looking it up by id each time. A binding is made either by inflate,
 * which inflates the layout and passes its root to bind, or by calling bind on a view tree that is
 * already inflated. bind looks up each required id under the root in a fixed order, stops at the
 * first id it cannot find and throws with that id's resource name; only when every lookup succeeds
 * does it call the constructor. The root itself must be a ConstraintLayout. Both rootView and root
 * refer to that root, and getRoot returns it to satisfy the ViewBinding contract.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.gartelin.pictorial.ninetwo.views.searchperson.AtPersonSearchLayout;
import com.gartelin.pictorial.ninetwo.views.searchtag.SearchTagLayout;
import com.hk.ugc.R;

/**
 * Implements ViewBinding, so generic code can take any binding and reach its top view through
 * getRoot. Every field is public and final and is set once in the constructor, so a binding never
 * changes which views it refers to, even if the view tree is changed later.
 */
public final class UploadPageBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot; bind fills it with the same object
   * it stores in root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addlocation;

  @NonNull
  public final TextView addtag;

  @NonNull
  public final LinearLayout addtagLayout;

  @NonNull
  public final TextView adduser;

  /**
   * Declared with a custom view type, so bind's lookup for this id needs the layout to hold a view
   * of this class; a view of another class with the same id makes the typed assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final AtPersonSearchLayout atpersonlayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView chooseCollecion;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final RelativeLayout etLayout;

  @NonNull
  public final RelativeLayout goupSignLayout;

  @NonNull
  public final ImageView iconCollecion;

  @NonNull
  public final ImageView iconNormalVideoSign;

  @NonNull
  public final ImageView iconStory;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ImageView ivAddaddress;

  @NonNull
  public final ImageView ivCloseaddress;

  @NonNull
  public final ImageView ivCloselocation;

  @NonNull
  public final ImageView ivDelelteLock;

  @NonNull
  public final ImageView ivGroupsign;

  @NonNull
  public final ImageView ivLockscreen;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final FrameLayout layoutLocation;

  @NonNull
  public final ConstraintLayout lockimgLy;

  @NonNull
  public final ConstraintLayout lockscreenItem;

  @NonNull
  public final ConstraintLayout previewImageLayout;

  @NonNull
  public final TextView reciveMoreRenQi;

  @NonNull
  public final TextView recommendTips;

  @NonNull
  public final RecyclerView recycleviewTags;

  @NonNull
  public final LinearLayout rlChooseCollection;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind passes one cast of its
   * argument for both parameters; it is not found by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout sinaLayout;

  @NonNull
  public final TextView sinaName;

  @NonNull
  public final ConstraintLayout storySignLayout;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final SearchTagLayout topicSearchLy;

  @NonNull
  public final TextView tpWebo;

  @NonNull
  public final TextView tvChooseCollectionTitle;

  @NonNull
  public final TextView tvCollectionName;

  /**
   * Typed as ImageView although the other fields with this prefix are TextViews, so the view with
   * id tv_info in the layout has to be an ImageView for bind to succeed.
   */
  @NonNull
  public final ImageView tvInfo;

  @NonNull
  public final TextView tvLocationDesc;

  @NonNull
  public final TextView tvLocationTitle;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSelectvideocover;

  @NonNull
  public final TextView tvSyncGallery;

  @NonNull
  public final TextView uploadLittleTips;

  @NonNull
  public final ConstraintLayout videosign;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Does no null checks of its own and only stores the arguments. The non-null guarantee on the
   * fields comes from bind, which reaches this constructor only after every lookup has returned a
   * view. A direct caller has to keep the same rule, and must pass arguments in the declared
   * order, since many neighbouring parameters share a type and a swap would still compile.
   */
  public UploadPageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addlocation,
      @NonNull TextView addtag, @NonNull LinearLayout addtagLayout, @NonNull TextView adduser,
      @NonNull AtPersonSearchLayout atpersonlayout, @NonNull ImageView back,
      @NonNull CardView cardView, @NonNull ImageView chooseCollecion, @NonNull EditText etDesc,
      @NonNull RelativeLayout etLayout, @NonNull RelativeLayout goupSignLayout,
      @NonNull ImageView iconCollecion, @NonNull ImageView iconNormalVideoSign,
      @NonNull ImageView iconStory, @NonNull ImageView imageview, @NonNull ImageView ivAddaddress,
      @NonNull ImageView ivCloseaddress, @NonNull ImageView ivCloselocation,
      @NonNull ImageView ivDelelteLock, @NonNull ImageView ivGroupsign,
      @NonNull ImageView ivLockscreen, @NonNull ImageView ivToggle,
      @NonNull FrameLayout layoutLocation, @NonNull ConstraintLayout lockimgLy,
      @NonNull ConstraintLayout lockscreenItem, @NonNull ConstraintLayout previewImageLayout,
      @NonNull TextView reciveMoreRenQi, @NonNull TextView recommendTips,
      @NonNull RecyclerView recycleviewTags, @NonNull LinearLayout rlChooseCollection,
      @NonNull ConstraintLayout root, @NonNull LinearLayout sinaLayout, @NonNull TextView sinaName,
      @NonNull ConstraintLayout storySignLayout, @NonNull Switch switchBtn,
      @NonNull ConstraintLayout topbar, @NonNull SearchTagLayout topicSearchLy,
      @NonNull TextView tpWebo, @NonNull TextView tvChooseCollectionTitle,
      @NonNull TextView tvCollectionName, @NonNull ImageView tvInfo,
      @NonNull TextView tvLocationDesc, @NonNull TextView tvLocationTitle,
      @NonNull TextView tvNext, @NonNull TextView tvSelectvideocover,
      @NonNull TextView tvSyncGallery, @NonNull TextView uploadLittleTips,
      @NonNull ConstraintLayout videosign, @NonNull ViewPager2 viewpager) {
    // The assignments copy references only; the views stay owned by their view tree.
    this.rootView = rootView;
    this.addlocation = addlocation;
    this.addtag = addtag;
    this.addtagLayout = addtagLayout;
    this.adduser = adduser;
    this.atpersonlayout = atpersonlayout;
    this.back = back;
    this.cardView = cardView;
    this.chooseCollecion = chooseCollecion;
    this.etDesc = etDesc;
    this.etLayout = etLayout;
    this.goupSignLayout = goupSignLayout;
    this.iconCollecion = iconCollecion;
    this.iconNormalVideoSign = iconNormalVideoSign;
    this.iconStory = iconStory;
    this.imageview = imageview;
    this.ivAddaddress = ivAddaddress;
    this.ivCloseaddress = ivCloseaddress;
    this.ivCloselocation = ivCloselocation;
    this.ivDelelteLock = ivDelelteLock;
    this.ivGroupsign = ivGroupsign;
    this.ivLockscreen = ivLockscreen;
    this.ivToggle = ivToggle;
    this.layoutLocation = layoutLocation;
    this.lockimgLy = lockimgLy;
    this.lockscreenItem = lockscreenItem;
    this.previewImageLayout = previewImageLayout;
    this.reciveMoreRenQi = reciveMoreRenQi;
    this.recommendTips = recommendTips;
    this.recycleviewTags = recycleviewTags;
    this.rlChooseCollection = rlChooseCollection;
    this.root = root;
    this.sinaLayout = sinaLayout;
    this.sinaName = sinaName;
    this.storySignLayout = storySignLayout;
    this.switchBtn = switchBtn;
    this.topbar = topbar;
    this.topicSearchLy = topicSearchLy;
    this.tpWebo = tpWebo;
    this.tvChooseCollectionTitle = tvChooseCollectionTitle;
    this.tvCollectionName = tvCollectionName;
    this.tvInfo = tvInfo;
    this.tvLocationDesc = tvLocationDesc;
    this.tvLocationTitle = tvLocationTitle;
    this.tvNext = tvNext;
    this.tvSelectvideocover = tvSelectvideocover;
    this.tvSyncGallery = tvSyncGallery;
    this.uploadLittleTips = uploadLittleTips;
    this.videosign = videosign;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root rather than searching again, so it costs nothing and gives back the
    // same object every time.
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. The root then gets no layout
   * parameters from a parent until the caller adds it to one.
   */
  @NonNull
  public static UploadPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used directly in addView;
   * with false, parent may be null and serves only to build layout parameters for the root.
   */
  @NonNull
  public static UploadPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off, even when the caller asked to attach. Inflating with
    // attachment on would return the parent instead of the layout's root, and bind would then look
    // for the ids under the wrong view.
    View root = inflater.inflate(R.layout.cv_uploadpage, parent, false);
    // Attaching by hand after inflation keeps the layout parameters that the inflater built from
    // parent, and adds the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attachment, so if bind throws because an id is missing, the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, whether inflated from this layout or not. It succeeds only if every
   * required id is present under rootView with a matching view class and rootView itself is a
   * ConstraintLayout.
   */
  @NonNull
  public static UploadPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block acts as a single exit for every failed lookup: each null check breaks out
    // of it to the shared error at the end, while success returns from inside the block. Code
    // after the block is therefore reached only on failure.
    missingId: {
      // id is assigned before each lookup, so when a lookup fails and control breaks out, id still
      // holds the id that was not found. The error message depends on keeping this
      // assign-then-look-up order for any lookup that is added.
      id = R.id.addlocation;
      // ViewBindings.findChildViewById searches the views under rootView, and its generic return
      // type lets the result be assigned straight to the typed local. A found view of the wrong
      // class throws ClassCastException here instead of reaching the null check.
      LinearLayout addlocation = ViewBindings.findChildViewById(rootView, id);
      if (addlocation == null) {
        // Stops at the first missing view, so later ids are not checked. Only one missing id is
        // reported even if several are absent, and the lookup order decides which one.
        break missingId;
      }

      id = R.id.addtag;
      TextView addtag = ViewBindings.findChildViewById(rootView, id);
      if (addtag == null) {
        break missingId;
      }

      id = R.id.addtag_layout;
      LinearLayout addtagLayout = ViewBindings.findChildViewById(rootView, id);
      if (addtagLayout == null) {
        break missingId;
      }

      id = R.id.adduser;
      TextView adduser = ViewBindings.findChildViewById(rootView, id);
      if (adduser == null) {
        break missingId;
      }

      id = R.id.atpersonlayout;
      AtPersonSearchLayout atpersonlayout = ViewBindings.findChildViewById(rootView, id);
      if (atpersonlayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.choose_collecion;
      ImageView chooseCollecion = ViewBindings.findChildViewById(rootView, id);
      if (chooseCollecion == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.et_layout;
      RelativeLayout etLayout = ViewBindings.findChildViewById(rootView, id);
      if (etLayout == null) {
        break missingId;
      }

      id = R.id.goup_sign_layout;
      RelativeLayout goupSignLayout = ViewBindings.findChildViewById(rootView, id);
      if (goupSignLayout == null) {
        break missingId;
      }

      id = R.id.icon_collecion;
      ImageView iconCollecion = ViewBindings.findChildViewById(rootView, id);
      if (iconCollecion == null) {
        break missingId;
      }

      id = R.id.icon_normal_video_sign;
      ImageView iconNormalVideoSign = ViewBindings.findChildViewById(rootView, id);
      if (iconNormalVideoSign == null) {
        break missingId;
      }

      id = R.id.icon_story;
      ImageView iconStory = ViewBindings.findChildViewById(rootView, id);
      if (iconStory == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.iv_addaddress;
      ImageView ivAddaddress = ViewBindings.findChildViewById(rootView, id);
      if (ivAddaddress == null) {
        break missingId;
      }

      id = R.id.iv_closeaddress;
      ImageView ivCloseaddress = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseaddress == null) {
        break missingId;
      }

      id = R.id.iv_closelocation;
      ImageView ivCloselocation = ViewBindings.findChildViewById(rootView, id);
      if (ivCloselocation == null) {
        break missingId;
      }

      id = R.id.iv_delelte_lock;
      ImageView ivDelelteLock = ViewBindings.findChildViewById(rootView, id);
      if (ivDelelteLock == null) {
        break missingId;
      }

      id = R.id.iv_groupsign;
      ImageView ivGroupsign = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupsign == null) {
        break missingId;
      }

      id = R.id.iv_lockscreen;
      ImageView ivLockscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivLockscreen == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.layout_location;
      FrameLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.lockimg_ly;
      ConstraintLayout lockimgLy = ViewBindings.findChildViewById(rootView, id);
      if (lockimgLy == null) {
        break missingId;
      }

      id = R.id.lockscreen_item;
      ConstraintLayout lockscreenItem = ViewBindings.findChildViewById(rootView, id);
      if (lockscreenItem == null) {
        break missingId;
      }

      id = R.id.preview_image_layout;
      ConstraintLayout previewImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewImageLayout == null) {
        break missingId;
      }

      id = R.id.recive_more_ren_qi;
      TextView reciveMoreRenQi = ViewBindings.findChildViewById(rootView, id);
      if (reciveMoreRenQi == null) {
        break missingId;
      }

      id = R.id.recommendTips;
      TextView recommendTips = ViewBindings.findChildViewById(rootView, id);
      if (recommendTips == null) {
        break missingId;
      }

      id = R.id.recycleview_tags;
      RecyclerView recycleviewTags = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewTags == null) {
        break missingId;
      }

      id = R.id.rl_choose_collection;
      LinearLayout rlChooseCollection = ViewBindings.findChildViewById(rootView, id);
      if (rlChooseCollection == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups, rather than being looked up by id. If
      // rootView is not a ConstraintLayout, this throws ClassCastException, but only after all the
      // earlier lookups have succeeded; a missing earlier id is reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sina_layout;
      LinearLayout sinaLayout = ViewBindings.findChildViewById(rootView, id);
      if (sinaLayout == null) {
        break missingId;
      }

      id = R.id.sina_name;
      TextView sinaName = ViewBindings.findChildViewById(rootView, id);
      if (sinaName == null) {
        break missingId;
      }

      id = R.id.story_sign_layout;
      ConstraintLayout storySignLayout = ViewBindings.findChildViewById(rootView, id);
      if (storySignLayout == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      Switch switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      ConstraintLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.topic_search_ly;
      SearchTagLayout topicSearchLy = ViewBindings.findChildViewById(rootView, id);
      if (topicSearchLy == null) {
        break missingId;
      }

      id = R.id.tpWebo;
      TextView tpWebo = ViewBindings.findChildViewById(rootView, id);
      if (tpWebo == null) {
        break missingId;
      }

      id = R.id.tv_choose_collection_title;
      TextView tvChooseCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCollectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_collection_name;
      TextView tvCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionName == null) {
        break missingId;
      }

      id = R.id.tv_info;
      ImageView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_location_desc;
      TextView tvLocationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDesc == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_selectvideocover;
      TextView tvSelectvideocover = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectvideocover == null) {
        break missingId;
      }

      id = R.id.tv_sync_gallery;
      TextView tvSyncGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncGallery == null) {
        break missingId;
      }

      id = R.id.upload_little_tips;
      TextView uploadLittleTips = ViewBindings.findChildViewById(rootView, id);
      if (uploadLittleTips == null) {
        break missingId;
      }

      id = R.id.videosign;
      ConstraintLayout videosign = ViewBindings.findChildViewById(rootView, id);
      if (videosign == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The last lookup. Getting past its null check means every field has a non-null view, which
      // is the condition the constructor relies on.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast of rootView repeats the one that produced root, so rootView and root receive the
      // same object.
      return new UploadPageBinding((ConstraintLayout) rootView, addlocation, addtag, addtagLayout,
          adduser, atpersonlayout, back, cardView, chooseCollecion, etDesc, etLayout,
          goupSignLayout, iconCollecion, iconNormalVideoSign, iconStory, imageview, ivAddaddress,
          ivCloseaddress, ivCloselocation, ivDelelteLock, ivGroupsign, ivLockscreen, ivToggle,
          layoutLocation, lockimgLy, lockscreenItem, previewImageLayout, reciveMoreRenQi,
          recommendTips, recycleviewTags, rlChooseCollection, root, sinaLayout, sinaName,
          storySignLayout, switchBtn, topbar, topicSearchLy, tpWebo, tvChooseCollectionTitle,
          tvCollectionName, tvInfo, tvLocationDesc, tvLocationTitle, tvNext, tvSelectvideocover,
          tvSyncGallery, uploadLittleTips, videosign, viewpager);
    }
    // Turns the numeric id left by the last failed lookup into its full resource name, in the form
    // package:type/entry. For example, if every view before et_desc is found but et_desc is not,
    // id holds R.id.et_desc and the name ends in id/et_desc. getResourceName throws
    // Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message names the id. Callers that
    // want to catch a binding failure have to catch this type, along with ClassCastException for a
    // wrong view class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
