/*
 * Whether listMode is null decides the mode, and isStrip() then drives the item count, the view
 * types and which listener a click reaches. attachRecyclerView sets up an ExposureHelper whose
 * callback reads items and reports each exposed bean. resume and pause forward to that helper, and
 * its onRelease callback stops it. onCreateViewHolder9 builds a holder for each view type, and
 * PictureHolder binds from items by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of posts. As the grid of a post list (a BaseListFragment) each thumbnail opens its
 * post through the list's click listener, posts shown on screen are reported as image shows of
 * the page, and the load-more footer follows the list. As the strip of a wallpaper-settings row
 * (built without a list mode) the first cell is an add cell and the others are the row's pictures
 * after the first entry.
 */
public class DetailPageAdapter extends LoadMoreAdapter {

    /** Clicks of the wallpaper-settings strip. */
    public interface ItemClickListener {
        void onAddClick(View view);

        void onItemClick(DetailPageBean detailPageBean);
    }

    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_WALLPAPER = 1;
    public static final int TYPE_ADD = 2;

    public final Context context;
    /**
     * The constructor and setData both replace a null list with an empty ArrayList, so the count
     * and index lookups need no null check.
     */
    public List<DetailPageBean> items;
    /** Null for the wallpaper-settings strip. */
    public final BaseListFragment.ListMode listMode;
    /**
     * Used only in list mode. The strip routes clicks to stripClickListener instead, which is set
     * through setItemClickListener.
     */
    public final unnamed.ItemClickListener listClickListener;
    public ItemClickListener stripClickListener;
    /**
     * Stays null until attachRecyclerView, so resume and pause do nothing before the first attach.
     */
    public ExposureHelper<DetailPageBean> exposureHelper;
    public String pageTag;

    public DetailPageAdapter(Context context, List<DetailPageBean> items, BaseListFragment.ListMode listMode,
                             unnamed.ItemClickListener clickListener) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
        this.listMode = listMode;
        this.listClickListener = clickListener;
    }

    public DetailPageAdapter(Context context, List<DetailPageBean> pages) {
        // A null list mode makes this adapter a wallpaper-settings strip.
        this(context, pages, null, null);
    }

    public boolean isStrip() {
        return listMode == null;
    }

    /**
     * Only swaps the list. Nothing here notifies the RecyclerView of the change.
     */
    public void setData(List<DetailPageBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.stripClickListener = listener;
    }

    /** Reports the thumbnails shown in recyclerView as image shows of the page pageTag. */
    public void attachRecyclerView(RecyclerView recyclerView, String pageTag) {
        this.pageTag = pageTag;
        // On a repeat attach the previous helper is stopped first, so two helpers do not report
        // the same thumbnails.
        if (exposureHelper != null) {
            exposureHelper.stop();
        }
        exposureHelper = new ExposureHelper<>(recyclerView, new ExposureHelper.ExposureCallback<DetailPageBean>() {
            @Override
            public void onRelease() {
                // When the helper releases, pause() stops whichever helper is current.
                pause();
            }

            @Override
            public boolean interceptItem(int index) {
                return false;
            }

            @Override
            public void onItemsExposed(List<DetailPageBean> exposed) {
                for (DetailPageBean bean : exposed) {
                    // The reported position is items.indexOf(bean) + 1, so the first thumbnail
                    // reports 1. A bean no longer in items gives indexOf -1 and reports 0. Equal
                    // beans all report the position of the first match.
                    AppEventReporter.getInstance().reportImageShow("list", "image", items.indexOf(bean) + 1,
                            new EventBuilder()
                                    .setPageName(DetailPageAdapter.this.pageTag)
                                    .setImageType(bean.imageType)
                                    .setGroupId(bean.groupId)
                                    .build());
                }
            }

            @Override
            public List<DetailPageBean> getDataList() {
                return items;
            }
        });
        exposureHelper.start();
    }

    /** The page is visible again: the thumbnails on screen are reported again. */
    public void resume() {
        if (exposureHelper != null) {
            exposureHelper.resume();
        }
    }

    public void pause() {
        if (exposureHelper != null) {
            exposureHelper.stop();
        }
    }

    @Override
    public int getItemCount9() {
        if (isStrip()) {
            // The add cell stands in for the first entry of the row.
            return Math.max(items.size(), 1);
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getContentItemViewType(int position) {
        if (isStrip()) {
            // In list mode, only ListMode.Wallpager picks the wallpaper layout; every other mode
            // gets the picture layout.
            return position == 0 ? TYPE_ADD : TYPE_WALLPAPER;
        }
        return listMode == BaseListFragment.ListMode.Wallpager ? TYPE_WALLPAPER : TYPE_PICTURE;
    }

    @Override
    public FooterHolder onCreateViewHolder9(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // TYPE_ADD gets the add layout. The other two types share PictureHolder and differ only in
        // the layout they inflate.
        if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(R.layout.core_detail_page_add_item, parent, false));
        }
        int layout = viewType == TYPE_WALLPAPER ? R.layout.cv_baseimgrecycleview_wallpaper_item
                : R.layout.cv_baseimgrecycleview_item;
        return new PictureHolder(inflater.inflate(layout, parent, false));
    }

    public class AddHolder extends FooterHolder {
        public AddHolder(View view) {
            super(view);
            view.setOnClickListener(v -> {
                if (CommonUtil.isDoubleClick(v)) {
                    return;
                }
                // With no strip listener set, a tap on the add cell does nothing.
                if (stripClickListener != null) {
                    stripClickListener.onAddClick(v);
                }
            });
        }
    }

    public class PictureHolder extends FooterHolder {
        public final ImageView imageView;
        public final ImageView groupSignView;
        public final ImageView videoSignView;
        public DetailPageBean detail;

        public PictureHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview);
            groupSignView = view.findViewById(R.id.iv_groupsign);
            videoSignView = view.findViewById(R.id.iv_videosign);
            view.setOnClickListener(v -> {
                // detail stays null until bind, so a click on an unbound holder is ignored.
                if (CommonUtil.isDoubleClick(v) || detail == null) {
                    return;
                }
                if (isStrip()) {
                    if (stripClickListener != null) {
                        stripClickListener.onItemClick(detail);
                    }
                } else if (listClickListener != null) {
                    listClickListener.onItemClick(detail);
                }
            });
        }

        @Override
        public void bind(int position) {
            // In strip mode position 0 always goes to AddHolder, so this reads items from index 1
            // on and items.get(0) is never shown. For example, with 3 items the cells are add,
            // items[1] and items[2].
            detail = items.get(position);
            Glide.with(context).load(detail.smallUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .dontAnimate()
                    .into(imageView);
            // Videos carry the video sign; posts of several pictures the group sign.
            if (videoSignView != null) {
                videoSignView.setVisibility(detail.type == 9 ? View.VISIBLE : View.GONE);
            }
            if (groupSignView != null) {
                // A group needs more than one child and excludes the type that shows the video
                // sign, so the two signs never show together. A post with a single child shows
                // neither sign.
                boolean group = detail.type != 9 && detail.childs != null && detail.childs.size() > 1;
                groupSignView.setVisibility(group ? View.VISIBLE : View.GONE);
            }
        }
    }
}
