package unnamed;

/**
 * A page-like view that follows its host's lifecycle and may handle the back key itself.
 */
public interface BackPressHandler {
    /** The view is about to be shown. */
    void onPrepare();

    /** True when the view handled the back key. */
    boolean onBackPressed();

    void onPause();

    void onResume();

    void onDestroy();
}
