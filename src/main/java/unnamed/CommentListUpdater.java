package unnamed;

/**
 * The screen showing a CommentModel's list: told what changed in the list (positions are list
 * indexes, without header rows) and which prompt the loading state asks for.
 */
public interface CommentListUpdater {
    void onReset();

    void onDataSetChanged();

    void onRangeInserted(int positionStart, int itemCount);

    void onRangeChanged(int positionStart, int itemCount);

    /** The row at position leaves the list (the list shown takes it out). */
    void onItemRemoved(int position);

    void onItemInserted(int position);

    void onItemChanged(int position);

    /** Brings the row after position into view. */
    void onScrollToItem(int position);

    void showPromptLoading();

    void showPromptEmpty();

    void showPromptNetError();

    void showPromptFailed();

    void hidePrompt();
}
