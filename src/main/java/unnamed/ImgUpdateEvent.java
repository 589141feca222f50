package unnamed;

/**
 * Posted on the EventBus when a picture update of an album has ended, successful or not.
 */
public class ImgUpdateEvent {

    public final int albumId;
    public final int action;

    public ImgUpdateEvent(int albumId, int action) {
        this.albumId = albumId;
        this.action = action;
    }
}
