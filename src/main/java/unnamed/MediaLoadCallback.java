package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's view of one page of media (MediaQueryBase.loadMediaPage): the page when it is
 * there, whether more follow, and the files that left the folders (videos it cannot play).
 */
public interface MediaLoadCallback extends DataCallback<Object> {
    void onComplete(List<SelectImgBean> beans, int loadedPageNum);

    void onMediaHasMore(boolean hasMore);

    void onFilesRemoved(ArrayList<String> paths);
}
