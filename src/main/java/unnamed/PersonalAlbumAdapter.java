/*
 * Feeds personal album cards to a RecyclerView through LoadMoreAdapter, choosing one of two card
 * layouts for the whole list from the page type. AlbumHolder shows a cover, counts and, depending
 * on whether the list belongs to the current user, visibility or subscribe controls.
 * SubscribeAlbumHolder shows up to three stacked previews sized from screen-width ratios. Both
 * holders read the shared albums list by position, change the tapped album bean at once, send the
 * change through GroupModel or FollowAlbumModel, then refresh or roll back when the callback
 * arrives.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupIsVisible;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.hk.ugc.R;

import java.math.BigDecimal;
import java.util.List;

public class PersonalAlbumAdapter extends LoadMoreAdapter {
    /**
     * Decides the view type for every row; null, or any type other than MY_SUBSCRIBE_V2 and
     * MY_UPLOAD, selects the collection layout.
     */
    public BaseCollectionFragment.CollectionType pageType;
    public Context context;
    /**
     * Shared with the holders, which read it by adapter position in bind; a null list counts as
     * zero content items.
     */
    public List<PersonalCenterAlbumInfoBean> albums;
    /**
     * True when the list shows the current user's own albums. In AlbumHolder this shows the
     * visibility icon and permission label and hides the subscribe button.
     */
    public boolean isSelf;
    public ItemClickListener listener;
    /**
     * View type ids returned by getContentItemViewType and tested in onCreateContentViewHolder.
     */
    public int TYPE_COLLECTION = 101;
    public int TYPE_SUBSCRIBE = 102;
    /**
     * Cover size shared by every AlbumHolder, computed once in the constructor.
     */
    public int itemWidth, itemHeight;

    public PersonalAlbumAdapter(Context context, List<PersonalCenterAlbumInfoBean> albums, boolean isSelf, ItemClickListener listener, BaseCollectionFragment.CollectionType pageType) {
        this.context = context;
        this.albums = albums;
        this.isSelf = isSelf;
        this.listener = listener;
        this.pageType = pageType;
        // The layout fits three cards per row: screen width minus two dp_15 margins and two dp_10
        // gaps, split in three with integer division. For example, 1080 px with dp_15 at 45 px and
        // dp_10 at 30 px gives (1080 - 90 - 60) / 3 = 310, and a height of (int) (310 * 1.7) =
        // 527.
        itemWidth = (AppState.screenWidth - DimenUtil.getDimen(context, R.dimen.dp_15) * 2 - DimenUtil.getDimen(context, R.dimen.dp_10) * 2) / 3;
        itemHeight = (int) (itemWidth * 1.7);
    }

    @Override
    public int getContentItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        if (pageType != null && (BaseCollectionFragment.CollectionType.MY_SUBSCRIBE_V2 == pageType || BaseCollectionFragment.CollectionType.MY_UPLOAD == pageType)) {
            return TYPE_SUBSCRIBE;
        }

        return TYPE_COLLECTION;
    }

    /**
     * Card for one album in the collection layout; the holder itself handles clicks on its cover,
     * visibility icon and subscribe button through onClick.
     */
    public class AlbumHolder extends FooterHolder implements View.OnClickListener {
        public ImageView cover;
        public ImageView visibleIcon;
        public TextView subscribeButton, permissionStatus;
        public PersonalCenterAlbumInfoBean album;
        public TextView collectionName;
        public TextView imageCount;
        public View lockLayout;
        public ImageView userHeader;
        public TextView userName;
        public View normalContainer;
        public View subscribeContainer;
        public ImageView collectionCountIcon;
        /**
         * Created on the first visibility request and reused for later requests from this holder.
         */
        public GroupModel group;

        public PortraitTransformation circleTransform;
        public FollowAlbumModel followModel;
        /**
         * Saved in onClick just before the optimistic change, so the request method can capture it
         * for a rollback.
         */
        private int previousVisibility;
        private int previousSub;

        public AlbumHolder(View v) {
            super(v);
            circleTransform = new PortraitTransformation(context);
            cover = v.findViewById(R.id.iv_image);
            visibleIcon = v.findViewById(R.id.iv_collection_visiable);

            normalContainer = v.findViewById(R.id.normal_container);
            collectionCountIcon = v.findViewById(R.id.tv_collection_number_count);
            permissionStatus = v.findViewById(R.id.tv_permission_status);

            subscribeContainer = v.findViewById(R.id.subscribe_container);
            userHeader = v.findViewById(R.id.iv_subscribed_header);
            userName = v.findViewById(R.id.tv_subscribed_name);

            collectionName = v.findViewById(R.id.tv_collection_name);
            imageCount = v.findViewById(R.id.tv_collection_imageCount);

            // The cover and the lock overlay get the same itemWidth by itemHeight size, so the
            // overlay lies exactly over the cover.
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            cover.setLayoutParams(layoutParams);

            subscribeButton = v.findViewById(R.id.tv_collection_subscribe);
            lockLayout = v.findViewById(R.id.current_lock_screen_layout);
            ViewGroup.LayoutParams layoutParams2 = lockLayout.getLayoutParams();
            layoutParams2.width = itemWidth;
            layoutParams2.height = itemHeight;
            lockLayout.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams3 = lockLayout.findViewById(R.id.iv_small).getLayoutParams();
            layoutParams3.width = DimenUtil.getDimen(context, R.dimen.dp_28);
            layoutParams3.height = DimenUtil.getDimen(context, R.dimen.dp_28);
            lockLayout.findViewById(R.id.iv_small).setLayoutParams(layoutParams3);

            TextView textView2 = lockLayout.findViewById(R.id.tv_dec);
            // setTextSize with a plain number uses scaled pixels, so this is 12 sp.
            textView2.setTextSize(12);
            cover.setOnClickListener(this);
            visibleIcon.setOnClickListener(this);
            subscribeButton.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // albums must hold an entry at this position; an index out of range throws.
            album = albums.get(position);

            RequestOptions options = new RequestOptions().placeholder(R.color.color_ffefefef).error(R.color.color_ffefefef);
            // Url type 1 shows the lock overlay and does not load a cover image.
            if (album.getAlbumUrlType() == 1) {
                lockLayout.setVisibility(View.VISIBLE);
            } else {
                lockLayout.setVisibility(View.GONE);
                Glide.with(context).load(album.getAlbumUrl()).apply(options).into(cover);
            }

            collectionName.setText(album.getAlbumName());
            // The plural string is used only for counts above 1; 0 and 1 use the singular string.
            if (album.getAlbumImageCount() > 1) {
                imageCount.setText(album.getAlbumImageCount() + " " + MultiLangManager.getString("photosComplex", R.string.photosComplex));
            } else {
                imageCount.setText(album.getAlbumImageCount() + " " + MultiLangManager.getString("photo", R.string.photo));
            }

            if (isSelf) {
                visibleIcon.setVisibility(View.VISIBLE);
                permissionStatus.setVisibility(View.VISIBLE);
                updateVisibleIcon();

                subscribeButton.setVisibility(View.GONE);
                // In the owner's list, a subscribed album (isSub 1) shows its owner's avatar and
                // name instead of the normal container with the count icon.
                if (album.getIsSub() == 1) {
                    subscribeContainer.setVisibility(View.VISIBLE);
                    normalContainer.setVisibility(View.GONE);

                    RequestOptions options2 = new RequestOptions().transform(circleTransform).placeholder(R.drawable.ic_defaultportrait).error(R.drawable.ic_defaultportrait);
                    Glide.with(context).load(album.getAlbumUserUrl()).apply(options2).into(userHeader);
                    userName.setText(album.getAlbumUserName());

                } else {
                    subscribeContainer.setVisibility(View.GONE);
                    normalContainer.setVisibility(View.VISIBLE);

                    // The count icon appears only when at least two users are on the album.
                    if (album.getAlbumUserCount() >= 2) {
                        collectionCountIcon.setVisibility(View.VISIBLE);
                    } else {
                        collectionCountIcon.setVisibility(View.GONE);
                    }

                    // Authority 1 shows the open label; any other value shows the private label.
                    if (album.getAlbumAuthority() == 1) {
                        permissionStatus.setText(MultiLangManager.getString("open", R.string.open));
                    } else {
                        permissionStatus.setText(MultiLangManager.getString("privacy", R.string.privacy));
                    }
                }
            } else {
                visibleIcon.setVisibility(View.GONE);
                permissionStatus.setVisibility(View.GONE);
                collectionCountIcon.setVisibility(View.GONE);
                subscribeContainer.setVisibility(View.VISIBLE);

                RequestOptions options2 = new RequestOptions().transform(circleTransform).placeholder(R.drawable.ic_defaultportrait).error(R.drawable.ic_defaultportrait);
                Glide.with(context).load(album.getAlbumUserUrl()).apply(options2).into(userHeader);
                userName.setText(album.getAlbumUserName());

                // The numeric album user id is turned into a string with String.valueOf so it can
                // be compared with the uid string.
                if (String.valueOf(album.getAlbumUserId()).equals(UserInfo.getInstance().uid) || album.getIsJoin() == 1) {
                    //自己的，或者是协作者
                    subscribeButton.setVisibility(View.GONE);
                } else {
                    // Style 1 albums never show the button, even to other users.
                    if (album.albumStyle == 1) {
                        subscribeButton.setVisibility(View.GONE);
                    } else {
                        subscribeButton.setVisibility(View.VISIBLE);
                    }
                }

                // The label and colour are set even when the button is hidden, so they are ready
                // if it is shown later.
                updateSubscribeButton();
            }
        }

        /**
         * Sends the subscribe or unsubscribe request after onClick has already changed isSub. The
         * album and previousSub are captured now, so a late reply restores the bean that was
         * clicked even if this holder has since been bound to another album.
         */
        public final void followAlbum(final int id, final boolean isSubscribe) {
            if (followModel == null) {
                followModel = new FollowAlbumModel();
            }
            final PersonalCenterAlbumInfoBean target = album;
            final int previous = previousSub;
            followModel.followAlbum(context, id, isSubscribe, new ResultCallback2<BaseResultBody>() {
                @Override
                public void onError(ApiError error) {
                    restoreSub(target, previous);
                    // Error code 1 gets the network tip; every other code gets the
                    // subscribe-failed message.
                    if (error.getCode() == 1) {
                        ToastUtil.show(context, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                    } else {
                        ToastUtil.showMessage(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                    }
                }

                @Override
                public void onSuccess(BaseResultBody baseResultBody) {
                    // Only status 0 counts as success. Other statuses restore the previous value
                    // and produce no event and no message.
                    if (baseResultBody.getStatus() == 0) {
                        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(id, isSubscribe));
                        // Redraws from the isSub that was already changed in onClick, so a success
                        // only confirms what the user saw after the tap.
                        updateSubscribeButton();
                        trackEvent(AppEventReporter.getInstance().getCurrentPage(), isSubscribe ? "Subscribe" : "Unsubscribe");
                    } else {
                        restoreSub(target, previous);
                    }
                }
            });
        }

        /**
         * Sends the new lock-screen visibility for the clicked album, using the same
         * capture-and-rollback pattern as followAlbum. The bean toggled in onClick is reset to
         * previousVisibility on a non-zero status, a data failure or a network error.
         */
        public final void changeGroupVisibility(final int groupId, String name, final int visibility) {
            if (group == null) {
                group = new GroupModel();
            }
            final PersonalCenterAlbumInfoBean target = album;
            final int previous = previousVisibility;
            group.changeGroupInfo(context, 2, String.valueOf(groupId), name, visibility, 0, 0, 0, 0, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(BaseResultBody baseResultBody) {
                    // A non-zero status rolls back without any message.
                    if (baseResultBody.getStatus() != 0) {
                        restoreVisibility(target, previous);
                    }
                    if (baseResultBody.getStatus() == 0) {
                        updateVisibleIcon();
                        // Visibility 1 posts tip 8; any other value posts tip 12.
                        if (visibility == 1) {
                            EventBus.getDefault().post(new EventShowTip(8));
                        } else {
                            EventBus.getDefault().post(new EventShowTip(12));
                        }
                    }
                }

                @Override
                public void onDataFailed(String s) {
                    restoreVisibility(target, previous);
                    ToastUtil.show(context, MultiLangManager.getString("failOperate", R.string.failOperate));
                }

                // onBegin and onDataEmpty do nothing, so an empty reply keeps the toggled value.
                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onNetError() {
                    restoreVisibility(target, previous);
                    ToastUtil.show(context, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                }
            });
        }

        /**
         * Does nothing when isSelf is false, because the icon is hidden then; otherwise the icon
         * is selected only for value 1.
         */
        public final void updateVisibleIcon() {
            if (isSelf) {
                if (album.getIsLsVisable() == 1) {
                    visibleIcon.setSelected(true);
                } else {
                    visibleIcon.setSelected(false);
                }
            }
        }

        /**
         * Does nothing for the owner's list, where the button is hidden. Otherwise isSub 1 shows
         * the subscribed label in the ad_text_tag colour, and any other value shows the subscribe
         * label in color_3476FF.
         */
        public final void updateSubscribeButton() {
            if (isSelf) {
                return;
            }

            if (album.getIsSub() == 1) {
                subscribeButton.setText(MultiLangManager.getString("subscribed", R.string.subscribed));
                subscribeButton.setTextColor(context.getResources().getColor(R.color.ad_text_tag));
            } else {
                subscribeButton.setText(MultiLangManager.getString("subscribe", R.string.subscribe_wallpaper));
                subscribeButton.setTextColor(context.getResources().getColor(R.color.color_3476FF));
            }
        }

        /**
         * Resets the bean that was clicked, and redraws only if this holder still shows that same
         * object, compared by reference.
         */
        private void restoreVisibility(PersonalCenterAlbumInfoBean target, int previous) {
            target.setIsLsVisable(previous);
            if (target == album) {
                updateVisibleIcon();
            }
        }

        /**
         * Follows the same rule as restoreVisibility, for the subscribe flag.
         */
        private void restoreSub(PersonalCenterAlbumInfoBean target, int previous) {
            target.setIsSub(previous);
            if (target == album) {
                updateSubscribeButton();
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks for which CommonUtil.isDoubleClick returns true are ignored.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.iv_image:
                    if (listener != null) {
                        listener.onItemClick(album);
                    }
                    break;
                case R.id.iv_collection_visiable:
                    // Visibility flips between 1 and 2, and any value other than 1 becomes 1. The
                    // bean and icon change at once, before the server answers.
                    int i = album.getIsLsVisable() == 1 ? 2 : 1;
                    previousVisibility = album.getIsLsVisable();
                    album.setIsLsVisable(i);
                    updateVisibleIcon();
                    changeGroupVisibility(album.getAlbumId(), album.getAlbumName(), i);
                    break;
                case R.id.tv_collection_subscribe:
                    // Subscription flips between 1 and 0; any value other than 1 becomes 1, which
                    // is sent as a subscribe.
                    int visible = album.getIsSub() == 1 ? 0 : 1;
                    previousSub = album.getIsSub();
                    album.setIsSub(visible);
                    followAlbum(album.getAlbumId(), visible == 0 ? false : true);
                    break;
            }
        }
    }

    /**
     * Card for one album in the subscribe layout: up to three previews stacked front to back, the
     * name, an image count and a visibility icon.
     */
    public class SubscribeAlbumHolder extends FooterHolder {
        public CardView imageCard1;
        public CardView imageCard2;
        public CardView imageCard3;

        public ImageView image1;
        public ImageView image2;
        public ImageView image3;

        public ImageView visibleIcon;
        public TextView albumName;
        public TextView albumSubscribe;

        public PersonalCenterAlbumInfoBean album;
        public GroupModel group;
        /**
         * Card width in pixels, which also sets the size of the previews.
         */
        public int cardWidth;

        public SubscribeAlbumHolder(View v) {
            super(v);
            // The card takes 0.45 of the screen width, so a 1000 px screen gives 450.
            cardWidth = (int) (AppState.screenWidth * getItemHeightRatio());
            setViewWidth(v, cardWidth);

            imageCard1 = v.findViewById(R.id.card_home3_img_item1);
            imageCard2 = v.findViewById(R.id.card_home3_img_item2);
            imageCard3 = v.findViewById(R.id.card_home3_img_item3);

            image1 = v.findViewById(R.id.iv_subscribe_1);
            image2 = v.findViewById(R.id.iv_subscribe_2);
            image3 = v.findViewById(R.id.iv_subscribe_3);

            albumName = v.findViewById(R.id.tv_album_name);
            albumSubscribe = v.findViewById(R.id.tv_album_subscribe);
            visibleIcon = v.findViewById(R.id.iv_collection_visiable);
            // In this layout the visibility icon is shown for every item, whatever isSelf is.
            visibleIcon.setVisibility(View.VISIBLE);

            layoutImageCards(cardWidth);

            imageCard1.setOnClickListener(clickListener);
            imageCard2.setOnClickListener(clickListener);
            imageCard3.setOnClickListener(clickListener);

            albumSubscribe.setOnClickListener(clickListener);
            visibleIcon.setOnClickListener(clickListener);
        }

        /**
         * Cancels any Glide loads into the three previews when the holder is recycled; nothing
         * happens when there is no context.
         */
        @Override
        public void recycle() {
            if (context == null) {
                return;
            }
            Glide.with(context).clear(image1);
            Glide.with(context).clear(image2);
            Glide.with(context).clear(image3);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            album = albums.get(position);
            // A null entry leaves the views as the previous binding set them.
            if (album == null) {
                return;
            }

            albumName.setText(album.getAlbumName());
            updateSubscribeCount();

            updateVisibleIcon();

            // With no URLs, all three images get the skeleton colour.
            RequestOptions options = new RequestOptions().error(R.color.color_skeleton_bg).placeholder(R.color.color_skeleton_bg);

            int imgSize = 3;
            // Preview i loads URL i when the list has one. For a missing or shorter list, the view
            // is first cleared of any pending Glide load and then given the skeleton colour, so an
            // older request cannot draw over it. For example, two URLs fill image1 and image2 and
            // blank image3.
            for (int i = 0; i < imgSize; i++) {

                if (i < (album.getAlbumUrls() == null ? 0 : album.getAlbumUrls().size())) {
                    Glide.with(context).load(album.getAlbumUrls().get(i)).apply(options).into(getImageView(i));
                } else {
                    Glide.with(context).clear(getImageView(i));
                    getImageView(i).setImageResource(R.color.color_skeleton_bg);
                }
            }
        }

        /**
         * 拿到imageView
         * @param position imageList的索引
         */
        public final ImageView getImageView(int position) {
            // Any index other than 0, 1 or 2 returns null; bind only asks for 0 to 2.
            switch (position) {
                case 0:
                    return image1;
                case 1:
                    return image2;
                case 2:
                    return image3;
                default:
                    return null;
            }
        }

        /**
         * Each of the three preview cards opens the album. The visibility icon flips between 1 and
         * 2, updates at once, then sends the change.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.card_home3_img_item1:
                    case R.id.card_home3_img_item2:
                    case R.id.card_home3_img_item3:
                        openAlbum();
                        break;

                    case R.id.iv_collection_visiable:
                        int i = album.getIsLsVisable() == 1 ? 2 : 1;
                        album.setIsLsVisable(i);
                        updateVisibleIcon();
                        changeVisible(album.getAlbumId(), album.getAlbumName(), i);
                }


            }
        };

        /**
         * Sends the visibility change through GroupModel. A status 0 reply redraws the icon, posts
         * EventChangeGroupIsVisible with the id as a string, and posts tip 8 for visibility 1 or
         * tip 12 otherwise. Failures only show a message.
         */
        public final void changeVisible(final int groupId, String name, final int visibility) {
            if (group == null) {
                group = new GroupModel();
            }
            group.changeGroupInfo(context, 2, String.valueOf(groupId), name, visibility, 0, 0, 0, 0, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(BaseResultBody baseResultBody) {
                    if (baseResultBody.getStatus() == 0) {
                        updateVisibleIcon();

                        EventBus.getDefault().post(new EventChangeGroupIsVisible(String.valueOf(groupId), visibility));
                        if (visibility == 1) {
                            EventBus.getDefault().post(new EventShowTip(8));
                        } else {
                            EventBus.getDefault().post(new EventShowTip(12));
                        }
                    }
                }

                @Override
                public void onDataFailed(String s) {
                    ToastUtil.show(context, MultiLangManager.getString("failOperate", R.string.failOperate));
                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onNetError() {
                    ToastUtil.show(context, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                }
            });
        }

        /**
         * Unlike the AlbumHolder version, there is no isSelf check: value 1 selects the icon and
         * any other value clears it.
         */
        public final void updateVisibleIcon() {
            if (album.getIsLsVisable() == 1) {
                visibleIcon.setSelected(true);
            } else {
                visibleIcon.setSelected(false);
            }
        }

        /**
         * Needs the view to have layout params already, which a view inflated against a parent
         * has.
         */
        public final void setViewWidth(View v, int width) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            v.setLayoutParams(params);
        }

        /**
         * The front card is 0.789 of the card width and twice as tall. The middle and back cards
         * are 91 % and 83 % of the front width, each centred within the front card's width and
         * pushed right by getCardOffsetX or getCardOffsetY. With cardWidth 450: front 355 x 710,
         * middle 323 x 646 at margin 51 + 16 = 67, back 294 x 588 at margin 94 + 30 = 124.
         */
        public final void layoutImageCards(int cardWidth) {
            int imgCardWidth = (int) (cardWidth * getImageWidthRatio());
            // A zero front width leaves all three cards at their layout sizes.
            if (imgCardWidth == 0) {
                return;
            }

            ViewGroup.LayoutParams params = imageCard1.getLayoutParams();
            params.width = imgCardWidth;
            params.height = 2 * imgCardWidth;
            imageCard1.setLayoutParams(params);
            // card2
            int image2Width = (int) (imgCardWidth * 0.91d);
            // Cards 2 and 3 are cast to ConstraintLayout params, so they must sit directly in a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) imageCard2.getLayoutParams();
            params2.width = image2Width;
            params2.height = 2 * image2Width;
            params2.leftMargin = getCardOffsetX(cardWidth) + (imgCardWidth - image2Width) / 2;
            imageCard2.setLayoutParams(params2);
            // card3
            int image3Width = (int) (imgCardWidth * 0.83d);
            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) imageCard3.getLayoutParams();
            params3.width = image3Width;
            params3.height = 2 * image3Width;
            params3.leftMargin = getCardOffsetY(cardWidth) + (imgCardWidth - image3Width) / 2;
            imageCard3.setLayoutParams(params3);
        }

        public final void openAlbum() {
            if (listener != null) {
                listener.onItemClick(album);
            }
        }

        /**
         * Shows the image count in grey, with the plural string only for counts above 1.
         */
        public void updateSubscribeCount() {
            albumSubscribe.setTextColor(context.getResources().getColor(R.color.color9999));
            if ((album.getAlbumImageCount() > 1)) {
                albumSubscribe.setText(album.getAlbumImageCount() + " " + MultiLangManager.getString("photosComplex", R.string.photosComplex));
            } else {
                albumSubscribe.setText(album.getAlbumImageCount() + " " + MultiLangManager.getString("photo", R.string.photo));
            }
        }
    }

    public int getCardOffsetX(int cardW) {
        // BigDecimal divides to three decimal places with rounding mode 6, half-even. Here
        // 18.5/162 gives 0.114, so a 450 px card gets (int) 51.3 = 51.
        return (int) (cardW * new BigDecimal("18.500").divide(new BigDecimal("162.000"), 3, 6).floatValue());
    }

    public int getCardOffsetY(int cardW) {
        // 34/162 rounds to 0.210, so a 450 px card gets 94 after truncation.
        return (int) (cardW * new BigDecimal("34.000").divide(new BigDecimal("162.000"), 3, 6).floatValue());
    }

    public float getItemHeightRatio() {
        // 162/360 is exactly 0.450, the card width as a share of the screen width.
        return (new BigDecimal("162.000").divide(new BigDecimal("360.000"), 3, 6).floatValue());
    }

    public float getImageWidthRatio() {
        // 127.89/162 rounds to 0.789, the front preview width as a share of the card width.
        return (new BigDecimal("127.890").divide(new BigDecimal("162.000"), 3, 6).floatValue());
    }

    /**
     * Any view type other than TYPE_SUBSCRIBE gets an AlbumHolder. Both layouts are inflated
     * against the parent without attaching, so their roots get RecyclerView layout params.
     */
    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUBSCRIBE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home3_subscribe_album_layouut, parent, false);
            return new PersonalAlbumAdapter.SubscribeAlbumHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_personal_collection_layout, parent, false);
            return new PersonalAlbumAdapter.AlbumHolder(view);
        }
    }

    public void onFilterChanged(RecyclerView recyclerView, String filter) {

    }
}
