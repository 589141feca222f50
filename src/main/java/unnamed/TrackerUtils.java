package unnamed;

import android.util.SparseArray;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a page's picture list to the big-picture screen it opens: the page leaves the list here
 * under its page-source number (too big for an intent), and the opened screen takes it by that
 * number. Each number keeps the last list left under it.
 */
public class TrackerUtils {
    private static final SparseArray<List<DetailPageBean>> LISTS = new SparseArray<>();

    public static synchronized void setList(int pageSource, List<DetailPageBean> list) {
        LISTS.put(pageSource, list == null ? null : new ArrayList<>(list));
    }

    public static synchronized List<DetailPageBean> getList(int pageSource) {
        List<DetailPageBean> list = LISTS.get(pageSource);
        return list == null ? null : new ArrayList<>(list);
    }

    public static void cacheData(int pageSource, List<DetailPageBean> list) {
        setList(pageSource, list);
    }

    public static void saveImageList(int pageSource, List<DetailPageBean> list) {
        setList(pageSource, list);
    }

    public static void setData(int pageSource, List<DetailPageBean> list) {
        setList(pageSource, list);
    }

    public static void setSourceList(int pageSource, List<DetailPageBean> list) {
        setList(pageSource, list);
    }

    public static void reportImages(int pageSource, List<DetailPageBean> list) {
        setList(pageSource, list);
    }

    public static void trackImages(int pageSource, List<DetailPageBean> list) {
        setList(pageSource, list);
    }
}
