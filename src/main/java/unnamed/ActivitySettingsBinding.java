/*
 * Holds typed references to the views of the pic_setting layout, so settings code reaches each
 * row, label, arrow image, switch and progress bar without its own lookups. The inflate overloads
 * build the view tree and pass its root to bind. bind finds every child by ID in a fixed order,
 * wraps the included action bar in IncludedActionBarBinding, and only then calls the constructor.
 * If any of the twenty-eight IDs is absent, bind throws a NullPointerException naming that
 * resource, so an instance built by bind never holds a null reference. The layout root must be a
 * RelativeLayout, because bind casts it to one.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coui.appcompat.couiswitch.COUISwitch;
import com.hk.ugc.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the layout; bind stores the view it was given here after casting it, and getRoot
   * returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView aboutMainText;

  @NonNull
  public final ImageView aboutNextPage;

  @NonNull
  public final RelativeLayout aboutSettingItem;

  /**
   * Not a view but the binding of the included action bar layout, built from the view found under
   * R.id.action_bar; reach that layout's children through its fields.
   */
  @NonNull
  public final IncludedActionBarBinding actionBar;

  @NonNull
  public final ImageView advItemImg;

  @NonNull
  public final TextView advItemText;

  @NonNull
  public final RelativeLayout advSettingItem;

  @NonNull
  public final ImageView checkImgId;

  @NonNull
  public final RelativeLayout checkItemId;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView privacyId;

  @NonNull
  public final TextView privacyMainText;

  @NonNull
  public final ImageView privacyNextPage;

  @NonNull
  public final RelativeLayout privacySettingItem;

  @NonNull
  public final TextView proMainText;

  @NonNull
  public final ImageView proNextPage;

  @NonNull
  public final RelativeLayout proSettingItem;

  @NonNull
  public final RelativeLayout resumeMagzineItemId;

  @NonNull
  public final TextView resumeMagzineMainText;

  @NonNull
  public final COUISwitch resumeMagzineSettingSwitch;

  @NonNull
  public final COUISwitch settingSwitch;

  @NonNull
  public final TextView subText;

  @NonNull
  public final RelativeLayout switchItemId;

  @NonNull
  public final TextView updateFirstItem;

  @NonNull
  public final RelativeLayout updateItem;

  /**
   * Its ID is R.id.updateLoading, in camel case unlike the other IDs bound here.
   */
  @NonNull
  public final ContentLoadingProgressBar updateLoading;

  @NonNull
  public final TextView updateSecondItem;

  @NonNull
  public final TextView updateThirdItem;

  public ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aboutMainText, @NonNull ImageView aboutNextPage,
      @NonNull RelativeLayout aboutSettingItem, @NonNull IncludedActionBarBinding actionBar,
      @NonNull ImageView advItemImg, @NonNull TextView advItemText,
      @NonNull RelativeLayout advSettingItem, @NonNull ImageView checkImgId,
      @NonNull RelativeLayout checkItemId, @NonNull TextView mainText, @NonNull TextView privacyId,
      @NonNull TextView privacyMainText, @NonNull ImageView privacyNextPage,
      @NonNull RelativeLayout privacySettingItem, @NonNull TextView proMainText,
      @NonNull ImageView proNextPage, @NonNull RelativeLayout proSettingItem,
      @NonNull RelativeLayout resumeMagzineItemId, @NonNull TextView resumeMagzineMainText,
      @NonNull COUISwitch resumeMagzineSettingSwitch, @NonNull COUISwitch settingSwitch,
      @NonNull TextView subText, @NonNull RelativeLayout switchItemId,
      @NonNull TextView updateFirstItem, @NonNull RelativeLayout updateItem,
      @NonNull ContentLoadingProgressBar updateLoading, @NonNull TextView updateSecondItem,
      @NonNull TextView updateThirdItem) {
    this.rootView = rootView;
    this.aboutMainText = aboutMainText;
    this.aboutNextPage = aboutNextPage;
    this.aboutSettingItem = aboutSettingItem;
    this.actionBar = actionBar;
    this.advItemImg = advItemImg;
    this.advItemText = advItemText;
    this.advSettingItem = advSettingItem;
    this.checkImgId = checkImgId;
    this.checkItemId = checkItemId;
    this.mainText = mainText;
    this.privacyId = privacyId;
    this.privacyMainText = privacyMainText;
    this.privacyNextPage = privacyNextPage;
    this.privacySettingItem = privacySettingItem;
    this.proMainText = proMainText;
    this.proNextPage = proNextPage;
    this.proSettingItem = proSettingItem;
    this.resumeMagzineItemId = resumeMagzineItemId;
    this.resumeMagzineMainText = resumeMagzineMainText;
    this.resumeMagzineSettingSwitch = resumeMagzineSettingSwitch;
    this.settingSwitch = settingSwitch;
    this.subText = subText;
    this.switchItemId = switchItemId;
    this.updateFirstItem = updateFirstItem;
    this.updateItem = updateItem;
    this.updateLoading = updateLoading;
    this.updateSecondItem = updateSecondItem;
    this.updateThirdItem = updateThirdItem;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get layout methods without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false; with no parent, LayoutInflater drops the root's XML
   * layout parameters, so the caller must attach and size the root itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because with attach set it would return the parent instead
    // of the inflated root that bind needs. Passing parent still lets the inflater build layout
    // parameters from the root's XML attributes.
    View root = inflater.inflate(R.layout.pic_setting, parent, false);
    // attachToParent true needs a non-null parent; with a null parent this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path on the first missing view.
    int id;
    // The labeled block gives every failed check one exit to the throw below, and id keeps the
    // last ID tried, so it names the missing view. Example: if about_main_text and about_nextPage
    // are found but about_setting_item is not, the block exits with id equal to
    // R.id.about_setting_item and no later ID is looked up.
    missingId: {
      id = R.id.about_main_text;
      // The lookup returns null when no view with this ID exists under rootView. The generic type
      // is inferred from the variable, so a view of another type surfaces as a ClassCastException,
      // not through the missing-ID path.
      TextView aboutMainText = ViewBindings.findChildViewById(rootView, id);
      if (aboutMainText == null) {
        break missingId;
      }

      id = R.id.about_nextPage;
      ImageView aboutNextPage = ViewBindings.findChildViewById(rootView, id);
      if (aboutNextPage == null) {
        break missingId;
      }

      id = R.id.about_setting_item;
      RelativeLayout aboutSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutSettingItem == null) {
        break missingId;
      }

      id = R.id.action_bar;
      // Looked up as a plain View because it is the root of an included layout, not one of the
      // typed children.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Built right after the included root is found, before the remaining lookups run.
      IncludedActionBarBinding binding_actionBar = IncludedActionBarBinding.bind(actionBar);

      id = R.id.adv_item_img;
      ImageView advItemImg = ViewBindings.findChildViewById(rootView, id);
      if (advItemImg == null) {
        break missingId;
      }

      id = R.id.adv_item_text;
      TextView advItemText = ViewBindings.findChildViewById(rootView, id);
      if (advItemText == null) {
        break missingId;
      }

      id = R.id.adv_setting_item;
      RelativeLayout advSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (advSettingItem == null) {
        break missingId;
      }

      id = R.id.check_img_id;
      ImageView checkImgId = ViewBindings.findChildViewById(rootView, id);
      if (checkImgId == null) {
        break missingId;
      }

      id = R.id.check_item_id;
      RelativeLayout checkItemId = ViewBindings.findChildViewById(rootView, id);
      if (checkItemId == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.privacy_id;
      TextView privacyId = ViewBindings.findChildViewById(rootView, id);
      if (privacyId == null) {
        break missingId;
      }

      id = R.id.privacy_main_text;
      TextView privacyMainText = ViewBindings.findChildViewById(rootView, id);
      if (privacyMainText == null) {
        break missingId;
      }

      id = R.id.privacy_nextPage;
      ImageView privacyNextPage = ViewBindings.findChildViewById(rootView, id);
      if (privacyNextPage == null) {
        break missingId;
      }

      id = R.id.privacy_setting_item;
      RelativeLayout privacySettingItem = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingItem == null) {
        break missingId;
      }

      id = R.id.pro_main_text;
      TextView proMainText = ViewBindings.findChildViewById(rootView, id);
      if (proMainText == null) {
        break missingId;
      }

      id = R.id.pro_nextPage;
      ImageView proNextPage = ViewBindings.findChildViewById(rootView, id);
      if (proNextPage == null) {
        break missingId;
      }

      id = R.id.pro_setting_item;
      RelativeLayout proSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (proSettingItem == null) {
        break missingId;
      }

      id = R.id.resume_magzine_item_id;
      RelativeLayout resumeMagzineItemId = ViewBindings.findChildViewById(rootView, id);
      if (resumeMagzineItemId == null) {
        break missingId;
      }

      id = R.id.resume_magzine_main_text;
      TextView resumeMagzineMainText = ViewBindings.findChildViewById(rootView, id);
      if (resumeMagzineMainText == null) {
        break missingId;
      }

      // The resource ID is spelled resume_magzine_setting_swith, as R.id.setting_swith below is;
      // search by these names when tracing the switches in the layout.
      id = R.id.resume_magzine_setting_swith;
      COUISwitch resumeMagzineSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (resumeMagzineSettingSwitch == null) {
        break missingId;
      }

      id = R.id.setting_swith;
      COUISwitch settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.switch_item_id;
      RelativeLayout switchItemId = ViewBindings.findChildViewById(rootView, id);
      if (switchItemId == null) {
        break missingId;
      }

      id = R.id.update_first_item;
      TextView updateFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (updateFirstItem == null) {
        break missingId;
      }

      id = R.id.update_item;
      RelativeLayout updateItem = ViewBindings.findChildViewById(rootView, id);
      if (updateItem == null) {
        break missingId;
      }

      id = R.id.updateLoading;
      ContentLoadingProgressBar updateLoading = ViewBindings.findChildViewById(rootView, id);
      if (updateLoading == null) {
        break missingId;
      }

      id = R.id.update_second_item;
      TextView updateSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (updateSecondItem == null) {
        break missingId;
      }

      id = R.id.update_third_item;
      TextView updateThirdItem = ViewBindings.findChildViewById(rootView, id);
      if (updateThirdItem == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws a ClassCastException if rootView
      // is not a RelativeLayout, before any field is stored.
      return new ActivitySettingsBinding((RelativeLayout) rootView, aboutMainText, aboutNextPage,
          aboutSettingItem, binding_actionBar, advItemImg, advItemText, advSettingItem, checkImgId,
          checkItemId, mainText, privacyId, privacyMainText, privacyNextPage, privacySettingItem,
          proMainText, proNextPage, proSettingItem, resumeMagzineItemId, resumeMagzineMainText,
          resumeMagzineSettingSwitch, settingSwitch, subText, switchItemId, updateFirstItem,
          updateItem, updateLoading, updateSecondItem, updateThirdItem);
    }
    // Converts the numeric ID into its full resource name in package:type/entry form, so the
    // message names the view to add to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, keeps a layout that lacks a required view from producing a
    // binding with a null field that would only fail at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
