package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * Pictures of an album (a grid on the album page, a row on the subscribed-album page), each
 * showing its small picture; a tap hands the picture's bean to the click listener. The footer
 * shows loading / no more / error from LoadMoreAdapter; in the row the pictures have a fixed size
 * (setImageSize).
 */
public class AlbumImageAdapter extends LoadMoreAdapter {

    public final Base92Activity activity;
    public List<? extends DetailPageBean> items;
    public final ItemClickListener clickListener;
    /** 0 keeps the layout's size. */
    public int imageWidth;
    public int imageHeight;
    public boolean showFooter = true;

    public AlbumImageAdapter(Base92Activity activity, List<? extends DetailPageBean> items, ItemClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
    }

    public void setData(List<? extends DetailPageBean> items) {
        this.items = items;
    }

    /** Fixes the size of every picture; without the footer no loading row is shown. */
    @SuppressLint("NotifyDataSetChanged")
    public void setImageSize(int height, int width, boolean showFooter) {
        this.imageHeight = height;
        this.imageWidth = width;
        this.showFooter = showFooter;
        if (!showFooter) {
            resetState();
        }
        notifyDataSetChanged();
    }

    /** Picture loading follows the page: paused while it is hidden. */
    public void resume() {
        if (!activity.isDestroyed()) {
            Glide.with(activity).resumeRequests();
        }
    }

    public void pause() {
        if (!activity.isDestroyed()) {
            Glide.with(activity).pauseRequests();
        }
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.feed_item_album_image, parent, false);
        return new ImageHolder(view);
    }

    public class ImageHolder extends FooterHolder {
        public final ImageView imageView;
        public DetailPageBean bean;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.feed_album_image);
            itemView.setOnClickListener(v -> {
                if (bean != null && clickListener != null && !CommonUtil.isDoubleClick(v)) {
                    clickListener.onItemClick(bean);
                }
            });
        }

        @Override
        public void bind(int position) {
            bean = items.get(position);
            if (imageWidth > 0 && imageHeight > 0) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = imageWidth;
                lp.height = imageHeight;
                imageView.setLayoutParams(lp);
            }
            Glide.with(activity).load(bean.smallUrl).into(imageView);
        }

        @Override
        public void recycle() {
            if (!activity.isDestroyed()) {
                Glide.with(activity).clear(imageView);
            }
        }
    }
}
