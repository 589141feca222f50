package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of one page of a media query (MediaQueryBase.loadMedia): the page's items, whether
 * more pages follow, and the videos dropped because the device cannot decode them.
 */
public interface MediaLoadListener {
    void onBegin();

    void onDataSuccess(List<SelectImgBean> list, int page);

    void onHasMore(boolean hasMore);

    void onUnsupportedVideos(ArrayList<String> paths);

    void onDataFailed(String msg);
}
