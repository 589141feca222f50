/*
 * Binds one full-screen story page in a vertical feed. bind(position) takes the item from
 * itemCallback, starts the picture load from a local file or through Glide, then fills the author,
 * link tag, description, like count, location and visibility views, and fades the top and bottom
 * masks to match the adapter's auto-play flag. Taps arrive in onClick, which puts most actions
 * behind network and login checks; after login the retry methods replay the same click. Like,
 * collect, set-as-wallpaper and download each go through a model or a pooled task, with a busy
 * flag or a helper action check in front. The adapter given to setAdapterHost supplies the
 * activity and the shared preview and auto-play flags, so most paths stop early until it is set.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import org.greenrobot.eventbus.EventBus;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSkipToCreatGroup;
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyCloudeWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventSkipToUserCenter;
import com.gartelin.pictorial.ninetwo.events.EventWallpaperDownSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryFlowAdapter;
import com.gartelin.pictorial.ninetwo.http.models.ModelLike;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.views.ContentOfWallpaperAndStoryView;
import com.hk.ugc.R;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import unnamed.DeepLinkHandler.DeepLinkCallback;
import unnamed.DeepLinkHandler.DeepLinkType;

/**
 * Extends the load-more footer holder and is itself the click listener for every tappable view
 * wired in bindClickListeners, so onClick tells them apart by view id.
 */
