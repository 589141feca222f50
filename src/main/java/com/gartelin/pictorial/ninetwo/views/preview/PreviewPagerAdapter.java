/*
 * Builds the preview pages for the pager. A caller-supplied content view yields exactly one page;
 * otherwise there is one image page per item. Each page gets the controller's touch handling, and
 * the page view itself is the key the pager keeps for it.
 */
package com.gartelin.pictorial.ninetwo.views.preview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One page per preview item: an image loaded by the config's loader (the first page reuses the
 * image loaded before the dialog showed), or the caller's own view when the preview shows one.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    public final PreviewPageController controller;
    public final PreviewHolder holder;

    public PreviewPagerAdapter(PreviewPageController controller, PreviewHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public int getCount() {
        if (holder.contentView != null) {
            return 1;
        }
        return holder.config.items == null ? 0 : holder.config.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (holder.contentView != null) {
            page = holder.contentView;
            // A view can have only one parent, so the shared content view is taken off any earlier
            // parent before it is added to this container.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
        } else {
            PreloadImageView image = new PreloadImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The start page shows the drawable loaded before the dialog opened rather than
            // loading it again.
            if (position == holder.config.startIndex && holder.loadedDrawable != null) {
                image.setImageDrawable(holder.loadedDrawable);
            } else if (holder.config.imageLoader != null) {
                // items is non-null here, because getCount returns zero without it and no page is
                // asked for.
                holder.config.imageLoader.load(position, holder.config.items.get(position), image);
            }
            page = image;
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Every new page, image or content view, gets tap and drag-to-close handling.
        controller.attach(page, holder);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity matches them.
        return view == object;
    }
}
