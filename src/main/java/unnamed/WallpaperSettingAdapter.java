/*
 * Shows a settings list in which each row is one wallpaper source: the user's own posts, followed
 * users, daily picks, collected posts or group albums. Every row inflates the same layout, and the
 * holder class chosen from the item's type decides what is shown and how clicks behave. Toggling a
 * row's radio flips the bean's isUsed flag and reports the bean through
 * OnItemActionListener.onItemChanged. Rows with a horizontal inner list page it on scroll,
 * appending to the list they read from the bean and notifying the inner adapter. The group row
 * adds a create-or-join flow: option picker, invitation code lookup, confirm dialog, join request,
 * then insertion of the album into the row's list.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventSkipToFindStory;
import com.gartelin.pictorial.ninetwo.events.EventSkipToUserCenter;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListFormatBeanV2;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.CreateOrJoinGroupWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.GetFollowWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.MyFollowersModel;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter built on LoadMoreAdapter: it supplies the content count, view type and holder, and
 * every holder it creates is a FooterHolder.
 */
public class WallpaperSettingAdapter extends LoadMoreAdapter {
    /**
     * Row type codes compared against WallpaperSettingListFormatBeanV2.getType(); the same numbers
     * are returned as view types and passed back to onCreateContentViewHolder.
     */
    public static int TYPE_MY_WALLPAPER = 1;
    public static int TYPE_FOLLOWED = 2;
    public static int TYPE_DAILY_PICKS = 3;
    public static int TYPE_COLLECT = 4;
    public static int TYPE_GROUP = 5;
    /**
     * One invitation code dialog for the whole adapter, created lazily by showJoinDialog and
     * reused by every group row; pauseInvitationDialog and resumeInvitationDialog forward
     * lifecycle calls to it.
     */
    public InvitationCodeDialog invitationDialog;
    public Context context;
    public List<WallpaperSettingListFormatBeanV2> items;
    public OnItemActionListener itemListener;
    /**
     * Pixel width of dp_15, used by every inner list's decoration as the outer gap before the
     * first item and after the last item.
     */
    public int spacing;
    /**
     * Each MyWallpaperHolder, FollowedWallpaperHolder, CollectWallpaperHolder and
     * GroupWallpaperHolder adds itself here in its constructor; DailyPicksHolder does not, and
     * nothing here removes entries.
     */
    public List<FooterHolder> holders = new ArrayList<>();
    /**
     * Group row holders registered at construction, searched by showCreateGroupDialog for one that
     * can launch collection creation.
     */
    public ArrayList<GroupWallpaperHolder> groupHolders = new ArrayList<>();
    /**
     * Checked by showCreateGroupDialog; while it stays false that method keeps rescheduling
     * itself.
     */
    public boolean isDialogShown = false;