public class StoryViewHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
    public static final int TYPE_STORY = 1;

    /**
     * When true at bind time with auto-play off, bind calls onNoop once and then clears the flag,
     * so that step runs on the first such bind only.
     */
    public boolean needsRebind;

    // データ
    public int position;
    /**
     * The item on screen. Each bind replaces it, and doLike and collectStory change its flags and
     * counts in place before posting EventBus events with the new values.
     */
    public DetailPageBean detailBean;
    /**
     * Set through setAdapterHost. getActivity reads the activity from it, so until it is set
     * getActivity returns null and most methods here return without doing anything.
     */
    public StoryFlowAdapter storyAdapter;
    /**
     * Passed to the constructor, which dereferences it at once, so it must not be null there. bind
     * reads the item from it, and the overlay and delete callbacks report back to it.
     */
    public PageEventListener itemCallback;
    /**
     * Receives remove-from-group and not-interested actions. It may stay null, in which case those
     * two actions are dropped without any message.
     */
    public ItemActionListener actionListener;
    // 壁紙ダウンロード要求をメインスレッドで受け取る
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the download request built on a worker thread in
        // showMoreMenu reaches downloadWithPermission on the UI thread. Only what 1 is handled;
        // other messages and a missing Bundle are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle data = msg.getData();
                if (data == null) return;
                String str = data.getString("authorName");
                String wallpaperGroupId = data.getString("wallpaperGroupId");
                String authorId = data.getString("authorId");
                int workType = data.getInt("workType");
                String url = data.getString("urlDownLoad");
                // The five Bundle keys read here must match the keys written by showMoreMenu's
                // download listener, or the values arrive null or zero and the empty checks stop
                // the download.
                downloadWithPermission(str, wallpaperGroupId, authorId, workType, url);
            }
        }
    };

    // ビュー
    public String userId;
    /**
     * Its bottom margin is taken from the constructor's bottomMargin argument, which leaves room
     * under the controls.
     */
    public ConstraintLayout controllerLayout;
    public View progressBar;
    public ImageView imageOnly;
    public ImageView portraitView;
    public TextView nameText;
    public TextView moreText;
    public TextView descText;
    public TextView likeCountText;
    public ImageView likeIcon;
    public ImageView shareIcon;
    /**
     * limitTextWidth reads this view's visibility to choose the width budget and returns without
     * changing widths while the field is null.
     */
    public ImageView wallpaperTag;
    public FrameLayout previewLayout;
    public ImageView previewImage;
    public TextView previewText;
    public ConstraintLayout descLayout;
    public TextView expandText;
    public RelativeLayout descContainer;
    public ContentOfWallpaperAndStoryView contentView;
    public TextView locationText;
    public ImageView doubleClickIcon;

    public ImageView setWallpaperImage;
    public TextView setWallpaperText;

    public TextView timeText;
    public TextView visibleText;
    public ViewGroup rightLayout;
    public ViewGroup bottomLayout;
    public TextView joinButton;
    /**
     * The top and bottom masks always fade together in updateMaskAnimation, but only maskTop's
     * alpha decides whether a fade is needed.
     */
    public View maskTop;
    public View maskBottom;
    public View bottomSpace;

    // 非同期モデル
    public SimpleCollectionModel collectionModel;
    /**
     * Created on the first like or collect and then reused for both kinds of request.
     */
    public ModelLike likeModel;
    public UserFollowModel followModel;

    // ダイアログ
    public ChooseCollectionDialog collectDialog;
    /**
     * Dismissed by recycle and destroyCommentDialog when it is showing.
     */
    public DeleteDialog pendingDialog;

    // その他変数
    public ArrayList<AtPersonSpan> descSpan;
    /**
     * Reset to false at the start of every bind.
     */
    public boolean posterSet;
    /**
     * Reset to false by bind and again by every updateDescription call.
     */
    public boolean contentLoaded;

    /**
     * Set by setEditable and passed to the share sheet's setJoinable in showMoreMenu.
     */
    public boolean showDelete = false;
    /**
     * Set by setShowCollect and passed to the share sheet's setLocked.
     */
    public boolean showPreview = false;
    /**
     * Set by setFoldable and passed to the share sheet's setRemovable.
     */
    public boolean foldable = false;
    /**
     * True means the description is folded: bindDescription cuts text longer than two lines and
     * shows the expand tag. False shows every line and hides the tag.
     */
    public boolean expandDesc = true;
    /**
     * Set in the like callback's onBegin and cleared on every outcome. doLike still flips the
     * local state while this is true, but it sends no request.
     */
    public boolean likeBusy = false;
    /**
     * Guards collectStory the same way as likeBusy. Here the check runs before any local change,
     * so a second tap during a request changes nothing.
     */
    public boolean collectBusy = false;
    /**
     * Copied from the item on each bind. collectStory sends this value and not detailBean.groupId.
     */
    public String groupId = "";
    public float swipeOffset;
    public int bottomMargin;
    /**
     * Set by setSourceType and handed to the share sheet's setMode.
     */
    public int sourceType;
    /**
     * Cross-fade factory shared by every URL load of the main picture, so a new image fades over
     * the previous one.
     */
    public final DrawableCrossFadeFactory imageOptions = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

    /**
     * Subtracted from the screen height in expandToFullScreen. With the default 0 the view takes
     * the whole screen height.
     */
    public int displayHeight = 0;
    /**
     * Set when startDownload hands work to the pool, and cleared by the save callback's success or
     * failure and by any caught exception. While it is true, downloadWithPermission and
     * startDownload ignore new requests.
     */
    public boolean downloadBusy = false;
    /**
     * Rebuilt on every bind that has an activity, and used as the transform for every avatar load,
     * including the logo and the default avatar.
     */
    public PortraitTransformation placeholderOptions;
    /**
     * URL last handed to Glide for the avatar. bind skips the load when the next item has the same
     * URL, and resets this to empty after loading a local drawable, so the next URL always loads.
     */
    public String lastAvatarUrl = "";

    /**
     * Inflates the page, registers with itemCallback, then sizes the spacer, right column and join
     * button margins according to whether userId equals the reporter's slideImagePage value, and
     * finally wires the listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public StoryViewHolder(Base92Activity activity, String userId, ViewGroup parent, int bottomMargin, boolean needsRebind, PageEventListener itemCallback) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_story_recycler_item, parent, false));
        this.bottomMargin = bottomMargin;
        this.itemCallback = itemCallback;
        // The callback receives this holder before any view field is assigned, so it must not
        // touch the views during registration.
        itemCallback.registerHolder(this);

        this.userId = userId;
        this.needsRebind = needsRebind;

        // 底部間隔設定
        controllerLayout = (ConstraintLayout) itemView.findViewById(R.id.story_normal_image_controller);
        // The controller's parent must give it FrameLayout params, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controllerLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        controllerLayout.setLayoutParams(layoutParams);

        // 初始化ビュー
        progressBar = itemView.findViewById(R.id.progress_bar);
        imageOnly = (ImageView) itemView.findViewById(R.id.imageview_only);

        portraitView = (ImageView) itemView.findViewById(R.id.iv_portrait);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        moreText = (TextView) itemView.findViewById(R.id.tv_more);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
        likeIcon = (ImageView) itemView.findViewById(R.id.mIvLike);
        likeCountText = (TextView) itemView.findViewById(R.id.mTvLikeNum);

        previewLayout = (FrameLayout) itemView.findViewById(R.id.time_preview_layout);
        previewImage = (ImageView) itemView.findViewById(R.id.iv_story_img_preview);
        previewText = (TextView) itemView.findViewById(R.id.tv_story_text_preview);

        setWallpaperImage =  (ImageView) itemView.findViewById(R.id.img_setwallpager);
        setWallpaperText = (TextView) itemView.findViewById(R.id.tv_set_wallpager);

        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        visibleText = (TextView) itemView.findViewById(R.id.tv_visible);
        locationText = (TextView) itemView.findViewById(R.id.tv_location);

        rightLayout = (ViewGroup) itemView.findViewById(R.id.mRightLayout);
        bottomLayout = (ViewGroup) itemView.findViewById(R.id.bottom_ly);

        expandText = (TextView) itemView.findViewById(R.id.tv_expand);
        descLayout = (ConstraintLayout) itemView.findViewById(R.id.desc_rl);
        shareIcon = (ImageView) itemView.findViewById(R.id.share_wallpaper);

        contentView = (ContentOfWallpaperAndStoryView) itemView.findViewById(R.id.content_wallpapper_story);

        descContainer = (RelativeLayout) itemView.findViewById(R.id.mUserConstraint);

        bottomSpace = itemView.findViewById(R.id.view_bottom_space);
        ViewGroup.LayoutParams layoutParams1 = bottomSpace.getLayoutParams();
        // On the slide image page the bottom spacer is 50dp tall. Elsewhere it collapses to 0dp.
        if (AppEventReporter.getInstance().slideImagePage.equals(userId)) {
            layoutParams1.height=activity.getResources().getDimensionPixelSize(R.dimen.dp_50);
        } else {
            layoutParams1.height = activity.getResources().getDimensionPixelSize(R.dimen.dp_0);
        }
        bottomSpace.setLayoutParams(layoutParams1);

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) rightLayout.getLayoutParams();
        // Off the slide image page the right column's bottom margin is cut by 50dp, the same
        // height the spacer loses there.
        if (!AppEventReporter.getInstance().slideImagePage.equals(userId)) {
            layoutParams2.bottomMargin = layoutParams2.bottomMargin - activity.getResources().getDimensionPixelSize(R.dimen.dp_50);
        }
        rightLayout.setLayoutParams(layoutParams2);

        maskTop = itemView.findViewById(R.id.mask_story_top);
        maskBottom = itemView.findViewById(R.id.mask_story_bottom);
        doubleClickIcon = (ImageView) itemView.findViewById(R.id.iv_double_click);

        joinButton = (TextView) itemView.findViewById(R.id.tv_join_or_subscribe_btn);
        // Only on the slide image page does the join button get a 15dp bottom margin. setMargins
        // also sets its other three margins to zero.
        if (AppEventReporter.getInstance().slideImagePage.equals(userId)) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) joinButton.getLayoutParams();
            layoutParams3.setMargins(0,0,0, activity.getResources().getDimensionPixelSize(R.dimen.dp_15));
            joinButton.setLayoutParams(layoutParams3);
        }

        // Listeners are bound last because they capture the view fields assigned above.
        bindClickListeners(activity);
    }

    // クリックイベントの設定
    public void bindClickListeners(Activity activity) {
        // クリックイベント
        likeIcon.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        nameText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        descText.setOnClickListener(this);
        descText.setOnTouchListener(new ClickableSpanTouchListener());
        expandText.setOnClickListener(this);
        itemView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        previewText.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        setWallpaperImage.setOnClickListener(this);
        setWallpaperText.setOnClickListener(this);

        // Touches on the picture go to DoubleTapTouchListener. A single tap calls
        // setPreviewMode(false), which flips the auto-play flag, so repeated taps alternate
        // between image-only and overlays. A double tap likes the item.
        imageOnly.setOnTouchListener(new DoubleTapTouchListener(activity, new DoubleTapTouchListener.TapListener() {
            @Override
            public void onSingleTap() {
                setPreviewMode(false);
            }

            @Override
            public void onDoubleTap2() {
                // A double tap only ever likes and never unlikes. On a liked item it just plays
                // the heart animation. When login is required it asks for login with no retry, so
                // the like is not replayed afterwards.
                boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                if (isLoginIntercept){
                    LoginHelper.requireLogin(null);
                    return;
                }

                if ("0".equals(detailBean.isCollect)){
                    // Type 3 marks a double-tap like. It passes through requestLike to doLike, and
                    // doLike does not read it.
                    requestLike(null,position,3);
                }

                Logger3.log("doubleclick","onDoubleTap video:");
                doubleClickIcon.setVisibility(View.VISIBLE);
                ViewAnimations.playPopAnimation(doubleClickIcon);
            }
        }));
        // Center crop fills the whole page with the picture and trims the edges that overflow.
        imageOnly.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Dispatches by view id after CommonUtil.isDoubleClick drops rapid repeat taps. A retry after
     * login calls back into this method with the same view, so the replay passes the same network
     * and login gates again.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View mScrollView) {
        if (CommonUtil.isDoubleClick(mScrollView)) return;

        switch (mScrollView.getId()) {
            case R.id.img_setwallpager:
            case R.id.tv_set_wallpager: {
                // Both wallpaper controls go through requestSetWallpaper, which first asks the app
                // helper whether the action may go ahead.
                requestSetWallpaper(getActivity(), detailBean, position);
            }
            break;

            case R.id.iv_portrait:
            case R.id.tv_name: {// 他のユーザーのMainに转跳
                // Profile, like and join need a live activity and a network. Without a network
                // only a toast is shown.
                if (getActivity() == null) return;
                if (!CommonUtil.isActiveNetworkConnected()) {
                    ToastUtil.showText(getActivity(), MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                    return;
                }
                PersonalCenterActivity.start(getActivity(), detailBean.authorId);
                // Reported after the profile page is started, using the page index from the last
                // bind or page selection.
                trackEvent("ProfilePhoto", position);
            }
            break;

            case R.id.iv_story_img_preview:
            case R.id.tv_story_text_preview: {// プレビューモードに入る
                // Tapping the preview tile passes mode true, which stores the flag in the adapter
                // and flips auto-play.
                setPreviewMode(true);
            }
            break;

            case R.id.mIvLike:
            case R.id.mTvLikeNum: {
                if (getActivity() == null) return;
                if (!CommonUtil.isActiveNetworkConnected()) {
                    ToastUtil.showText(getActivity(), MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                    return;
                }
                boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                if (isLoginIntercept) {
                    // After login, retryLike re-enters onClick with the same view, which checks
                    // network and login again before liking.
                    LoginHelper.requireLogin(() -> retryLike(mScrollView));
                    return;
                }

                // Type 2 marks a button like. doLike bounces the tapped view before it changes the
                // state.
                requestLike(mScrollView, position, 2);
            }
            break;

            case R.id.share_wallpaper: {
                if (detailBean == null) return;
                if (getActivity() == null) return;

                // The share sheet opens only after showMoreEntry's helper check continues.
                showMoreEntry();
            }
            break;

            case R.id.tv_desc: {// 文面の展開と折畳み
                // Toggles the fold. While the expand tag is visible the text is folded, so a tap
                // unfolds it. Otherwise the tap folds it back, and the tag only reappears if the
                // text runs past two lines.
                if (expandText != null) {
                    if (expandText.getVisibility() == View.VISIBLE) {
                        expandDesc = false;
                        updateDescription(expandDesc);
                    } else {
                        expandDesc = true;
                        updateDescription(expandDesc);
                    }
                }
            }
            break;

            case R.id.tv_expand: {
                // The expand tag always unfolds. bindDescription then hides the tag because
                // expandDesc is false.
                expandDesc = false;
                updateDescription(false);
            }
            break;

            case R.id.tv_join_or_subscribe_btn: {
                if (getActivity() == null) return;
                if (!CommonUtil.isActiveNetworkConnected()) {
                    ToastUtil.showText(getActivity(), MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                    return;
                }
                boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                if (isLoginIntercept) {
                    LoginHelper.requireLogin(() -> retryJoin(mScrollView));
                    return;
                }
                // Adds or removes the favourite according to isCollect2. updateJoinButton reads
                // the same flag on the next bind.
                collectStory(mScrollView);
            }
            break;

            case R.id.tv_location: {
                // This tag only prompts for login. Once logged in, the replayed click reaches this
                // case again and does nothing more.
                boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                if (isLoginIntercept) {
                    LoginHelper.requireLogin(() -> retryLocation(mScrollView));
                    return;
                }
            }
            break;

            case R.id.tv_more: {
                if (storyAdapter == null || detailBean == null) return;
                // The app handles its own deep links when clickType is 0 and the link carries the
                // app's scheme prefix. The substring tests run in order: a link containing
                // home_story fails the first test, and a link containing cloud_create_group skips
                // the cloud branch and lands in the create-group branch. Anything left over goes
                // to the adapter's openDeepLink.
                if (detailBean.clickType == 0 && !TextUtils.isEmpty(detailBean.deepLink) && detailBean.deepLink.startsWith("hkmagazine")) {
                    if (detailBean.deepLink.contains("home") && !detailBean.deepLink.contains("home_story")) {
                        // Home links close every registered activity, post EventSkipToHomePage,
                        // and then report the click.
                        ActivityRegistry.getInstance().closeAll();
                        EventBus.getDefault().post(new EventSkipToHomePage(true));
                        SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                detailBean.groupId, detailBean.imageType);
                    } else if (detailBean.deepLink.contains("cloud") && !detailBean.deepLink.contains("cloud_create_group")) {
                        boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                        if (isLoginIntercept) {
                            // When login is needed, the whole tag click is replayed through
                            // retryCloudWallpaper after login, so the branch is chosen again from
                            // the current item.
                            LoginHelper.checkLoginThen(getActivity(), () -> retryCloudWallpaper());
                        } else {
                            ActivityRegistry.getInstance().closeAll();
                            EventBus.getDefault().post(new EventSkipToMyCloudeWallpaper());
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        }
                    } else if (detailBean.deepLink.contains("cloud_create_group")) {
                        boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                        if (isLoginIntercept) {
                            LoginHelper.checkLoginThen(getActivity(), () -> retryCreateGroup());
                        } else {
                            ActivityRegistry.getInstance().closeAll();
                            EventBus.getDefault().post(new EventSkipToCreatGroup());
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        }
                    } else if (detailBean.deepLink.contains("publish")) {
                        boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                        if (isLoginIntercept) {
                            LoginHelper.checkLoginThen(getActivity(), () -> retryPublish());
                        } else {
                            PublishSelectActivity.startWithTag(getActivity(), null, null);
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        }
                    } else if (detailBean.deepLink.contains("account_self")) {
                        boolean isLoginIntercept = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal);
                        if (isLoginIntercept) {
                            LoginHelper.checkLoginThen(getActivity(), () -> retryAccountSelf());
                        } else {
                            ActivityRegistry.getInstance().closeAll();
                            EventSkipToUserCenter eventSkipToUserCenter = new EventSkipToUserCenter();
                            eventSkipToUserCenter.setType(2);
                            EventBus.getDefault().post(eventSkipToUserCenter);
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        }
                    } else if (detailBean.deepLink.contains("account_other")) {
                        // The author id comes from the uid query parameter of the parsed intent
                        // URI. An empty uid ends the click without any report. A parse failure
                        // hands the raw link to the adapter instead.
                        String authorId = "";
                        try {
                            Intent intent = Intent.parseUri(detailBean.deepLink, Intent.URI_INTENT_SCHEME);
                            Uri data = intent.getData();
                            String uid = data.getQueryParameter("uid");
                            authorId = uid;
                            if (TextUtils.isEmpty(authorId)) return;
                            PersonalCenterActivity.start(getActivity(), authorId);
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            storyAdapter.openDeepLink(getActivity(), getActivity(), detailBean.clickType, detailBean.deepLink, detailBean.clickurl, detailBean.groupId, detailBean.imageType);
                        }
                    } else if (detailBean.deepLink.contains("album_detail")) {
                        // albumId comes from the link's query. An empty value ends the click
                        // before anything is reported, and the value must be numeric for parseInt.
                        String albumId = "";
                        try {
                            Intent intent = Intent.parseUri(detailBean.deepLink, Intent.URI_INTENT_SCHEME);
                            Uri uri = intent.getData();
                            albumId = uri.getQueryParameter("albumId");
                            String showType = uri.getQueryParameter("showType");
                            if (TextUtils.isEmpty(albumId)) return;
                            if (Integer.parseInt(albumId) > 0 && !TextUtils.isEmpty(showType)) {
                                "1".equals(showType);
                            }
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            storyAdapter.openDeepLink(getActivity(), getActivity(), detailBean.clickType, detailBean.deepLink, detailBean.clickurl, detailBean.groupId, detailBean.imageType);
                        }
                    } else if (detailBean.deepLink.contains("album_full_screen")) {
                        String albumId = "";
                        try {
                            Intent intent = Intent.parseUri(detailBean.deepLink, Intent.URI_INTENT_SCHEME);
                            Uri uri = intent.getData();
                            albumId = uri.getQueryParameter("albumId");
                            if (TextUtils.isEmpty(albumId)) return;
                            // Only a positive album id opens the full-screen flow. Zero or a
                            // negative id still reports the click.
                            if (Integer.parseInt(albumId) > 0) {
                                BigImageFlowActivity.startFullScreen(getActivity(), Integer.parseInt(albumId));
                            }
                            SettingsStore.getInstance().reportClick("slide", "click_deeplink",
                                    detailBean.groupId, detailBean.imageType);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            storyAdapter.openDeepLink(getActivity(), getActivity(), detailBean.clickType, detailBean.deepLink, detailBean.clickurl, detailBean.groupId, detailBean.imageType);
                        }
                    } else {
                        storyAdapter.openDeepLink(getActivity(), getActivity(), detailBean.clickType, detailBean.deepLink, detailBean.clickurl, detailBean.groupId, detailBean.imageType);
                    }
                } else {
                    storyAdapter.openDeepLink(getActivity(), getActivity(), detailBean.clickType, detailBean.deepLink, detailBean.clickurl, detailBean.groupId, detailBean.imageType);
                }
                // Every path through the link tag that does not return early ends here with an
                // Advertisement report, including the openDeepLink fallbacks.
                trackEvent("Advertisement", position);
            }
            break;
        }
    }

    /**
     * The like goes through the helper's STORY_ACTION_LIKE check, and only onContinue proceeds to
     * doLike. onError and onCancel drop the request. The callback is handed over inside a
     * WeakReference.
     */
    public void requestLike(View v, int position, int type) {
        PictorialApp.getHelper().checkAction(AppContextHolder.getContext(), DeepLinkType.STORY_ACTION_LIKE, new WeakReference<>(new DeepLinkCallback() {
            @Override
            public void onContinue() {
                doLike(v, position, type);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {

            }
        }));
    }

    /**
     * All four link-tag retries replay a click on moreText, so the deep link is evaluated again
     * against whatever item is bound when login finishes.
     */
    private void retryAccountSelf() {
        onClick(moreText);
    }

    private void retryPublish() {
        onClick(moreText);
    }

    private void retryCreateGroup() {
        onClick(moreText);
    }

    private void retryCloudWallpaper() {
        onClick(moreText);
    }

    /**
     * Location, join and like retries replay the view that was first tapped and reach the same
     * onClick case.
     */
    private void retryLocation(View mScrollView) {
        onClick(mScrollView);
    }

    private void retryJoin(View mScrollView) {
        onClick(mScrollView);
    }

    private void retryLike(View mScrollView) {
        onClick(mScrollView);
    }

    /**
     * Fills the page for position. If itemCallback has no item there, it returns at once and the
     * views keep showing the previous item. Otherwise it resets the load flags, starts the
     * picture, then binds name, link tag, avatar, description, like state, join label, location,
     * visibility tag, overlays and masks, in that order.
     */
    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    public void bind(int position) {
        Logger3.log("WallPagerView", "renderView before mPosition:" + position);
        // detailBean is replaced even when the new item is null, so the null check below runs
        // after the field already holds null.
        DetailPageBean currentBean = itemCallback.getItem(position);
        detailBean = currentBean;
        if (detailBean == null) {
            return;
        }
        groupId = detailBean.groupId;
        descSpan = null;
        this.position = position;
        GuideManager.getInstance().setStoryAnchor(setWallpaperImage);

        contentLoaded = false;
        posterSet = false;
        // The Glide listener hides the spinner only while this tag equals the position field. Both
        // are set in this method, so they differ only after onPageSelected moves position without
        // a new bind.
        progressBar.setTag(R.id.progress_bar, position);
        // The picture request starts before the text fields, so it is already in flight while the
        // rest binds.
        loadImage();

        if (!TextUtils.isEmpty(detailBean.authorName)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("@" + detailBean.authorName);
        } else {
            nameText.setText("");
            nameText.setVisibility(View.GONE);
        }

        // The link tag shows only when moreType is non-zero, subTitle is set, and there is a deep
        // link or a click URL. trackEvent uses the same test to mark the item as an ad.
        if (detailBean.moreType == 0) {
            moreText.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(detailBean.subTitle)) {
            moreText.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(detailBean.deepLink) && TextUtils.isEmpty(detailBean.clickurl)) {
            moreText.setVisibility(View.GONE);
        } else {
            moreText.setText(detailBean.subTitle);
            moreText.setVisibility(View.VISIBLE);
            // In right-to-left layouts the leading icon is rotated 180 degrees into a new bitmap,
            // and the link icon goes at the end. A missing or finishing activity returns from bind
            // here, which skips everything below, avatar included.
            if (MultiLangManager.isRtlLayout()) {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) return;
                try {
                    Resources resources = activity.getResources();

                    Bitmap bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.story_ad_click_icon);
                    Bitmap bitmap2 = BitmapFactory.decodeResource(resources, R.drawable.ic_link_icon);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180);

                    int width = bitmap1.getWidth();
                    int height = bitmap1.getHeight();

                    // A 180 degree rotation keeps the width and height, so the new bitmap matches
                    // the source size. Filtering is on for the transform.
                    Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, width, height, matrix, true);
                    moreText.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(activity.getResources(), bitmap), null, new BitmapDrawable(activity.getResources(), bitmap2), null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        // ユーザーアバター
        if (getActivity() != null) {
            placeholderOptions = new PortraitTransformation(getActivity());
            // Placeholder groups always show the logo. A remote avatar shows the default avatar
            // while it loads and when it fails. Items with no URL show the default avatar
            // directly.
            if (GroupIdUtils.isPlaceholderGroup(detailBean.groupId)) {
                Glide.with(getActivity())
                        .load(R.drawable.splash_logo).transform(placeholderOptions)
                        .into(portraitView);
                lastAvatarUrl = "";
            } else if (detailBean != null && !TextUtils.isEmpty(detailBean.authorUrl)) {
                // Skipping an equal URL avoids restarting the request and flashing the placeholder
                // when consecutive items share an author.
                if (!lastAvatarUrl.equals(detailBean.authorUrl)) {
                    Glide.with(getActivity())
                            .load(detailBean.authorUrl)
                            .placeholder(R.drawable.ic_story_avatar)
                            .error(R.drawable.ic_story_avatar)
                            .transform(placeholderOptions)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(portraitView);
                    lastAvatarUrl=detailBean.authorUrl;
                }
            } else {
                Glide.with(getActivity())
                        .load(R.drawable.ic_story_avatar).transform(placeholderOptions)
                        .into(portraitView);
                lastAvatarUrl = "";
            }
        }

        // コンテンツ読み込み
        expandDesc = true;
        // Every bind starts folded. updateDescription renders the text and posts bindDescription
        // to measure it after layout.
        updateDescription(true);

        // いいね（好き）の状況
        refreshCollectState();

        // The join button label and background follow isCollect2, the favourite flag, which is
        // separate from the like flag isCollect.
        updateJoinButton();

        //位置情報
        if(TextUtils.isEmpty(detailBean.poiTitle)){
            locationText.setVisibility(View.GONE);
        }else{
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(detailBean.poiTitle);
            // limitTextWidth runs after the text is set and does nothing while wallpaperTag is
            // null.
            limitTextWidth(locationText);
        }
        // 公開範囲
        switch (detailBean.getAuthority()){
            // Authority 0, 1 and unknown values hide the tag. Values 2 and 3 show it with the same
            // group icon but different texts.
            case 0:
                visibleText.setVisibility(View.GONE);
                break;
            case 1:
                visibleText.setVisibility(View.GONE);
                break;
            case 2:{
                if (getActivity()!=null){
                    visibleText.setVisibility(View.VISIBLE);
                    // The bounds must be set by hand because setCompoundDrawables uses them
                    // exactly as given, unlike the intrinsic-bounds variant used for the link tag.
                    Drawable drawable= getActivity().getResources().getDrawable(R.drawable.visible_group);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    visibleText.setCompoundDrawables(drawable,null,null,null);
                    visibleText.setText(MultiLangManager.getString("visible_group", R.string.visible_group));
                    limitTextWidth(visibleText);
                }
                break;
            }
            case 3:{
                if (getActivity()!=null){
                    visibleText.setVisibility(View.VISIBLE);
                    Drawable drawable= getActivity().getResources().getDrawable(R.drawable.visible_group);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    visibleText.setCompoundDrawables(drawable,null,null,null);
                    visibleText.setText(MultiLangManager.getString("visible_self", R.string.visible_self));
                    limitTextWidth(visibleText);
                }
                break;
            }
            default:
                visibleText.setVisibility(View.GONE);
                break;
        }

        // With auto-play on, only the picture shows. Otherwise the overlays show and a pending
        // needsRebind is consumed. Nothing in this block runs before setAdapterHost.
        if (storyAdapter != null) {
            if (storyAdapter.isAutoPlay) {
                showImageOnly();
            } else {
                showOverlays();
                if (needsRebind) {
                    onNoop(needsRebind);
                    needsRebind = false;
                }
            }
        }

        // The masks follow the auto-play state settled just above.
        updateMaskAnimation();
    }

    /**
     * isCollect2 equal to "1" shows the already-set label on the dark background. Any other value,
     * including null, or no bound item, shows the action label on the blue background.
     */
    public void updateJoinButton() {
        if (detailBean != null && "1".equals(detailBean.isCollect2)) {
            joinButton.setBackgroundResource(R.drawable.radius_22_hei_20);
            joinButton.setText(R.string.setWallpaperAlready);
        } else {
            joinButton.setBackgroundResource(R.drawable.radius_22_blue);
            joinButton.setText(R.string.setWallpaper);
        }
    }

    /**
     * Caps a tag's width so it leaves room beside it: 175dp is reserved when wallpaperTag is
     * visible, 75dp when the viewer is the author, and 115dp otherwise. For example, on a
     * 1080px-wide screen at 3x density, another user's item caps at 1080 - 345 = 735px.
     */
    public final void limitTextWidth(TextView textView) {
        if (textView == null) return;
        if (wallpaperTag == null) return;
        if (getActivity() == null) return;
        if (wallpaperTag.getVisibility() == View.VISIBLE) {
            textView.setMaxWidth(AppState.screenWidth - DimenUtil.getPixelSize(getActivity(), R.dimen.dp_175));
        } else if (UserInfo.getInstance().uid != null && UserInfo.getInstance().uid.equals(detailBean.authorId)) {//自己的图片
            textView.setMaxWidth(AppState.screenWidth - DimenUtil.getPixelSize(getActivity(), R.dimen.dp_75));
        } else {//其他用户图片
            textView.setMaxWidth(AppState.screenWidth - DimenUtil.getPixelSize(getActivity(), R.dimen.dp_115));
        }
    }

    /**
     * Stores mode in the adapter's isLoading, then flips isAutoPlay and branches on its new value.
     * When it becomes true, the overlays hide and the preview layer shows only if mode is true.
     * When it becomes false, the overlays return, the preview layer hides, and CancelPreview is
     * reported.
     */
    public void setPreviewMode(boolean mode) {
        if (storyAdapter == null) return;
        storyAdapter.isLoading = mode;
        // The compound assignment flips the flag and yields the new value, so the test reads the
        // state after the flip. For example, false becomes true and the first branch runs.
        if (storyAdapter.isAutoPlay ^= true) {
            bottomLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            if (mode) {
                previewLayout.setVisibility(View.VISIBLE);
                trackEvent("Preview", position);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);

            trackEvent("CancelPreview", position);
        }
        updateMaskAnimation();
        if (storyAdapter != null) {
            storyAdapter.notifyHoldersVisible();
        }
    }

    /**
     * Must be called before bind for anything that needs getActivity to run.
     */
    public void setAdapterHost(StoryFlowAdapter adapter) {
        this.storyAdapter = adapter;
    }

    public void onDetach() {
    }

    /**
     * This page became the selected one at position; subclasses act on their own item (like or
     * collect links).
     */
    public void onPageSelected(int position) {
        // Only moves position and refreshes the masks. The spinner tag keeps the last bound
        // position.
        this.position = position;
        updateMaskAnimation();
    }

    /**
     * Needs storyAdapter to be set; bind calls this only after checking it. The preview layer
     * appears only while the adapter's isLoading is true.
     */
    public void showImageOnly() {
        bottomLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        if (storyAdapter.isLoading) {
            previewLayout.setVisibility(View.VISIBLE);
        }

        if (itemCallback != null) {
            itemCallback.onImageOnlyShown(true);
        }
    }

    /**
     * The stored flag is read in showMoreMenu as the share sheet's locked flag.
     */
    public void setShowCollect(boolean mode) {
        showPreview = mode;
    }

    /**
     * Called after each successful collect with the new state, and does nothing here.
     */
    public final void onCollectNoop(boolean arg0) {
    }

    public final void onNoop(boolean mShare) {
    }

    public void onUnbind() {
    }

    /**
     * Shows or hides the description block, renders the styled text with DescTextHelper, and posts
     * bindDescription to run once the line count is known. expand goes to the fold view and the
     * renderer, while bindDescription reads the expandDesc field. Empty content hides both views
     * and uses a 10dp bottom margin instead of 6dp.
     */
    public void updateDescription(boolean expand) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        AppState.descChanged = false;
        contentLoaded = false;
        String mLocation = detailBean.content;
        // The container's params must be LinearLayout params, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) descContainer.getLayoutParams();
        if (TextUtils.isEmpty(mLocation) || TextUtils.isEmpty(detailBean.content)) {
            descLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, DimenUtil.getPixelSize(activity, R.dimen.dp_10));
            descContainer.setLayoutParams(layoutParams);
        } else {
            contentView.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, DimenUtil.getPixelSize(activity, R.dimen.dp_6));
            descContainer.setLayoutParams(layoutParams);
            // A hidden expand tag resets the field to folded, so the next measurement folds the
            // text again if it runs past two lines.
            if (expandText.getVisibility() == View.GONE) {//没有展开图标
                expandDesc = true;
            }
            contentView.setFoldStatus(expand);
            Logger3.log("story_desc","contentExtra:"+detailBean.contentExtra);
            descSpan = DescTextHelper.INSTANCE.render(activity, descText, null, null, mLocation, detailBean.contentExtra, expand);
            // Any exception while posting the measurement is swallowed, and the text stays as
            // first rendered.
            try {
                postDescriptionBind();
            }catch (Exception exception){
            }
        }
    }

    /**
     * 获取文字的宽度，再决定是否显示更多
     *
     * @param textPaint 文字画笔
     * @param text      文字
     * @return 宽度
     */
    public final int measureTextWidth(Paint textPaint, String text) {
        // Adds up per-character advance widths from the paint, truncating each to an int before
        // adding, so the total can fall short by up to one pixel per character. For example, two
        // widths of 7.6 give 14, not 15.2.
        int textLength = text.length();
        float charSizes[] = new float[textLength];
        textPaint.getTextWidths(text, charSizes);
        int i, x = 0;
        for (i = 0; i < textLength; i++) {
            x += (int) charSizes[i];
        }
        return x;
    }

    /**
     * Local items are drawn synchronously from their file. An empty path or an undecodable file
     * falls back to the remote URL. The spinner is hidden first for local items, and
     * loadImageFromUrl shows it again on fallback.
     */
    public final void loadImage() {
        if (getActivity() == null || getActivity().hasBeenDestroyed()) return;
        if (detailBean.isFromLocal) {
            progressBar.setVisibility(View.GONE);
            // createFromPath returns null when it cannot read or decode the path, which sends the
            // item to the URL branch below.
            final Drawable drawable = Drawable.createFromPath(detailBean.path);
            if (TextUtils.isEmpty(detailBean.path) || drawable == null) {
                loadImageFromUrl(detailBean);
                return;
            }
            imageOnly.setImageDrawable(drawable);
        } else {
            loadImageFromUrl(detailBean);
        }
    }

    /**
     * Shows the spinner, then, with a live activity, has Glide load detailBean.url with the source
     * data cached on disk and the shared cross-fade. Both the success and failure listeners hide
     * the spinner under the same position test.
     */
    public void loadImageFromUrl(DetailPageBean detailBean) {
        progressBar.setVisibility(View.VISIBLE);
        Base92Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;

        LoadListener<Drawable> requestListener = new LoadListener<Drawable>() {
            @Override
            public boolean onResult(Drawable image, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (position == (int) progressBar.getTag(R.id.progress_bar)) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onFailure(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (position == (int) progressBar.getTag(R.id.progress_bar)) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        };
        Glide.with(activity)
                    .load(detailBean.url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(requestListener)
                    .transition(DrawableTransitionOptions.with(imageOptions))
                    .into(imageOnly);
    }

    /**
     * Only a visible picture is resized, and the resize is posted to the main handler rather than
     * done at once.
     */
    public void showPreviewIfVisible() {
        if (imageOnly != null && imageOnly.getVisibility() == View.VISIBLE) {
            postFullScreenLayout(imageOnly);
        }
    }

    /**
     * Counterpart of showImageOnly: shows both overlay groups, always hides the preview layer, and
     * then tells itemCallback.
     */
    public void showOverlays() {
        bottomLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);

        if (itemCallback != null) {
            itemCallback.onOverlaysShown(true);
        }
    }

    /** Closes the dialogs this page opened, when the page leaves the window. */
    public void destroyCommentDialog() {
        // Only dialogs that are showing get dismissed. The objects are kept, and
        // showCollectionChooser reuses collectDialog.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (collectDialog != null && collectDialog.isShowing()) {
            collectDialog.dismiss();
        }
    }

    /**
     * Dismisses any open dialog, then releases the picture. Local drawables are unset directly.
     * Remote loads are cleared through Glide, which also cancels a pending request. Without an
     * activity, or after it is destroyed, the picture is left in place.
     */
    @Override
    public void recycle() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }

        if (collectDialog != null && collectDialog.isShowing()) {
            collectDialog.dismiss();
        }

        if (getActivity() == null) return;

        if (detailBean != null && detailBean.isFromLocal) {
            imageOnly.setImageDrawable(null);
        } else if (!getActivity().hasBeenDestroyed()) {
            Glide.with(getActivity()).clear(imageOnly);
        }
    }

    /**
     * Fades both masks out over 300 ms when auto-play is on and in when it is off. The early
     * returns on alpha exactly 0 or 1 skip a finished fade, while a fade from a midway alpha
     * restarts from the far end. For example, a fade-in at alpha 0.4 jumps to 0 and animates up.
     */
    public void updateMaskAnimation() {
        if (storyAdapter == null) return;
        if (maskTop == null || maskBottom == null) {
            return;
        }
        if (storyAdapter.isAutoPlay) {
            if (maskTop.getAlpha() == 0) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(300L);
            animator.addUpdateListener(animation -> onFadeInUpdate(animation));
            animator.start();
        } else {
            if (maskTop.getAlpha() == 1) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(300L);
            animator.addUpdateListener(animation -> onFadeOutUpdate(animation));
            animator.start();
        }
    }

    /**
     * onFadeInUpdate drives the 1-to-0 animation and onFadeOutUpdate the 0-to-1 one. Both copy the
     * animated value to the two masks.
     */
    private void onFadeInUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        maskTop.setAlpha(value);
        maskBottom.setAlpha(value);
    }

    private void onFadeOutUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        maskTop.setAlpha(value);
        maskBottom.setAlpha(value);
    }

    // 自分の作品を削除する確認ダイアログ
    public final void showDeleteDialog() {
        // The dialog opens only when the item's authorId equals the logged-in uid. Confirming
        // reports the item to itemCallback.onDelete through notifyItemAction.
        if (detailBean == null) return;
        if (getActivity() == null) return;
        if (detailBean.authorId.equals(UserInfo.getInstance().uid)) {
            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setTitleText(MultiLangManager.getString("deleteImgTitle", R.string.deleteImgTitle));
            tipDialog.setContentText(MultiLangManager.getString("deleteImgContent", R.string.deleteImgContent));
            tipDialog.setOnClickListener(new TipDialog.TipDialogListener() {
                @Override
                public void onSure() {
                    notifyItemAction();
                }

                @Override
                public void onCancel() {
                }
            });
            tipDialog.show();
        }
    }

    /**
     * 图集删除弹窗
     */
    public final void showRemoveGroupDialog() {
        // Unlike delete, this dialog has no author check. Confirming passes
        // REMOVE_FROM_REMOVE_GROUP with the current position and item to actionListener.
        if (getActivity() == null) return;
        if (detailBean == null) return;
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setTitleText(MultiLangManager.getString("removeGroupImgTitle", R.string.removeGroupImgTitle));
        tipDialog.setContentText(MultiLangManager.getString("removeGroupImgContent", R.string.removeGroupImgContent));
        tipDialog.setOnClickListener(new TipDialog.TipDialogListener() {
            @Override
            public void onSure() {
                if (actionListener != null) {
                    actionListener.onItemAction(StoryItemAction.REMOVE_FROM_REMOVE_GROUP, position, detailBean);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        tipDialog.show();
    }

    // 必要ならストレージ権限を確認してからダウンロードする
    public final void downloadWithPermission(String authorName, String groupId, String authorId, int workType, String url) {
        // Author name, group id and author id must all be non-empty, and no download may be
        // running. Otherwise the request is dropped without a message.
        if (getActivity() != null && !TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(groupId)
                && !TextUtils.isEmpty(authorId) && !downloadBusy) {
            // From API 33 (Android 13) these storage permissions are not asked for. Below that,
            // both are checked and requested when missing.
            if (Build.VERSION.SDK_INT >= 33) {
                startDownload(authorName, groupId, authorId, workType, url);
            } else {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                if (PermissionManager.getInstance().needsRequest(getActivity(), permissions)) {
                    PermissionManager.getInstance().requestPermissions(getActivity(), permissions, 1001, 1002, true,
                            MultiLangManager.getString("grantCamPermission", R.string.grantCamPermission),
                            MultiLangManager.getString("openSettings", R.string.openSettings),
                            (requested, granted, denied) -> onPermissionResult(authorName, groupId, authorId, workType, url, requested, granted, denied));
                } else {
                    startDownload(authorName, groupId, authorId, workType, url);
                }
            }
        }
    }

    private void onPermissionResult(String authorName, String groupId, String authorId, int workType, String url,
                                    String[] requested, List granted, List denied) {
        // Every requested permission must be granted. For example, two requested and one granted
        // means no download.
        if (granted != null && requested.length == granted.size()) {
            startDownload(authorName, groupId, authorId, workType, url);
        }
    }

    /**
     * Rechecks the inputs because it is also reached from the permission callback, then sets
     * downloadBusy before handing the fetch to a pooled task, so a second request arriving
     * meanwhile is ignored.
     */
    public final void startDownload(String authorName, String groupId, String authorId, int workType, String url) {
        if (!TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(authorId) && !downloadBusy) {
            Logger3.log("mainwallpaper", "downLoadWallpaper");
            downloadBusy = true;
            if (Glide.with(getActivity()) == null) {
                downloadBusy = false;
                Logger3.log("mianwallpaper", "onDownloadFailed");
                return;
            }
            TaskScheduler.TaskHandle handle = ThreadPoolManager.get().createTask();
            handle.execute(() -> downloadWallpaper(url, authorName, groupId, handle));
        }
    }

    private void downloadWallpaper(String url, String authorName, String groupId, TaskScheduler.TaskHandle handle) {
        try {
            // Blocks the pool thread on Glide's future. Integer.MIN_VALUE for both sizes is
            // Glide's Target.SIZE_ORIGINAL, so the bitmap keeps the full source size.
            Bitmap bitmap = Glide.with(getActivity()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (getActivity() == null) return;
            // The saver is fetched as a shared instance each time. The watermark text and callback
            // are set on it just before saving, so they apply to this save.
            WallpaperSaver.getInstance(getActivity()).setWatermarkText(authorName);
            WallpaperSaver.getInstance(getActivity()).setCallback(new WallpaperSaver.SaveCallback() {
                @Override
                public void onSuccess() {
                    Logger3.log("mainwallpaper", "onDownloadSuccess");
                    downloadBusy = false;
                    // The success event and toast are posted to the main handler so they run on
                    // the main thread.
                    HandlerHolder.mainHandler.post(() -> notifySuccess(groupId));
                }

                @Override
                public void onFailure() {
                    downloadBusy = false;
                    Logger3.log("mianwallpaper", "onDownloadFailed");
                }

                @Override
                public void onCancel() {
                }

                private static void notifySuccess(String groupId) {
                    EventBus.getDefault().post(new EventWallpaperDownSuccess(groupId));
                    ToastUtil.showToast(AppContextHolder.getContext(), MultiLangManager.getString("downloadSuccess", R.string.downloadSuccess));
                }
            });
            WallpaperSaver.getInstance(getActivity()).saveBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            downloadBusy = false;
            Logger3.log("mianwallpaper", "onDownloadFailed:" + e.toString());
            // Any exception, including a failed load or an interrupted wait, clears the busy flag
            // and shows the failure toast on the main thread.
            HandlerHolder.mainHandler.post(() -> showDownloadFailed());
        }
        handle.dispose();
    }

    public static void showDownloadFailed() {
        ToastUtil.showToast(AppContextHolder.getContext(), MultiLangManager.getString("downloadFailed", R.string.downloadFailed));
    }


    /**
     * Opens the share sheet for this item with the holder's editable, collect, foldable and source
     * flags, then wires its delete, remove-from-group, not-interested and download actions back to
     * this holder.
     */
    public final void showMoreMenu() {
        ShareDialogFragment moreActionDialog = new ShareDialogFragment();
        moreActionDialog.setupWithPosition(getActivity(), true, detailBean, "", position);
        moreActionDialog.setJoinable(showDelete);
        moreActionDialog.setLocked(showPreview);
        moreActionDialog.setRemovable(foldable);
        moreActionDialog.setMode(sourceType);
        moreActionDialog.show(getActivity().getSupportFragmentManager(), "feed");
        moreActionDialog.setMListener(() -> showDeleteDialog());
        moreActionDialog.setRemoveInGroupListener(() -> showRemoveGroupDialog());
        moreActionDialog.setOnNotInterestListener(() -> onNotInterested());
        moreActionDialog.setDownLoadWallpaperListener(new ShareDialogFragment.WallpaperDownloadListener() {
            @Override
            public void onDownload() {
                if (detailBean == null) return;
                // The worker thread only builds the message, reading the bean's fields when it
                // runs. The main-looper handler then turns the message into
                // downloadWithPermission.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message = new Message();
                        message.what = 1;
                        Bundle data = new Bundle();
                        data.putString("authorName", detailBean.authorName);
                        data.putString("wallpaperGroupId", detailBean.groupId);
                        data.putString("authorId", detailBean.authorId);
                        data.putInt("workType", detailBean.getWorkType());
                        data.putString("urlDownLoad", detailBean.url);
                        message.setData(data);
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Flips the local like state and count first, posts EventCollectChange with the new values,
     * and then, if no like request is running, sends it. For example, isCollect "0" with
     * collectNum 5 becomes "1" with 6, while "1" with 0 becomes "0" and stays at 0 through
     * Math.max.
     */
    public void doLike(View mScrollView, int position, int type) {
        try {
            if (mScrollView != null) {
                ViewAnimations.playBounceAnimation(mScrollView);
            }
            boolean isLike = false;
            if ("0".equals(detailBean.isCollect)) {
                isLike = true;
            }
            String mAppKey = detailBean.groupId;
            if (isLike) {
                detailBean.collectNum += 1;
                detailBean.isCollect = "1";
            } else {
                detailBean.collectNum = Math.max(0, detailBean.collectNum - 1);
                detailBean.isCollect = "0";
            }
            EventBus.getDefault().post(new EventCollectChange(
                    detailBean.authorId,
                    mAppKey,
                    detailBean.isCollect,
                    detailBean.collectNum));
            // Checked after the local flip, so a tap during a running request changes the item and
            // posts the event but sends nothing.
            if (likeBusy) return;
            if (likeModel == null) {
                likeModel = new ModelLike();
            }
            // Captured so the success report names the direction actually sent, Like or disLike.
            final boolean mAlreadyLike = isLike;
            likeModel.like(AppContextHolder.getContext(), mAppKey, "0", mAppKey, detailBean.authorId, isLike, new DataCallback<Object>() {
                @Override
                public void onBegin() {
                    likeBusy = true;
                }

                @Override
                public void onDataSucess(Object obj) {
                    trackEvent(mAlreadyLike ? "Like" : "disLike", position);
                    likeBusy = false;
                    // For locally stored items, a successful like also asks PullImgManager for the
                    // item's show index.
                    if (detailBean.isFromLocal) {
                        PullImgManager.getInstance().getImgShowIndex(AppContextHolder.getContext(), detailBean);
                    }
                }

                @Override
                public void onDataEmpty() {
                    likeBusy = false;
                }

                @Override
                public void onDataFailed(String str) {
                    likeBusy = false;
                }

                @Override
                public void onNetError() {
                    likeBusy = false;
                    ToastUtil.showNetError(AppContextHolder.getContext());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as the set-wallpaper buttons, for callers outside the click handler.
     */
    public void onSetWallpaperClick() {
        requestSetWallpaper(getActivity(), detailBean, position);
    }

    /**
     * onDelete receives the position from the last bind or page selection.
     */
    public void notifyItemAction() {
        if (itemCallback != null) {
            itemCallback.onDelete(position, detailBean);
        }
    }

    /**
     * いいね状態を反転して表示する
     */
    public void refreshLikeState() {
        // Flips the icon's selected state without reading isCollect. The count text comes from the
        // item, and a zero count shows the localized placeholder text.
        likeIcon.setSelected(!likeIcon.isSelected());
        likeCountText.setText(detailBean != null && detailBean.collectNum != 0 ? String.valueOf(detailBean.collectNum) : MultiLangManager.getString("zanText", R.string.zanText));
    }

    /**
     * お気に入り状況更新
     */
    public void refreshCollectState() {
        // Sets the icon from isCollect, so repeated calls give the same result.
        likeIcon.setSelected(detailBean != null && "1".equals(detailBean.isCollect));
        likeCountText.setText(detailBean != null && detailBean.collectNum != 0 ? String.valueOf(detailBean.collectNum) : MultiLangManager.getString("zanText", R.string.zanText));
    }

    /**
     * Sends an add when isCollect2 is "0" and a remove for any other value. Unlike doLike, the
     * local flags, count and event change only after the server reports success, and the local
     * database work then runs in the background through updateCollectState.
     */
    public void collectStory(View mScrollView) {
        try {
            boolean isCollect = false;
            if ("0".equals(detailBean.isCollect2)) {
                isCollect = true;
            }
            final boolean mIsCollect = isCollect;

            if (collectBusy) return;

            // An empty groupId only shows a toast, and the request is still sent.
            if (TextUtils.isEmpty(groupId)) {
                ToastUtil.showText(getActivity(), "groupId is null");
            }

            if (likeModel == null) {
                likeModel = new ModelLike();
            }
            likeModel.collect(AppContextHolder.getContext(), groupId, isCollect, new DataCallback<Object>() {
                @Override
                public void onBegin() {
                    collectBusy = true;
                }

                @Override
                public void onDataSucess(Object obj) {
                    collectBusy = false;
                    if (mScrollView != null) {
                        ViewAnimations.playBounceAnimation(mScrollView);
                    }
                    String mAppKey = detailBean.groupId;
                    if (mIsCollect) {
                        detailBean.collect2Num += 1;
                        detailBean.isCollect2 = "1";
                    } else {
                        detailBean.collect2Num = Math.max(0, detailBean.collect2Num - 1);
                        detailBean.isCollect2 = "0";
                    }
                    // With the activity gone, the event, the hook and the database update are all
                    // skipped, although the bean already holds the new state.
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        EventBus.getDefault().post(new EventNewCollectChange(
                                detailBean.authorId,
                                mAppKey,
                                detailBean.isCollect2,
                                detailBean.collect2Num));
                    } else {
                        return;
                    }

                    onCollectNoop(mIsCollect);

                    updateCollectState(detailBean, mIsCollect);
                }

                @Override
                public void onDataEmpty() {
                    collectBusy = false;
                }

                @Override
                public void onDataFailed(String str) {
                    collectBusy = false;
                    ToastUtil.showMessage(AppContextHolder.getContext(), str);
                }

                @Override
                public void onNetError() {
                    collectBusy = false;
                    ToastUtil.showNetError(AppContextHolder.getContext());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * お気に入り状態をバックグラウンドでローカルDBへ反映する
     */
    public final void updateCollectState(final DetailPageBean detailBean, final boolean isCollect) {

        // Needs a live activity and a non-empty group id. The database work runs on a pooled task.
        if (getActivity() == null) return;

        if (detailBean == null || TextUtils.isEmpty(detailBean.groupId)) {
            return;
        }

        TaskScheduler.TaskHandle handle = ThreadPoolManager.get().createTask();

        handle.execute(() -> updateCollectDbAsync(detailBean, isCollect, handle));


    }

    /**
     * On collect, downloads the file synchronously. For result codes 0 to 2 it marks the bean as
     * local with a new deep link and timestamp, writes the cache database only when
     * PictorialAppHost reports private mode, and shares the file. The strategy and push settings
     * below are applied after every collect, whatever the code. On uncollect, the cached entry is
     * deleted by group id.
     */
    private void updateCollectDbAsync(DetailPageBean detailBean, boolean isCollect, TaskScheduler.TaskHandle handle) {
        try {
            DetailPageBean bean = detailBean;

            if (isCollect) {
                int source = CollectImgCache.getInstance().downloadFileSyncSafe(bean);
                if (source == 0 || source == 1 || source == 2) {
                    bean.isFromLocal = true;
                    // On a later tap, this link contains home_story, so the home branch in onClick
                    // is skipped, no other branch matches, and it goes to openDeepLink.
                    bean.deepLink = "hkmagazine://home_story?imageId=" + bean.groupId + "&collect=1";
                    bean.clickType = 0;
                    bean.downloadSuccessTime = System.currentTimeMillis();
                    Logger3.log(CollectImgCache.getInstance().logTag, "SetWallpaper updateDBFromCollect:" + isCollect + ",下载资源成功：" + source);
                    PictorialAppHost pictorialApp = new PictorialAppHost();
                    if (pictorialApp.isPrivate()) {
                        CollectImgCache.getInstance().insertOrUpdate(getActivity(), bean, 1);
                        Logger3.log(CollectImgCache.getInstance().logTag, "updateDBFromCollect:" + isCollect + ",数据库更新成功");
                        AppState.collectChanged = true;
                        PrefsUtils.saveImgId(getActivity(), "", 6);
                    }
                    if (isCollect)
                        new PictorialAppHost().shareTo(getActivity(), 41, bean.groupId, bean.path);
                }

                // These strategy and push settings run after every collect, even when the download
                // returned a different code.
                StrategyController.originStrategyLocked = true;
                StrategyController.cardStrategyLocked = false;
                StrategyController.isIntoDefaultStrategy = false;
                PushSettings.getInstance().setShowMode(ShowMode.SHOW_ORIGIN, true);
                UseFlagManager.getInstance().update(UserInfo.getInstance().uid, 1, "业务操作 收藏");
                PushSettings.getInstance().recordAction("plan_a_click_collect_btn", 100);
            } else {
                // Uncollect removes the cached entry by group id, stores an image-id preference,
                // and marks the collection as changed.
                CollectImgCache.getInstance().deleteById2(getActivity(), bean.groupId);
                PrefsUtils.saveImgId(getActivity(), "", 7);
                AppState.collectChanged = true;
                Logger3.log(CollectImgCache.getInstance().logTag, "updateDBFromCollect:" + isCollect + ",数据库删除成功");
                PushSettings.getInstance().recordAction("plan_a_click_cancel_collect_btn", 101);
            }

            trackEvent(isCollect ? "collect" : "discollect", position);

        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
        handle.dispose();
    }

    /**
     * Runs after layout through postDescriptionBind, so getLineCount and getLayout hold real
     * values. In folded mode with more than two lines it limits the text to two lines, shows the
     * expand tag, trims the text until the second line leaves room for the more label, and renders
     * again up to that cut. Otherwise it shows every line and hides the tag.
     */
    private void bindDescription() {
        if (TextUtils.isEmpty(detailBean.content)) {
            descLayout.setVisibility(View.GONE);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                DescTextHelper.INSTANCE.render(activity, descText, null, null, detailBean.content, detailBean.contentExtra, expandDesc);
            }
            int lines = descText.getLineCount();
            descLayout.setVisibility(View.VISIBLE);
            // Both the unfolded state and short folded text end with maxLines set to the measured
            // line count and the tag hidden.
            if (expandDesc) {
                if (lines > 2) {
                    descText.setMaxLines(2);
                    expandText.setVisibility(View.VISIBLE);
                    Layout layout = descText.getLayout();
                    int indexEnd = layout.getLineEnd(1);
                    int width = measureTextWidth(descText.getPaint(), MultiLangManager.getString("descMore", R.string.descMore));
                    // Trims three characters per pass until the second line plus the label fits
                    // the layout width. For example, with a 600px layout, a second line ending at
                    // 580px and a 60px label, cutting continues until the line ends at or before
                    // 540px.
                    float right = layout.getLineRight(1);
                    // 「更多」が2行目に収まるまで末尾を削る
                    while ((right + width) > descText.getLayout().getWidth()) {
                        if (indexEnd > 3) {
                            indexEnd -= 3;
                        }
                        descText.setText(descText.getText().subSequence(0, indexEnd));
                        right = descText.getLayout().getLineRight(1);
                    }
                    if (indexEnd > 0 && activity != null && !activity.isFinishing()) {
                        // The second render restores the styled spans on the cut text, and its
                        // span list replaces descSpan.
                        descSpan = DescTextHelper.INSTANCE.render(activity, descText, null, null, detailBean.content.substring(0, indexEnd), detailBean.contentExtra, expandDesc);
                    }
                } else {
                    descText.setMaxLines(lines);
                    expandText.setVisibility(View.GONE);
                }
            } else {
                descText.setMaxLines(lines);
                expandText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posting onto descText's queue defers the measurement until that message runs, after the
     * pending layout of the new text.
     */
    public final void postDescriptionBind(){
        Activity activity=getActivity();
        if (activity==null) return;
        descText.post(()->{
            bindDescription();
        });
    }

    /**
     * The activity comes only from the adapter. Callers treat null as a reason to stop.
     */
    public Base92Activity getActivity() {
        if (storyAdapter != null) {
            return storyAdapter.activity;
        }
        return null;
    }

    /**
     * Created on first use and reused for every collection and wallpaper query.
     */
    public final SimpleCollectionModel getCollectionModel() {
        if (collectionModel == null) {
            collectionModel = new SimpleCollectionModel();
        }
        return collectionModel;
    }

    /**
     * 壁紙設定の可否を確認してから設定処理へ進む
     */
    public final void requestSetWallpaper(final Base92Activity activity, final DetailPageBean imgBean, int position) {
        // Only onContinue leads on to the query. Error and cancel end without a message.
        PictorialApp.getHelper().checkAction(activity, DeepLinkType.STORY_ACTION_SET_AS, new WeakReference<>(new DeepLinkCallback() {
            @Override
            public void onContinue() {
                queryAndSetWallpaper(activity, imgBean, position);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {

            }
        }));
    }

    /**
     * 查询图片是否已在合辑中，再设置壁纸
     */
    public final void queryAndSetWallpaper(Base92Activity activity, DetailPageBean imgBean, int position) {
        // Shows the activity's loading dialog, then asks whether the picture is already in a
        // collection. If it is, the wallpaper is set directly with no album and shareFrom 1. If
        // not, the collection list is fetched. Each failure dismisses the dialog and shows an
        // error toast.
        if (activity == null || imgBean == null) {
            return;
        }
        LoadingDialog loadingDialog = activity.getLoadingDialog();
        if (!activity.isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMessage(MultiLangManager.getString("loadingTips", R.string.loadingTips));
            loadingDialog.show();
        }
        getCollectionModel().queryImgUseState(activity, imgBean.groupId, new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {//已经存在于合辑中,直接设置壁纸
                    setWallpaper(activity, imgBean, "", "Story页设为", 1, "图片已存在于合辑", loadingDialog, position);
                } else {
                    requestCollectionsAndSet(activity, imgBean, loadingDialog, position);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity != null && !activity.isFinishing()) {
                    showErrorToast(activity, error);
                }
            }
        });
    }

    /**
     * 请求合辑列表，来设置壁纸接口
     */
    public final void requestCollectionsAndSet(final Base92Activity activity, final DetailPageBean imgBean, final LoadingDialog loadingDialog, int position) {
        if (activity == null || imgBean == null) {
            return;
        }
        getCollectionModel().getSimpleCollections(activity, 1, new ResultCallback2<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> data) {
                // Exactly one collection means the picture goes into it without asking, with
                // shareFrom 2. Any other count opens the chooser, so an empty list still opens it
                // with no entries.
                if (data.size() == 1) {
                    setWallpaper(activity, imgBean, String.valueOf(data.get(0).albumId), "Story页设为", 2, "图片添加到仅有的合辑中", loadingDialog, position);
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showCollectionChooser(activity, imgBean, data, position);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity != null && !activity.isFinishing()) {
                    showErrorToast(activity, error);
                }
            }
        });
    }

    /**
     * 显示合辑选择器
     */
    public final void showCollectionChooser(Base92Activity activity, DetailPageBean imgBean, List<SimpleCollectionBean> collections, int position) {
        if (activity == null || activity.isFinishing()) return;
        if (imgBean == null) {
            return;
        }
        // The chooser is created once and then reused with new collections. Its show, dismiss and
        // success listeners are reset on each call, so they capture the current activity and
        // position.
        if (collectDialog == null) {
            collectDialog = new ChooseCollectionDialog(activity, collections);
        } else {
            collectDialog.updateCollections(collections);
        }
        collectDialog.setPictureId(imgBean.groupId);
        collectDialog.setOnShowListener(dialog -> onCollectDialogShow(activity, dialog));
        collectDialog.setOnDismissListener(dialog -> onCollectDialogDismiss(activity, dialog));
        collectDialog.setSuccessListener(() -> reportSet(position));
        // A chooser that is already open is not shown again.
        if (collectDialog != null && !collectDialog.isShowing()) {
            collectDialog.show();
        }
    }

    /**
     * Reports the collections pop-up as shown while the activity is alive.
     */
    public static void onCollectDialogShow(Base92Activity activity, DialogInterface dialog) {
        if (!activity.isFinishing()) {
            AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                    .setPopName(AppEventReporter.getInstance().setCollectionsPop)
                    .build());
        }
    }

    /**
     * On dismiss, reports a page view for the reporter's current page while the activity is alive.
     */
    public static void onCollectDialogDismiss(Base92Activity activity, DialogInterface dialog) {
        if (!activity.isFinishing()) {
            AppEventReporter.getInstance().reportPageView(new EventBuilder()
                    .setPage(AppEventReporter.getInstance().getCurrentPage())
                    .build());
        }
    }

    private void reportSet(int position) {
        trackEvent("Set", position);
    }

    public boolean isCollectDialogShowing() {
        return collectDialog != null && collectDialog.isShowing();
    }

    /**
     * Needs FrameLayout params. The view gets the full screen width and the screen height minus
     * displayHeight, anchored top-left. For example, a 2400px screen with the default 0 gives
     * 2400px.
     */
    private void expandToFullScreen(View view1) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view1.getLayoutParams();
        layoutParams.width = AppState.screenWidth;
        layoutParams.height = AppState.screenHeight - displayHeight;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        view1.setLayoutParams(layoutParams);
    }

    /**
     * 调用设置壁纸接口
     */
    public final void setWallpaper(Base92Activity outerSelf, DetailPageBean imgBean, String albumId, String groupName, int shareFrom, String collectionName, LoadingDialog loadingDialog, int position) {
        // Sends the group id, the album id (empty when the picture is already in a collection) and
        // shareFrom. On success it dismisses the loader, reports Set and posts EventShowTip. On
        // failure it dismisses the loader and shows an error toast while the activity is alive.
        if (outerSelf == null || imgBean == null) {
            return;
        }
        getCollectionModel().wallpaperSet(outerSelf, imgBean.groupId, albumId, shareFrom,
                new ResultCallback2<BaseResultBody>() {
                    @Override
                    public void onSuccess(BaseResultBody baseResultBody) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        trackEvent("Set", position);
                        EventBus.getDefault().post(new EventShowTip(7));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (outerSelf != null && !outerSelf.isFinishing()) {
                            showErrorToast(outerSelf, error);
                        }
                    }
                });
    }

    public final void showErrorToast(Base92Activity activity, ApiError error) {
        // Error type 1 shows the network text. Any other type shows the generic failure text.
        if (error.getType() == 1) {
            ToastUtil.showMessage(activity, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
        } else {
            ToastUtil.showMessage(activity, MultiLangManager.getString("failed", R.string.failed));
        }
    }

    /**
     * Builds one report for the bound item. The link is deepLink when clickType is 0 and clickurl
     * otherwise, and the ad flag uses the same test as the link tag's visibility. The index is
     * sent 1-based, so position 0 goes out as 1. detailBean must be bound.
     */
    public void trackEvent(String event, int position) {
        String deeplink;
        if (detailBean.clickType == 0) {
            deeplink = detailBean.deepLink;
        } else {
            deeplink = detailBean.clickurl;
        }
        String isAd;
        if (detailBean.moreType != 0
                && !TextUtils.isEmpty(detailBean.subTitle)
                && (!TextUtils.isEmpty(detailBean.deepLink)
                || !TextUtils.isEmpty(detailBean.clickurl))) {
            isAd = "1";
        } else {
            isAd = "0";
        }
        // An empty imageType is reported as "1".
        String imageType = !TextUtils.isEmpty(detailBean.imageType) ? detailBean.imageType : "1";
        AppEventReporter.getInstance().reportImageClick("slide", "image", position + 1, new EventBuilder()
                .setAction(event)
                .setPage(userId)
                .setLink(deeplink)
                .setIsAd("1".equals(isAd))
                .setImageType(imageType)
                .setGroupId(detailBean.groupId)
                .setAuthorId(detailBean.authorId)
                .setSourceTag(itemCallback == null ? "" : itemCallback.getSourceTag())
                .setAlbumId(String.valueOf(detailBean.getAlbumId()))
                .setRecExt(detailBean.getRecExt())
                .build());
    }

    /**
     * These setters only store flags, which showMoreMenu reads when it builds the share sheet.
     */
    public void setEditable(boolean isShow) {
        showDelete = isShow;
    }

    public void setFoldable(boolean isShow) {
        foldable = isShow;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * Plays the same heart animation as a double tap without changing the like state.
     */
    public void showDoubleClickHeart(){
        if (doubleClickIcon==null) return;
        doubleClickIcon.setVisibility(View.VISIBLE);
        ViewAnimations.playPopAnimation(doubleClickIcon);
    }

    /**
     * The resize runs later, as a message on the main handler, instead of inside the current call.
     */
    public final void postFullScreenLayout(View view1){
        HandlerHolder.mainHandler.post(()->{
            expandToFullScreen(view1);
        });
    }

    // 不感兴趣
    public void onNotInterested() {
        // Passes REMOVE_FROM_NOT_INTERESTED with the current position and item. It is dropped when
        // no listener is set.
        if (actionListener != null) {
            actionListener.onItemAction(StoryItemAction.REMOVE_FROM_NOT_INTERESTED, position, detailBean);
        }
    }

    /**
     * Null and empty strings give false. Otherwise it scans the characters and returns true at the
     * first one at or above U+4E00.
     */
    public final boolean containsChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (c >= 0x4E00 && c <= 171941) {
                return true;
            }
        }
        return false;
    }

    /**
     * The share sheet opens only when the helper's STORY_ACTION_MORE_DIALOG check continues. Error
     * and cancel do nothing.
     */
    public final void showMoreEntry() {
        PictorialApp.getHelper().checkAction(getActivity(), DeepLinkType.STORY_ACTION_MORE_DIALOG, new WeakReference<>(new DeepLinkCallback() {
            @Override
            public void onContinue() {
                showMoreMenu();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {

            }
        }));
    }

}
