package unnamed;

/**
 * One guide waiting in GuideDialogManager's queue: type 0 the mobile-data auto-update guide, 1 the
 * use guide.
 */
public class GuideItem {
    public final int type;

    public GuideItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
