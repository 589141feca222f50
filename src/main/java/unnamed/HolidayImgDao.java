/*
 * Stores DetailPageBean images in the table_holiday_wallpaper table through GenericDao.
 * DetailPageBeanTransformUtils converts between the page bean and the HolidayImgDbBean row in both
 * directions. Each method builds its own GenericDao. Except for clearTable, failures are logged or
 * printed and turned into a neutral result: 0, false, null or an empty list.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HolidayImgDao {

    public static final String TAG = "HolidayImgDao-" + "imageStratergy";

    /**
     * Unlike the other methods, exceptions from clearing the table propagate to the caller.
     */
    public static void clearTable(Context applicationContext) throws Exception {
        GenericDao<DetailPageDbBase, String> dao = new GenericDao<>(applicationContext, DetailPageDbBase.class);

        dao.clearTable("table_holiday_wallpaper");
    }

    /**
     * Returns the count from GenericDao.deleteById, or 0 if the call throws.
     */
    public static int deleteById(Context applicationContext, String id) {
        int result = 0;
        try {
            GenericDao<HolidayImgDbBean, String> dao = new GenericDao<>(applicationContext, HolidayImgDbBean.class);
            result = dao.deleteById(id, "table_holiday_wallpaper");
        } catch (Exception e) {
            Logger2.error(TAG, "deleteById failed, imageId:" + id, e);
        }
        return result;
    }

    /**
     * Only images with isFromLocal set, a non-null context and a non-empty groupId are written;
     * any other image is logged and reported as false. Any Throwable from conversion or
     * createOrUpdate also yields false.
     */
    public static boolean insertOrUpdate(Context applicationContext, @NonNull DetailPageBean img, int type) {
        boolean flag = false;
        if (img.isFromLocal && applicationContext != null &&
                !StringUtils.isEmpty(img.groupId)) {
            try {
                GenericDao<HolidayImgDbBean, String> genericDao
                        = new GenericDao<>(applicationContext, HolidayImgDbBean.class);
                //db对象存盘，注意create与update的区别

                HolidayImgDbBean dbImg= DetailPageBeanTransformUtils.translateToDBSubBean(img, HolidayImgDbBean.class);
                genericDao.createOrUpdate(dbImg);
                flag = true;
                Logger2.debug(TAG, "insertOrUpdate img.groupId " + img.groupId);
            } catch (Throwable th) {
                Logger2.error(TAG, "update failed, img:" + img.toString(), th);
                flag = false;
            }
        } else {
            Logger2.debug(TAG, "img.isFromLocal:" + img.isFromLocal + "," + "img.groupId:" + img.groupId);
            flag = false;
        }

        return flag;
    }

    /**
     * 根据指定的查询字段，查询符合条件的img数据列表
     *
     * @param applicationContext 上下文
     * @param map                查询字段，里面的key，value为sql查询命令的字段
     * @return 符合条件的img数据列表
     */
    public static List<DetailPageBean> queryByFields(Context applicationContext, Map<String, Object> map) {
        List<DetailPageBean> imgs=new ArrayList<>();
        try {
            GenericDao<HolidayImgDbBean, String> genericDao = new GenericDao<>(applicationContext, HolidayImgDbBean.class);
            // If a conversion throws partway through, the loop stops and the rows already
            // converted are still returned.
            for (HolidayImgDbBean dbImg : genericDao.queryForFieldValues(map)) {
                imgs.add(DetailPageBeanTransformUtils.translateFromDBSubBean(dbImg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgs;
    }

    /**
     * 根据指定的id获取对应的img记录
     *
     * @param applicationContext 上下文
     * @param id                 指定的img数据id
     * @return 指定id的img记录
     */
    public static DetailPageBean queryById(Context applicationContext, String id) {
        DetailPageBean img=null;
        try {
            GenericDao<HolidayImgDbBean, String> genericDao
                    = new GenericDao<>(applicationContext, HolidayImgDbBean.class);
            // Only the first entry of the returned list is converted. Null is returned when the
            // list is null or empty, or when the query throws.
            List<HolidayImgDbBean> dbImgBeans = genericDao.queryById(id);
            if (dbImgBeans != null && dbImgBeans.size() > 0) {
                img=DetailPageBeanTransformUtils.translateFromDBSubBean(dbImgBeans.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * 查询全部的img记录，并按下载成功时间排序
     * @param applicationContext    上下文
     * @return  按照指定字段查询后的结果
     */
    public static List<DetailPageBean> queryAllSortedByDownloadTime(Context applicationContext) {
        List<DetailPageBean> imgs = new ArrayList<>();
        try {
            GenericDao<HolidayImgDbBean, String> genericDao = new GenericDao<>(applicationContext, HolidayImgDbBean.class);
            // The false argument is the ordering flag GenericDao applies to downloadSuccessTime.
            // On failure, the same partial-list behaviour as queryByFields holds.
            for (HolidayImgDbBean dbImg : genericDao.queryAllOrderBy("downloadSuccessTime", false)) {
                imgs.add(DetailPageBeanTransformUtils.translateFromDBSubBean(dbImg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgs;
    }

}
