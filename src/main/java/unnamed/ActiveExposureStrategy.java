package unnamed;

/**
 * Exposure list of pictures shown from every source other than the passive lock screen.
 */
public class ActiveExposureStrategy extends ExposureImageCache {

    /**
     * Active exposure list key, stored in the "c_exposure_img_sp_fire" preferences file.
     */
    public static final String LIST_ACTIVE_KEY = "c_exposure_img_list_active";

    @Override
    public String getPrefsName() {
        return "c_exposure_img_sp_fire";
    }

    @Override
    public String getPrefKey() {
        return LIST_ACTIVE_KEY;
    }

    @Override
    public String getTag() {
        return "CExposureImg-ActiveCache";
    }
}
