package unnamed;

import java.util.List;

/**
 * Receives the user's albums from AlbumManager.
 */
public interface AlbumListListener {

    void onAlbumsLoaded(List<AlbumListItem> albums);

    void onStatusChanged(int status);
}
