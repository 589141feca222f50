package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Process-wide state of the running app: values worked out at start (screen size, language,
 * region, user), request header values, and flags that one screen leaves for another.
 */
public class AppState {
    // start and lifecycle
    public static long startTime;
    public static int activityCount;
    /** When the live-wallpaper setup screen last returned a result. */
    public static long liveWallpaperResultTime;
    public static Activity latestActivity;
    public static Context context;
    public static Runnable pendingAction;

    // device and locale
    public static int screenWidth;
    public static int screenHeight;
    public static int topInset;
    public static int preloadWidth;
    public static int preloadHeight;
    public static int targetWidth;
    public static int targetHeight;
    public static String region;
    public static String oemRegion;
    public static String language;
    public static String country;
    public static String langCode;
    public static String countryCode;
    /** Server language strings by key; empty until a language pack is loaded. */
    public static HashMap<String, String> langMap = new HashMap<>();
    public static boolean isRussianProduct;
    public static long timeOffset;
    public static String latitude;
    public static String longitude;
    public static String addressPart1;
    public static String addressPart2;
    public static String addressPart3;
    public static String addressPart4;

    // user
    public static UserType userType;
    public static String userId;
    public static int userCenterType;
    public static boolean hasLoginRecord;
    public static boolean hasPendingAccount;
    /** The privacy policy was agreed (the stored flag, loaded at start by initGlobalConfig). */
    public static boolean policyAccepted;
    public static String uploadTag;
    public static String tagUserId;
    public static String currentPage;

    // ads
    public static String adConfig;
    public static String placement;

    // lock-screen pictures
    public static String lastImageId;
    public static String slideImageId;
    public static String slideData;
    public static String slideExtra;
    public static String currentGroupId;
    public static String firstGroupId;
    public static String cursorFirstImgId;
    public static String displayFirstImgId;
    public static String wallpaperGroupId;
    public static int wallpaperType;
    public static int imageShowCount;
    public static boolean provideImgsFromFirst;
    public static boolean providerEmpty;
    public static boolean isAfterUpdate;
    public static boolean hasUploaded;
    public static boolean imageListUploaded;
    public static boolean guideUploaded;
    public static boolean isTouchDisabled;

    // feed and upload results handed between screens
    public static int followPosition = -1;
    public static int morePosition;
    public static boolean collectChanged;
    public static boolean descChanged;
    public static int uploadAuthority;
    public static int uploadGroupVisible;
    public static boolean uploadHasGroups;
    public static boolean uploadSuccessPending;
}
