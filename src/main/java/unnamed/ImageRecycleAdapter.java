/*
 * Binds a list of DetailPageBean items to a RecyclerView of thumbnails loaded through Glide. The
 * adapter-wide viewType picks one holder kind for every row: 2 gives WallpaperViewHolder tiles of
 * width itemSize and 1.6 times that height, and any other value gives ImageViewHolder tiles of
 * height itemSize with badge overlays. The attach and detach callbacks maintain attachedHolders,
 * and detaching also drops positions from hiddenPositions. Recycling clears an image tile's
 * drawable and its Glide request. Taps on either holder go to the shared clickListener with the
 * item that holder bound last.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.request.target.ImageViewTarget;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.views.container.BaseImgRecycleView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class ImageRecycleAdapter extends LoadMoreAdapter {

    /**
     * Holds only ImageViewHolder instances, added when attached to the window and removed on
     * detach, so it lists the image tiles currently on screen.
     */
    public ArrayList<ImageViewHolder> attachedHolders = new ArrayList<>();
    public int selectedPosition = 0 ;
    public Base92Activity activity;
    public int itemSize;
    public BaseImgRecycleView recycleView;
    public ArrayList<DetailPageBean> items = new ArrayList<>();
    /**
     * Positions are kept as strings; detaching a holder drops its layout position from this list.
     */
    public List<String> hiddenPositions = new ArrayList<>();
    public ItemClickListener clickListener;


    /**
     * Adapter-wide layout switch: 2 makes every row a WallpaperViewHolder, and any other value
     * makes it an ImageViewHolder.
     */
    public int viewType = 0;

    public static final int FULL_CIRCLE = 360 ;

    public RecyclerView recyclerView ;

    public ImageRecycleAdapter(@NonNull Base92Activity activity, BaseImgRecycleView imghorizontalrecyclerview, @NonNull ArrayList<DetailPageBean> data) {
        this.activity = activity ;
        this.items = data;
        this.recycleView = imghorizontalrecyclerview;
        // Three tiles fit across the screen width after subtracting the dp_2 dimension; with a
        // 1080 px screen and 6 px for dp_2 this gives (1080 - 6) / 3 = 358, rounded down by
        // integer division.
        this.itemSize=(AppState.screenWidth-DimenUtil.getDimensionPx(activity,R.dimen.dp_2))/3;
    }



    public ImageRecycleAdapter(@NonNull Base92Activity activity, BaseImgRecycleView imghorizontalrecyclerview, @NonNull ArrayList<DetailPageBean> data, int type) {

        this.activity = activity ;
        this.items = data;
        this.recycleView = imghorizontalrecyclerview;
        this.itemSize=(AppState.screenWidth-DimenUtil.getDimensionPx(activity,R.dimen.dp_2))/3;
        this.viewType=type;


    }


    public void clearHiddenPositions() {
        if( hiddenPositions != null )
            hiddenPositions.clear();
    }

    @Override
    public void onViewRecycled( @NonNull FooterHolder footerViewHolder) {
        // Clearing the drawable and the Glide request keeps a reused view from showing the old
        // image or receiving a late load; Glide is skipped once the activity is destroyed because
        // it rejects requests for destroyed activities.
        if( footerViewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) footerViewHolder;
            holder.imageView.setImageDrawable(null);
            if (activity != null && !activity.hasBeenDestroyed() ) {
                Glide.with(activity).clear(holder.imageView);
            }
        }
        super.onViewRecycled( footerViewHolder);

    }


    @Override
    public FooterHolder onCreateViewHolder9(ViewGroup viewGroup, int type) {
        // The type argument is ignored; the viewType field set at construction chooses the layout
        // for all rows.
        if (viewType==2)
        {
            return new WallpaperViewHolder(LayoutInflater.from(activity).inflate(R.layout.cv_baseimgrecycleview_wallpaper_item, viewGroup, false));
        }
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.cv_baseimgrecycleview_item, viewGroup, false));
    }

    @Override
    public int getItemCount9() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(FooterHolder holder) {
        super.onViewAttachedToWindow(holder);
        if( holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            attachedHolders.add(imageViewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FooterHolder holder) {
        super.onViewDetachedFromWindow(holder);

        int position = holder.getLayoutPosition();
        // List.remove(Object) drops one matching entry, so a position stored twice needs two
        // detaches to disappear.
        if( hiddenPositions != null && hiddenPositions.size() > 0 && hiddenPositions.contains(String.valueOf(position)) )
            hiddenPositions.remove(String.valueOf(position));
        // For holders that were never added, such as wallpaper tiles, this call changes nothing.
        attachedHolders.remove(holder);

    }


    public void release() {
    }


    /**
     * Tile with its height fixed to itemSize and badge overlays marking the work type, videos and
     * image groups.
     */
    public class ImageViewHolder extends FooterHolder implements View.OnClickListener {
        public ImageView imageView ;
        public ImageView groupSignView;
        public ImageView videoSignView;
        public ImageView storyView;
        public final Activity activity;
        public DetailPageBean detail;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview) ;
            groupSignView = view.findViewById(R.id.iv_groupsign) ;
            videoSignView = view.findViewById(R.id.iv_videosign) ;
            storyView = view.findViewById(R.id.iv_story) ;
            view.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
            // Only the height is forced; the width comes from the inflated layout.
            layoutParams.height=itemSize;

            view.setLayoutParams(layoutParams);
            activity = ImageRecycleAdapter.this.activity ;

        }

        @Override
        public void bind(final int position) {

            // Kept in a field so onClick reports the item bound most recently to this holder.
            detail = items.get(position);
            // RGB_565 decoding uses two bytes per pixel instead of four and drops alpha; the same
            // placeholder colour stands in while loading and on failure.
            Glide.with(ImageRecycleAdapter.this.activity).load(detail.smallUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)).placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .dontAnimate().into(new ImageViewTarget<Drawable>(imageView) {

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    LogUtil.log("BaseImgRecycleAdapter","图片开始加载");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtil.log("BaseImgRecycleAdapter","图片加载失败");
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    // The image is set here by hand because setResource below only logs, so the
                    // base target never puts the loaded drawable into the view.
                    ImageViewHolder.this.imageView.setImageDrawable(resource);
                    LogUtil.log("BaseImgRecycleAdapter","图片加载完成");
                }

                @Override
                public void setResource(@Nullable Drawable placeholder) {
                    LogUtil.log("BaseImgRecycleAdapter","设置资源");
                }

            });

            // Every branch sets the badge visibility, since a recycled holder would otherwise keep
            // the previous item's badge; work type 1 shows the story icon and 2 the wallpaper
            // icon.
            if (detail.getWorkType()==1)
            {
                storyView.setVisibility(View.VISIBLE);
                storyView.setImageResource(R.drawable.icon_person_center_story);
            }
            else if (detail.getWorkType()==2)
            {
                storyView.setVisibility(View.VISIBLE);
                storyView.setImageResource(R.drawable.icon_person_center_wallpaper);
            }
            else
            {
                storyView.setVisibility(View.GONE);
            }
            // Type 9 shows the video badge and hides the group badge; other items show the group
            // badge only when childs holds more than one entry, and a null childs counts as none.
            if (detail.type==9)//视频
            {
                videoSignView.setVisibility(View.VISIBLE);
                groupSignView.setVisibility(View.GONE);
            }
            else
            {
                videoSignView.setVisibility(View.GONE);
                if (detail.childs != null && detail.childs.size() > 1)
                    groupSignView.setVisibility(View.VISIBLE);
                else
                    groupSignView.setVisibility(View.GONE);
            }

        }

        public void onClick(View view) {

            // Rapid repeated taps that CommonUtil detects are dropped before they reach the
            // listener.
            if (CommonUtil.isDoubleClick(view))return;
            if (clickListener != null)
                clickListener.onItemClick(detail);

        }
    }





    /**
     * Portrait tile whose width is itemSize and whose height is 1.6 times that, with no badge
     * overlays.
     */
    public class WallpaperViewHolder extends FooterHolder implements View.OnClickListener {
        public ImageView imageView ;
        public final Activity activity;
        public DetailPageBean detail;

        public WallpaperViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview) ;
            ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
            layoutParams.width=itemSize;
            // The cast truncates: an itemSize of 358 gives 358 × 1.6 = 572.8, so 572 px.
            layoutParams.height=(int)(layoutParams.width*1.6f);
            view.setLayoutParams(layoutParams);
            activity = ImageRecycleAdapter.this.activity ;
            view.setOnClickListener(this);
        }

        @Override
        public void bind(final int position) {
            super.bind(position);

            detail = items.get(position);
            Glide.with(ImageRecycleAdapter.this.activity).load(detail.smallUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)).placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .dontAnimate().into(new ImageViewTarget<Drawable>(imageView) {

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    LogUtil.log("BaseImgRecycleAdapter","图片开始加载");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtil.log("BaseImgRecycleAdapter","图片加载失败");
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    WallpaperViewHolder.this.imageView.setImageDrawable(resource);
                    LogUtil.log("BaseImgRecycleAdapter","图片加载完成");
                }

                @Override
                public void setResource(@Nullable Drawable placeholder) {
                    LogUtil.log("BaseImgRecycleAdapter","设置资源");
                }

            });
        }

        public void onClick(View view) {

            if (CommonUtil.isDoubleClick(view))return;
            if (clickListener != null)
                clickListener.onItemClick(detail);

        }
    }


    /**
     * onClick reads the field at tap time, so a listener set after holders exist still receives
     * taps.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
