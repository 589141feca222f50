/*
 * Feeds a load-more list of home cards, where each entry's cardType picks either a banner layout
 * or a person/album layout. Both holders size their card to a fixed fraction of screen width.
 * Holders read from the shared items list at bind time and keep the bound entry for their click
 * handlers. Banner taps branch on cardType and skipType to open a web page, a deep link, an in-app
 * scheme event, the publish picker or collection creation. Person cards load up to five preview
 * images and a portrait, and run a follow request whose success is broadcast over EventBus.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSchemePageInsideApp;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.hk.ugc.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PermissionAdapter extends LoadMoreAdapter {
    /**
     * View types produced by getContentItemViewType; the three banner types share one holder and
     * layout, while TYPE_PERSON gets its own.
     */
    public static final int TYPE_BANNER_1 = 1;
    public static final int TYPE_BANNER_2 = 2;
    public static final int TYPE_BANNER_3 = 3;
    public static final int TYPE_PERSON = 4;

    /**
     * Fraction of screen width used as card width by both holders; card height is then that width
     * times 1.17.
     */
    public static final float WIDTH_RATIO = 0.615f;

    public final Context context;
    public final List<Home2Bean.ItemInfo> items;
    public int type;

    public PermissionAdapter(Context context, List<Home2Bean.ItemInfo> items, int tag) {
        this.context = context;
        this.items = items;
        this.type = tag;
    }

    @Override
    public FooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.item_home2_item_footer, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull FooterHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Returns the context cast to Base92Activity, or null when the adapter was built with any
     * other context.
     */
    public final Base92Activity getBaseActivity() {
        Base92Activity base92Activity = null;
        if (context instanceof Base92Activity) {
            base92Activity = (Base92Activity) context;
        }
        return base92Activity;
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero content rows rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        FooterHolder footerHolder = null;
        // Types other than the four constants fall to default and return a null holder;
        // getContentItemViewType below maps every cardType into those four.
        switch (viewType) {
            case TYPE_PERSON:
                footerHolder = new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home2_hots_person, parent, false));
                break;
            case TYPE_BANNER_1:
            case TYPE_BANNER_2:
            case TYPE_BANNER_3:
                footerHolder = new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_banner_famous_layout, parent, false));
                break;
            default:
                break;
        }
        return footerHolder;
    }


    @Override
    public int getContentItemViewType(int position) {
        // Starts as TYPE_BANNER_1 so the fallback return after the catch yields a banner when the
        // lookup throws.
        int cardType = TYPE_BANNER_1;

        // An out-of-range position or a null entry throws inside the try, and the exception is
        // swallowed. For example, a null entry at position 3 fails on reading cardType, leaving
        // cardType at 1.
        try {
            Home2Bean.ItemInfo itemInfo = items.get(position);
            cardType = itemInfo.cardType;
            // cardType values 1 to 4 map one-to-one; any other value, such as 0 or 7, becomes
            // TYPE_BANNER_1.
            switch (cardType) {
                case 1:
                    return TYPE_BANNER_1;
                case 2:
                    return TYPE_BANNER_2;
                case 3:
                    return TYPE_BANNER_3;
                case 4:
                    return TYPE_PERSON;
                default:
                    return TYPE_BANNER_1;
            }
        } catch (Exception e) {

        }

        return cardType;
    }


    /**
     * Holder for cardType 1 to 3: an image, a title, content text and a button whose label and
     * action depend on cardType.
     */
    public class BannerViewHolder extends FooterHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final TextView titleTv, contentTv, btnTv;
        public Home2Bean.ItemInfo itemInfo;
        public InvitationCodeDialog dialog;

        public BannerViewHolder(View itemView) {
            super(itemView);
            CardView card_view = itemView.findViewById(R.id.card_view);
            imageView = itemView.findViewById(R.id.imageview);
            titleTv = itemView.findViewById(R.id.tv_title);
            contentTv = itemView.findViewById(R.id.tv_content);
            btnTv = itemView.findViewById(R.id.tv_go_detail);
            // All four views use this holder as their listener, so a tap on the image or any text
            // runs the same cardType branch in onClick.
            imageView.setOnClickListener(this);
            titleTv.setOnClickListener(this);
            contentTv.setOnClickListener(this);
            btnTv.setOnClickListener(this);

            // Example: a screen width of 1080 gives (int)(1080*0.615)=664 wide and
            // (int)(664*1.17)=776 tall; the card and the image both get this size.
            int width = (int) (AppState.screenWidth * WIDTH_RATIO);
            int height = (int) (width * 1.17);
            ViewGroup.LayoutParams layoutParams = card_view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            card_view.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
            layoutParams2.width = width;
            layoutParams2.height = height;
            imageView.setLayoutParams(layoutParams2);
        }

        @Override
        public void recycle() {
            //回收资源
            if (context == null) return;
            // Cancels any pending load and releases the image so a recycled holder does not show
            // the previous card.
            Glide.with(context).clear(imageView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            super.bind(position);
            // Stores the entry for later click handling; a null entry returns early and leaves the
            // views showing what they were last bound to.
            if (null == (itemInfo = items.get(position))) {
                return;
            }

            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            // The skeleton colour is shown both while loading and when the load fails.
            requestOptions.error(R.color.color_skeleton_bg).placeholder(R.color.color_skeleton_bg);

            Glide.with(context).load(itemInfo.bgImageUrl).apply(requestOptions).into(imageView);

            titleTv.setText(itemInfo.title);
            contentTv.setText(itemInfo.content);

            // Label defaults to checkDetail; cardType 2 switches it to uploadWallpaper and 3 to
            // createCollection, matching the actions chosen in onClick.
            String text = MultiLangManager.getString("checkDetail", R.string.checkDetail);
            if (itemInfo.cardType == 2) {
                text = MultiLangManager.getString("uploadWallpaper", R.string.uploadWallpaper);
            } else if (itemInfo.cardType == 3) {
                text = MultiLangManager.getString("createCollection", R.string.createCollection);
            }
            btnTv.setText(text);
        }

        /**
         * Runs only with a Base92Activity context. skipType 1 opens the in-app web view, and 2
         * goes through the deep-link helper and opens skipUrl only in onSuccess. skipType 3 posts
         * an EventSchemePageInsideApp carrying skipUrl, and any other value does nothing.
         */
        public final void handleSkip() {
            if (context == null) return;

            Base92Activity activity = null;
            if (context instanceof Base92Activity) {
                activity = (Base92Activity) context;
            }
            if (activity == null) {
                return;
            }
            if (itemInfo.skipType == 1) {
                Intent intent = new Intent(context, ActivityWebview.class);
                // For a null or empty skipUrl the url extra is left out, so ActivityWebview starts
                // with no url extra.
                if (!TextUtils.isEmpty(itemInfo.skipUrl)) {
                    intent.putExtra("url", itemInfo.skipUrl);
                }
                context.startActivity(intent);
            } else if (itemInfo.skipType == 2) {
                PictorialApp.getHelper().handleDeepLink(context, DeepLinkHandler.DeepLinkType.HOME_PAGE_HOT_BUSINESS_SKIP_BROWSER, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onSuccess() {
                        DeepLinkUtil.tryOpenWebUrl(context, itemInfo.skipUrl);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                }));
            } else if (itemInfo.skipType == 3) {
                EventBus.getDefault().post(new EventSchemePageInsideApp(itemInfo.skipUrl));
            }
        }

        public final void openCreateCollection() {
            CollectionCreateActivity.launchCreateWithName(context, itemInfo.title, true);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isDoubleClick reports as repeated are dropped before any
            // navigation.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.imageview:
                case R.id.tv_go_detail:
                case R.id.tv_title:
                case R.id.tv_content:
                    // cardType 2 opens the publish picker, 3 opens collection creation prefilled
                    // with the card title, and every other type follows skipType through
                    // handleSkip.
                    if (itemInfo.cardType != 2 && itemInfo.cardType != 3) {
                        handleSkip();
                    } else if (itemInfo.cardType == 2) {
                        PublishSelectActivity.startWithTag(context, null, null);
                    } else if (itemInfo.cardType == 3) {
                        openCreateCollection();
                    }
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * Holder for TYPE_PERSON cards: five preview images, a transformed portrait, a title, a
     * description and a follow button.
     */
    public class PersonViewHolder extends FooterHolder {
        public final ImageView imageView1;
        public final ImageView imageView2;
        public final ImageView imageView3;
        public final ImageView imageView4;
        public final ImageView imageView5;
        public final PortraitTransformation portraitTransform;
        public final ImageView headImg;
        public final TextView nickTv;
        public final TextView desTv;
        public final TextView subScribeTv;
        public Home2Bean.ItemInfo itemInfo;
        public FollowAlbumModel followModel;

        public PersonViewHolder(View view) {
            super(view);
            CardView card_view = view.findViewById(R.id.card_home2_person_item);
            // Same sizing as the banner card. For example, a width of 1080 gives 664 by 776.
            int width = (int) (AppState.screenWidth * WIDTH_RATIO);
            int height = (int) (width * 1.17);
            ViewGroup.LayoutParams layoutParams = card_view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            card_view.setLayoutParams(layoutParams);
            // Tapping the card opens the album; the subscribe text gets its own branch in onClick.
            card_view.setOnClickListener(this::onClick);

            imageView1 = view.findViewById(R.id.imageview1);
            imageView2 = view.findViewById(R.id.imageview2);
            imageView3 = view.findViewById(R.id.imageview3);
            imageView4 = view.findViewById(R.id.imageview4);
            imageView5 = view.findViewById(R.id.imageview5);

            // Created once per holder and reused for every portrait load in bind.
            portraitTransform = new PortraitTransformation(context);

            headImg = view.findViewById(R.id.img_header);

            nickTv = view.findViewById(R.id.tv_nikename);
            desTv = view.findViewById(R.id.tv_desc);
            subScribeTv = view.findViewById(R.id.tv_subscribe);

            subScribeTv.setOnClickListener(this::onClick);
        }

        @Override
        public void recycle() {
            //回收资源
            if (context == null) return;
            // Clears all five preview slots and the portrait so a recycled holder releases every
            // image it loaded.
            Glide.with(context).clear(imageView1);
            Glide.with(context).clear(imageView2);
            Glide.with(context).clear(imageView3);
            Glide.with(context).clear(imageView4);
            Glide.with(context).clear(imageView5);
            Glide.with(context).clear(headImg);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            super.bind(position);
            if (null == (itemInfo = items.get(position))) {
                return;
            }
            {
                BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.ic_wallpaper_default);

                // Fills the five slots in order. With an imageList of 3 URLs, slots 0 to 2 load
                // images and slots 3 and 4 are cleared; a null or empty list clears all five.
                for (int i = 0; i < 5; i++) {
                    if (i < (itemInfo.imageList == null ? 0 : itemInfo.imageList.size())) {
                        Glide.with(context).load(itemInfo.imageList.get(i)).apply(requestOptions).into(getImageView(i));
                    } else {
                        Glide.with(context).clear(getImageView(i));
                        getImageView(i).setImageResource(requestOptions.getPlaceholderId());
                    }
                }
            }

            {
                BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.ic_uploadportrait_default);
                requestOptions.transform(portraitTransform);
                // An empty bgImageUrl shows the default portrait directly without a request; a
                // failed load falls back to the same drawable.
                if (!TextUtils.isEmpty(itemInfo.bgImageUrl)) {
                    Glide.with(context).load(itemInfo.bgImageUrl).apply(requestOptions).into(headImg);
                } else {
                    headImg.setImageResource(R.drawable.ic_uploadportrait_default);
                }
            }

            nickTv.setText(itemInfo.title);
            // The description is hidden when empty so it takes no space in the card.
            desTv.setVisibility(TextUtils.isEmpty(itemInfo.content) ? View.GONE : View.VISIBLE);
            desTv.setText(itemInfo.content);

            updateSubscribeButton(itemInfo.followed);


            // identity 1 or 2 hides the follow button; any other value shows it.
            if (itemInfo.identity == 1 || itemInfo.identity == 2) {
                subScribeTv.setVisibility(View.GONE);
            } else {
                subScribeTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * When login is required, the click is replayed through onClick once login completes.
         * Otherwise followed equal to 1 means the tap unfollows, and any other value means it
         * follows.
         */
        public final void handleSubscribeClick() {
            if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                LoginHelper.requireLogin(() -> performSubscribeClick());
            } else {
                try {
                    requestFollow(itemInfo.followed != 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void performSubscribeClick() {
            onClick(subScribeTv);
        }

        public final void requestFollow(final boolean follow) {
            // The model is created on first use and kept for later taps on this holder.
            if (followModel == null) {
                followModel = new FollowAlbumModel();
            }
            // Captures the entry at request time, because the holder may be rebound to another
            // item before the response arrives.
            final Home2Bean.ItemInfo info = itemInfo;
            followModel.followAlbum(context, info.albumId, follow, new ResultCallback2<BaseResultBody>() {
                @Override
                public void onFail(ApiError apiError) {
                    ToastUtil.showToast(context, MultiLangManager.getString("followFail", R.string.followFail));
                }

                @Override
                public void onSuccess(BaseResultBody baseResultBody) {
                    // A non-zero status is treated as a failure with the same toast as onFail, and
                    // followed is left unchanged.
                    if (baseResultBody.getStatus() != 0) {
                        ToastUtil.showToast(context, MultiLangManager.getString("followFail", R.string.followFail));
                        return;
                    }

                    // followed uses 1 for following and 2 for not following, which matches the
                    // test for 1 in updateSubscribeButton and handleSubscribeClick.
                    info.followed = follow ? 1 : 2;

                    // Repaints the button only if this holder still shows the same entry;
                    // otherwise the result would overwrite the button of a different item.
                    if (itemInfo == info) {
                        updateSubscribeButton(info.followed);
                    }

                    // Posted even when the holder has been rebound, so other subscribers learn the
                    // new follow state of this albumId.
                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(info.albumId, follow));
                }
            });
        }

        /**
         * Maps slot 0 to 4 to its ImageView; any other index returns null.
         */
        public final ImageView getImageView(int pos) {
            ImageView imageView = null;
            switch (pos) {
                case 0:
                    imageView = imageView1;
                    break;
                case 1:
                    imageView = imageView2;
                    break;
                case 2:
                    imageView = imageView3;
                    break;
                case 3:
                    imageView = imageView4;
                    break;
                case 4:
                    imageView = imageView5;
                    break;
            }
            return imageView;
        }

        public final void updateSubscribeButton(int state) {
            // state 1 shows the unselected, already-followed look; any other value, including 0 or
            // 2, shows the selected follow prompt.
            if (state == 1) {
                subScribeTv.setSelected(false);
                subScribeTv.setTextColor(context.getResources().getColor(R.color.ad_text_tag));
                subScribeTv.setText(MultiLangManager.getString("setWallpaperAlready", R.string.setWallpaperAlready));
            } else {
                subScribeTv.setSelected(true);
                subScribeTv.setTextColor(context.getResources().getColor(R.color.color_3476FF));
                subScribeTv.setText(MultiLangManager.getString("setWallpaper", R.string.setWallpaper));
            }
        }

        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            // The card opens the album for the bound albumId, and the subscribe text goes through
            // the login check in handleSubscribeClick.
            switch (v.getId()) {
                case R.id.card_home2_person_item:
                    AlbumNavigator.openAlbum(context, itemInfo.albumId);
                    break;
                case R.id.tv_subscribe:
                    handleSubscribeClick();
                    break;

                default:
                    break;
            }
        }
    }
}
