package unnamed;

/**
 * State of the card plan's picture window.
 */
public class CacheState {

    /**
     * Makes the next window of the card plan start after the exposed pictures, as after a switch
     * of album.
     */
    public static void reset() {
        ExposureImgManager3.switchingAlbum = true;
    }
}
