package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanTransformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored lock-screen pictures (DetailPageDbBase rows), keyed by groupId.
 */
public class DetailPageBeanDao {

    public static final String TAG = "DetailPageBeanDao";
    public static final String TABLE = "table_detailpagebean2";

    public static void clearTable(Context context) throws Exception {
        new GenericDao<>(context, DetailPageDbBase.class).clearTable(TABLE);
    }

    /**
     * Number of rows removed; 0 when nothing matched or the delete failed.
     */
    public static int deleteById(Context context, String groupId) {
        try {
            return new GenericDao<>(context, DetailPageDbBase.class).deleteById(groupId, TABLE);
        } catch (Exception e) {
            Logger2.error(TAG, "deleteById failed, imageId:" + groupId, e);
            return 0;
        }
    }

    /**
     * Stores a local picture, replacing the row with the same groupId. Pictures not from a local
     * source, or without a groupId, are not stored. fromType is only logged.
     */
    public static boolean insertOrUpdate(Context context, DetailPageBean bean, int fromType) {
        if (context == null || bean == null || !bean.isFromLocal || StringUtils.isEmpty(bean.groupId)) {
            return false;
        }
        try {
            new GenericDao<DetailPageDbBase, String>(context, DetailPageDbBase.class)
                    .createOrUpdate(DetailPageBeanTransformUtils.translateToDBSubBean(bean, DetailPageDbBase.class));
            Logger2.debug(TAG, "insertOrUpdate groupId:" + bean.groupId + " fromType:" + fromType);
            return true;
        } catch (Throwable e) {
            Logger2.error(TAG, "insertOrUpdate failed, img:" + bean.groupId, e);
            return false;
        }
    }

    /**
     * Writes the picture over its stored row. Number of rows changed, 0 when it is not stored.
     */
    public static int update(Context context, DetailPageBean bean) {
        try {
            return new GenericDao<DetailPageDbBase, String>(context, DetailPageDbBase.class)
                    .update(DetailPageBeanTransformUtils.translateToDBSubBean(bean, DetailPageDbBase.class));
        } catch (Throwable e) {
            Logger2.error(TAG, "update failed, img:" + bean.groupId, e);
            return 0;
        }
    }

    /**
     * Null when no row has this groupId or the query fails.
     */
    public static DetailPageBean queryByImageId(Context context, String groupId) {
        try {
            List<DetailPageDbBase> rows = new GenericDao<DetailPageDbBase, String>(context, DetailPageDbBase.class).queryById(groupId);
            if (rows != null && !rows.isEmpty()) {
                return DetailPageBeanTransformUtils.translateFromDBSubBean(rows.get(0));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "queryByImageId failed, imageId:" + groupId, e);
        }
        return null;
    }

    /**
     * All stored pictures, newest download first; never null.
     */
    public static List<DetailPageBean> queryAll(Context context) {
        List<DetailPageBean> list = new ArrayList<>();
        try {
            for (DetailPageDbBase row : new GenericDao<>(context, DetailPageDbBase.class).queryAllOrderBy("downloadSuccessTime", false)) {
                list.add(DetailPageBeanTransformUtils.translateFromDBSubBean(row));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "queryAll failed", e);
        }
        return list;
    }
}
