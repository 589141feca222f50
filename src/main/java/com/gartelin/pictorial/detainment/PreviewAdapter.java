/*
 * Adapter for a horizontal preview list of UploadBean items. Entries with work type -1 show a
 * sketch card with its description, and every other entry shows the bean's first image loaded
 * through Glide. The item list and listener are static fields. The static SketchViewHolder and
 * every adapter instance therefore read the list passed to the most recent constructor.
 */
package com.gartelin.pictorial.detainment;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.List;

import unnamed.LoadMoreAdapter;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class PreviewAdapter extends LoadMoreAdapter {
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_SKETCH = 0;
    public static final int TYPE_DEFAULT = 2;
    public final Context context;
    public static OnPreviewChangeListener previewChangeListener;
    /**
     * Holds the caller's list itself rather than a copy, so removals the caller makes show up here
     * once it notifies the adapter.
     */
    public static List<UploadBean> uploadList;

    public PreviewAdapter(Context context, List<UploadBean> uploadList, OnPreviewChangeListener listener) {
        this.context = context;
        this.uploadList = uploadList;
        this.previewChangeListener = listener;
    }

    public interface OnPreviewChangeListener {
        void onPreviewChanged(int position, UploadBean uploadBean);
    }

    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the sketch layout; type 2 and any other value fall through to the image
        // preview layout.
        if (viewType == TYPE_SKETCH) {
            return new SketchViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_lock_screen_sketch, parent, false));
        } else {
            return new PreviewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pictorial_preview, parent, false));
        }
    }

    @Override
    public void onViewRecycled(@NonNull FooterHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return uploadList == null ? 0 : uploadList.size();
    }

    @Override
    public int getItemViewType(int position) {
        UploadBean uploadBean = uploadList.get(position);
        // Maps -1 to TYPE_SKETCH: work type -1 gives 0 and a sketch card, while 2 stays 2 and
        // gives an image card.
        return uploadBean.getWorkType() == TYPE_INVALID ? TYPE_SKETCH : uploadBean.getWorkType();
    }


    /**
     * Static, so it reaches the list only through the static field.
     */
    public static class SketchViewHolder extends FooterHolder {
        public UploadBean bean;
        public final TextView tvDesc;

        public SketchViewHolder(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tv_dec);
        }

        @SuppressLint({"CheckResult", "SetTextI18n"})
        @Override
        public void bind(int position) {
            super.bind(position);
            bean = uploadList.get(position);
            tvDesc.setVisibility(View.VISIBLE);
        }
    }

    public class PreviewViewHolder extends FooterHolder {
        public final ImageView imageView;
        public UploadBean bean;
        private SimpleTarget<Bitmap> imageTarget;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_preview);
        }

        @SuppressLint({"CheckResult", "SetTextI18n"})
        @Override
        public void bind(int position) {
            super.bind(position);
            bean = uploadList.get(position);
            RequestOptions imageRequestOptions = new RequestOptions();
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap();
            // Stays empty when the bean has no images.
            String imgUrl = "";
            List imgList = bean.imgList;
            if (imgList != null && imgList.size() > 0) {
                imgUrl = bean.imgList.get(0).getImgUrl();
            }
            // Clears this holder's previous request so a late result for an earlier item cannot
            // overwrite the image of the item now bound.
            if (imageTarget != null) {
                Glide.with(context).clear(imageTarget);
            }
            // Captured so the bitmap is stored on the bean of this bind, even if a later bind
            // reassigns bean.
            final UploadBean boundBean = bean;
            imageTarget = requestBuilder.load(imgUrl).apply(imageRequestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Keeps the loaded bitmap on the bean as well as showing it.
                            boundBean.bitmap = resource;
                            imageView.setImageBitmap(resource);
                        }
                    });
        }

    }

}
