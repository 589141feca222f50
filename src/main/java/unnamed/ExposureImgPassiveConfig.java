/*
 * Supplies fixed names for the passive exposure image list through ExposureImageCache's
 * overridable getters: its preferences file name, list key and log tag.
 */
package unnamed;

/**
 * 被动曝光Config
 */
public class ExposureImgPassiveConfig extends ExposureImageCache {

    /**
     * Public so other code can refer to the same key that getPrefKey returns.
     */
    public static final String LIST_PASSIVE_KEY = "c_exposure_img_list_passive";

    @Override
    public String getPrefsName() {
        return "c_exposure_img_sp_fire";
    }

    @Override
    public String getPrefKey() {
        return LIST_PASSIVE_KEY;
    }

    @Override
    public String getTag() {
        return "CExposureImg-PassiveCache";
    }
}
