package unnamed;

/**
 * Ids the app uses with the ad network.
 */
public class AdConstants {
    /** The app's id at the ad network (the same tag the feature host reports). */
    public static final String APP_ID = "hkugc";
}
