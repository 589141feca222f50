package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holiday wallpapers: the pictures the remote config "holiday_config" lists (a JSON array of
 * pictures) are downloaded and kept in the holiday table while holiday wallpapers are switched
 * on; pictures the config no longer lists are removed, all of them when the switch is off.
 * Blocks for the downloads, so it runs off the main thread.
 */
public class HolidayWallpaperApi extends ImgUpdater {

    public static final String TAG = "HolidayWallpaperApi";

    public void requestAndDownloadImg(Context context, String from, int action, String groupId, int loadFrom) {
        Logger2.info(TAG, "requestAndDownloadImg from " + from + ", action " + action
                + ", groupId " + groupId + ", loadFrom " + loadFrom);
        List<DetailPageBean> wanted = PrefsUtils.isHolidayModeOn(context)
                ? parse(RemoteConfigManager.getInstance().getHolidayConfig()) : new ArrayList<>();

        Set<String> keep = new HashSet<>();
        for (DetailPageBean img : wanted) {
            if (TextUtils.isEmpty(img.groupId)) {
                continue;
            }
            int ret = downloadFileSafe(img);
            if (ret == 0 || ret == 1) {
                img.isFromLocal = true;
                img.downloadSuccessTime = System.currentTimeMillis();
                if (HolidayImgDao.insertOrUpdate(context, img, action)) {
                    keep.add(img.groupId);
                }
            } else {
                Logger2.warn(TAG, "download failed " + img.groupId + ", code " + ret);
            }
        }

        for (DetailPageBean stored : HolidayImgDao.queryAllSortedByDownloadTime(context)) {
            if (!keep.contains(stored.groupId)) {
                HolidayImgDao.deleteById(context, stored.groupId);
            }
        }
    }

    private static List<DetailPageBean> parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return new ArrayList<>();
        }
        try {
            List<DetailPageBean> list = new Gson().fromJson(config, new TypeToken<List<DetailPageBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            Logger2.error(TAG, "holiday_config unreadable", e);
            return new ArrayList<>();
        }
    }
}
