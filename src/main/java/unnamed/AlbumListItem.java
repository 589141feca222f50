package unnamed;

/**
 * An album of the user's as the card plan uses it: its id, whether it is in use (status 1), its
 * type (1 for the user's own pictures) and how many pictures it holds. Stored as JSON by
 * ExposureImgCache and AlbumManager.
 */
public class AlbumListItem {
    public int albumId;
    public int status;
    public int albumType;
    public int size;
}
