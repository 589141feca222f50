/*
 * Binds the views of R.layout.activity_setting to typed final fields. inflate builds the view
 * tree, attaches it to a parent only on request, and passes the root to bind. bind looks up each
 * required child by resource id in a fixed order, then either builds a SettingBinding through the
 * constructor or throws a NullPointerException naming the first id it could not find. The root
 * ConstraintLayout is exposed both as root and as constraintRoot, and bind casts that root, so
 * only views inflated from this layout can be bound.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class SettingBinding implements ViewBinding {
    /**
     * RelativeLayout found under R.id.about; the TextView under R.id.mTvAbout is held separately
     * in aboutText.
     */
    @NonNull
    public final RelativeLayout about;
    /**
     * Looked up under R.id.acount_change; the field keeps the id's spelling.
     */
    @NonNull
    public final TextView acountChange;
    @NonNull
    public final TextView appExit;
    @NonNull
    public final ImageView back;
    @NonNull
    public final RelativeLayout blacklistLayout;
    @NonNull
    public final ImageView cacheRightArrow;
    /**
     * Found under R.id.cachesize, written without the underscore used by most other ids here.
     */
    @NonNull
    public final TextView cacheSize;
    /**
     * Holds the RelativeLayout with R.id.clear_cache, not R.id.clearCache. The two ids differ only
     * in underscore and case, so keep them apart when editing the layout.
     */
    @NonNull
    public final RelativeLayout clearCacheLayout;
    /**
     * The TextView with R.id.clearCache, a different view from clearCacheLayout above.
     */
    @NonNull
    public final TextView clearCache;
    /**
     * Not a looked-up child: bind assigns the root view itself, so this is the same object as
     * root.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final TextView edit;
    /**
     * Bound from R.id.iv_personal_recommend_states as a TextView; changing that layout element to
     * another view type makes the assignment in bind fail with a ClassCastException.
     */
    @NonNull
    public final TextView ivPersonalRecommendStates;
    @NonNull
    public final ImageView ivPortrait;
    /**
     * Plain View under R.id.lock_screen_line; bind only checks that it exists.
     */
    @NonNull
    public final View lockScreenLine;
    @NonNull
    public final RelativeLayout lockscreenLayout;
    /**
     * Comes from R.id.mTvAbout, so the field name does not follow the id.
     */
    @NonNull
    public final TextView aboutText;
    /**
     * Comes from R.id.mTvAccount, again named apart from its id.
     */
    @NonNull
    public final TextView accountText;
    @NonNull
    public final RelativeLayout myAllPost;
    @NonNull
    public final RelativeLayout myCollectPost;
    @NonNull
    public final RelativeLayout myLikedPost;
    @NonNull
    public final RelativeLayout mydatas;
    @NonNull
    public final TextView notiName;
    @NonNull
    public final TextView notificationDesc;
    @NonNull
    public final RelativeLayout notificationManager;
    @NonNull
    public final RelativeLayout personalRecommendManager;
    /**
     * The only ProgressBar in the binding, found under R.id.progress.
     */
    @NonNull
    public final ProgressBar progress;
    /**
     * splitLine1 through splitLine7 map in order to R.id.split_line_1 through R.id.split_line_7
     * and are typed only as View.
     */
    @NonNull
    public final View splitLine1;
    @NonNull
    public final View splitLine2;
    @NonNull
    public final View splitLine3;
    @NonNull
    public final View splitLine4;
    @NonNull
    public final View splitLine5;
    @NonNull
    public final View splitLine6;
    @NonNull
    public final View splitLine7;
    /**
     * Found under R.id.split_line_mydatas, looked up after the seven numbered lines.
     */
    @NonNull
    public final View splitLineMydatas;
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout topbar;
    @NonNull
    public final TextView tvBlackList;
    @NonNull
    public final TextView tvEditArrow;
    @NonNull
    public final TextView tvLockscreenSetting;
    @NonNull
    public final TextView tvMyAllPost;
    @NonNull
    public final TextView tvMyCollectPost;
    /**
     * Under R.id.tv_my_like_post, while the container myLikedPost uses R.id.myLikedPost.
     */
    @NonNull
    public final TextView tvMyLikePost;
    /**
     * Under R.id.tv_mydata, which has no underscore between my and data.
     */
    @NonNull
    public final TextView tvMyData;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPersonalRecommend;
    @NonNull
    public final TextView tvPersonalRecommendDesc;
    @NonNull
    public final TextView tvUserAgreement;
    @NonNull
    public final TextView tvUserFeedback;
    @NonNull
    public final TextView tvUserYinsi;
    @NonNull
    public final RelativeLayout userAccount;
    @NonNull
    public final RelativeLayout userAgreement;
    /**
     * userEdit and userEditLayout are both LinearLayouts, under R.id.user_edit and
     * R.id.user_edit_layout respectively.
     */
    @NonNull
    public final LinearLayout userEdit;
    @NonNull
    public final LinearLayout userEditLayout;
    @NonNull
    public final RelativeLayout userFeedback;
    @NonNull
    public final RelativeLayout userPolicy;
    /**
     * Set from the rootView constructor argument; this is what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Assigns each argument to the field of the same name, except rootView, which goes to root. No
     * checks are made here; the non-null contract is kept by bind, which calls this only after
     * every lookup succeeded.
     */
    public SettingBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout about,
            @NonNull TextView acountChange, @NonNull TextView appExit, @NonNull ImageView back,
            @NonNull RelativeLayout blacklistLayout, @NonNull ImageView cacheRightArrow,
            @NonNull TextView cacheSize, @NonNull RelativeLayout clearCacheLayout,
            @NonNull TextView clearCache, @NonNull ConstraintLayout constraintRoot,
            @NonNull TextView edit, @NonNull TextView ivPersonalRecommendStates,
            @NonNull ImageView ivPortrait, @NonNull View lockScreenLine,
            @NonNull RelativeLayout lockscreenLayout, @NonNull TextView aboutText,
            @NonNull TextView accountText, @NonNull RelativeLayout myAllPost,
            @NonNull RelativeLayout myCollectPost, @NonNull RelativeLayout myLikedPost,
            @NonNull RelativeLayout mydatas, @NonNull TextView notiName,
            @NonNull TextView notificationDesc, @NonNull RelativeLayout notificationManager,
            @NonNull RelativeLayout personalRecommendManager, @NonNull ProgressBar progress,
            @NonNull View splitLine1, @NonNull View splitLine2, @NonNull View splitLine3,
            @NonNull View splitLine4, @NonNull View splitLine5, @NonNull View splitLine6,
            @NonNull View splitLine7, @NonNull View splitLineMydatas, @NonNull TextView title,
            @NonNull RelativeLayout topbar, @NonNull TextView tvBlackList,
            @NonNull TextView tvEditArrow, @NonNull TextView tvLockscreenSetting,
            @NonNull TextView tvMyAllPost, @NonNull TextView tvMyCollectPost,
            @NonNull TextView tvMyLikePost, @NonNull TextView tvMyData, @NonNull TextView tvName,
            @NonNull TextView tvPersonalRecommend, @NonNull TextView tvPersonalRecommendDesc,
            @NonNull TextView tvUserAgreement, @NonNull TextView tvUserFeedback,
            @NonNull TextView tvUserYinsi, @NonNull RelativeLayout userAccount,
            @NonNull RelativeLayout userAgreement, @NonNull LinearLayout userEdit,
            @NonNull LinearLayout userEditLayout, @NonNull RelativeLayout userFeedback,
            @NonNull RelativeLayout userPolicy) {
        this.root = rootView;
        this.about = about;
        this.acountChange = acountChange;
        this.appExit = appExit;
        this.back = back;
        this.blacklistLayout = blacklistLayout;
        this.cacheRightArrow = cacheRightArrow;
        this.cacheSize = cacheSize;
        this.clearCacheLayout = clearCacheLayout;
        this.clearCache = clearCache;
        this.constraintRoot = constraintRoot;
        this.edit = edit;
        this.ivPersonalRecommendStates = ivPersonalRecommendStates;
        this.ivPortrait = ivPortrait;
        this.lockScreenLine = lockScreenLine;
        this.lockscreenLayout = lockscreenLayout;
        this.aboutText = aboutText;
        this.accountText = accountText;
        this.myAllPost = myAllPost;
        this.myCollectPost = myCollectPost;
        this.myLikedPost = myLikedPost;
        this.mydatas = mydatas;
        this.notiName = notiName;
        this.notificationDesc = notificationDesc;
        this.notificationManager = notificationManager;
        this.personalRecommendManager = personalRecommendManager;
        this.progress = progress;
        this.splitLine1 = splitLine1;
        this.splitLine2 = splitLine2;
        this.splitLine3 = splitLine3;
        this.splitLine4 = splitLine4;
        this.splitLine5 = splitLine5;
        this.splitLine6 = splitLine6;
        this.splitLine7 = splitLine7;
        this.splitLineMydatas = splitLineMydatas;
        this.title = title;
        this.topbar = topbar;
        this.tvBlackList = tvBlackList;
        this.tvEditArrow = tvEditArrow;
        this.tvLockscreenSetting = tvLockscreenSetting;
        this.tvMyAllPost = tvMyAllPost;
        this.tvMyCollectPost = tvMyCollectPost;
        this.tvMyLikePost = tvMyLikePost;
        this.tvMyData = tvMyData;
        this.tvName = tvName;
        this.tvPersonalRecommend = tvPersonalRecommend;
        this.tvPersonalRecommendDesc = tvPersonalRecommendDesc;
        this.tvUserAgreement = tvUserAgreement;
        this.tvUserFeedback = tvUserFeedback;
        this.tvUserYinsi = tvUserYinsi;
        this.userAccount = userAccount;
        this.userAgreement = userAgreement;
        this.userEdit = userEdit;
        this.userEditLayout = userEditLayout;
        this.userFeedback = userFeedback;
        this.userPolicy = userPolicy;
    }

    /**
     * Satisfies ViewBinding; returns the same instance as constraintRoot.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so the layout root's own layout params are not
     * resolved against any container.
     */
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes attachToRoot false, using parent only to resolve layout params. With true,
        // LayoutInflater would return the parent instead of the layout root, and bind would then
        // search the wrong view.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // Callers asking for attachment must pass a non-null parent, since the view is added to it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a view inflated from R.layout.activity_setting. ViewBindings.findChildViewById
     * searches the descendants of rootView, not rootView itself, so each required id must sit
     * below the root. Example: a layout whose R.id.topbar was removed fails at that lookup, after
     * the earlier ones succeeded.
     */
    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // failed; only a complete set of views reaches the return inside the block.
        missingId: {
            // id is reassigned before every lookup, which the error path after the block relies on
            // to name the right view.
            id = R.id.about;
            // The generic lookup casts to the declared type, so a view of the wrong class fails
            // with ClassCastException here rather than with the missing-view message.
            RelativeLayout about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            id = R.id.acount_change;
            TextView acountChange = ViewBindings.findChildViewById(rootView, id);
            if (acountChange == null) {
                break missingId;
            }

            id = R.id.app_exit;
            TextView appExit = ViewBindings.findChildViewById(rootView, id);
            if (appExit == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.blacklist_layout;
            RelativeLayout blacklistLayout = ViewBindings.findChildViewById(rootView, id);
            if (blacklistLayout == null) {
                break missingId;
            }

            id = R.id.cache_right_arrow;
            ImageView cacheRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (cacheRightArrow == null) {
                break missingId;
            }

            id = R.id.cachesize;
            TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
            if (cacheSize == null) {
                break missingId;
            }

            // This id and the next differ only by underscore and case, and they bind to different
            // types: RelativeLayout here, TextView next.
            id = R.id.clear_cache;
            RelativeLayout clearCacheLayout = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheLayout == null) {
                break missingId;
            }

            id = R.id.clearCache;
            TextView clearCache = ViewBindings.findChildViewById(rootView, id);
            if (clearCache == null) {
                break missingId;
            }

            // Not looked up: the root itself is used, so a root that is not a ConstraintLayout
            // throws ClassCastException here, before any later lookup runs.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.edit;
            TextView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            // Declared as TextView, so the layout element under this id must be a TextView or one
            // of its subclasses.
            id = R.id.iv_personal_recommend_states;
            TextView ivPersonalRecommendStates = ViewBindings.findChildViewById(rootView, id);
            if (ivPersonalRecommendStates == null) {
                break missingId;
            }

            id = R.id.iv_portrait;
            ImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
            if (ivPortrait == null) {
                break missingId;
            }

            id = R.id.lock_screen_line;
            View lockScreenLine = ViewBindings.findChildViewById(rootView, id);
            if (lockScreenLine == null) {
                break missingId;
            }

            id = R.id.lockscreen_layout;
            RelativeLayout lockscreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockscreenLayout == null) {
                break missingId;
            }

            id = R.id.mTvAbout;
            TextView aboutText = ViewBindings.findChildViewById(rootView, id);
            if (aboutText == null) {
                break missingId;
            }

            id = R.id.mTvAccount;
            TextView accountText = ViewBindings.findChildViewById(rootView, id);
            if (accountText == null) {
                break missingId;
            }

            id = R.id.myAllPost;
            RelativeLayout myAllPost = ViewBindings.findChildViewById(rootView, id);
            if (myAllPost == null) {
                break missingId;
            }

            id = R.id.myCollectPost;
            RelativeLayout myCollectPost = ViewBindings.findChildViewById(rootView, id);
            if (myCollectPost == null) {
                break missingId;
            }

            id = R.id.myLikedPost;
            RelativeLayout myLikedPost = ViewBindings.findChildViewById(rootView, id);
            if (myLikedPost == null) {
                break missingId;
            }

            id = R.id.mydatas;
            RelativeLayout mydatas = ViewBindings.findChildViewById(rootView, id);
            if (mydatas == null) {
                break missingId;
            }

            id = R.id.noti_name;
            TextView notiName = ViewBindings.findChildViewById(rootView, id);
            if (notiName == null) {
                break missingId;
            }

            id = R.id.notification_desc;
            TextView notificationDesc = ViewBindings.findChildViewById(rootView, id);
            if (notificationDesc == null) {
                break missingId;
            }

            id = R.id.notification_manager;
            RelativeLayout notificationManager = ViewBindings.findChildViewById(rootView, id);
            if (notificationManager == null) {
                break missingId;
            }

            id = R.id.personal_recommend_manager;
            RelativeLayout personalRecommendManager = ViewBindings.findChildViewById(rootView, id);
            if (personalRecommendManager == null) {
                break missingId;
            }

            // The only ProgressBar lookup; a different view class under R.id.progress fails the
            // cast.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The split-line views are typed as plain View, so any view class under these ids
            // passes; only absence is reported.
            id = R.id.split_line_1;
            View splitLine1 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine1 == null) {
                break missingId;
            }

            id = R.id.split_line_2;
            View splitLine2 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine2 == null) {
                break missingId;
            }

            id = R.id.split_line_3;
            View splitLine3 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine3 == null) {
                break missingId;
            }

            id = R.id.split_line_4;
            View splitLine4 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine4 == null) {
                break missingId;
            }

            id = R.id.split_line_5;
            View splitLine5 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine5 == null) {
                break missingId;
            }

            id = R.id.split_line_6;
            View splitLine6 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine6 == null) {
                break missingId;
            }

            id = R.id.split_line_7;
            View splitLine7 = ViewBindings.findChildViewById(rootView, id);
            if (splitLine7 == null) {
                break missingId;
            }

            id = R.id.split_line_mydatas;
            View splitLineMydatas = ViewBindings.findChildViewById(rootView, id);
            if (splitLineMydatas == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.topbar;
            RelativeLayout topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.tv_black_list;
            TextView tvBlackList = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackList == null) {
                break missingId;
            }

            id = R.id.tv_edit_arrow;
            TextView tvEditArrow = ViewBindings.findChildViewById(rootView, id);
            if (tvEditArrow == null) {
                break missingId;
            }

            id = R.id.tv_lockscreen_setting;
            TextView tvLockscreenSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvLockscreenSetting == null) {
                break missingId;
            }

            id = R.id.tv_my_all_post;
            TextView tvMyAllPost = ViewBindings.findChildViewById(rootView, id);
            if (tvMyAllPost == null) {
                break missingId;
            }

            id = R.id.tv_my_collect_post;
            TextView tvMyCollectPost = ViewBindings.findChildViewById(rootView, id);
            if (tvMyCollectPost == null) {
                break missingId;
            }

            id = R.id.tv_my_like_post;
            TextView tvMyLikePost = ViewBindings.findChildViewById(rootView, id);
            if (tvMyLikePost == null) {
                break missingId;
            }

            id = R.id.tv_mydata;
            TextView tvMyData = ViewBindings.findChildViewById(rootView, id);
            if (tvMyData == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_personal_recommend;
            TextView tvPersonalRecommend = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonalRecommend == null) {
                break missingId;
            }

            id = R.id.tv_personal_recommend_desc;
            TextView tvPersonalRecommendDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonalRecommendDesc == null) {
                break missingId;
            }

            id = R.id.tv_user_agreement;
            TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            id = R.id.tv_user_feedback;
            TextView tvUserFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvUserFeedback == null) {
                break missingId;
            }

            id = R.id.tv_user_yinsi;
            TextView tvUserYinsi = ViewBindings.findChildViewById(rootView, id);
            if (tvUserYinsi == null) {
                break missingId;
            }

            id = R.id.user_account;
            RelativeLayout userAccount = ViewBindings.findChildViewById(rootView, id);
            if (userAccount == null) {
                break missingId;
            }

            id = R.id.user_agreement;
            RelativeLayout userAgreement = ViewBindings.findChildViewById(rootView, id);
            if (userAgreement == null) {
                break missingId;
            }

            // Both user_edit lookups expect LinearLayout.
            id = R.id.user_edit;
            LinearLayout userEdit = ViewBindings.findChildViewById(rootView, id);
            if (userEdit == null) {
                break missingId;
            }

            id = R.id.user_edit_layout;
            LinearLayout userEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (userEditLayout == null) {
                break missingId;
            }

            id = R.id.user_feedback;
            RelativeLayout userFeedback = ViewBindings.findChildViewById(rootView, id);
            if (userFeedback == null) {
                break missingId;
            }

            id = R.id.user_policy;
            RelativeLayout userPolicy = ViewBindings.findChildViewById(rootView, id);
            if (userPolicy == null) {
                break missingId;
            }

            // rootView is cast again for the root parameter, so root and constraintRoot end up
            // referring to the same object.
            return new SettingBinding((ConstraintLayout) rootView, about, acountChange, appExit,
                    back, blacklistLayout, cacheRightArrow, cacheSize, clearCacheLayout, clearCache,
                    constraintRoot, edit, ivPersonalRecommendStates, ivPortrait, lockScreenLine,
                    lockscreenLayout, aboutText, accountText, myAllPost, myCollectPost, myLikedPost,
                    mydatas, notiName, notificationDesc, notificationManager,
                    personalRecommendManager, progress, splitLine1, splitLine2, splitLine3,
                    splitLine4, splitLine5, splitLine6, splitLine7, splitLineMydatas, title, topbar,
                    tvBlackList, tvEditArrow, tvLockscreenSetting, tvMyAllPost, tvMyCollectPost,
                    tvMyLikePost, tvMyData, tvName, tvPersonalRecommend, tvPersonalRecommendDesc,
                    tvUserAgreement, tvUserFeedback, tvUserYinsi, userAccount, userAgreement,
                    userEdit, userEditLayout, userFeedback, userPolicy);
        }
        // getResourceName gives the full name of the last id tried, in package:id/entry form.
        // Example: if R.id.topbar is missing, the message ends with <package>:id/topbar.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so it reaches inflate's callers without any throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
