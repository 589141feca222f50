/*
 * Lists image items in a three-column grid of tall tiles, loading each picture with Glide and
 * passing clicks to a listener. The constructor computes the tile width once from the screen
 * width, and each ViewHolder applies it when created. bind stores the item shown at a position so
 * the click handler can report it, and loadImage does nothing when the context is a destroyed
 * activity.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.views.CircleImageView;
import com.hk.ugc.R;

import java.util.List;

public class GroupResourceAdapter extends LoadMoreAdapter {
    public final Context context;
    /**
     * May be null, which getItemCount reports as zero items.
     */
    public List<SelectImgBean> images;
    public ItemClickListener listener;
    public int itemSize;

    public GroupResourceAdapter(Context context, List<SelectImgBean> images, ItemClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        // Screen width minus the dp_2 dimension, split three ways by integer division: with a
        // 1080-pixel screen and dp_2 of 6 pixels this is (1080 - 6) / 3 = 358 pixels.
        itemSize = (ScreenInfo.screenWidth - DimenUtil.getDimensionPixels(context, R.dimen.dp_2))/3;
    }

    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_resource, parent, false));
    }

    @Override
    public int getItemCount() {
        return images == null? 0 : images.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FooterHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public class ViewHolder extends FooterHolder implements View.OnClickListener {
        public SelectImgBean item;
        public ImageView imageView;
        public CircleImageView portraitView;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemSize;
            // Tiles are 1.6 times as tall as they are wide, truncated to int: a 358-pixel width
            // gives 572 pixels.
            lp.height = (int) (itemSize * 1.6f);
            itemView.setLayoutParams(lp);

            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.imageview);
            portraitView = itemView.findViewById(R.id.portrait);
        }

        @Override
        public void bind(int position) {
            SelectImgBean item = images.get(position);
            // Kept so onClick reports the item from the latest bind, since holders are reused for
            // other positions.
            this.item  = item;
            loadImage(item, imageView, portraitView);
        }

        @Override
        public void onClick(View view) {
            // Taps that CommonUtil.isDoubleClick flags as repeats are ignored.
            if (CommonUtil.isDoubleClick(view)) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }

    public final void loadImage(SelectImgBean bean, ImageView imageView, CircleImageView portraitView) {
        // Skips the request when the context is an activity that has been destroyed.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        //加载大图
        Glide.with(context)
                .load(bean.getImgUrl())
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                .placeholder(R.color.glide_placeholder)
                .error(R.color.glide_placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    // Left empty so the base target never sets the loaded drawable itself;
                    // onResourceReady below puts it on the view directly.
                    @Override
                    public void setResource(@Nullable Drawable resource) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        imageView.setImageDrawable(resource);
                    }
                });
    }


    public void setImages(List<SelectImgBean> images) {
        this.images = images;
    }
}
