/*
 * A resettable check over a batch of loaded detail pages, identified by a key, that
 * implementations enable or disable per context.
 */
package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

public interface DetailPageChecker {
    /**
     * 重置检查器
     */
    void reset();

    /**
     * @param pageBean 本次加载获取到的页面
     */
    boolean containsPages(List<DetailPageBean> pageBean);

    /**
     * @return 检查器的key
     */
    String getKey();

    /**
     * @return 由子类决定哪些情况是可用或不可用的
     */
    boolean isAvailable(Context context);
}
