/*
 * Shows one album as a three-column image grid under a collapsing header that holds the name,
 * counts, member avatars, creator and subscribe or publish controls. onCreate reads the group id
 * and an optional album bean from the intent, binds the header from that bean, then
 * loadImages(true) fetches the group info and the first page. Later pages load as the user nears
 * the end of the grid, and a short first result keeps fetching until 20 items exist. detailPages
 * is the one list shared by the adapter, the paging callbacks and the EventBus handlers, which
 * patch or remove items when other screens change likes, collections, comments, follows or images.
 * isRequesting blocks new requests while one runs, and the page and filter captured per request
 * let a reply that no longer matches be dropped and replaced by a fresh request.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventGroupRemoveMember;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ninetwo.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumImageAdapter;
import unnamed.GroupInviteShareDialog;
import unnamed.AppEventReporter;
import unnamed.ApiError;
import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DimenUtil;
import unnamed.EventBuilder;
import unnamed.ItemClickListener;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import unnamed.NumberFormatter;
import unnamed.PullImgManager;
import unnamed.ResultCallback2;
import unnamed.TipDialog;
import unnamed.ToastUtil;
import unnamed.TrackerUtils;
import unnamed.UserInfo;
import androidx.annotation.NonNull;

/**
 * 分组详细页面
 */
public class AlbumDetailActivity extends Base92Activity {

    /**
     * Log tag, also used in the exception message thrown by renderMembers.
     */
    public static final String TAG3 = AlbumDetailActivity.class.getSimpleName();

    /** start 系统相关*/
    public boolean isFirstLoad = false;
    /**
     * Only ever set to true, in renderMembers, when a shown member flagged as owner has the
     * logged-in uid; openBigImage passes it to the image viewer.
     */
    public boolean isOwner = false; // 当前固定分组是否属于自己
    /** end 系统相关*/

    /** start 相关页面控件 */
    public TextView titleView;
    public CV_HkSwipeRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public TextView countsView;
    public View photoTypeContainer;
    public View creatorLayout;
    public TextView creatorNameView;
    public CircleImageView creatorHeader;
    /**
     * True only when the app bar offset is exactly 0, meaning fully expanded; with isAtTop it
     * decides whether pull-to-refresh is enabled.
     */
    public boolean isAppBarExpanded = true;
    /**
     * True when the first grid item is fully visible or no item is; recomputed on every scroll.
     */
    public boolean isAtTop = true;

    public View shareView;
    public View settingView;
    public View publishView;
    public ConstraintLayout recyclerContainer;
    public RecyclerView groupRecycler;

    public TextView subscribeView;
    public View albumTitleLayout;
    public TextView albumLabelView;
    public TextView albumSelectView;
    public TextView groupNameView;
    /** end 相关页面控件*/

    /** start主要业务逻辑相关 */
    public GroupInviteShareDialog shareDialog;//分享操作dialog

    public FollowAlbumModel followAlbumModel;//控制关注/取消关注操作

    public GridLayoutManager gridLayoutManager;//列表布局

    /**
     * Column count of the grid; the item decoration's checks for span index 0 and 2 rely on there
     * being three columns.
     */
    public static final int SPAN_COUNT = 3;
    /**
     * Next page to request, counting from 1. A refresh or filter change resets it to 1, and each
     * non-empty page increments it, so after pages 1 and 2 have loaded it holds 3.
     */
    public int pageNum = 1;
    /**
     * Set true by any non-empty page and false by an empty one; only the scroll listener reads it
     * before loading more.
     */
    public boolean hasMore;
    /**
     * Set in the request's onBegin and cleared in every result callback; loadImages returns at
     * once while it is set.
     */
    public boolean isRequesting;
    public boolean isScrollLoadPending;
    /** end业务逻辑相关*/

    /** start 顶部部分*/
    public LinearLayout personsLayout;
    public static final int MAX_SHOWN_MEMBERS = 6;  // 最多头像显示6个，第六个显示遮罩
    public static final int ICON_SIZE = 28;
    /** end 顶部部分*/

    /** start 版块数据相关*/
    public static final String KEY_GROUP_ID = "key_group_id"; /** 进入固定版块需要的数据 */
    public static final String KEY_ALBUM_BEAN = "key_albumbean"; /** 进入固定版块需要的数据 */
    public static final String KEY_IS_SHOW_DIALOG = "key_is_show_dialog"; /** 进入固定版块需要的数据 */
    public static final String KEY_IS_GROUP_VISIBLE = "key_is_group_visible"; /** 进入固定版块需要的数据 */
    /**
     * Album id kept as a string; loadImages and loadGroupInfo parse it to an int and do nothing
     * when it is not numeric.
     */
    public String groupId;
    public AlbumImageAdapter adapter;
    public boolean isShowDialog;
    public int groupVisible;
    public AlbumInfoBean albumBean;
    /**
     * Backing list of the grid. Structural changes to it are followed by setDetailPages or a range
     * notify on the adapter.
     */
    public List<DetailPageBean> detailPages = new ArrayList<>();
    /** end 版块数据相关*/

    public boolean hasSentStat;

    /** 图片类型切换相关*/
    public PopupWindow photoTypePopup;//版块图片类型选择视图
    public TextView allPhotoView;
    public TextView myUploadPhotoView;
    public TextView otherPhotoView;
    public int photoFilterType = 1;//1全部图片 2我上传的图片 3其他人的图片
    /**
     * Viewer's identity in the album, copied from AlbumInfoBean.getIdentity in bindAlbumInfo and 0
     * until then; getSimpleClassName picks the reported page name from it and openBigImage passes
     * it on.
     */
    public int albumRole = 0;

