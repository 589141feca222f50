/*
 * The adapter holds the caller's list by reference rather than copying it. Its content count and
 * each bind read that list, and updateData swaps it for a new one and picks between a full redraw
 * and an insert animation. LoadMoreAdapter adds the footer after the content rows.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanPersonalWallpaper;
import com.hk.ugc.R;

import java.util.List;

/**
 * The strip of the user's carousel wallpapers on the account page, with the load-more footer
 * after them.
 */
public class PersonalWallpaperAdapter extends LoadMoreAdapter {
    public final Context context;
    public List<DetailPageBeanPersonalWallpaper> items;

    public PersonalWallpaperAdapter(Context context, List<DetailPageBeanPersonalWallpaper> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Shows list (the whole backing list); rows from startIndex on are new, so a start of 0
     * redraws everything.
     */
    public void updateData(int startIndex, List<DetailPageBeanPersonalWallpaper> list) {
        // The old size is taken before the list is replaced, because the choice below depends on
        // it.
        int oldCount = items == null ? 0 : items.size();
        items = list;
        // For example, with 10 old rows, a new list of 20 and startIndex 10, rows 10 to 19 are
        // announced as inserted. A start of 0, or a start past the old count, redraws everything
        // instead.
        if (startIndex == 0 || startIndex > oldCount) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startIndex, list.size() - startIndex);
        }
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperHolder(LayoutInflater.from(context).inflate(R.layout.acct_item_personal_wallpaper, parent, false));
    }

    public class WallpaperHolder extends FooterHolder {
        public final ImageView imageView;

        public WallpaperHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.acct_wallpaper_image);
        }

        @Override
        public void bind(int position) {
            DetailPageBeanPersonalWallpaper item = items.get(position);
            // The small picture is used when it is present; the full url is the fallback when
            // smallUrl is null or empty.
            String url = TextUtils.isEmpty(item.smallUrl) ? item.url : item.smallUrl;
            Glide.with(context).load(url).into(imageView);
        }
    }
}
