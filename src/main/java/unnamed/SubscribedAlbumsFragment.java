/*
 * Shows the albums a user has subscribed to, in a grid with a span count of 2, built on
 * BaseCollectionFragment. targetUserId comes from the fragment arguments, survives save and
 * restore through KEY_USER_ID, and can be changed later with setUserId, which clears the list and
 * reloads. loadDataFromNet requests pages of 4 items and appends each one to albumList. It keeps
 * fetching further pages while the list holds fewer than 20 items, and it discards responses meant
 * for a different account when the viewer is the owner. Load errors are routed to handleLoadError,
 * and an empty result shows an owner-only prompt.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * @Description: 系列-专辑
 */

public class SubscribedAlbumsFragment extends BaseCollectionFragment {

    public final static String KEY_USER_ID = "UserId";
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // An empty id is not written, so restoreState then keeps whatever targetUserId already
        // holds.
        if (!TextUtils.isEmpty(targetUserId))
            outState.putString(KEY_USER_ID, targetUserId);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only a non-empty saved id overrides targetUserId.
        String k = savedInstanceState.getString(KEY_USER_ID);
        if (!TextUtils.isEmpty(k))
            targetUserId = k;

    }
    @Override
    public void loadDataFromNet() {
        super.loadDataFromNet();
        showLoadingWithCallback();
        // Asks for page number page with a page size of 4 for targetUserId. The callback then
        // clears isLoading on both paths, so another request can start.
        getCollectionListApi().getCollectionList(targetUserId, page, 4, new ResultCallback2<CollectionListResult>() {
            @Override
            public void onError(ApiError apiError) {
                isLoading = false;
                resetPrompt();
                SubscribedAlbumsFragment.this.handleLoadError(apiError);
            }

            @Override
            public void onSuccess(CollectionListResult collectionListResult) {
                resetPrompt();
                isLoading = false;
                // Set on every success, so paging stops only through the error path (code 6 in
                // handleLoadError).
                hasMore = true;
                List<PersonalCenterAlbumInfoBean> list = collectionListResult.getResult();
                // The response is treated as stale when the viewer is the owner, someone is logged
                // in, the page is non-empty and carries a non-zero user id that differs from the
                // logged-in uid. For example, a logged-in uid of "42" with a response user id of 7
                // is discarded instead of being shown.
                if (isOwner && !TextUtils.isEmpty(UserInfo.getInstance().uid)
                        && list.size() > 0
                        && collectionListResult.getUserId() != 0
                        && !String.valueOf(collectionListResult.getUserId()).equals(UserInfo.getInstance().uid)) {
                    // 返回的数据不属于当前登录用户：清掉列表中其他用户的旧数据后重新刷新
                    if (albumList != null && albumList.size() > 0 && !String.valueOf(albumList.get(0).getUserId()).equals(UserInfo.getInstance().uid)) {
                        // The list still shows another user's albums, so it is emptied and the
                        // adapter notified from position 0 before the refresh refetches.
                        albumList.clear();
                        SubscribedAlbumsFragment.this.onDataLoaded(0, albumList);
                        refreshIfNotLoading();
                    } else {
                        refreshIfNotLoading();
                        return;
                    }
                } else {
                    // Page 1 starts a fresh list, so a refresh replaces the old items instead of
                    // appending to them.
                    if (page == 1) {
                        albumList.clear();
                    }
                    int insertStart = albumList.size();
                    onDataLoaded(insertStart, list);
                    page ++;
                    // Each successful page below 20 items triggers the next one. At four items per
                    // page added to the list, that means pages 1 to 5 load before the threshold is
                    // reached.
                    if (albumList.size() < 20) {  // 自动加载多一页
                        SubscribedAlbumsFragment.this.loadNextPage(false);
                    }
                }
            }
        });
    }

    @Override
    public View createEmptyView(int layoutId) {
        // Inflates against the content container only for layout params and does not attach. The
        // caller decides where the view goes.
        return LayoutInflater.from(getHostActivity()).inflate(layoutId, getContentContainer(), false);
    }
    @Override
    public String getSourceName() {
        return null;
    }
    @Override
    public String getPageName() {
        return AppEventReporter.getInstance().mySubscribeCollectionsListPage;
    }
    @Override
    public CollectionType getCollectionType() {
        return CollectionType.MY_SUBSCRIBE_V2;
    }
    @Override
    public int getSpanCount() {
        return 2;
    }
    @Override
    public void showViews() {
        super.showViews();
    }
    @Override
    public void onAdapterReady() {
        // Keeps up to 20 item views cached off screen, matching the 20-item auto-load threshold.
        getRecyclerView().setItemViewCacheSize(20);
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
    @Override
    public boolean shouldShowEmptyView() {
        return true;
    }
    @Override
    public ItemClickListener createDataSource() {
        // Every item click is routed to openAlbum, so items are expected to be
        // PersonalCenterAlbumInfoBean.
        return o -> openAlbum(o);
    }
    @Override
    public void showEmptyView() {
        // Non-owners get no prompt from this method.
        if (isOwner) {
            View emptyView = createEmptyView(R.layout.cv_personcenter_collectionprompt);
            ImageView picIv = (ImageView) emptyView.findViewById(R.id.iv_empty_image);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) picIv.getLayoutParams();
            // 按屏幕尺寸测量空视图的高度
            if (ActivityRegistry.getInstance().getCurrentActivity() != null && ActivityRegistry.getInstance().getCurrentActivity().getWindowManager() != null) {
                Display display = ActivityRegistry.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                display.getSize(outPoint);
                int screenHeight = outPoint.y;
                int screenWidth = outPoint.x;
                emptyView.measure(screenWidth, screenHeight);
            }
            int emptyHeight = emptyView.getMeasuredHeight();
            int[] outLoc = new int[2];
            getRecyclerView().getLocationInWindow(outLoc);
        /*简单计算recyclerView以下可显示的高度，如果小于该值，直接按照比例取*/
            int topMargin = (AppState.screenHeight - outLoc[1] - emptyHeight) / 2;
            if (topMargin < 0) {
                topMargin = (int) (AppState.screenHeight * 0.03);
            }
            layoutParams.topMargin = topMargin;
            picIv.setLayoutParams(layoutParams);

            TextView tipTv = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
            tipTv.setText(MultiLangManager.getString("noSubscribeCollection", R.string.noSubscribeCollection));

            View skipTv = (TextView) emptyView.findViewById(R.id.tv_empty_skip);
            skipTv.setVisibility(View.GONE);
            skipTv = emptyView.findViewById(R.id.tv_empty_skip);
            // The listener posts an EventSkipToHomePage on the default EventBus, so whoever
            // subscribes to that event performs the navigation.
            skipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventSkipToHomePage());
                }
            });

            promptHelper.replacePromptView(4, emptyView);
        }
    }

    private void openAlbum(Object obj) {
        trackEventWithExtra(getPageName(), "Collections", targetUserId);
        PersonalCenterAlbumInfoBean bean2 = (PersonalCenterAlbumInfoBean) obj;
        // The tracking event is sent before this check, so it is recorded even when no context is
        // attached and nothing opens.
        if (attachedContext != null) {
            AlbumNavigator.openAlbumDetail(attachedContext, bean2.getAlbumId());
        }
    }

    public final void handleLoadError(ApiError error) {
        hasMore = true;  // 请求出错不影响加载更多
        // On code 1, a toast appears only when items are already listed, so a net error over
        // existing content is still signalled while the error view is shown.
        if (error.getCode() == 1) {
            if (albumList != null && albumList.size() > 0)
                ToastUtil.show(attachedContext, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            showNetError();
        } else if (error.getCode() == 6) {
            // On code 6, page 1 is emptied and the adapter notified with a null list. This is the
            // one branch that sets hasMore to false, which overrides the line above and stops
            // further paging.
            if (page == 1) {
                albumList.clear();
                onDataLoaded(0, null);
            }
            showNoContent();
            hasMore = false;
        } else {
            showDataError();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUserId(String userId) {
        // 与当前用户相同时不必重新设置与刷新
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(targetUserId) && userId.equals(targetUserId))
            return;
        albumList.clear();
        onDataLoaded(0,albumList);
        // The list is cleared before the id changes, so the reload never shows the previous user's
        // albums alongside the new user's.
        this.targetUserId = userId;
        refreshIfNotLoading();
    }

    @Override
    public void initViews(View v) {
        // The arguments are read before super.initViews, so targetUserId is already set when
        // it runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUserId = bundle.getString("userId");
            defaultUserId = bundle.getString("pageName");
        }
        super.initViews(v);
    }
}