    /**
     * Opens the screen from a numeric id, stored as a string under KEY_GROUP_ID like the other
     * launchers. A null context is ignored and any exception from startActivity is only printed.
     */
    public static void launchByGroupId(Context context, int groupId) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, AlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, String.valueOf(groupId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also passes the album bean, so the header can be bound before the network reply. An empty id
     * returns without launching.
     */
    public static void launchWithAlbum(Context context, String groupId, AlbumInfoBean albumBean) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            Intent intent = new Intent(context, AlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            intent.putExtra(KEY_ALBUM_BEAN, albumBean);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a dialog flag and a visibility value, which readIntentExtras stores in isShowDialog
     * and groupVisible.
     */
    public static void launchWithOptions(Context context, String groupId, boolean isShowDialog, int groupVisible) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            Intent intent = new Intent(context, AlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            intent.putExtra(KEY_IS_SHOW_DIALOG, isShowDialog);
            intent.putExtra(KEY_IS_GROUP_VISIBLE,groupVisible);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //appbar偏移更新
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offsetPx) {
        // AppBarLayout reports 0 when fully expanded and down to minus the total scroll range when
        // fully collapsed.
        Logger3.d(TAG3, "appbar_container addOnOffsetChangedListener verticalOffset:" + offsetPx);

        isAppBarExpanded = offsetPx >= 0;
        //根据折叠比例处理标题显示隐藏

        int titleFinal = appBarLayout.getTotalScrollRange();
        // Collapse fraction from 0 to 1: with a scroll range of 300 px and an offset of -150,
        // delta is 0.5, which updateHeaderAlpha turns into a title alpha of 0.1.
        float delta = (Math.abs(Float.valueOf(offsetPx))) / titleFinal;
        updateHeaderAlpha(delta);

        // Refresh eligibility is recomputed here because it depends on the expanded flag that was
        // just updated.
        updateRefreshEnabled();
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Called by the adapter's footer action; hands the retry to the prompt helper and does nothing
     * while promptHelper is null.
     */
    private void loadMore() {
        if (promptHelper != null) {
            promptHelper.notifyRetry();
        }
    }

    private void onRefreshRequested() {
        // Full refresh: resets to page 1 and reloads the group info as well as the images.
        loadImages(true);
    }

    private void openBigImage(Object detailPage0) {
        // The adapter hands back the tapped item as Object; it is cast back to the DetailPageBean
        // it came from.
        DetailPageBean page = (DetailPageBean) detailPage0;

        // Lookup uses equals against the current list, so an item no longer in detailPages, for
        // example one removed by a delete event, opens nothing.
        int index = detailPages.indexOf(page);

        if (index >= 0) {
            Intent intent = new Intent(getWeakActivity(), BigImageFlowActivity.class);
            intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
            Bundle bundle = new Bundle();

            // The whole loaded list is cached through TrackerUtils under 7, the same value sent as
            // key_FromType, instead of travelling in the Bundle.
            TrackerUtils.cacheData(7, detailPages);

            bundle.putInt("Key_Index", index);
            bundle.putString("Key_GroupId", groupId);
            bundle.putBoolean("Key_IsOwner", isOwner);
            // pageNum is the next page to request, not the last page loaded.
            bundle.putInt("Key_PageNum", pageNum);
            bundle.putInt("key_FromType", 7);
            bundle.putInt("Key_AlbumRole", albumRole);
            intent.putExtra("Key_Args", bundle);
            getWeakActivity().startActivity(intent);

            // Sets the item's detail state to 1 unless it is already 2, so a value of 2 is never
            // lowered here.
            if (page.mLoadedDetailStates != 2) {
                page.mLoadedDetailStates = 1;
            }
            if (albumBean != null) {
                reportClickWithLabel("Collection", String.valueOf(albumBean.getAlbumId()));
            }
        }
    }

    private void onSubscribeClick(View view) {
        // Requests the opposite of the current state: followed == 1 asks to unfollow, and any
        // other value asks to follow.
        boolean followed = albumBean.getFollowed() != 1;
        followAlbum(albumBean.getAlbumId(), followed);

    }

    private void onCreatorClick(AlbumInfoBean albumBean, View view) {
        // The numeric creator id is turned into the string id the profile screen takes.
        PersonalCenterActivity.start(this, String.valueOf(albumBean.getCreatorId()));
    }

    public final void onPhotoTypeClick(View view) {
        showPhotoTypePopup();
    }

    //展示图片类型选择视图
    public final void showPhotoTypePopup() {
        // The popup is built once and reused; its first selection is all photos, matching the
        // initial photoFilterType of 1.
        if (photoTypePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_window_choose_photo_type, null);
            allPhotoView = contentView.findViewById(R.id.tv_all_photo);
            myUploadPhotoView = contentView.findViewById(R.id.tv_my_upload_photo);
            otherPhotoView = contentView.findViewById(R.id.tv_other_photo);

            allPhotoView.setSelected(true);
            myUploadPhotoView.setSelected(false);
            otherPhotoView.setSelected(false);

            // The last argument makes the popup focusable, so it takes key input and the back key
            // dismisses it.
            photoTypePopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            photoTypePopup.setTouchable(true);
            // Returning false lets every touch reach the popup's own views unchanged.
            photoTypePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
        // The anchor's window position is computed only for the debug log; showAsDropDown places
        // the popup below photoTypeContainer by itself.
        int[] out = new int[2];
        photoTypeContainer.getLocationInWindow(out);
        Logger3.d("AccountFragment", " mChooseContainer 位置:" + out[0] + "," + out[1]);

        photoTypePopup.showAsDropDown(photoTypeContainer, 0, 0);

        photoTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {}
        });

        // The three click listeners are set again on every show, and each replaces the previous
        // one. Each option dismisses the popup, marks only itself selected and passes its own view
        // id to onPhotoTypeChanged, which maps it to filter 1, 2 or 3.
        allPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //popup隐藏
                photoTypePopup.dismiss();
                //更新选中项类型
                if(allPhotoView != null) {
                    allPhotoView.setSelected(true);
                }
                if(myUploadPhotoView != null) {
                    myUploadPhotoView.setSelected(false);
                }
                if(otherPhotoView != null) {
                    otherPhotoView.setSelected(false);
                }
                onPhotoTypeChanged(v.getId());
            }
        });

        myUploadPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //popup隐藏
                photoTypePopup.dismiss();
                //更新选中项类型
                if(allPhotoView != null) {
                    allPhotoView.setSelected(false);
                }
                if(myUploadPhotoView != null) {
                    myUploadPhotoView.setSelected(true);
                }
                if(otherPhotoView != null) {
                    otherPhotoView.setSelected(false);
                }
                onPhotoTypeChanged(v.getId());
            }
        });

        otherPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //popup隐藏
                photoTypePopup.dismiss();
                //更新选中项类型
                if(allPhotoView != null) {
                    allPhotoView.setSelected(false);
                }
                if(myUploadPhotoView != null) {
                    myUploadPhotoView.setSelected(false);
                }
                if(otherPhotoView != null) {
                    otherPhotoView.setSelected(true);
                }
                onPhotoTypeChanged(v.getId());
            }
        });
    }

    //根据 photoType 请求不同类型的图片
    public final void onPhotoTypeChanged(int id) {
        // An id other than the three options leaves the filter and label as they are but still
        // reloads from page 1.
        if (id == R.id.tv_all_photo) {
            photoFilterType = 1;
            albumSelectView.setText(MultiLangManager.getString("albumAllPhoto", R.string.albumAllPhoto));
        } else if (id == R.id.tv_my_upload_photo) {
            photoFilterType = 2;
            albumSelectView.setText(MultiLangManager.getString("albumUploadPhoto", R.string.albumUploadPhoto));
        } else if (id == R.id.tv_other_photo) {
            photoFilterType = 3;
            albumSelectView.setText(MultiLangManager.getString("albumOtherPhoto", R.string.albumOtherPhoto));
        }
        // The reload runs through the normal guard. If a request is already running, this call
        // does nothing and the reload starts when that request returns.
        pageNum = 1;
        // With pageNum at 1 the success path clears detailPages before adding, so the old filter's
        // images are replaced rather than appended.
        loadImages(false);
    }

    public final void onPublishClick(View view) {
        // CommonUtil.isDoubleClick filters repeated taps on the same view before anything opens.
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            LoginHelper.requireLogin(null);
        } else {
            // The album reaches the publish flow through a static field on PublishUploadActivity,
            // set just before the select screen starts.
            PublishUploadActivity.albumInfo = albumBean;
            PublishSelectActivity.startWithTag(this, null, null);
        }
        // The click is reported in both branches, including when login is required instead; it
        // reads albumBean, so the album is expected to be bound by then.
        reportClickWithLabel("Create", String.valueOf(albumBean.getAlbumId()));

    }

    public final void onSettingClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        // Passes both the id and the current bean, which is still null if neither the intent nor
        // loadGroupInfo has supplied one.
        AlbumSettingActivity.launch(this, groupId, albumBean);
    }

    public final void onShareClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }

        // Sharing starts behind a confirmation dialog; cancelling does nothing.
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitleText(MultiLangManager.getString("inviteAlbumTitle", R.string.inviteAlbumTitle));
        tipDialog.setContentText(MultiLangManager.getString("inviteAlbumContent", R.string.inviteAlbumContent));
        tipDialog.setOnClickListener(new TipDialog.TipDialogListener() {
            @Override
            public void onSure() {
                // The share dialog is created on the first confirm and reused for later shares
                // from this screen.
                if (shareDialog == null) {
                    shareDialog = new GroupInviteShareDialog(AlbumDetailActivity.this, groupId);
                }
                shareDialog.showShare();
            }

            @Override
            public void onCancel() {
            }
        });
        tipDialog.show();
    }

    public final void onMembersClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        GroupMembersActivity.start3(this, groupId);
    }

    public final void initAppBarListener() {
        // Forwards every offset change to onAppBarOffsetChanged.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    public final void initRecycler() {
        // Without the recycler view nothing in the grid is set up and adapter stays null.
        if (groupRecycler == null) {
            return;
        }
        gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        groupRecycler.setLayoutManager(gridLayoutManager);
        // A fixed size lets item changes skip re-measuring the RecyclerView itself.
        groupRecycler.setHasFixedSize(true);
        groupRecycler.setItemAnimator(new DefaultItemAnimator());
        groupRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Gaps in px: the left column gets 1 on its right, the right column 1 on its left
                // and the middle column 1 on both sides, so each column boundary is 2 px wide;
                // every cell also gets 2 px below.
                int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (spanIndex == 0) {
                    outRect.set(0, 0, 1, 2);
                } else if (spanIndex == 2) {
                    outRect.set(1, 0, 0, 2);
                } else {
                    outRect.set(1, 0, 1, 2);
                }
            }
        });
        groupRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isScrollLoadPending is only cleared here, when scrolling stops.
                    isScrollLoadPending = false;
                }

                // Settling is skipped; the load check runs when a drag starts or the list comes to
                // rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isRequesting) {
                        int itemPos = gridLayoutManager.findLastVisibleItemPosition();
                        // Prefetch window of 10 items: with 60 items loaded, the last visible
                        // position reaching 50 makes 50 + 10 >= 60 true and requests the next
                        // page.
                        if (itemPos + 10 >= detailPages.size()) {
                            loadImages(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Every scroll recomputes whether the grid is at the top, which gates
                // pull-to-refresh.
                updateTopState();
            }
        });

        // The adapter gets detailPages as its data and routes image taps to openBigImage.
        adapter = new AlbumImageAdapter(this, detailPages, createImageClickListener());
        // The adapter's footer action calls loadMore.
        adapter.setListener(() -> loadMore());
        groupRecycler.setAdapter(adapter);
    }

    public final void updateTopState() {
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, as in
        // an empty grid, and that counts as top so refresh stays available.
        int firstPos = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        setTopState(firstPos == 0 || firstPos == -1);
    }

    public final void setTopState(boolean isTop) {
        isAtTop = isTop;
        updateRefreshEnabled();
    }

    /**
     * Called after each app bar and scroll change, so a downward drag first scrolls the grid back
     * and expands the header before it can start a refresh.
     */
    public final void updateRefreshEnabled() {
        //控制只有展开并且在顶部时才可以下拉刷新
        refreshLayout.setEnabled(isAppBarExpanded && isAtTop);
    }

    /**
     * Swaps the list reference and rebinds the adapter with a full notify; loadImages and the
     * delete handlers pass in the same list after changing it in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDetailPages(List<DetailPageBean> detailPages) {
        this.detailPages = detailPages;
        adapter.setData(detailPages);
        adapter.notifyDataSetChanged();
    }

    public final void initRefreshLayout() {
        //设置刷新控件颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
    }

    /**
     * Input is the collapse fraction. Below 0.4 the title is hidden; from 0.4 to 0.7 alpha is the
     * fraction minus 0.4, so 0.5 gives 0.1; from 0.7 up alpha equals the fraction, so 0.8 gives
     * 0.8.
     */
    public final void updateHeaderAlpha(float alpha) {
        if (alpha < 0.4f) {
            titleView.setAlpha(0f);
        } else if (alpha < 0.7f) {
            titleView.setAlpha(alpha - 0.4f);
        } else {
            titleView.setAlpha(alpha);
        }
    }

    /**
     * Warms Glide's disk cache with each item's small image in its source form (the DATA strategy)
     * without showing it, so the grid cells can load it from disk.
     */
    public void preloadImages(List<DetailPageBean> detailPages) {
        if (detailPages != null && detailPages.size() > 0) {
            for (DetailPageBean bean : detailPages) {
                // Glide rejects loads for a destroyed activity, so the state is checked before
                // each load.
                if (!isDestroyed()) {
                    Glide.with(this).load(bean.smallUrl).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                }
            }
        }
    }



    /**
     * Called after the first page is bound to an empty grid; it makes the same adapter.resume call
     * as onResume.
     */
    public void resetAdapterState() {
        adapter.resume();
    }


    /**
     * Followed 2 shows the selected style with white text and hides settings; 1 shows the plain
     * style and shows settings; any other value changes nothing.
     */
    public final void updateSubscribeButton() {
        if (albumBean != null) {
            if (albumBean.getFollowed() == 2) {
                //未订阅
                subscribeView.setSelected(true);
                subscribeView.setTextColor(getResources().getColor(R.color.white));
                subscribeView.setText(MultiLangManager.getString("setWallpaper",
                    R.string.setWallpaper));
                settingView.setVisibility(View.GONE);
            } else if (albumBean.getFollowed() == 1) {
                //已订阅
                subscribeView.setSelected(false);
                subscribeView.setTextColor(getResources().getColor(R.color.black_333333));
                subscribeView.setText(MultiLangManager.getString("setWallpaperAlready", R.string.setWallpaperAlready));
                settingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The model is created on first use and reused for later follow calls.
     */
    public final void followAlbum(int albumId, boolean followed) {
        if(followAlbumModel == null) {
            followAlbumModel = new FollowAlbumModel();
        }
        followAlbumModel.followAlbum(this, albumId, followed, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                // Only status 0 counts as success; any other status leaves the bean and button
                // unchanged and shows no message.
                if(baseResultBody.getStatus() == 0) {
                    // The bean stores 1 for followed and 2 for not followed, the two values
                    // updateSubscribeButton handles.
                    albumBean.setFollowed(followed ? 1 : 2);
                    updateSubscribeButton();
                    // Other screens learn of the change through this event.
                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(albumId, followed));
                    //埋点上报操作
                    reportClickWithLabel(followed ? "Subscribe" : "Unsubscribe",
                            String.valueOf(albumBean.getAlbumId()));
                }
            }

            @Override
            public void onError(ApiError apiError) {
                // Error code 1 shows the network message; any other code shows the subscribe
                // failure toast.
                if(apiError.getCode() == 1) {
                    ToastUtil.showToast(AlbumDetailActivity.this,
                            MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                } else {
                    ToastUtil.showErrorToast(AlbumDetailActivity.this,
                            MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                }
            }
        });
    }

    @Override
    public View getStatusBarView() {
        // Root view handed to the base activity for its status bar handling.
        return findViewById(R.id.rootView);
    }

    /**
     * A missing or empty group id leads to exitWithError; the album bean and the two options are
     * optional and default to null, false and 0.
     */
    public final void readIntentExtras() {
        if (!getIntent().hasExtra(KEY_GROUP_ID)) {
            exitWithError();
        }
        albumBean = getIntent().getParcelableExtra(KEY_ALBUM_BEAN);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        isShowDialog = getIntent().getBooleanExtra(KEY_IS_SHOW_DIALOG,false);
        groupVisible = getIntent().getIntExtra(KEY_IS_GROUP_VISIBLE,0);
        if (TextUtils.isEmpty(groupId)) {
            exitWithError();
        }
    }

    /**
     * Binds the header right away when the launcher passed a bean; otherwise the header waits for
     * loadGroupInfo.
     */
    public final void bindInitialAlbum() {
        if (albumBean != null) {
            bindAlbumInfo(albumBean);
        }
    }

    /**
     * A null bean finishes the screen. albumRole is set early because getSimpleClassName, used for
     * the page-view report below, depends on it.
     */
    @SuppressLint("SetTextI18n")
    public final void bindAlbumInfo(AlbumInfoBean bean) {
        if (bean == null) {
            finish();
            return;
        }
        String title = bean.getAlbumName();
        int permission = bean.getPermissions();
        titleView.setText(title);
        groupNameView.setText(title);
        albumRole = bean.getIdentity();
        // If the page resumed before album data existed, the page-view report is sent now;
        // hasSentStat stops a repeat from this path.
        if (resumed && !hasSentStat) {
            clearPageEvents();
        }
        // Permission 1 adds the subscriber count and more than one user adds the member count, so
        // an open album with 3 users shows images, subscribers and members, while a non-open
        // single-user album shows images only.
        if (bean.getPermissions() == 1) {
            //开放
            if (bean.getAlbumUserCount() > 1) {
                countsView.setText(MultiLangManager.getString("countImgs", R.string.countImgs) + " "
                    + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0")
                    + "  " + MultiLangManager.getString("subscribeMember", R.string.subscribeMember) + " "
                    + NumberFormatter.INSTANCE.format(bean.getSubsNum(), "0")
                    + "  " + MultiLangManager.getString("countMember", R.string.countMember) + " "
                    + NumberFormatter.INSTANCE.format(bean.getAlbumUserCount(), "0"));
            } else {
                countsView.setText(MultiLangManager.getString("countImgs", R.string.countImgs) + " "
                    + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0")
                    + "  " + MultiLangManager.getString("subscribeMember", R.string.subscribeMember) + " "
                    + NumberFormatter.INSTANCE.format(bean.getSubsNum(), "0"));
            }
        } else {
            if (bean.getAlbumUserCount() > 1) {
                countsView.setText(MultiLangManager.getString("countImgs", R.string.countImgs) + " "
                    + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0")
                    + "  " + MultiLangManager.getString("countMember", R.string.countMember) + " "
                    + NumberFormatter.INSTANCE.format(bean.getAlbumUserCount(), "0"));
            } else {
                countsView.setText(MultiLangManager.getString("countImgs", R.string.countImgs) + " "
                    + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0"));
            }
        }
        // Roles 1 and 2 get the member layout with label, photo filter, publish and settings shown
        // and subscribe hidden; any other role gets the visitor layout.
        if (bean.getAlbumRole() == 1 || bean.getAlbumRole() == 2) {
            albumLabelView.setVisibility(View.VISIBLE);
            if (permission == 1) {
                albumLabelView.setText(MultiLangManager.getString("albumPermissionsOpen", R.string.albumPermissionsOpen));
            } else if (permission == 2) {
                albumLabelView.setText(MultiLangManager.getString("albumPermissionsIntimate", R.string.albumPermissionsIntimate));
            } else {
                albumLabelView.setVisibility(View.GONE);
            }
            photoTypeContainer.setVisibility(View.VISIBLE);
            publishView.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.GONE);
            // Avatars appear only when there is more than one member; renderMembers also updates
            // isOwner.
            if (bean.getAlbumMember() != null && bean.getAlbumMember().size() > 1) {
                personsLayout.setVisibility(View.VISIBLE);
                renderMembers(bean.getAlbumMember());
            } else {
                personsLayout.setVisibility(View.GONE);
            }
        } else {
            albumLabelView.setVisibility(View.GONE);
            photoTypeContainer.setVisibility(View.GONE);
            publishView.setVisibility(View.GONE);
            // 当前固定分组显示设置的处理
            if (bean.getFollowed() == 1) {
                settingView.setVisibility(View.VISIBLE);
            } else {
                settingView.setVisibility(View.GONE);
            }
            // Checks the albumBean field rather than the parameter; both callers set that field to
            // the bean being bound before calling.
            if (albumBean != null) {
                subscribeView.setVisibility(View.VISIBLE);
                updateSubscribeButton();
                // The listener is set again on each bind, replacing the earlier one.
                subscribeView.setOnClickListener(v -> onSubscribeClick(v));
            } else {
                subscribeView.setVisibility(View.GONE);
            }
        }
        if (shouldShowCreator(bean)) {
            creatorLayout.setVisibility(View.VISIBLE);
            creatorLayout.setOnClickListener(v -> onCreatorClick(bean, v));
            creatorNameView.setText(bean.getCreatorName());
            // The avatar load is skipped for an empty URL or a destroyed activity, leaving
            // whatever the view already shows.
            if (!TextUtils.isEmpty(bean.getCreatorUrl()) && !isDestroyed()) {
                Glide.with(this).load(bean.getCreatorUrl()).into(creatorHeader);
            }
        } else {
            creatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only for a non-null bean with at most one user and a role other than 1, for
     * example a single-user album seen by a visitor.
     */
    public final boolean shouldShowCreator(AlbumInfoBean albumInfoBean) {
        if (albumInfoBean == null) {
            return false;
        }
        if (albumInfoBean.getAlbumUserCount() > 1) {
            return false;
        }
        if (albumInfoBean.getAlbumRole() == 1) {
            return false;
        }
        return true;
    }

    public final void renderMembers(List<AlbumInfoBean.AlbumMember> source) {
        // Rebuilds the row from scratch on every call, so a removed member disappears when the
        // list is rendered again.
        personsLayout.removeAllViews();
        // With 9 members count is 6 and the sixth avatar gets the mask and the more icon; with
        // exactly 6 members none is masked.
        int count = Math.min(source.size(), MAX_SHOWN_MEMBERS);
        for (int i = 0; i < count; i++) {
            //处理是否是owner
            AlbumInfoBean.AlbumMember member = source.get(i);
            // Only the shown avatars are checked for ownership, and this code never sets isOwner
            // back to false.
            if (member.getIsOwner() == 1 && UserInfo.getInstance().uid.equals(String.valueOf(member.getUserId()))) {
                isOwner = true;
            }
            // Inflated without a parent; addView below supplies LinearLayout params, which the
            // margin code then edits.
            View itemMemberView = LayoutInflater.from(this).inflate(R.layout.item_members,null,false);
            CircleImageView icon = itemMemberView.findViewById(R.id.icon_user);
            //更新icon
            Base92Activity fragmentActivity = getWeakActivity();
            if (fragmentActivity != null && !fragmentActivity.isDestroyed()){
                Glide.with(fragmentActivity).load(member.getUserUrl()).into(icon);
            }
            // The mask marks the last shown avatar only when members were cut off.
            if (source.size() > MAX_SHOWN_MEMBERS && i == count - 1) {
                CircleImageView mask = itemMemberView.findViewById(R.id.mask);
                ImageView img_more = itemMemberView.findViewById(R.id.img_more);
                mask.setVisibility(View.VISIBLE);
                img_more.setVisibility(View.VISIBLE);
            }
            personsLayout.addView(itemMemberView);
            //设置负边距
            if (i != 0) {
                // Every avatar after the first is sized to dp_28 and gets a negative start margin
                // of dp_5, so it overlaps the previous one.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemMemberView.getLayoutParams();
                if (layoutParams == null) {
                    throw new NullPointerException(TAG3 + " initPersonsView memberView layoutParams can't be NULL!");
                }
                layoutParams.width = DimenUtil.getDimenPx(this, R.dimen.dp_28);
                layoutParams.height = DimenUtil.getDimenPx(this, R.dimen.dp_28);
                int margin = -DimenUtil.getDimenPx(this, R.dimen.dp_5);
                layoutParams.setMarginStart(margin);
                itemMemberView.setLayoutParams(layoutParams);
            }
        }
        // Tapping anywhere on the avatar row opens the member list.
        personsLayout.setOnClickListener(v -> onMembersClick(v));
    }

    /**
     * Calls PullImgManager's countImgs and getImgMode for this group id; onRemoveGourpImage calls
     * it once per matching item.
     */
    public final void clearGroupCache(String groupId) {
        PullImgManager.getInstance().countImgs(this, groupId);
        PullImgManager.getInstance().getImgMode(this, groupId);
    }

    private void initTips(){
        //初始化无壁纸提示样式
        initTipsController(this, recyclerContainer, createActionCallback());
        // Skipped when promptHelper is still null after initTipsController, leaving no empty
        // prompt and no custom height.
        if (promptHelper != null) {
            //等待rv布局完成后再设置提示视图高度
            recyclerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showEmptyPrompt();
                    int[] loc_recycler_container = new int[2];
                    recyclerContainer.getLocationOnScreen(loc_recycler_container);
                    // The prompt fills from the container top to the screen bottom minus dp_50: a
                    // 2000 px screen, a 600 px top and a 150 px dp_50 give 1250 px.
                    int pinned_height = AppState.screenHeight - loc_recycler_container[1] - DimenUtil.getDimenPx(getWeakActivity(), R.dimen.dp_50);
                    promptHelper.setHeight(pinned_height);
                    recyclerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    /**
     * 在空数据状态下，设置空数据的提示文字
     */
    public final void showEmptyPrompt(){
        // Inflated against recyclerContainer only for its layout params and not attached; the
        // prompt helper places it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, recyclerContainer,false);
        ((ImageView) emptyView.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_posts_account);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("noImages", R.string.noImages));
        // Registers it as prompt view 4 with the helper; each call inflates a fresh view and
        // replaces the previous one.
        promptHelper.replacePromptView(4, emptyView);
    }

    /**
     * Needs photoTypeContainer, which initViews finds before calling this. It also looks up the
     * settings, share and publish views that bindAlbumInfo later shows or hides.
     */
    public final void bindClickListeners() {
        findViewById(R.id.view_back).setOnClickListener(view -> onBackClick(view));
        settingView = findViewById(R.id.setting_group);
        settingView.setOnClickListener(view -> onSettingClick(view));
        shareView = findViewById(R.id.share_group);
        shareView.setOnClickListener(view -> onShareClick(view));
        publishView = findViewById(R.id.img_publish);
        publishView.setOnClickListener(view -> onPublishClick(view));
        photoTypeContainer.setOnClickListener(view -> onPhotoTypeClick(view));
        // Tip setup needs recyclerContainer, so it runs after the views are found.
        initTips();
    }

    /**
     * Each field is assigned before the method that uses it: initRefreshLayout and
     * initAppBarListener right after their views, initRecycler and bindClickListeners at the end.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.swiperefresh_container);
        initRefreshLayout();
        appBarLayout = findViewById(R.id.appbar_container);
        initAppBarListener();
        groupNameView = findViewById(R.id.tv_group_name);
        countsView = findViewById(R.id.tv_counts);
        personsLayout = findViewById(R.id.ll_group_person);
        recyclerContainer = findViewById(R.id.cons_recycler);
        groupRecycler = findViewById(R.id.recycler_group);
        albumTitleLayout = findViewById(R.id.ll_album_title);
        albumLabelView = findViewById(R.id.tv_album_label);
        albumSelectView = findViewById(R.id.tv_album_select);
        //初始类型为显示全部图片
        albumSelectView.setText(MultiLangManager.getString("albumAllPhoto", R.string.albumAllPhoto));
        subscribeView = findViewById(R.id.tv_subscribe);
        photoTypeContainer = findViewById(R.id.choose_type_container);
        creatorLayout = findViewById(R.id.creator_layout_container);
        creatorHeader = findViewById(R.id.iv_creator_header);
        creatorNameView = findViewById(R.id.tv_creator_name);
        initRecycler();
        bindClickListeners();
    }

    /**
     * Logs the bad intent and finishes the activity.
     */
    public final void exitWithError() {
        Logger3.e(TAG3, "参数异常");
        finish();//参数异常
    }

    /**
     * Fetches one page for the current filter; needRefresh also resets to page 1 and reloads the
     * group info. Returns at once while another request is running.
     */
    public final void loadImages(final boolean needRefresh) {
        if (isRequesting) {
            return;
        }
        if (needRefresh) {
            pageNum = 1;
            loadGroupInfo();
        }
        // A non-numeric groupId drops the request without touching isRequesting or the refresh
        // spinner.
        int gpid = 0;
        try {
            gpid = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The filter and page at call time are kept so each reply can be checked against the state
        // at the moment it arrives.
        final int requestFilter = photoFilterType;
        final int requestPage = pageNum;
        GroupModel.getAlbumImagesList(this, gpid, pageNum, photoFilterType, new DataCallback<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                // The guard flag is set here, when the model starts the request.
                isRequesting = true;
                sendTipsPauseMessage();
            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                isRequesting = false;
                hasMore = true;
                refreshLayout.setRefreshing(false);
                sendTipsStartMessage();
                // Stale reply: the filter or page changed while it was loading, for example a
                // filter switch reset pageNum to 1. The data is dropped and the current state is
                // requested instead.
                if (requestFilter != photoFilterType || requestPage != pageNum) {
                    loadImages(false);
                    return;
                }
                preloadImages(data);

                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    detailPages.clear();
                }

                int startPos = detailPages.size();
                detailPages.addAll(data);
                // An empty list gets a full rebind; otherwise only the new range is announced, so
                // 30 existing items plus 30 new ones inserts positions 30 to 59.
                if (startPos == 0) {
                    setDetailPages(detailPages);
                } else {
                    adapter.notifyItemRangeInserted(startPos, data.size());
                }

                if (startPos == 0) {
                    resetAdapterState();
                }

                // Advanced only after the data is stored, so the next request captures the new
                // page for its own stale check.
                pageNum++;

                //总数不足20时继续加载下一页
                if (detailPages.size() < 20) {
                    // A first page of 12 items leaves the list under 20, so page 2 is requested at
                    // once; this repeats until 20 items are loaded or a page comes back empty.
                    loadImages(false);
                }


            }

            @Override
            public void onDataEmpty() {
                // Same stale check as on success; the flag and spinner are cleared first so the
                // replacement request is not blocked.
                if (requestFilter != photoFilterType || requestPage != pageNum) {
                    isRequesting = false;
                    refreshLayout.setRefreshing(false);
                    loadImages(false);
                    return;
                }
                // An empty refresh or first page clears the grid so the empty state shows; an
                // empty later page keeps what is already loaded.
                if (needRefresh || pageNum == 1) {
                    detailPages.clear();
                    setDetailPages(detailPages);
                }
                isRequesting = false;
                // Stops loading driven by scrolling; hasMore turns true again only when a later
                // request returns data.
                hasMore = false;
                refreshLayout.setRefreshing(false);
                resumeTips();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                // The loaded list is kept; the server error layout is shown and the empty prompt
                // view is installed again on the UI thread.
                isRequesting = false;
                refreshLayout.setRefreshing(false);
                showServerErrorLayout();
                runOnUiThread(() -> {
                    showEmptyPrompt();
                });
            }

            @Override
            public void onNetError() {
                // A network failure keeps the list and shows the network error layout.
                isRequesting = false;
                refreshLayout.setRefreshing(false);
                showNetErrorLayout();
            }
        });
    }

    /**
     * Empty replies and failures are ignored, leaving the header and albumBean as they are.
     */
    public final void loadGroupInfo() {
        int gpid = 0;
        try {
            gpid = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GroupModel.getGroupInfo(this, gpid, new DataCallback<AlbumInfoBean>() {
            @Override
            public void onBegin() {}

            @Override
            public void onDataSucess(AlbumInfoBean data) {
                // The fresh bean replaces albumBean before binding, so subscribe, publish and the
                // event handlers work on server state.
                albumBean = data;
                bindAlbumInfo(data);
            }

            @Override
            public void onDataEmpty() {}

            @Override
            public void onDataFailed(String errorMsg) {}

            @Override
            public void onNetError() {}
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setContentView(R.layout.activity_album_detail);
        // Order matters: views must exist before bindInitialAlbum touches them, and initRecycler
        // must create the adapter before the loadImages callbacks use it.
        readIntentExtras();
        initViews();
        // Fills the header from the intent bean while the network request is still pending.
        bindInitialAlbum();
        loadImages(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
        // Sends a page-view report on every resume once the album is known.
        if (albumBean != null) {
            clearPageEvents();
        }
    }

    /**
     * Sends a page-view report with the page name and album id, then sets hasSentStat; nothing is
     * sent without a page name or without an album.
     */
    @Override
    public void clearPageEvents() {
        if (!TextUtils.isEmpty(getSimpleClassName()) && albumBean != null) {
            AppEventReporter.getInstance().reportPageView(new EventBuilder().setPageName(getSimpleClassName())
                .setContentId(String.valueOf(albumBean.getAlbumId())).build());
            hasSentStat = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered at the start of onCreate.
        unregisterEventBus();
    }

    /**
     * Role 1 reports as the reporter's my-collections page and any other nonzero role as
     * other-collections; 0, before the album is bound, falls back to the base name.
     */
    @Override
    public String getSimpleClassName() {
        if (albumRole != 0) {
            if (albumRole ==1) {
                return AppEventReporter.getInstance().myCollectionsPageName;
            } else {
                return AppEventReporter.getInstance().otherCollectionsPageName;
            }
        } else {
            return super.getSimpleClassName();
        }
    }

    /**
     * Retry does a full refresh. isCustomPrompt is true only when at least one image is loaded.
     */
    public final PromptHelper.PromptCallback createActionCallback() {
        // Maps the prompt helper's states onto the adapter footer, used only while items are
        // loaded.
        return new PromptHelper.PromptCallback() {
            @Override
            public void onRetry(int id) {
                // Tips are paused before reloading, the same call loadImages makes in onBegin.
                sendTipsPauseMessage();
                loadImages(true);
            }

            @Override
            public boolean isCustomPrompt() {
                return adapter != null && detailPages != null && detailPages.size() > 0;
            }

            // A prompt change resets the adapter's footer state.
            @Override
            public void onPromptChanged() {
                if (adapter != null) {
                    adapter.resetState();
                }
            }

            // The three show methods only forward loading, error and no-more states to the adapter
            // footer.
            @Override
            public void showCustomLoading() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void showCustomError() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void showCustomNoContent() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }
        };
    }

    /**
     * Each tap opens the image viewer at the tapped item.
     */
    public ItemClickListener createImageClickListener() {
        return item -> openBigImage(item);
    }

    /**
     * Handlers marked MAIN run on the main thread, the same thread as the adapter and views this
     * screen updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange eventLikeCommentChange) {
        String commentId = eventLikeCommentChange.getCommentId();
        String groupId = eventLikeCommentChange.getGroupId();
        int isLike = eventLikeCommentChange.getIsLike();
        // Both ids are required. Only pages of that group with a positive comment count are
        // searched, and every comment with the id takes the new like value.
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < detailPages.size(); i++) {
                DetailPageBean detailPageBean = detailPages.get(i);
                if (groupId.equals(detailPageBean.groupId) && detailPageBean.commentNum > 0) {
                    List<ResponseBody_CommentList.Comment> comments = detailPageBean.comments;
                    if (comments != null && comments.size() > 0) {
                        for (int j = 0; j < comments.size(); j++) {
                            ResponseBody_CommentList.Comment comment = comments.get(j);
                            if (commentId.equals(comment.commentId)) {
                                // Beans are changed in place without an adapter notify.
                                comment.isLike = isLike;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the event's collect count and state onto every loaded page of that group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange eventCollectChange) {
        String groupId = eventCollectChange.mGroupId;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.collectNum = eventCollectChange.mCollectNum;
                detailPageBean.isCollect = eventCollectChange.mCollectstate;
            }
        }
    }

    /**
     * Same as onCollectChange for the second collect counter and state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange eventNewCollectChange) {
        String groupId = eventNewCollectChange.mGroupId;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.collect2Num = eventNewCollectChange.mCollectNum;
                detailPageBean.isCollect2 = eventNewCollectChange.mCollectstate;
            }
        }
    }

    /**
     * Copies the new comment count onto every loaded page of that group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment eventCollectChange) {
        String groupId = eventCollectChange.mGroupId;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.commentNum = eventCollectChange.mCommentNum;
            }
        }
    }

    /**
     * The follow flag is stored as 1 or 0 on every loaded page by that author.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange eventFollowUserChange) {
        String authorId = eventFollowUserChange.mAuthorId;
        int isFollow = eventFollowUserChange.mIsFollowAdd ? 1 : 0;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (authorId.equals(detailPageBean.authorId)) {
                detailPageBean.isFllow = isFollow;
            }
        }
    }

    /**
     * Matches are collected first and removed with removeAll, so the list is not changed while it
     * is being indexed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg eventDeleteImg) {
        String groupId = eventDeleteImg.mGroupId;
        List<DetailPageBean> deleteList = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                deleteList.add(detailPageBean);
            }
        }
        if (deleteList.size() > 0) {
            detailPages.removeAll(deleteList);
            // Full rebind after removal; an emptied grid resets the footer and shows the tips
            // again.
            setDetailPages(detailPages);
            if (detailPages.size() == 0) {
                adapter.resetState();
                resumeTips();
            }
        }

    }

    /**
     * Ignores events for other albums, then removes members whose user id matches and renders the
     * avatars again; the count text is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMember(EventGroupRemoveMember eventDeleteMember) {
        if (!String.valueOf(albumBean.getAlbumId()).equals(eventDeleteMember.albumId)) {
            return;
        }
        List<AlbumInfoBean.AlbumMember> deleteList = new ArrayList<>();
        for (int i = 0; i < albumBean.getAlbumMember().size(); i++) {
            AlbumInfoBean.AlbumMember member = albumBean.getAlbumMember().get(i);
            if (String.valueOf(member.getUserId()).equals(eventDeleteMember.memberId)) {
                deleteList.add(member);
            }
        }
        if (deleteList.size() > 0) {
            albumBean.getAlbumMember().removeAll(deleteList);
            renderMembers(albumBean.getAlbumMember());
        }
    }

    /**
     * Applies a rename and a permission change to this album only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupName(EventChangeGroupName event) {
        if (event == null) {
            return;
        }
        //修改后的名称
        if (albumBean == null || !event.albumId.equals(String.valueOf(albumBean.getAlbumId()))) {
            return;
        }
        // infoBean is the same object as albumBean.
        AlbumInfoBean infoBean =  albumBean;
        infoBean.setAlbumName(event.name);
        groupNameView.setText(event.name);
        //权限改变
        if (event.permissions != albumBean.getPermissions()) {
            albumBean.setPermissions(event.permissions);
            // Roles 1 and 2 show the label again; permission values other than 1 or 2 keep the old
            // label text.
            if (albumBean.getAlbumRole() == 1 || albumBean.getAlbumRole() == 2) {
                albumLabelView.setVisibility(View.VISIBLE);
            }
            if (event.permissions == 1) {

                albumLabelView.setText(MultiLangManager.getString("albumPermissionsOpen", R.string
                                .albumPermissionsOpen));
            } else if (event.permissions == 2) {
                albumLabelView.setText(MultiLangManager.getString("albumPermissionsIntimate", R.string
                                .albumPermissionsIntimate));
            }
        }
        //刷新下局部
        groupNameView.requestLayout();
        // Layout requests let the title row measure again for the new text widths.
        albumLabelView.requestLayout();
        albumTitleLayout.requestLayout();
    }

    /**
     * Works like onDeleteImage but also calls clearGroupCache once for each matching item before
     * removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg eventRemoveGroupImg) {
        String groupId = eventRemoveGroupImg.mGroupId;
        List<DetailPageBean> deleteList = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                deleteList.add(detailPageBean);
                clearGroupCache(groupId);
            }
        }
        if (deleteList.size() > 0) {
            detailPages.removeAll(deleteList);
            setDetailPages(detailPages);
            if (detailPages.size() == 0) {
                adapter.resetState();
                resumeTips();
            }
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess event) {
        if (albumBean != null) {
            // When the album is known, builds a tip event carrying the album's visibility value
            // and hands it to handleShowTip; the images reload in either case.
            EventShowTip eventShowTip = new EventShowTip(3);
            eventShowTip.setCloudTipsType(3);
            eventShowTip.setHasGroups(true);
            eventShowTip.setIsGroupVisible(albumBean.getIsLsVisable());
            eventShowTip.setAuthority(2);
            handleShowTip(eventShowTip);
        }
        loadImages(true);
    }

    /**
     * Also delivered on the posting thread. Any save event with a non-empty group id triggers a
     * full refresh, whichever group it names.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess event) {
        if (event == null || TextUtils.isEmpty(event.getGroupId())) {
            return;
        }
        loadImages(true);
    }
}