    /**
     * The caller's list is kept by reference, so holders read and append to the same list object
     * the caller passed in.
     */
    public WallpaperSettingAdapter(Context context, List<WallpaperSettingListFormatBeanV2> items) {
        this.context = context;
        this.items = items;
        // getDimension returns a float in pixels, and the cast drops any fraction, for example
        // 39.375 becomes 39.
        spacing = (int) context.getResources().getDimension(R.dimen.dp_15);
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getContentItemCount() {
        // A null list is treated as having no rows rather than failing.
        return items == null ? 0 : items.size();
    }


    @Override
    public int getContentItemViewType(int position) {
        // Any type value not matched below falls through to the daily picks row, so a bean with
        // type 3 or with an unknown value such as 7 both get TYPE_DAILY_PICKS.
        WallpaperSettingListFormatBeanV2 data = items.get(position);
        if (data.getType() == TYPE_MY_WALLPAPER) return TYPE_MY_WALLPAPER;
        if (data.getType() == TYPE_GROUP) return TYPE_GROUP;
        if (data.getType() == TYPE_FOLLOWED) return TYPE_FOLLOWED;
        if (data.getType() == TYPE_COLLECT) return TYPE_COLLECT;
        return TYPE_DAILY_PICKS;
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
        // All five branches inflate the same layout; the holder constructors then decide whether
        // the inner list is visible and which views take clicks.
        if (i == TYPE_MY_WALLPAPER) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.my_wallpaper_settings_item_layout, viewGroup, false);
            return new MyWallpaperHolder(layoutView);
        } else if (i == TYPE_GROUP) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.my_wallpaper_settings_item_layout, viewGroup, false);
            return new GroupWallpaperHolder(layoutView);
        } else if (i == TYPE_FOLLOWED) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.my_wallpaper_settings_item_layout, viewGroup, false);
            return new FollowedWallpaperHolder(layoutView);
        } else if (i == TYPE_COLLECT) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.my_wallpaper_settings_item_layout, viewGroup, false);
            return new CollectWallpaperHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.my_wallpaper_settings_item_layout, viewGroup, false);
            return new DailyPicksHolder(layoutView);
        }
    }


    /**
     * Callback to the host: onItemChanged receives the bean after its isUsed flag was flipped by a
     * radio click, and onLoadMore is fired by the followed row's add-user tile.
     */
    public interface OnItemActionListener {
        void onItemChanged(WallpaperSettingListFormatBeanV2 wallpapers);

        void onLoadMore();
    }

    /**
     * Row for the user's own posts, shown as a horizontal strip of pages that continues by asking
     * for posts after the groupId of the last page already shown.
     */
    public class MyWallpaperHolder extends FooterHolder implements View.OnClickListener {

        public DetailPageAdapter detailAdapter;
        public WallpaperSettingListFormatBeanV2 wallpaper;
        public TextView titleView;
        public TextView contentView;
        public RadioButton radioButton;
        public RecyclerView recyclerView;
        public PromptHelper pageLoader;
        public ViewGroup container;
        /**
         * Holds the list taken from the bound bean; the decoration, the click handler and
         * loadMorePages all read this field, so a rebind switches all of them to the new list
         * together.
         */
        public List<DetailPageBean> pages = new ArrayList<>();
        public LinearLayoutManager layoutManager;
        /**
         * hasMore and isLoading together gate scroll-triggered paging: a request is made only when
         * hasMore is true and isLoading is false.
         */
        public boolean hasMore = true;
        public boolean isLoading;

        public MyWallpaperHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.my_wallpaper_title);
            contentView = view.findViewById(R.id.my_wallpaper_content);
            radioButton = view.findViewById(R.id.my_wallpaper_radio_button);
            recyclerView = view.findViewById(R.id.my_wallpaper_recycle);
            recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // margin10 is the gap between neighbouring pages, while the adapter-wide spacing is
            // used at both outer ends of the strip.
            int margin10 = DimenUtil.dimenToPx(context, R.dimen.dp_10);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Leading item gets spacing on its start side, the last item gets margin10
                    // before and spacing after, and every other item gets margin10 before; RTL
                    // mirrors left and right. Example in LTR with 4 pages: position 0
                    // left=spacing, 1 and 2 left=margin10, 3 left=margin10 right=spacing. With a
                    // single page only the first branch applies, so no trailing spacing is added.
                    int position = parent.getChildAdapterPosition(view);
                    if (MultiLangManager.isRtlLayout()) {
                        if (position == 0) {
                            outRect.set(0, 0, spacing, 0);
                        } else if (position == pages.size() - 1) {
                            outRect.set(spacing, 0, margin10, 0);
                        } else {
                            outRect.set(0, 0, margin10, 0);
                        }
                    } else {
                        if (position == 0) {
                            outRect.set(spacing, 0, 0, 0);
                        } else if (position == pages.size() - 1) {
                            outRect.set(margin10, 0, spacing, 0);
                        } else {
                            outRect.set(margin10, 0, 0, 0);
                        }
                    }
                }
            });
            container = view.findViewById(R.id.container);
            // Paging flags start clear so the first scroll near the end can request more.
            isLoading = false;
            hasMore = true;
            radioButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
            contentView.setOnClickListener(this);
            // Registers this holder in the adapter-wide list at creation time, not at bind time.
            holders.add(this);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void bind(int i) {
            super.bind(i);

            wallpaper = items.get(i);
            // The title and content texts are set before the null check, so a null item still
            // shows the row texts but keeps the radio state and inner list of the previous bind.
            titleView.setText(MultiLangManager.getString("myWallpaperTitle", R.string.myWallpaperTitle));
            contentView.setText(MultiLangManager.getString("myWallpaperContent", R.string.myWallpaperContent));
            if (wallpaper == null) return;

            updateRadio(wallpaper.getIsUsed());
            pages = wallpaper.getWallpaperList();
            // Each bind restarts paging as if more data exists; isLoading is not reset here, so a
            // request still running from the previous bind keeps blocking new ones until its
            // callback clears it.
            hasMore = true;
            // A new inner adapter is created on every bind so the strip always reflects the list
            // of the newly bound bean.
            detailAdapter = new DetailPageAdapter(context, pages);
            detailAdapter.setItemClickListener(new DetailPageAdapter.ItemClickListener() {
                @Override
                public void onAddClick(View view) {
                    // The add tile opens the publish flow with no preset tags.
                    PublishSelectActivity.startWithTag(context,null,null);
                }

                @Override
                public void onItemClick(DetailPageBean detailPageBean) {
                    if (detailPageBean != null) {
                        // The viewer gets every page except the one at index 0, and the index is
                        // looked up in that shortened list. Example: pages [A, B, C], clicking C
                        // gives datas [B, C] and ind 1; clicking A gives ind -1 because A is not
                        // in datas.
                        ArrayList<DetailPageBean> datas = new ArrayList<>();
                        for (int j = 0; j < pages.size(); j++) {
                            if (j != 0) {
                                datas.add(pages.get(j));
                            }
                        }
                        int ind = datas.indexOf(detailPageBean);

                        Intent intent = new Intent(context, BigImageFlowActivity.class);
                        // key_FromType 1 marks the own-posts source for the viewer; the collect
                        // row sends 6 and also passes Key_PageNum.
                        intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
                        Bundle param = new Bundle();
                        param.putParcelableArrayList("Key_Datas", datas);
                        param.putInt("Key_Index", ind);
                        param.putString("Key_UserId", UserInfo.getInstance().uid);
                        param.putInt("key_FromType", 1);
                        intent.putExtra("Key_Args", param);
                        context.startActivity(intent);
                    }
                }
            });
            recyclerView.setAdapter(detailAdapter);
            // Forces a full redraw of the strip after the adapter swap.
            detailAdapter.notifyDataSetChanged();
            // Removes the listener added by the previous bind so recycled holders do not stack
            // scroll listeners that page the wrong list.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 获取当前显示的最后一个条目的位置
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Logger3.log("onScroll", "onScrollStateChanged");
                    // States 0 and 1 are RecyclerView's idle and dragging states, so paging is
                    // checked when a drag starts and when scrolling stops, not during a fling. It
                    // fires within ten items of the end: with 20 pages, last visible position 10
                    // gives 20 > 20 and does nothing, while 11 gives 21 > 20 and loads.
                    if (newState == 0 || newState == 1) {
                        if (pages.size() > 0) {
                            if (lastVisibleItem + 10 > pages.size()) {
                                if (hasMore && !isLoading) {
                                    loadMorePages();
                                }
                            }
                        }
                    }

                }
            });
        }

        /**
         * Run by LoginHelper once login completes; it re-enters onClick, so the double-click guard
         * and the login check are evaluated again.
         */
        private void onTitleClickAfterLogin(View view) {
            onClick(view);

        }

        private void onRadioClickAfterLogin(View view) {
            onClick(view);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // Clicks that CommonUtil reports as a double click are dropped before any login check
            // or state change.
            if (CommonUtil.isDoubleClick(view)) return;
            switch (view.getId()) {
                case R.id.my_wallpaper_title:
                case R.id.my_wallpaper_content:
                    // Title and content clicks first require login; once logged in they post
                    // EventSkipToUserCenter with type 0, while the collect row posts type 1.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            onTitleClickAfterLogin(view);
                        });
                    } else {
                        EventSkipToUserCenter eventSkipToUserCenter = new EventSkipToUserCenter();
                        eventSkipToUserCenter.setType(0);
                        EventBus.getDefault().post(eventSkipToUserCenter);
                    }
                    break;
                case R.id.my_wallpaper_radio_button:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            onRadioClickAfterLogin(view);
                        });
                    } else {
                        // Toggle treats only 1 as used: 1 becomes 0, and 0 or any other value
                        // becomes 1.
                        int state = wallpaper.getIsUsed();
                        if (state == 1) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                        wallpaper.setIsUsed(state);
                        // The listener sees the bean already updated, before the radio is redrawn.
                        if (itemListener != null)
                            itemListener.onItemChanged(wallpaper);
                        updateRadio(state);
                    }
                    break;
            }
        }

        /**
         * Each of these five loader methods forwards to one PromptHelper call and does nothing
         * while pageLoader is null: start shows loading, pause shows the net error prompt, resume
         * shows the data error prompt, stop shows no content and destroy hides all prompts.
         */
        public void startLoader() {
            if (pageLoader != null) {
                pageLoader.showLoadingAndNotify();
            }
        }

        public void pauseLoader() {
            if (pageLoader != null) {
                pageLoader.showNetError();
            }
        }

        public void resumeLoader() {
            if (pageLoader != null) {
                pageLoader.showDataError();
            }
        }

        public void stopLoader() {
            if (pageLoader != null) {
                pageLoader.showNoContent();
            }
        }

        public void destroyLoader() {
            if (pageLoader != null) {
                pageLoader.hideAll();
            }
        }

        /**
         * Checked and selected are always set together so both the radio mark and any
         * selected-state drawable follow isUsed, where only 1 counts as used.
         */
        public final void updateRadio(int isUsed) {
            if (isUsed == 1) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            } else {
                radioButton.setChecked(false);
                radioButton.setSelected(false);
            }
        }

        /**
         * The cursor is the last page's groupId parsed as an int. An empty list or a groupId that
         * is not a number leaves it at 0, and then no request is made at all. Example: last
         * groupId "1234" requests posts after 1234 with direction "down" and type 2.
         */
        public final void loadMorePages() {
            int mPageIndex = 0;
            if (pages != null && pages.size() > 0) {
                try {
                    mPageIndex = Integer.parseInt(pages.get(pages.size() - 1).groupId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // without a last group id there is nothing to page from
            if (mPageIndex != 0) {
                // isLoading is raised only when the model calls onBegin, not before the request is
                // issued.
                MyImgModel.getPostList(context, UserInfo.getInstance().uid, mPageIndex, "down", 2, new DataCallback<List<DetailPageBean>>() {

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onDataSucess(List<DetailPageBean> detailPageBeans) {
                        // Appends at the end and notifies just the inserted range: 12 pages plus 6
                        // new ones gives notifyItemRangeInserted(12, 6). hasMore stays true after
                        // a success.
                        hasMore = true;
                        isLoading = false;
                        int step = pages.size();
                        pages.addAll(detailPageBeans);
                        detailAdapter.notifyItemRangeInserted(step, detailPageBeans.size());
                    }

                    @Override
                    public void onBegin() {
                        isLoading = true;
                    }

                    @Override
                    public void onDataEmpty() {
                        // An empty answer ends paging for this bind; the next bind sets hasMore
                        // back to true.
                        isLoading = false;
                        hasMore = false;
                        stopLoader();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        // Failures only clear isLoading and hide prompts, leaving hasMore true so
                        // a later scroll near the end tries again.
                        isLoading = false;
                        destroyLoader();
                    }

                    @Override
                    public void onNetError() {
                        isLoading = false;
                        destroyLoader();
                    }
                });
            }
        }

    }

    /**
     * Row for followed users, shown as a horizontal strip that pages by a numeric index seeded
     * from the bean and then taken from each server response.
     */
    public class FollowedWallpaperHolder extends FooterHolder implements View.OnClickListener {

        public FollowedWallpaperAdapter followAdapter;
        public WallpaperSettingListFormatBeanV2 wallpaper;
        public TextView titleView;
        public RecyclerView recyclerView;
        public PromptHelper pageLoader;
        public ViewGroup container;
        public List<ResponseBody_MyFans.Fans> fans = new ArrayList<>();
        public LinearLayoutManager layoutManager;
        public boolean hasMore = true;
        /**
         * Starts from the bean's subscribe index on bind, is replaced by the index the server
         * returns, and is incremented after each page that still adds users once duplicates are
         * removed.
         */
        public long pageIndex = 0;
        public boolean isLoading;
        public GetFollowWallpaperApi followApi;
        public TextView contentView;
        public RadioButton radioButton;

        public FollowedWallpaperHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.my_wallpaper_title);
            contentView = view.findViewById(R.id.my_wallpaper_content);
            radioButton = view.findViewById(R.id.my_wallpaper_radio_button);
            recyclerView = view.findViewById(R.id.my_wallpaper_recycle);
            recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Only the radio takes clicks in this row; title and content have no listener here.
            holders.add(this);
            container = view.findViewById(R.id.container);
            // Same edge scheme as the own-posts strip, but with a 20dp gap between neighbouring
            // users.
            int margin20 = DimenUtil.dimenToPx(context, R.dimen.dp_20);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (MultiLangManager.isRtlLayout()) {
                        if (position == 0) {
                            outRect.set(0, 0, spacing, 0);
                        } else if (position == fans.size() - 1) {
                            outRect.set(spacing, 0, margin20, 0);
                        } else {
                            outRect.set(0, 0, margin20, 0);
                        }
                    } else {
                        if (position == 0) {
                            outRect.set(spacing, 0, 0, 0);
                        } else if (position == fans.size() - 1) {
                            outRect.set(margin20, 0, spacing, 0);
                        } else {
                            outRect.set(margin20, 0, 0, 0);
                        }
                    }
                }
            });
            radioButton.setOnClickListener(this);
        }

        @Override
        public void bind(int i) {
            super.bind(i);

            wallpaper = items.get(i);
            titleView.setText(MultiLangManager.getString("followedWallpaperTitle", R.string.followedWallpaperTitle));
            contentView.setText(MultiLangManager.getString("followedWallpaperContent", R.string.followedWallpaperContent));
            if (wallpaper == null) return;

            updateRadio(wallpaper.getIsUsed());
            // fans, pageIndex and the new adapter all come from this bind, so the scroll listener
            // added below pages the list of the current bean.
            fans = wallpaper.getFollowWallpaperList();
            pageIndex = wallpaper.getSubscribeWallpaperIndex();

            Logger3.log("follow", "pageIndex:" + pageIndex);
            hasMore = true;
            followAdapter = new FollowedWallpaperAdapter(context, fans);
            recyclerView.setAdapter(followAdapter);
            // The adapter's add-user tile does not page locally; it asks the host through
            // onLoadMore.
            followAdapter.setListener(new FollowedWallpaperAdapter.OnAddUserClickListener() {
                @Override
                public void onAddUserClicked() {
                    if (itemListener != null)
                        itemListener.onLoadMore();
                }
            });
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 获取当前显示的最后一个条目的位置
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Logger3.log("onScroll", "onScrollStateChanged");
                    if (newState == 0 || newState == 1) {
                        if (fans.size() > 0) {
                            // Same trigger as the other strips: idle or dragging, and within ten
                            // items of the end of fans.
                            if (lastVisibleItem + 10 > fans.size()) {
                                if (hasMore && !isLoading) {
                                    loadFollowers();
                                }
                            }
                        }
                    }

                }
            });
        }

        private void onRadioClickAfterLogin(View view) {
            onClick(view);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // The double-click guard applies before the login check; only the radio id is handled
            // in this row.
            if (CommonUtil.isDoubleClick(view)) return;
            switch (view.getId()) {
                case R.id.my_wallpaper_radio_button:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            onRadioClickAfterLogin(view);
                        });
                    } else {
                        int state = wallpaper.getIsUsed();
                        if (state == 1) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                        wallpaper.setIsUsed(state);
                        if (itemListener != null)
                            itemListener.onItemChanged(wallpaper);
                        updateRadio(state);
                    }
                    break;
            }
        }

        public void startLoader() {
            if (pageLoader != null) {
                pageLoader.showLoadingAndNotify();
            }
        }

        public void pauseLoader() {
            if (pageLoader != null) {
                pageLoader.showNetError();
            }
        }

        public void resumeLoader() {
            if (pageLoader != null) {
                pageLoader.showDataError();
            }
        }

        public void stopLoader() {
            if (pageLoader != null) {
                pageLoader.showNoContent();
            }
        }

        public void destroyLoader() {
            if (pageLoader != null) {
                pageLoader.hideAll();
            }
        }

        public final void updateRadio(int isUsed) {
            if (isUsed == 1) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            } else {
                radioButton.setChecked(false);
                radioButton.setSelected(false);
            }
        }

        public final void loadFollowers() {
            // Unlike the own-posts row, isLoading is raised before the request is sent, so the
            // empty onBegin changes nothing.
            isLoading = true;
            MyFollowersModel.getFollowerList(context, pageIndex, UserInfo.getInstance().uid, new DataCallback<ResponseBody_MyFans>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(ResponseBody_MyFans model) {
                    isLoading = false;
                    // The server's index and hasMore overwrite local state even when the page adds
                    // nothing. Example: server index 3 with 4 new users after dedupe leaves
                    // pageIndex 4; if every returned user is already listed, pageIndex stays 3.
                    pageIndex = model.index;
                    hasMore = model.hasMore;
                    // Users already present are dropped so the strip shows no repeats when pages
                    // overlap.
                    List<ResponseBody_MyFans.Fans> list = removeDuplicateFans(model.list);
                    if (list != null && list.size() > 0) {
                        int step = fans.size();
                        fans.addAll(list);
                        pageIndex++;
                        followAdapter.notifyItemRangeInserted(step, list.size());
                    }
                }

                @Override
                public void onDataEmpty() {
                    // Empty and failed answers only clear isLoading; hasMore is left as it was, so
                    // scrolling near the end asks again.
                    isLoading = false;
                }

                @Override
                public void onDataFailed(String msg) {
                    isLoading = false;
                }

                @Override
                public void onNetError() {
                    isLoading = false;
                }
            });
        }

        /**
         * Filters newList in place, by equals on Fans, removing every user already in fans, and
         * returns that same list. Example: fans [a, b] and newList [b, c] leaves [c]. If either
         * list is null or empty, newList is returned untouched.
         */
        public final List<ResponseBody_MyFans.Fans> removeDuplicateFans(List<ResponseBody_MyFans.Fans> newList) {
            List<ResponseBody_MyFans.Fans> sameList = new ArrayList<>();
            if (fans != null && fans.size() > 0 && newList != null && newList.size() > 0) {
                ResponseBody_MyFans.Fans fansCurrent;
                for (int j = 0; j < newList.size(); j++) {
                    fansCurrent = newList.get(j);
                    if (fans.contains(fansCurrent)) {
                        sameList.add(fansCurrent);
                    }
                }
                if (sameList.size() > 0) {
                    newList.removeAll(sameList);
                }
            }

            return newList;
        }


    }

    /**
     * Row with no inner list: only the title, content and a radio that toggles the daily picks
     * source.
     */
    public class DailyPicksHolder extends FooterHolder implements View.OnClickListener {
        public WallpaperSettingListFormatBeanV2 wallpaper;
        public TextView titleView;
        public TextView contentView;
        public RadioButton radioButton;
        public RecyclerView recyclerView;

        public DailyPicksHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.my_wallpaper_title);
            contentView = view.findViewById(R.id.my_wallpaper_content);
            radioButton = view.findViewById(R.id.my_wallpaper_radio_button);
            recyclerView = view.findViewById(R.id.my_wallpaper_recycle);
            recyclerView.setVisibility(View.GONE);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void bind(int i) {
            super.bind(i);
            titleView.setText(MultiLangManager.getString("dailyPicksdWallpaperTitle", R.string.dailyPicksdWallpaperTitle));
            contentView.setText(MultiLangManager.getString("dailyPicksWallpaperContent", R.string.dailyPicksWallpaperContent));
            // This checked state is immediately overwritten by updateRadio two lines later, which
            // sets it from the bean.
            radioButton.setChecked(true);
            // Stored for onClick, which reads and flips this bean's isUsed flag.
            wallpaper = items.get(i);
            updateRadio(items.get(i).getIsUsed());
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (CommonUtil.isDoubleClick(view)) return;
            switch (view.getId()) {
                case R.id.my_wallpaper_radio_button:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            onRadioClickAfterLogin(view);
                        });
                    } else {
                        int state = wallpaper.getIsUsed();
                        if (state == 1) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                        wallpaper.setIsUsed(state);
                        if (itemListener != null)
                            itemListener.onItemChanged(wallpaper);
                        updateRadio(state);
                    }
                    break;
            }
        }

        private void onRadioClickAfterLogin(View view) {
            onClick(view);
        }

        public final void updateRadio(int isUsed) {
            if (isUsed == 1) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            } else {
                radioButton.setChecked(false);
                radioButton.setSelected(false);
            }
        }
    }

    /**
     * Row for the user's collected posts, shown as a horizontal strip that pages by the groupId of
     * the last item, with type 4 instead of the own-posts type 2.
     */
    public class CollectWallpaperHolder extends FooterHolder implements View.OnClickListener {
        public DetailPageAdapter detailAdapter;
        public WallpaperSettingListFormatBeanV2 wallpaper;
        public TextView titleView;
        public TextView contentView;
        public RadioButton radioButton;
        public RecyclerView recyclerView;
        public List<DetailPageBean> pages = new ArrayList<>();
        public LinearLayoutManager layoutManager;
        public boolean hasMore = true;
        public boolean isLoading;
        /**
         * Page counter that starts at 2, is reset to 2 on every bind and grows by one per
         * non-empty page; it is handed to the viewer as Key_PageNum, while requests use the
         * groupId cursor.
         */
        public int pageIndex = 2;

        public CollectWallpaperHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.my_wallpaper_title);
            contentView = view.findViewById(R.id.my_wallpaper_content);
            radioButton = view.findViewById(R.id.my_wallpaper_radio_button);
            recyclerView = view.findViewById(R.id.my_wallpaper_recycle);
            recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            int margin10 = DimenUtil.dimenToPx(context, R.dimen.dp_10);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (MultiLangManager.isRtlLayout()) {
                        if (position == 0) {
                            outRect.set(0, 0, spacing, 0);
                        } else if (position == pages.size() - 1) {
                            outRect.set(spacing, 0, margin10, 0);
                        } else {
                            outRect.set(0, 0, margin10, 0);
                        }
                    } else {
                        if (position == 0) {
                            outRect.set(spacing, 0, 0, 0);
                        } else if (position == pages.size() - 1) {
                            outRect.set(margin10, 0, spacing, 0);
                        } else {
                            outRect.set(margin10, 0, 0, 0);
                        }
                    }
                }
            });
            // Paging flags start clear so the first scroll near the end can request more.
            isLoading = false;
            hasMore = true;
            radioButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
            contentView.setOnClickListener(this);
            holders.add(this);
        }

        @Override
        public void bind(int i) {
            super.bind(i);
            wallpaper = items.get(i);
            titleView.setText(MultiLangManager.getString("collectWallpaperTitle", R.string.collectWallpaperTitle));
            contentView.setText(MultiLangManager.getString("collectWallpaperContent", R.string.collectWallpaperContent));
            if (wallpaper == null) return;

            updateRadio(wallpaper.getIsUsed());
            // pages, the adapter and the click handler all use the list from this bind, and the
            // counter restarts at 2.
            pages = wallpaper.getCollectWallpaperList();
            hasMore = true;
            detailAdapter = new DetailPageAdapter(context, pages);
            hasMore = true;
            pageIndex = 2;
            recyclerView.setAdapter(detailAdapter);
            detailAdapter.setItemClickListener(new DetailPageAdapter.ItemClickListener() {
                @Override
                public void onAddClick(View view) {
                    // The add tile here leads to story discovery through EventSkipToFindStory
                    // rather than to publishing.
                    EventBus.getDefault().post(new EventSkipToFindStory());
                }

                @Override
                public void onItemClick(DetailPageBean detailPageBean) {
                    if (detailPageBean != null) {
                        // As in the own-posts row, the entry at index 0 is left out and the index
                        // is looked up in the shortened list, so clicking the first entry yields
                        // -1.
                        ArrayList<DetailPageBean> datas = new ArrayList<>();
                        for (int j = 0; j < pages.size(); j++) {
                            if (j != 0) {
                                datas.add(pages.get(j));
                            }
                        }
                        int ind = datas.indexOf(detailPageBean);

                        Intent intent = new Intent(context, BigImageFlowActivity.class);
                        intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
                        Bundle param = new Bundle();
                        param.putParcelableArrayList("Key_Datas", datas);
                        param.putInt("Key_Index", ind);
                        param.putString("Key_UserId", UserInfo.getInstance().uid);
                        // Key_PageNum carries the local page counter and key_FromType 6 marks the
                        // collect source for the viewer.
                        param.putInt("Key_PageNum", pageIndex);
                        param.putInt("key_FromType", 6);
                        intent.putExtra("Key_Args", param);
                        context.startActivity(intent);
                    }
                }
            });
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 获取当前显示的最后一个条目的位置
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Logger3.log("onScroll", "onScrollStateChanged");
                    // Same trigger as the other strips: idle or dragging, and within ten items of
                    // the end of pages.
                    if (newState == 0 || newState == 1) {
                        if (pages.size() > 0) {
                            if (lastVisibleItem + 10 > pages.size()) {
                                if (hasMore && !isLoading) {
                                    loadMorePages();
                                }
                            }
                        }
                    }

                }
            });
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (CommonUtil.isDoubleClick(view)) return;
            switch (view.getId()) {
                case R.id.my_wallpaper_title:
                case R.id.my_wallpaper_content:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            onTitleClickAfterLogin(view);
                        });
                    } else {
                        EventSkipToUserCenter eventSkipToUserCenter = new EventSkipToUserCenter();
                        // Type 1 distinguishes this row's jump to the user center from the
                        // own-posts row, which sends 0.
                        eventSkipToUserCenter.setType(1);
                        EventBus.getDefault().post(eventSkipToUserCenter);
                    }
                    break;
                case R.id.my_wallpaper_radio_button:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            onRadioClickAfterLogin(view);
                        });
                    } else {
                        // Same toggle rule as the other rows: only 1 becomes 0, any other value
                        // becomes 1.
                        int state = wallpaper.getIsUsed();
                        if (state == 1) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                        wallpaper.setIsUsed(state);
                        if (itemListener != null)
                            itemListener.onItemChanged(wallpaper);
                        updateRadio(state);
                    }
                    break;
            }
        }

        private void onRadioClickAfterLogin(View view) {
            onClick(view);
        }

        private void onTitleClickAfterLogin(View view) {
            onClick(view);
        }

        public final void updateRadio(int isUsed) {
            if (isUsed == 1) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            } else {
                radioButton.setChecked(false);
                radioButton.setSelected(false);
            }
        }

        /**
         * The cursor is the last item's groupId unless pageIndex is 1. Unlike the own-posts row,
         * the request is sent even when the cursor stays 0, for example with an empty list or a
         * non-numeric groupId. Example: last groupId "880" requests after 880 with "down" and type
         * 4.
         */
        public final void loadMorePages() {
            int mPageIndex = 0;
            try {
                if (pageIndex != 1) {
                    if (pages != null && pages.size() > 0) {
                        try {
                            mPageIndex = Integer.parseInt(pages.get(pages.size() - 1).groupId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            MyImgModel.getPostList(context, UserInfo.getInstance().uid, mPageIndex, "down", 4, new DataCallback<List<DetailPageBean>>() {

                @Override
                public void onDataSucess(List<DetailPageBean> detailPageBeans) {
                    isLoading = false;
                    // A success with an empty or null list ends paging for this bind, the same as
                    // onDataEmpty.
                    if (detailPageBeans != null && detailPageBeans.size() > 0) {
                        int step = pages.size();
                        pages.addAll(detailPageBeans);
                        pageIndex++;
                        detailAdapter.notifyItemRangeInserted(step, detailPageBeans.size());
                    } else {
                        hasMore = false;
                    }
                }

                @Override
                public void onBegin() {
                    isLoading = true;
                }

                @Override
                public void onDataEmpty() {
                    isLoading = false;
                    hasMore = false;
                }

                @Override
                public void onDataFailed(String msg) {
                    isLoading = false;
                }

                @Override
                public void onNetError() {
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Row for group albums: a horizontal album strip paged by page number, plus the create-or-join
     * flow opened from its add tile.
     */
    public class GroupWallpaperHolder extends FooterHolder implements View.OnClickListener {

        public AlbumAdapter albumAdapter;
        public WallpaperSettingListFormatBeanV2 wallpaper;
        public TextView titleView;
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        public List<AlbumInfoBean> albums = new ArrayList<>();
        public boolean hasMore = true;
        /**
         * Page number sent to getAlbumGroupList; starts at 2 and is reset to 2 on every bind, then
         * grows by one per non-empty page.
         */
        public int pageIndex = 2;
        public boolean isLoading;
        public CreateOrJoinGroupWallpaperApi groupApi;
        public TextView contentView;
        public RadioButton radioButton;
        /**
         * Confirm dialog that names the album found by an invitation code; confirming it calls
         * joinAlbum.
         */
        public InviteGroupDialog albumRemoveDialog;
        /**
         * Adapter position from the most recent bind.
         */
        public int position;

        public GroupWallpaperHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.my_wallpaper_title);
            contentView = view.findViewById(R.id.my_wallpaper_content);
            radioButton = view.findViewById(R.id.my_wallpaper_radio_button);
            recyclerView = view.findViewById(R.id.my_wallpaper_recycle);
            recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Same edge scheme as the other strips, with a 20dp gap between neighbouring albums.
            int margin = DimenUtil.dimenToPx(context, R.dimen.dp_20);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (MultiLangManager.isRtlLayout()) {
                        if (position == 0) {
                            outRect.set(0, 0, spacing, 0);
                        } else if (position == albums.size() - 1) {
                            outRect.set(spacing, 0, margin, 0);
                        } else {
                            outRect.set(0, 0, margin, 0);
                        }
                    } else {
                        if (position == 0) {
                            outRect.set(spacing, 0, 0, 0);
                        } else if (position == albums.size() - 1) {
                            outRect.set(margin, 0, spacing, 0);
                        } else {
                            outRect.set(margin, 0, 0, 0);
                        }
                    }
                }
            });
            radioButton.setOnClickListener(this);
            holders.add(this);
            // Guards against groupHolders having been set to null before this holder registers.
            if (groupHolders == null) {
                groupHolders = new ArrayList<>();
            }
            groupHolders.add(this);
        }

        /**
         * Sends the join request for the album found by code. Code -1 shows the no-invitation-code
         * toast, any other failure a generic one. On success the confirm dialog closes, any equal
         * album is removed and the joined one is inserted at index 1, keeping whatever is at index
         * 0 in front. Example: [X, A, B] joining A gives [X, B] then [X, A, B]. The list needs at
         * least one element, or add(1, ...) throws.
         */
        public final void joinAlbum(AlbumInfoBean albumInfoBean) {
            if (groupApi == null) {
                groupApi = new CreateOrJoinGroupWallpaperApi();
            }
            groupApi.joinAlbumGroup(albumInfoBean.getAlbumId(), new ResultCallback2<BaseResultBody>() {
                @Override
                public void onFailure(ApiError error) {
                    if (error.getCode() == -1) {
                        ToastUtil.show(context, MultiLangManager.getString("noInvitationCode", R.string.noInvitationCode));
                    } else {
                        ToastUtil.show(context, MultiLangManager.getString("failed", R.string.failed));
                    }
                }

                @Override
                public void onSuccess(BaseResultBody resultBody) {
                    if(albumRemoveDialog!=null&&albumRemoveDialog.isShowing())
                        albumRemoveDialog.dismiss();
                    Logger3.log("albumRemove", "onSuccess:" + albumInfoBean.getAlbumId());
                    removeSameAlbums(albumInfoBean);
                    albums.add(1, albumInfoBean);
                    // A full refresh is used because the removal and the insertion can shift
                    // several positions at once.
                    albumAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Removes every element equal to albumInfoResult, by equals, from albums in place and
         * returns that same list; a null or empty list is returned unchanged.
         */
        public final List<AlbumInfoBean> removeSameAlbums(AlbumInfoBean albumInfoResult) {
            List<AlbumInfoBean> sameList = new ArrayList<>();
            if (albums != null && albums.size() > 0) {
                if (albums.contains(albumInfoResult)) {
                    Logger3.log("albumRemove", "removeTheSameAlbumsResult contains:" + albumInfoResult.getAlbumId());
                    sameList.add(albumInfoResult);

                }
                if (sameList.size() > 0) {
                    Logger3.log("albumRemove", "removeTheSameAlbumsResult sameList:" + sameList.size());
                    albums.removeAll(sameList);
                }
            }
            return albums;
        }

        @Override
        public void bind(int i) {
            super.bind(i);
            position = i;
            wallpaper = items.get(i);
            titleView.setText(MultiLangManager.getString("groupWallpaperTitle", R.string.groupWallpaperTitle));
            contentView.setText(MultiLangManager.getString("groupWallpaperContent", R.string.groupWallpaperContent));
            if (wallpaper == null) return;

            updateRadio(wallpaper.getIsUsed());
            // The strip, the scroll listener and the join flow all work on the list from this
            // bind.
            albums = wallpaper.getAlbumListWallpaper();
            pageIndex = 2;
            hasMore = true;
            albumAdapter = new AlbumAdapter(context, albums);
            recyclerView.setAdapter(albumAdapter);
            albumAdapter.notifyItemChanged(-1, null);
            // The add tile opens the create-or-join picker instead of adding directly.
            albumAdapter.setOnAddClickListener(() -> {
                showOptionPicker();
            });
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 获取当前显示的最后一个条目的位置
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Logger3.log("onScroll", "onScrollStateChanged");
                    if (newState == 0 || newState == 1) {
                        if (albums.size() > 0) {
                            // Same trigger as the other strips: idle or dragging, and within ten
                            // items of the end of albums.
                            if (lastVisibleItem + 10 > albums.size()) {
                                if (hasMore && !isLoading) {
                                    loadMoreAlbums();
                                }
                            }
                        }
                    }

                }
            });
        }


        /**
         * The picker returns the chosen label, which is matched by string equality against freshly
         * resolved labels, so both sides must resolve to the same text. The picker needs a
         * Base92Activity context for its fragment manager; with any other context nothing is
         * shown.
         */
        public final void showOptionPicker() {
            String create = MultiLangManager.getString("createCollection", R.string.createCollection);
            String join = MultiLangManager.getString("joinCollection", R.string.joinCollection);
            OptionPickerDialog optionPickerFragment = new OptionPickerDialog(create, join);
            optionPickerFragment.setOptionListener(new OptionPickerDialog.OptionListener() {
                @Override
                public void onOptionSelected(@NonNull String s) {
                    if (!TextUtils.isEmpty(s)) {
                        if (s.equals(MultiLangManager.getString("createCollection", R.string.createCollection))) {
                            createCollection();
                        } else if (s.equals(MultiLangManager.getString("joinCollection", R.string.joinCollection))) {
                            showJoinDialog();
                        }
                    }
                }
            });
            if (context instanceof Base92Activity) {
                optionPickerFragment.show(((Base92Activity) context).getSupportFragmentManager(), "wallpaper_bottom");
            }
        }

        public void createCollection() {
            // Launches the create screen with its flag set to true; showCreateGroupDialog reaches
            // collection creation through this method.
            CollectionCreateActivity.launchCreate(context, true);
        }

        /**
         * One dialog per adapter, shared by every group row. Its input listener is rebound on
         * every call, so the code goes to the row that opened it last. Cancel does nothing, and an
         * already showing dialog is not shown again.
         */
        public final void showJoinDialog() {
            //加入合辑
            if (invitationDialog == null)
                invitationDialog = new InvitationCodeDialog(context, 1);
            invitationDialog.setInputListener(new InvitationCodeDialog.InputListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(@NonNull String input) {
                    joinByCode(input);
                }
            });
            if (!invitationDialog.isShowing())
                invitationDialog.show();
        }

        /**
         * The dialog is rebuilt whenever it is not showing, so it names the album passed in. Its
         * click listener is rebound on every call, so
         * confirming joins the album passed in most recently.
         */
        public final void showAlbumRemoveDialog(AlbumInfoBean albumInfoBean) {
            String albumId = String.valueOf(albumInfoBean.getAlbumId());
            String name = albumInfoBean.getAlbumName();
            // The album name, wrapped in 【】 brackets, becomes the dialog text.
            String content = "【" + name + "】";
            if (albumRemoveDialog == null || !albumRemoveDialog.isShowing()) {
                albumRemoveDialog = new InviteGroupDialog(context, content);
            }
            albumRemoveDialog.setDialogListener(new InviteGroupDialog.OnInviteClickListener() {
                @Override
                public void onInviteClicked() {
                    joinAlbum(albumInfoBean);
                }
            });
            if (!albumRemoveDialog.isShowing()) {
                albumRemoveDialog.show();
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (CommonUtil.isDoubleClick(view)) return;
            switch (view.getId()) {
                case R.id.my_wallpaper_radio_button:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(() -> {
                            // After login this re-enters onClick, so the double-click guard and
                            // the login check run again.
                            clickAfterLogin(view);
                        });
                    } else {
                        // Same toggle rule as the other rows: only 1 becomes 0, any other value
                        // becomes 1.
                        int state = wallpaper.getIsUsed();
                        if (state == 1) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                        wallpaper.setIsUsed(state);
                        if (itemListener != null)
                            itemListener.onItemChanged(wallpaper);
                        updateRadio(state);
                    }
                    break;
            }
        }

        /**
         * Looks up an album by invitation code while the host loading dialog is up. Failures show
         * their toast inside the invitation dialog's window, the no-code text for -1 and otherwise
         * the server message, and are dropped if that dialog is gone; the context must be an
         * Activity for the cast. On success only status 0 goes on: the code dialog closes and the
         * confirm dialog opens. Any other status just leaves the code dialog open.
         */
        public final void joinByCode(String input) {
            //获取组合详情
            if (groupApi == null) {
                groupApi = new CreateOrJoinGroupWallpaperApi();
            }
            showLoading2();
            groupApi.getAlbumGroupDetailFormCode(input, 1, new ResultCallback2<AlbumInfoBean>() {
                @Override
                public void onFailure(ApiError error) {
                    dismissLoading();
                    if (invitationDialog == null) return;
                    if (error.getCode() == -1) {
                        ToastUtil.showInWindow((Activity) context, invitationDialog.getWindow(), MultiLangManager.getString("noInvitationCode", R.string.noInvitationCode));
                    } else {
                        ToastUtil.showInWindow((Activity) context, invitationDialog.getWindow(), error.getMessage());
                    }
                }

                @Override
                public void onSuccess(AlbumInfoBean albumInfoBean) {
                    dismissLoading();
                    if (albumInfoBean.getStatus() == 0) {
                        if (invitationDialog != null)
                            invitationDialog.dismiss();
                        showAlbumRemoveDialog(albumInfoBean);
                    }
                }
            });
        }

        private void clickAfterLogin(View view) {
            onClick(view);
        }

        /**
         * isLoading is raised before the request so scroll events cannot start a second one.
         * Example: pageIndex 2 with 5 albums listed and 10 returned gives
         * notifyItemRangeInserted(5, 10) and pageIndex 3; an empty or null result ends paging for
         * this bind. A failure only clears isLoading.
         */
        public final void loadMoreAlbums() {
            isLoading = true;
            if (groupApi == null) {
                groupApi = new CreateOrJoinGroupWallpaperApi();
            }
            groupApi.getAlbumGroupList(pageIndex, new ResultCallback2<AlbumListBean>() {
                @Override
                public void onFailure(ApiError error) {
                    isLoading = false;
                }

                @Override
                public void onSuccess(AlbumListBean albumListBean) {
                    isLoading = false;
                    if (albumListBean != null && albumListBean.getResult() != null && albumListBean.getResult().size() > 0) {
                        int step = albums.size();
                        albums.addAll(albumListBean.getResult());
                        pageIndex++;
                        albumAdapter.notifyItemRangeInserted(step, albumListBean.getResult().size());
                    } else {
                        hasMore = false;
                    }
                }
            });
        }

        public final void updateRadio(int isUsed) {
            if (isUsed == 1) {
                radioButton.setChecked(true);
                radioButton.setSelected(true);
            } else {
                radioButton.setChecked(false);
                radioButton.setSelected(false);
            }
        }
    }

    /**
     * Returns the context as a Base92Activity, or null for any other context, in which case both
     * loading helpers below do nothing.
     */
    public final Base92Activity getHostActivity() {
        if (context instanceof Base92Activity) {
            return (Base92Activity) context;
        }
        return null;
    }

    public final void showLoading2() {
        if (getHostActivity() != null) {
            // Uses the host activity's shared loading dialog; joinByCode relies on dismissLoading
            // to close it on both success and failure.
            getHostActivity().getLoadingDialog().show();
        }
    }

    public final void dismissLoading() {
        // Dismisses only when the dialog is actually showing, so calling it twice is harmless.
        if (getHostActivity() != null && getHostActivity().getLoadingDialog().isShowing()) {
            getHostActivity().getLoadingDialog().dismiss();
        }
    }

    /**
     * Pause and resume reach the dialog only while it is showing; a missing or hidden dialog is
     * skipped.
     */
    public void pauseInvitationDialog() {
        if (invitationDialog == null)
            return;
        if (invitationDialog.isShowing()) {
            invitationDialog.onPause();
        }
    }

    public void resumeInvitationDialog() {
        if (invitationDialog == null)
            return;
        if (invitationDialog.isShowing()) {
            invitationDialog.onResume();
        }
    }

    /**
     * Launches collection creation through the first non-null group row, then reschedules itself
     * on the main handler every 500 ms until isDialogShown is true. Each rerun launches creation
     * again, and with no group row it still keeps rescheduling.
     */
    public void showCreateGroupDialog() {
        Logger3.log("WallpaperSettingAdapterV2", "=-=-=--=-=-=-----" + " showCreateGroupDialog");
        if (groupHolders == null)
            return;
        for (GroupWallpaperHolder holder : groupHolders) {
            if (holder != null) {
                holder.createCollection();
                break;
            }
        }
        // keeps retrying until the dialog is marked as shown
        if (!isDialogShown)
            HandlerHolder.mainHandler.postDelayed(this::showCreateGroupDialog, 500L);
    }
}
