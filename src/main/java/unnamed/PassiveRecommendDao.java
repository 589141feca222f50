/*
 * Stores and reads passive-recommendation detail pages in a local database table, converting
 * between DetailPageBean and PassiveDetailPageDbBean through DetailPageBeanTransformUtils. Each
 * call builds its own GenericDao, so no state is kept between calls. Each method catches its own
 * failures and reports them as 0, false, null or an empty list instead of propagating them.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanTransformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description:  被动推荐DB数据
 */
public class PassiveRecommendDao {

    public static final String TAG = "PassiveRecommendWallpaperDao";

    public static void clearTable(Context context) throws Exception {
        try {
            // Any exception is printed and not rethrown, so callers never see the declared
            // exception.
            new GenericDao<>(context, DetailPageDbBase.class).clearTable(
                    "table_passive_detailpagebean");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int deleteById(Context context, String groupId) {
        try {
            // Returns the row count reported by the DAO, and 0 when the delete throws.
            return new GenericDao<>(context, PassiveDetailPageDbBean.class).deleteById(groupId, "table_passive_detailpagebean");
        } catch (Exception e) {
            Logger2.error(TAG, "deleteById failed, imageId:" + groupId, e);
            return 0;
        }
    }


    //把本地来源的DetailPageBean保存到本地数据库【如果本地没有该数据则新增，否则更新】
    public static boolean saveOrUpdate(Context context, @NonNull DetailPageBean bean, int forPassivePushType) {
        // Only beans marked as coming from local sources are stored; any other bean returns false
        // before the database is touched.
        if (!bean.isFromLocal) {
            return false;
        }
        if (context == null) {
            Logger2.warn(TAG, "insertOrUpdate context is null");
            return false;
        }
        String groupId = bean.groupId;
        // The groupId identifies the row, so a null or empty id is refused.
        if (StringUtils.isEmpty(groupId)) {
            Logger2.warn(TAG, "imageId is null");
            return false;
        }
        try {
            GenericDao<PassiveDetailPageDbBean, String> dao = new GenericDao<>(context, PassiveDetailPageDbBean.class);
            // The bean is copied into its database form before the write. A failure here or in the
            // DAO is caught below as a Throwable.
            PassiveDetailPageDbBean dbBean = DetailPageBeanTransformUtils.translateToDBSubBean(bean, PassiveDetailPageDbBean.class);
            dao.createOrUpdate(dbBean);

            // forPassivePushType is used only in this log message and is not stored.
            Logger2.info(TAG, "insertOrUpdate success fromType:" + forPassivePushType);
            return true;
        } catch (Throwable e) {
            Logger2.error(TAG, "update failed, img:" + bean.toString(), e);
        }
        return false;
    }


    /**
     * Writes the bean over its stored row. Number of rows changed, 0 when it is not stored or the
     * update fails.
     */
    public static int update(Context context, DetailPageBean bean) {
        try {
            // The bean is translated to its database form first, so a failed translation also
            // returns 0.
            return new GenericDao<PassiveDetailPageDbBean, String>(context, PassiveDetailPageDbBean.class)
                    .update(DetailPageBeanTransformUtils.translateToDBSubBean(bean, PassiveDetailPageDbBean.class));
        } catch (Throwable e) {
            Logger2.error(TAG, "update failed, img:" + bean.groupId, e);
            return 0;
        }
    }

    public static DetailPageBean queryById(Context context, String imageId) {
        try {
            List<PassiveDetailPageDbBean> list = new GenericDao<>(context, PassiveDetailPageDbBean.class).queryById(imageId);
            // A null or empty result falls through to return null.
            if (list != null && !list.isEmpty()) {
                //通过id查到的数据，按说应该只有一条
                return DetailPageBeanTransformUtils.translateFromDBSubBean(list.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static List<DetailPageBean> queryAll(Context context) {
        List<DetailPageBean> imgList = new ArrayList<>();
        try {
            List<PassiveDetailPageDbBean> list = new GenericDao<>(context, PassiveDetailPageDbBean.class)
                    .queryAllOrderBy("downloadSuccessTime", false);

            // If the query returns null, the loop throws, and the exception is caught so an empty
            // list is returned. A failure partway through returns the beans translated so far.
            for (PassiveDetailPageDbBean passiveRecBean : list) {
                imgList.add(DetailPageBeanTransformUtils.translateFromDBSubBean(passiveRecBean));
                Logger3.debug(TAG, "queryImgListFromDb passiveRecBean.groupId: " + passiveRecBean.groupId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgList;
    }

}
