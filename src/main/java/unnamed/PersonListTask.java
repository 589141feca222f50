package unnamed;

import android.content.Context;

/**
 * One search of a person list: it loads the people for keyword page by page into its view, which
 * keeps only the results of its current task.
 */
public abstract class PersonListTask {
    public final Context context;
    public final String keyword;
    public final PersonListView view;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;

    public PersonListTask(Context context, String keyword, PersonListView view) {
        this.context = context;
        this.keyword = keyword;
        this.view = view;
    }

    /** Loads the next page; isFirstTime starts over from the first page with an empty list. */
    public abstract void reload(boolean isFirstTime);
}
