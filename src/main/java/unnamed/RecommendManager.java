package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.Arrays;
import java.util.List;

/**
 * Chooses the recommended picture that leads the lock-screen page: the newest stored passive
 * recommendation whose file is on disk and which the lock screen has not shown yet.
 */
public class RecommendManager {

    public static final RecommendManager INSTANCE = new RecommendManager();

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no recommendation qualifies.
     */
    public DetailPageBean getRecommend(Context context) {
        List<String> shown = Arrays.asList(ExposureImgManager2.getInstance()
                .getExposureInfo("source_from_passive_lock_screen").split(","));
        for (DetailPageBean bean : PassiveRecommendDao.queryAll(context)) {
            if (FileUtils2.exists(bean.path) && !shown.contains(bean.groupId)) {
                return bean;
            }
        }
        return null;
    }
}
