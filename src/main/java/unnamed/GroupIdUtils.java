package unnamed;

import android.text.TextUtils;

/**
 * Rules on picture group ids: server pictures have numeric ids.
 */
public class GroupIdUtils {

    /**
     * A non-empty id that is not all digits stands for no server picture.
     */
    public static boolean isPlaceholderGroup(String groupId) {
        return !TextUtils.isEmpty(groupId) && !TextUtils.isDigitsOnly(groupId);
    }

    /**
     * Whether the picture is among the collected ones.
     */
    public static boolean isCollected(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        try {
            return CollectImgCache.getInstance().queryImgById(AppContextHolder.getContext(), groupId) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
