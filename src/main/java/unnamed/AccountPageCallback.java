package unnamed;

/**
 * The account page as its list tabs see it: a tab reports whether its list is scrolled to the top,
 * which is when the page shows its own header and pull-to-refresh ({@link #onPageShown}) rather
 * than leaving the screen to the list ({@link #onPageHidden}).
 */
public interface AccountPageCallback {
    void onPageShown();

    void onPageHidden();

    default void onScrolledToTop() {
        onPageShown();
    }

    default void onScrolledFromTop() {
        onPageHidden();
    }

    default void hideScrollTop() {
        onPageShown();
    }

    default void showScrollTop() {
        onPageHidden();
    }
}
