package unnamed;

/**
 * The gift offered on the card page: where its link leads (link) and how the link opens (type:
 * 0, 1 or 2, see PlanCFragment.handleGiftResult).
 */
public class GiftResult {
    private String link;
    private int type;

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
