package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;

import java.util.List;

/**
 * Pictures of a home row that belongs to an album (the single-image rows): the row's picture list
 * of Home2ImageAdapter whose click events also name the album.
 */
public class Home2Adapter extends Home2ImageAdapter {

    public final int albumId;

    public Home2Adapter(Context context, List<Home2Bean.ItemInfo> items, int albumId, int sId, int labelId) {
        super(context, items, sId, labelId);
        this.albumId = albumId;
    }

    @Override
    public void trackEvent(String pageKey, String eleKey) {
        AppEventReporter.getInstance().reportPageClick(
                new EventBuilder()
                        .setPage(pageKey)
                        .setElement(eleKey)
                        .setAlbumId(String.valueOf(albumId))
                        .setLabelId(labelId == -1 ? "" : String.valueOf(labelId))
                        .build());
    }
}
