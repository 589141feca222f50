package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;

import java.util.List;

/**
 * Where a {@link PersonListTask} shows the people it finds.
 */
public interface PersonListView {
    /** Empties the list for a new search. */
    void reset();

    /** The task whose results the list shows now. */
    PersonListTask getSearchTask();

    void addData(List<BasePersonBean> persons);

    void showLoading();

    void showContent();

    void showEmpty();
}
