/*
 * Binds album beans to square tiles. getItemViewType chooses the add layout or the album layout
 * for each entry, and onCreateViewHolder inflates the matching holder. Both holders size their
 * tile to itemSize, which the constructor computes once from AppState.screenWidth, so screenWidth
 * must be set before the adapter is built. The add holder passes taps to the optional
 * OnAddClickListener. The album holder keeps the bean from its last bind and opens it through
 * AlbumNavigator with the album's id and role.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * The albums strip of the wallpaper settings: an entry without an album id is the add tile (it
 * asks to create or join an album), every other entry an album that opens on tap.
 */
public class AlbumAdapter extends LoadMoreAdapter {
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; any value other
     * than VIEW_TYPE_ADD gets the album layout.
     */
    public static final int VIEW_TYPE_ADD = 1;
    public static final int VIEW_TYPE_ALBUM = 2;

    public final Context context;
    public final List<AlbumInfoBean> albums;
    /**
     * Pixel side of every tile, fixed at construction; for example a screen width of 1080 gives
     * (int) 226.8 = 226.
     */
    public final int itemSize;
    public OnAddClickListener onAddClickListener;

    public AlbumAdapter(Context context, List<AlbumInfoBean> albums) {
        this.context = context;
        this.albums = albums;
        // Square tiles at 21% of the screen width, as in the followed-users strip.
        itemSize = (int) (AppState.screenWidth * 0.21);
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is never asked for a position of a null
        // list.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an album id of exactly 0 marks the add tile; for example id 0 gives VIEW_TYPE_ADD
        // and id 57 gives VIEW_TYPE_ALBUM.
        return albums.get(position).getAlbumId() == 0 ? VIEW_TYPE_ADD : VIEW_TYPE_ALBUM;
    }

    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            return new AddHolder(LayoutInflater.from(context)
                    .inflate(R.layout.followed_wallpaper_inner_adduser_item_layout, parent, false));
        }
        return new AlbumHolder(LayoutInflater.from(context)
                .inflate(R.layout.followed_wallpaper_inner_normal_item_layout, parent, false));
    }

    public interface OnAddClickListener {
        void onAddClicked();
    }

    public class AddHolder extends FooterHolder {
        public AddHolder(View itemView) {
            super(itemView);
            View container = itemView.findViewById(R.id.add_user_container);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            container.setLayoutParams(lp);
            itemView.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after the holder exists;
                // until then a tap on the add tile does nothing.
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClicked();
                }
            });
        }
    }

    public class AlbumHolder extends FooterHolder {
        public final ImageView coverView;
        public final TextView nameView;
        /**
         * Null until the first bind, and the tap handler ignores taps while it is null.
         */
        public AlbumInfoBean album;

        public AlbumHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_followed_inner_normal);
            nameView = itemView.findViewById(R.id.tv_followed_inner_name);
            // The shared item layout has a delete icon that album tiles never show.
            itemView.findViewById(R.id.iv_followed_inner_delete).setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = coverView.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            coverView.setLayoutParams(lp);
            View.OnClickListener open = v -> {
                // Taps for which CommonUtil.isDoubleClick returns true are dropped, so a quick
                // second tap does not open the album twice.
                if (album != null && !CommonUtil.isDoubleClick(v)) {
                    AlbumNavigator.openAlbum(context, album.getAlbumId(), album.getAlbumRole());
                }
            };
            // The cover and the name open the same album.
            coverView.setOnClickListener(open);
            nameView.setOnClickListener(open);
        }

        @Override
        public void bind(int position) {
            // The bean is kept so the click handler opens the album shown in this row now, not the
            // album from an earlier bind.
            album = albums.get(position);
            nameView.setText(album.getAlbumName());
            Glide.with(context).load(album.getCreatorUrl()).into(coverView);
        }
    }
}
