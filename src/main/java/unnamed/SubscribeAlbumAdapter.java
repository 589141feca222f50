/*
 * Shows each followed album as one card: a title, a subscribe button and up to three cover images
 * stacked at shrinking sizes. Card and image sizes are derived from the screen width through fixed
 * ratios, given as design widths over a 360-wide screen. Taps on an image open the album. The
 * subscribe button first asks for login when needed, then flips the album's followed flag at once
 * and sends a follow request. The request result either confirms the change, updating the button
 * and posting an event on the default EventBus, or rolls the flag back. clickPosition is sent as
 * the value of each reported event, or an empty string when it is -1.
 */
package unnamed;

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

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.hk.ugc.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class SubscribeAlbumAdapter extends WallpaperAdapter {

    /**
     * -1 means no position was given; the event value is then sent as an empty string.
     */
    public int clickPosition = -1;

    public SubscribeAlbumAdapter(Context context, List<Home2Bean.ItemInfo> items, int type) {
        super(context, items, type);
    }

    public SubscribeAlbumAdapter(Context context, List<Home2Bean.ItemInfo> items, int type, int clickPosition) {
        super(context, items, type);
        this.clickPosition = clickPosition;
    }


    @Override
    public void trackEvent(String type, String action) {
        // The type argument goes into the event's user id field, and the value is the click
        // position.
        AppEventReporter.getInstance().report(new EventBuilder()
                .setUserId(type)
                .setAction(action)
                .setValue(clickPosition == -1 ? "" : clickPosition + "")
                .build());
    }

    @Override
    public LoadMoreAdapter.FooterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Only one card layout is used, whatever the view type.
        return new SubscribeAlbumAdapter.AlbumViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_home3_subscribe_album_layouut, parent, false));
    }

    public class AlbumViewHolder extends LoadMoreAdapter.FooterHolder {
        //总宽度
        public int itemWidth;

        public CardView cardItem1;
        public CardView cardItem2;
        public CardView cardItem3;
        public ImageView subscribeImage1;
        public ImageView subscribeImage2;
        public ImageView subscribeImage3;

        public TextView albumNameView;
        public TextView subscribeButton;
        public Home2Bean.ItemInfo albumInfo;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // With a 1080-pixel screen the ratio is 0.369, so the card is (int)(1080 × 0.369) =
            // 398 pixels wide.
            itemWidth = (int) (AppState.screenWidth * getItemWidthRatio());
            setCardWidth(itemView, itemWidth);
            cardItem1 = itemView.findViewById(R.id.card_home3_img_item1);
            cardItem2 = itemView.findViewById(R.id.card_home3_img_item2);
            cardItem3 = itemView.findViewById(R.id.card_home3_img_item3);
            subscribeImage1 = itemView.findViewById(R.id.iv_subscribe_1);
            subscribeImage2 = itemView.findViewById(R.id.iv_subscribe_2);
            subscribeImage3 = itemView.findViewById(R.id.iv_subscribe_3);
            albumNameView = itemView.findViewById(R.id.tv_album_name);
            subscribeButton = itemView.findViewById(R.id.tv_album_subscribe);
            layoutCards(itemWidth);
            // clickListener is a field initializer, and those run before this constructor body, so
            // it is already set here.
            cardItem1.setOnClickListener(clickListener);
            cardItem2.setOnClickListener(clickListener);
            cardItem3.setOnClickListener(clickListener);
            subscribeButton.setOnClickListener(clickListener);
        }

        public final void setCardWidth(View itemView, int max) {
            ViewGroup.LayoutParams cardItemLayoutParams = itemView.getLayoutParams();
            cardItemLayoutParams.width = max;
            itemView.setLayoutParams(cardItemLayoutParams);
        }

        /**
         * 设置卡片的尺寸
         *
         * @param max 横向最大宽度
         */
        public final void layoutCards(int max) {
            //  总宽度 133   item1宽度105
            //   item1向item 2的偏移15 以及 item件向item3的偏移 28

            int sizeAll = (int) ((max) * getCardScaleRatio());
            // A zero width, such as before the screen width is known, leaves the layout's own
            // sizes in place.
            if (sizeAll == 0) {
                return;
            }
            int size1 = sizeAll;
            // The second and third covers are 91% and 83% of the first. Each card is twice as tall
            // as it is wide.
            int size2 = (int) (sizeAll * 0.91);
            int size3 = (int) (sizeAll * 0.83);
            ViewGroup.LayoutParams cardItemLayoutParams;
            cardItemLayoutParams = cardItem1.getLayoutParams();
            cardItemLayoutParams.width = size1;
            cardItemLayoutParams.height = size1 * 2;
            cardItem1.setLayoutParams(cardItemLayoutParams);


            ConstraintLayout.LayoutParams cardItemLayoutParams2 = (ConstraintLayout.LayoutParams) cardItem2.getLayoutParams();
            cardItemLayoutParams2.width = size2;
            cardItemLayoutParams2.height = size2 * 2;
            // Centres the smaller card under the first and shifts it right. For max 398: sizes are
            // 314 and 285, so (314−285)/2 + 44 = 58.
            cardItemLayoutParams2.leftMargin = (size1 - size2) / 2 + getCardOffsetLeft(max);
            cardItem2.setLayoutParams(cardItemLayoutParams2);

            ConstraintLayout.LayoutParams cardItemLayoutParams3 = (ConstraintLayout.LayoutParams) cardItem3.getLayoutParams();
            cardItemLayoutParams3.width = size3;
            cardItemLayoutParams3.height = size3 * 2;
            // For max 398: size3 is 260, so (314−260)/2 + 83 = 110. The third card sits further
            // right than the second.
            cardItemLayoutParams3.leftMargin = (size1 - size3) / 2 + getCardOffsetRight(max);
            cardItem3.setLayoutParams(cardItemLayoutParams3);
        }

        public void updateSubscribeState() {
            // The value 1 in followed means subscribed; any other value shows the subscribe text.
            refreshSubscribeButton(SubscribeAlbumAdapter.this, subscribeButton, albumInfo.followed == 1);
        }

        @Override
        public void recycle() {
            // Glide.with needs a context, so without one nothing is cleared.
            if (context == null) {
                return;
            }
            Glide.with(context).clear(subscribeImage1);
            Glide.with(context).clear(subscribeImage2);
            Glide.with(context).clear(subscribeImage3);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            albumInfo = items.get(position);
            // A null entry leaves the title, button and images as the recycled holder last had
            // them.
            if (albumInfo == null) {
                return;
            }
            albumNameView.setText(albumInfo.title);
            updateSubscribeState();

            List<String> list = albumInfo.imageList;
            // With no images the slots are not cleared and keep whatever they showed before.
            if (list == null || list.size() == 0) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.color.color_skeleton_bg).placeholder(R.color.color_skeleton_bg);
            for (int i = 0; i < 3; i++) {
                // Slots past the number of images are cleared and given the placeholder. For
                // example, two images fill slots 0 and 1, and slot 2 shows the skeleton colour.
                if (i < (albumInfo.imageList == null ? 0 : albumInfo.imageList.size())) {
                    Objects.requireNonNull(getSubscribeImage(i));
                    Glide.with(context).load(albumInfo.imageList.get(i)).apply(requestOptions).into(getSubscribeImage(i));
                } else {
                    Glide.with(context).clear(getSubscribeImage(i));
                    // getPlaceholderId returns the colour resource set above, and setImageResource
                    // shows it as a flat fill.
                    getSubscribeImage(i).setImageResource(requestOptions.getPlaceholderId());
                }
            }
        }

        /**
         * Maps slot 0–2 to its cover view; any other index gives null.
         */
        public final ImageView getSubscribeImage(int position) {
            switch (position) {
                case 0:
                    return subscribeImage1;
                case 1:
                    return subscribeImage2;
                case 2:
                    return subscribeImage3;
            }
            return null;
        }


        final SubscribeAlbumAdapter getAdapter() {
            return SubscribeAlbumAdapter.this;
        }

        /**
         * Holds one shared listener per holder. Its branches use the holder's current albumInfo,
         * so they act on the album bound at click time.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            private void subscribe() {
                subscribeFromClick(AlbumViewHolder.this.getAdapter(), albumInfo, subscribeButton);
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.card_home3_img_item1:
                    case R.id.card_home3_img_item2:
                    case R.id.card_home3_img_item3:
                        AppEventReporter.getInstance().report(new EventBuilder()
                                .setAction("Album")
                                .setUserId(getCurrentUserId())
                                .setValue(clickPosition == -1 ? "" : clickPosition + "")
                                .build());
                        AlbumNavigator.openAlbum(getAdapter().context, albumInfo.albumId);
                        break;
                    case R.id.tv_album_subscribe:
                        // When login is required, the toggle runs from the login callback instead,
                        // so it happens only after a login.
                        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                            LoginHelper.requireLogin(() -> subscribe());
                        } else {
                            try {
                                subscribe();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * 获取卡片的左侧偏移量
     *
     * @param max 总宽度
     * @return 偏移量
     */
    public int getCardOffsetLeft(int max) {
        // 15/133 rounded to three places is 0.113, so max 398 gives an offset of 44.
        float scale = new BigDecimal("15.000").divide(new BigDecimal("133.000"), 3, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return (int) (max * scale);
    }

    public int getCardOffsetRight(int max) {
        // 28/133 rounds to 0.211, so max 398 gives an offset of 83.
        float scale = new BigDecimal("28.000").divide(new BigDecimal("133.000"), 3, BigDecimal.ROUND_HALF_EVEN).floatValue();
        return (int) (max * scale);
    }

    public float getCardScaleRatio() {
        // 105/133 rounds to 0.789: the first card's share of the item width.
        return new BigDecimal("105.000").divide(new BigDecimal("133.000"), 3, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * 获取确定每个item的宽度在屏幕横向满幅中的占比
     *
     * @return 返回实际宽度值除以屏幕宽得到的占比
     */
    public float getItemWidthRatio() {
        // 133/360 rounds half-even at three places to 0.369.
        return new BigDecimal("133.000").divide(new BigDecimal("360.000"), 3, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public String getCurrentUserId() {
        // The event user id is read from the reporter's homePage field.
        return AppEventReporter.getInstance().homePage;
    }

    public final void bindSubscribeText(TextView button, boolean subscribe) {
        if (button == null) {
            return;
        }
        // true shows the subscribed text in grey; false shows the subscribe text in blue.
        if (subscribe) {
            button.setText(context.getResources().getString(R.string.subscribed));
            button.setTextColor(context.getColor(R.color.colorc8c8c8));
        } else {
            button.setText(context.getResources().getString(R.string.subscribe_wallpaper));
            button.setTextColor(context.getColor(R.color.color_2E40EA));
        }
    }

    public final void toggleSubscribe(Home2Bean.ItemInfo info, TextView button) {
        // Any value other than 1 counts as not followed, so the tap subscribes.
        boolean subscribe = info.followed != 1;
        // followed is set before the request so a repeated tap sees the new state. The button text
        // changes only after a successful response.
        info.followed = subscribe ? 1 : 2;
        new FollowAlbumModel().followAlbum(context, info.albumId, subscribe, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onError(ApiError apiError) {
                // A failed request restores the old value: 2 if it was subscribing, 1 if
                // unsubscribing.
                info.followed = subscribe ? 2 : 1;
                ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
            }

            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                // Only status 0 counts as success. Any other status is rolled back the same way as
                // a network error.
                if (baseResultBody.getStatus() == 0) {
                    refreshSubscribeButton(SubscribeAlbumAdapter.this, button, subscribe);
                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(info.albumId, subscribe));
                } else {
                    info.followed = subscribe ? 2 : 1;
                    ToastUtil.show(context, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                }
                // Reported after every response that reaches onSuccess, even a rolled-back one,
                // but not after onError.
                trackEvent(getCurrentUserId(), subscribe ? "Subscribe" : "Unsubscribe");
            }
        });
    }

    /**
     * Static entry points used by the holder; they forward to the instance methods on the given
     * adapter.
     */
    public static void refreshSubscribeButton(SubscribeAlbumAdapter adapter, TextView button, boolean subscribe) {
        adapter.bindSubscribeText(button, subscribe);
    }

    public static void subscribeFromClick(SubscribeAlbumAdapter adapter, Home2Bean.ItemInfo info, TextView button) {
        adapter.toggleSubscribe(info, button);
    }

    /**
     * Returns the adapter's click position, -1 when none was given.
     */
    public static int getClickPosition(SubscribeAlbumAdapter adapter) {
        return adapter.clickPosition;
    }
}
