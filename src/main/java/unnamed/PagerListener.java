package unnamed;

/**
 * Page changes of a {@link com.gartelin.pictorial.ninetwo.managers.PagerLayoutManager}.
 */
public interface PagerListener {
    /** A page left the screen; isNext tells whether the pager moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** The first page has been laid out. */
    void onInitComplete();

    /** The pager settled on position; isBottom is true for the last page. */
    void onPageSelected(boolean isNext, int position, boolean isBottom);
}
