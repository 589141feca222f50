package unnamed;

/**
 * How the app shows its pictures (the pictorial strategy). The code is what is stored on disk:
 * 0 none, 1 origin (plan a), 2 card (plan b), 3 information feed.
 */
public enum ShowMode {
    SHOW_NONE(0),
    SHOW_ORIGIN(1),
    SHOW_CARD(2),
    SHOW_INFORMATION_FEED(3);

    private final int code;

    ShowMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
