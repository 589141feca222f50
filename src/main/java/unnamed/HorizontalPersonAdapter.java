/*
 * Feeds a horizontal RecyclerView of person cards, with LoadMoreAdapter supplying the footer. Each
 * card shows up to five images, a circular header image, a nickname, an optional description and a
 * subscribe button. Each PersonViewHolder sizes its card from the screen width, binds one ItemInfo
 * from items by position, and routes card and button taps through onClick. A subscribe tap may
 * first require login. It then calls FollowAlbumModel, and on status 0 it flips the item's
 * followed value, redraws the button and posts an event. Attach and detach callbacks are logged
 * and forwarded to an optional AdapterHolderChangeListener.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.hk.ugc.R;

import java.util.List;

public  class HorizontalPersonAdapter extends LoadMoreAdapter {
    /**
     * Card width as a fraction of AppState.screenWidth; the height is then 1.17 times that width.
     */
    public static final float ITEM_WIDTH_RATIO = 0.615f;

    public final Context context;
    /**
     * Held by reference, not copied. bind reads it by position, and a successful follow request
     * changes the followed field of its entries.
     */
    public final List<Home2Bean.ItemInfo> items;

    /**
     * Optional; while it is null, attach and detach events are only logged.
     */
    public AdapterHolderChangeListener holderChangeListener;

    public HorizontalPersonAdapter(Context context, List<Home2Bean.ItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {

        // Footer row inflated without attaching, so the RecyclerView adds it itself.
        return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.item_home2_item_footer,parent,false));
    }

    @Override
    public FooterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Returned as the shared FooterHolder type, though the object is a PersonViewHolder.
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home2_hots_person,parent,false));
    }

    public class PersonViewHolder extends FooterHolder {
        public final ImageView image1;
        public final ImageView image2;
        public final ImageView image3;
        public final ImageView image4;
        public final ImageView image5;
        public final PortraitTransformation circleTransform;
        public final ImageView headerImage;
        public final TextView nicknameText;
        public final TextView descText;
        public final TextView subscribeButton;

        /**
         * The item last bound to this holder; onClick, requestFollow and its callback all read it.
         */
        public Home2Bean.ItemInfo itemInfo;

        /**
         * Created on this holder's first follow request and reused by later ones.
         */
        public FollowAlbumModel followModel;

        public PersonViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.card_home2_person_item);
            // For a screenWidth of 1080, the card is (int) 664.2 = 664 wide and (int) 776.88 = 776
            // high.
            int width = (int) (AppState.screenWidth * ITEM_WIDTH_RATIO);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (width * 1.17);
            cardView.setLayoutParams(layoutParams);
            // The card and the subscribe button share onClick, which tells them apart by view ID.
            cardView.setOnClickListener(this::onClick);

            image1 = itemView.findViewById(R.id.imageview1);
            image2 = itemView.findViewById(R.id.imageview2);
            image3 = itemView.findViewById(R.id.imageview3);
            image4 = itemView.findViewById(R.id.imageview4);
            image5 = itemView.findViewById(R.id.imageview5);
            circleTransform = new PortraitTransformation(context);
            headerImage = itemView.findViewById(R.id.img_header);

            nicknameText = itemView.findViewById(R.id.tv_nikename);
            descText = itemView.findViewById(R.id.tv_desc);
            subscribeButton = itemView.findViewById(R.id.tv_subscribe);
            subscribeButton.setOnClickListener( this::onClick);
        }

        @Override
        public void recycle() {
            // Cancels pending Glide loads and releases images for all six image views when the
            // holder is recycled.
            if (context == null) {
                return;
            }
            Glide.with(context).clear(image1);
            Glide.with(context).clear(image2);
            Glide.with(context).clear(image3);
            Glide.with(context).clear(image4);
            Glide.with(context).clear(image5);

            Glide.with(context).clear(headerImage);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            super.bind(position);

            itemInfo = items.get(position);

            // The image slots show the skeleton background color both while loading and on
            // failure.
            RequestOptions reqOptions = new RequestOptions();
            reqOptions.error(R.color.color_skeleton_bg).placeholder(R.color.color_skeleton_bg);
            for(int i = 0; i < 5; i ++){
                // A null list counts as empty. For example, with three URLs, slots 0 to 2 load and
                // slots 3 and 4 are cleared and set to the placeholder color, so a reused view
                // keeps no earlier item's images.
                if(i < (itemInfo.imageList == null ? 0:itemInfo.imageList.size())){
                    Glide.with(context).load(itemInfo.imageList.get(i)).apply(reqOptions)
                            .into(getImageView(i));
                }else{
                    Glide.with(context).clear(getImageView(i));
                    getImageView(i).setImageResource(reqOptions.getPlaceholderId());
                }
            }

            // Fresh options for the header image: the circular PortraitTransformation and a
            // default portrait on error, without the skeleton placeholder.
            reqOptions = new RequestOptions();
            reqOptions.error(R.drawable.ic_uploadportrait_default);

            reqOptions.transform(circleTransform);

            if (!TextUtils.isEmpty(itemInfo.bgImageUrl)) {
                Glide.with(context).load(itemInfo.bgImageUrl).apply(reqOptions)
                        .into(headerImage);
            } else {
                Glide.with(context).clear(headerImage);
                // An empty URL clears any earlier load and shows the error drawable directly.
                headerImage.setImageResource(reqOptions.getErrorId());
            }

            nicknameText.setText(itemInfo.title);
            // An empty description collapses the view rather than leaving a blank line.
            descText.setVisibility(TextUtils.isEmpty(itemInfo.content) ? View.GONE : View.VISIBLE);
            descText.setText(itemInfo.content);

            updateSubscribeButton(itemInfo.followed);
            // Identity 1 or 2 hides the button; its state has still been updated just before.
            if (itemInfo.identity == 1 || itemInfo.identity == 2) {
                subscribeButton.setVisibility(View.GONE);
            } else {
                subscribeButton.setVisibility(View.VISIBLE);
            }
        }

        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            // Taps that CommonUtil.isDoubleClick flags are dropped before any action.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_subscribe:
                    subscribeClick();
                    break;
                case R.id.card_home2_person_item:
                    AlbumNavigator.openAlbum(context,itemInfo.albumId);
                    break;
                default:
                    break;
            }
        }

        public final void subscribeClick() {
            if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                // The login callback replays the tap through onClick, which runs the double-click
                // and login checks again.
                LoginHelper.requireLogin(() -> onClick(subscribeButton));
            } else {
                try {
                    // followed 1 means subscribed, so this requests an unfollow; any other value
                    // requests a follow. Exceptions thrown while starting the request are printed
                    // and otherwise ignored.
                    requestFollow(itemInfo.followed != 1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        public final void requestFollow(boolean isfollowing) {
            if (followModel == null) {
                followModel = new FollowAlbumModel();
            }
            followModel.followAlbum(context, itemInfo.albumId, isfollowing, new ResultCallback2<BaseResultBody>() {
                @Override
                public void onFail(ApiError error) {
                    // A failed call shows the localized followFail text and leaves followed and
                    // the button as they were.
                    ToastUtil.show(context, MultiLangManager.getString("followFail", R.string.followFail));
                }

                @Override
                public void onSuccess(BaseResultBody result) {
                    // Status 0 is the only success. On success, followed becomes 1 after a follow
                    // and 2 after an unfollow, which matches updateSubscribeButton, and an
                    // EventBus event reports the change.
                    if (result.getStatus() == 0) {
                        itemInfo.followed = isfollowing ? 1 : 2;
                        updateSubscribeButton(itemInfo.followed);
                        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(itemInfo.albumId, isfollowing));
                    } else {
                        ToastUtil.show(context, MultiLangManager.getString("followFail", R.string.followFail));
                    }
                }
            });
        }

        /**
         * Maps slots 0 to 4 to the five image views and any other index to null; bind's loop stays
         * within 0 to 4.
         */
        public final ImageView getImageView( int index ){
            switch (index){
                case 0:
                    return image1;
                case 1:
                    return image2;
                case 2:
                    return image3;
                case 3:
                    return image4;
                case 4:
                    return image5;
            }
            return null;

        }

        /**
         * Only 1 counts as subscribed. 0, 2 or any other value shows the subscribe state, with the
         * button selected and colored blue.
         */
        public final void updateSubscribeButton(int followed) {
            if (followed == 1) { // 已经订阅
                subscribeButton.setSelected(false);
                subscribeButton.setTextColor(context.getResources().getColor(R.color.ad_text_tag));
                subscribeButton.setText(MultiLangManager.getString("subscribed", R.string.subscribed));
            } else { // 未订阅
                subscribeButton.setSelected(true);
                subscribeButton.setTextColor(context.getResources().getColor(R.color.color_3476FF));
                subscribeButton.setText(MultiLangManager.getString("subscribe", R.string.subscribe));
            }
        }
    }

    @Override
    public int getDataCount() {
        // A null list is reported as zero data rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FooterHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's layout position is what the listener receives on attach and on detach
        // alike.
        final int position = holder.getLayoutPosition();
        LogHelper.d("RecyclerViewExposureHelper", "Horizontal onViewAttachedToWindow " + position);

        if (holderChangeListener != null) holderChangeListener.onHolderAttached(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FooterHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int position = holder.getLayoutPosition();
        LogHelper.d("RecyclerViewExposureHelper", "Horizontal ViewDetachedFromWindow " + position);
        if (holderChangeListener != null) holderChangeListener.onHolderDetached(position);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LogHelper.d("RecyclerViewExposureHelper", "Horizontal onDetachedFromRecyclerView ");
        // Tells the listener that the whole adapter has left its RecyclerView.
        if (holderChangeListener != null) holderChangeListener.onAdapterDetached();
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnAdapterHolderChangeListener(AdapterHolderChangeListener listener) {
        this.holderChangeListener = listener;
    }
}
