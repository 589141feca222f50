package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.detail.MultiAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.SubscribeAlbumDetailActivityV2;

/**
 * Opens the detail page of an album (a wallpaper collection). An album shown in a list opens its
 * subscribe page; an album of another show type (showType other than "1" in a link) and the
 * user's own albums open the multi-member album page, the latter with the user's role.
 */
public final class AlbumNavigator {

    private AlbumNavigator() {
    }

    public static void openAlbum(Context context, int albumId) {
        SubscribeAlbumDetailActivityV2.launch(context, albumId);
    }

    /** role is MultiAlbumDetailActivity.TYPE_OWNER, TYPE_MINE or TYPE_SETTING. */
    public static void openAlbum(Context context, int albumId, int role) {
        MultiAlbumDetailActivity.startWithType(context, albumId, role);
    }

    public static void open(Context context, int albumId) {
        openAlbum(context, albumId);
    }

    public static void openAlbumDetail(Context context, int albumId) {
        openAlbum(context, albumId);
    }

    public static void openAlbumDefault(Context context, int albumId) {
        openAlbum(context, albumId);
    }

    public static void openAlbumWithShowType(Context context, int albumId) {
        MultiAlbumDetailActivity.startForGroup(context, albumId);
    }

    public static void openAlbumDetailWithMode(Context context, int albumId) {
        openAlbumWithShowType(context, albumId);
    }
}
