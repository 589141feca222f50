/*
 * Adapter for a list of wallpaper images. Each ImageViewHolder sizes its card from the screen
 * width, loads the small image with Glide and calls openBigImage on tap. openBigImage reports a
 * click event and gathers every item's detail page into a list handed to TrackerUtils. It then
 * starts BigImageFlowActivity with a bundle holding the tapped item's index, the source and label
 * ids, the page number and a from-type.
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
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.views.CircleImageView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

// 图片流
public class Home2ImageAdapter extends WallpaperAdapter {
    public int labelId;

    public Home2ImageAdapter(Context context, List<Home2Bean.ItemInfo> items, int sourceId, int labelId) {
        super(context, items, sourceId);
        this.labelId = labelId;
    }

    @Override
    public void trackEvent(String pageKey, String eleKey) {
        // A labelId of -1 is sent as an empty label, and any other value as its decimal string.
        AppEventReporter.getInstance().reportPageClick(
                new EventBuilder()
                        .setPage(pageKey)
                        .setElement(eleKey)
                        .setLabelId(labelId == -1 ? "" : String.valueOf(labelId))
                        .build());
    }


    @Override
    public FooterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home2_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Keeps the order of items, so position i here matches position i in items. Null or empty
     * items give an empty list, and a null imageInfo is added as null.
     */
    public final List<DetailPageBean> getDetailPages() {
        List<DetailPageBean> detailPageBeans = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (Home2Bean.ItemInfo itemInfo : items) {
                detailPageBeans.add(itemInfo.imageInfo);
            }
        }
        return detailPageBeans;
    }

    public class ImageViewHolder extends FooterHolder {
        public final CircleImageView userHeader;
        public final ImageView image;
        public final CardView card;
        public Home2Bean.ItemInfo itemInfo;
        /**
         * Starts at 1 and is sent as Key_PageNum when the image is tapped.
         */
        public int page = 1;

        public ImageViewHolder(View view) {
            super(view);
            // 宽高比 1 : 2
            card = view.findViewById(R.id.card_home2_img_item);
            // Width is 0.291 of the screen and height is twice that; for example, a 1080 px screen
            // gives a 314 by 628 px card.
            int w = (int) (AppState.screenWidth * 0.291);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            params.width = w;
            params.height = w * 2;
            card.setLayoutParams(params);

            userHeader = view.findViewById(R.id.icon_userheader);
            image = view.findViewById(R.id.img_wallpager);

            userHeader.setVisibility(View.GONE);
            image.setOnClickListener(v -> {
                openBigImage(page, itemInfo);
            });
        }

        @Override
        public void recycle() {
            // Clears any pending or shown Glide load for the image so a recycled holder does not
            // show a stale picture; skipped when context is null.
            if (context == null) return;
            Glide.with(context).clear(image);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int pos) {
            super.bind(pos);
            itemInfo = items.get(pos);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
            // Only the first item gets the dp_12 start margin. The else branch resets it because
            // holders are reused across positions.
            if (pos == 0) {
                lp.setMarginStart(DimenUtil.getPixelSize(context, R.dimen.dp_12));
            } else {
                lp.setMarginStart(0);
            }
            lp.setMarginEnd(DimenUtil.getPixelSize(context, R.dimen.dp_8));
            card.setLayoutParams(lp);

            DetailPageBean detailPageBean = itemInfo.imageInfo;
            // Without a small URL, the default wallpaper drawable is shown instead of a Glide
            // load.
            if (detailPageBean != null && !TextUtils.isEmpty(detailPageBean.smallUrl)) {
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.placeholder(R.color.color_skeleton_bg)
                        .error(R.color.color_skeleton_bg);

                Glide.with(context)
                        .load(itemInfo.imageInfo.smallUrl)
                        .apply(options)
                        .into(image);
            } else {
                image.setImageResource(R.drawable.ic_wallpaper_default);
            }
        }
    }

    public void openBigImage(int page, Home2Bean.ItemInfo itemInfo) {
        // indexOf uses the item's equals, so an item no longer in items gives -1 and the tap does
        // nothing.
        int index = items.indexOf(itemInfo);
        if (index >= 0) {
            trackEvent(AppEventReporter.getInstance().homePage, "Image");
            int fromType = 8;
            Intent intent = new Intent(context, BigImageFlowActivity.class);
            intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
            Bundle bundle = new Bundle();

            // The full list goes to TrackerUtils under the same fromType rather than in the
            // intent, and Key_Index selects the tapped entry within it.
            List<DetailPageBean> detailPageBeans = getDetailPages();
            TrackerUtils.setList(fromType, detailPageBeans);

            bundle.putInt("Key_Index", index);
            bundle.putInt("Key_Sid", sourceId);
            bundle.putInt("Key_Label_Id", labelId);
            bundle.putInt("Key_PageNum", page);
            bundle.putInt("key_FromType", fromType);
            intent.putExtra("Key_Args", bundle);
            context.startActivity(intent);
        }
    }
}
