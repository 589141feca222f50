/*
 * Adapter for wallpaper cards in a load-more list. Each card shows the author's avatar and a
 * thumbnail taken from a Home2Bean item. Card size is fixed per holder at 0.291 of the screen
 * width, with twice that height. Tapping the avatar opens the author's profile. Tapping the
 * wallpaper goes to the optional click listener, or, without one, opens BigImageFlowActivity with
 * the tapped index, source id and page number in a bundle, after every item's DetailPageBean is
 * handed to TrackerUtils.
 */
package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.views.CircleImageView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends LoadMoreAdapter {

    public final Context context;
    /**
     * Held by reference, so changes the caller makes are seen here; a null list counts as zero
     * items.
     */
    public final List<Home2Bean.ItemInfo> items;
    /**
     * When set, wallpaper taps go only to this listener and no activity is started.
     */
    public OnItemClickListener clickListener;
    /**
     * Passed to BigImageFlowActivity as Key_Sid.
     */
    public final int sourceId;

    public WallpaperAdapter(Context context, List<Home2Bean.ItemInfo> items, int sourceId) {
        this.context = context;
        this.items = items;
        this.sourceId = sourceId;
    }

    public WallpaperAdapter(Context context, List<Home2Bean.ItemInfo> items, int sourceId, OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.sourceId = sourceId;
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Home2Bean.ItemInfo item);
    }

    @Override
    public FooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // When this adapter is also a DefaultFooterAdapter, the base class footer is used;
        // otherwise the home2 footer layout is inflated.
        if (this instanceof DefaultFooterAdapter) {
            return super.onCreateFooterViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home2_item_footer, parent, false);
            return new FooterHolder(view);
        }
    }

    @Override
    public FooterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home2_image, parent, false);
        return new WallpaperHolder(view);
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    public class WallpaperHolder extends FooterHolder {

        public final CardView cardView;
        public final CircleImageView avatarView;
        public final ImageView wallpaperView;
        public Home2Bean.ItemInfo item;
        public int pageNumber = 1;

        public WallpaperHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_home2_img_item);

            // 重新计算card view尺寸
            int imageWidth = getImageWidth();
            float aspectRatio = getAspectRatio();
            int imageHeight = (int) (imageWidth * aspectRatio);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            cardView.setLayoutParams(layoutParams);

            avatarView = itemView.findViewById(R.id.icon_userheader);
            wallpaperView = itemView.findViewById(R.id.img_wallpager);
            avatarView.setOnClickListener(this::onAvatarClick);
            wallpaperView.setOnClickListener(this::onWallpaperClick);
        }

        @Override
        public void recycle() {
            // With a context, pending Glide loads on both views are cleared, so a recycled holder
            // does not show old images.
            if (context == null) {
                return;
            }
            Glide.with(context).clear(avatarView);
            Glide.with(context).clear(wallpaperView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            super.bind(position);
            item = items.get(position);
            // The cast assumes the card's layout params are RelativeLayout params.
            ViewGroup.MarginLayoutParams mlp = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            // Only the first card gets a start margin, while every card gets an end margin, so
            // gaps between cards are one margin wide: card 0 has 8dp on both sides and card 1 has
            // 8dp only at its end.
            if (position == 0) {
                mlp.setMarginStart(DimenUtil.getPixelSize(context, R.dimen.dp_8));
            } else {
                mlp.setMarginStart(0);
            }
            mlp.setMarginEnd(DimenUtil.getPixelSize(context, R.dimen.dp_8));
            cardView.setLayoutParams(mlp);

            //加载头像
            if (item.imageInfo != null && !TextUtils.isEmpty(item.imageInfo.authorUrl)) {
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.placeholder(R.drawable.ic_uploadportrait_default);
                Glide.with(context)
                        .load(item.imageInfo.authorUrl)
                        .apply(options)
                        .into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.ic_uploadportrait_default);
            }

            // The skeleton colour is used both while loading and on error; with no URL, the
            // default wallpaper drawable is shown.
            if (item.imageInfo != null && !TextUtils.isEmpty(item.imageInfo.smallUrl)) {
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.placeholder(R.color.color_skeleton_bg)
                        .error(R.color.color_skeleton_bg);
                Glide.with(context)
                        .load(item.imageInfo.smallUrl)
                        .apply(options)
                        .into(wallpaperView);
            } else {
                wallpaperView.setImageResource(R.drawable.ic_wallpaper_default);
            }
        }

        /**
         * Builds a new list of every item's imageInfo in adapter order, keeping null entries, so
         * its indices match Key_Index. It is empty when items is null or empty.
         */
        public final List<DetailPageBean> getImageInfos() {
            List<DetailPageBean> beans = new ArrayList<>();
            if (items != null && items.size() > 0) {
                for (Home2Bean.ItemInfo itemInfo : items) {
                    beans.add(itemInfo.imageInfo);
                }
            }
            return beans;
        }

        /**
         * Width and aspect ratio are read in the constructor, so overrides change the size of
         * every holder.
         */
        public int getImageWidth() {
            return (int) (AppState.screenWidth * 0.291);
        }

        public float getAspectRatio() {
            return 2f;
        }

        public final void onAvatarClick(View v) {
            // 上报埋点（点击头像）
            trackEvent(AppEventReporter.getInstance().homePage, "ProfilePhoto");

            // The profile opens only when imageInfo exists, but the tracking event is sent either
            // way.
            if (item.imageInfo != null) {
                PersonalCenterActivity.start(context, String.valueOf(item.imageInfo.authorId));
            }
        }

        public final void onWallpaperClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            } else {
                // The index comes from items rather than the adapter position; a tap on an item no
                // longer in the list does nothing and sends no event.
                int index = items.indexOf(item);
                if (index < 0) {
                    return;
                }

                // 上报埋点（点击壁纸）
                trackEvent(AppEventReporter.getInstance().homePage, "Image");

                Intent intent = new Intent(context, BigImageFlowActivity.class);
                intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
                Bundle bundle = new Bundle();
                // The full list is stored in TrackerUtils under 8 before the activity starts, and
                // 8 is also sent as key_FromType.
                TrackerUtils.setData(8, getImageInfos());
                bundle.putInt("Key_Index", index);
                bundle.putInt("Key_Sid", sourceId);
                // pageNumber starts at 1 and is not changed anywhere in this class.
                bundle.putInt("Key_PageNum", pageNumber);
                bundle.putInt("key_FromType", 8);
                intent.putExtra("Key_Args", bundle);
                context.startActivity(intent);
            }
        }
    }
}
