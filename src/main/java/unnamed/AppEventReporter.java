/*
 * Builds analytics events for app start and end, page views and clicks, pops, images, ads,
 * banners, albums, unlocks and web views, and hands each one to the eventReporter field's report
 * call as an event name plus a key-value map. A single instance is created lazily by getInstance,
 * which also registers it with AnalyticsHelper as its page-event sink. Every report method returns
 * early unless RetrofitHelper.initialized is true, writes a readable copy of the values to
 * Logger2, and then fills a HashMap with shared fields (user type, source id and name, event time,
 * network, use type, user source) plus fields specific to the event. The session state in
 * userType, sourceId, sourceName, stepViewId, referrer and currentPage is set by init2, advanced
 * by page-view and pop-show reports, and cleared by reset after App_End.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件统计埋点工具
 */
public class AppEventReporter implements AnalyticsHelper.PageEventSink {

    /**
     * Logger2 tag for every log line this class writes; the log helpers take their own parameter
     * named tag for the event label, so they read this one as this.tag.
     */
    public String tag = "AppEventReportUtils";

    /**
     * Static, so it is shared by all instances; written only through setInternalSource, and read
     * into log text and into the album and banner maps, where a null value is stored as is because
     * HashMap accepts null values.
     */
    public static String internalSource;
    /**
     * Set by init2 and setUserType, and overwritten from PushSettings by the image update, unlock
     * success, normal image show, normal image click and web view reports, so later events reuse
     * whatever value was read last; cleared to null by reset.
     */
    public String userType;
    public String sourceId;
    public String sourceName;
    /**
     * Sequence number sent as stepview_id; it starts at 1, goes up by one after each App_PageView
     * and App_PopShow that is handed to eventReporter, and after each App_ImageShow whose page
     * type is "slide", and returns to 1 on reset. Example: a page view sends 1, a pop show then
     * sends 2, and the next page view sends 3.
     */
    public int stepViewId = 1;
    /**
     * 当前 页面的前一个页面引用
     */
    public String referrer;

    /**
     * Set to true by init2 and back to false by reset, and read only through isInitialized; the
     * report methods do not check it, because they gate on RetrofitHelper.initialized instead.
     */
    public boolean initialized;


    /**
     * 当前页面
     */
    public String currentPage;


    /**
     * Map key names used by the report methods; changing one renames that field in every event map
     * that uses it, since all of them read these instance fields rather than literals.
     */
    public String userTypeKey = "user_type";
    public String sourceIdKey = "source_id";
    public String sourceNameKey = "source_name";
    public String isFirstTimeKey = "is_first_time";
    public String pageNameKey = "page_name";
    public String otherUserIdKey = "other_userid";
    public String collectionsIdKey = "collections_id";
    public String labelIdKey = "label_id";
    public String collectionsTypeKey = "collections_type";
    public String stepViewIdKey = "stepview_id";
    public String referrerKey = "referrer";
    public String pageTypeKey = "page_type";
    public String imageMoreKey = "image_more";
    public String imageTypeKey = "image_type";
    public String imageIdKey = "image_id";
    public String popNameKey = "pop_name";
    public String popClickNameKey = "pop_clickname";
    public String elementNameKey = "element_name";
    public String unlockNameKey = "unlock_name";
    public String curlKey = "curl";
    public String advertisementNameKey = "Advertisemen_name";
    public String eventTimeKey = "event_time";
    public String networkKey = "network";
    public String updateStateKey = "update_state";
    public String updateTypeKey = "update_type";
    public String useTypeKey = "use_type";
    public String showTypeKey = "show_type";
    public String showSeatKey = "show_seat";
    public String systemVersionKey = "system_version";
    public String userSourceKey = "user_source";

    public String sourceEntranceKey = "source_entrance";

    public String internalSourceKey = "internal_source";
    public String releaseImageCountKey = "release_imagect";

    public String chooseNameKey = "choose_name";
    public String chooseStatusKey = "choose_status";
    public String bannerNameKey = "banner_name";
    public String keyScreenLockedKey = "key_screen_locked";


    /**
     * reportPageView drops any event whose page name equals this value, so a placeholder page name
     * never reaches App_PageView.
     */
    public String defaultPageName = "Default_Page_Name";

    public String homePage = "HomePage";
    public String slideImagePage = "SlideImagePage";

    public String createPage = "CreatePage";
    public String newsPage = "NewsPage";
    public String myPage = "MyPage";
    public String otherCollectionsPageName = "OtherCollectionsPage";
    public String myCollectionsPageName = "MyCollectionsPage";
    public String otherSelfPage = "OtherselfPage";
    public String createFinishPage = "CreateFinishPage";
    public String imageCardPage = "ImageCardPage";
    public String createChoosePage = "CreateChoosePage";
    public String albumPage = "AlbumPage";
    public String imageGuidePage = "ImageGuidePage";
    public String albumSlideImagePage = "AlbumSlideImagePage";
    public String subscribeAlbumDetailImagePage = "SubscribeAlbumDetailImagePage";
    public String myLikeSlideImagePage = "MyLikeSlideImagePage";
    public String myAllPostSlideImagePage = "MyAllPostSlideImagePage";
    public String tagSlideImagePage = "TagSlideImagePage";

    public String homeSlideImagePage = "HomeSlideImagePage";
    public String myPageSlideImagePage = "MyPageSlideImagePage";
    public String otherDefaultSlideImagePage = "OtherDefaultSlideImagePage";

    public String advertisementImagePage = "AdvertisemenImagePage";
    public String userSetRetentionPage = "UserSetRetentionPage";
    public String advancedSettingPage = "AdvancedSettingPage";
    public String guide92Page = "Guide92Page";
    public String subscribeAlbumDetailPage = "SubscribeAlbumDetailPage";

    public String otherCollectionsPageAlias = "OtherCollectionsPage";
    public String myCollectionsPageAlias = "MyCollectionsPage";

    public String subscribeAlbumPage = "SubscribeAlbumPage";

    public String openDynamicWallpaperPage = "OPenDynamicWallpaperPage";
    public String restoreBrightPop = "RestoreBrightPop";
    public String networkPop = "NetworkPop";
    public String privacyPolicyPop = "PrivacyPolicyPop";
    public String setCollectionsPop = "SetCollectionsPop";
    public String mediaPop = "MediaPop";
    public String mediaSettingPop = "MediaSettingPop";
    public String mediaEmpowerPage = "MediaEmpowerPage";
    public String collectedPop = "CollectedPop";
    public String dontRemindAgainPop = "DontRemindAgainPop";
    public String pushImagePop = "PushImagePop";
    public String liveWallpaperOpenPop = "LiveWallpaperOpenPop";
    public String myCreateCollectionsListPage = "MyCreateCollectionslistPage";
    public String mySubscribeCollectionsListPage = "MySubscribeCollectionslistPage";
    public String Find_Story_Page = "FindStoryPage";
    /**
     * Field initializers run in the order they are written, so these four aliases copy values that
     * are already assigned above them; for example, albumPageName becomes "AlbumPage" and
     * pageLiveServiceOpen becomes "OPenDynamicWallpaperPage".
     */
    public String My_All_Post_SlideImagePage = myAllPostSlideImagePage;
    public String albumPageName = albumPage;
    public String ownerAlbumPageName = myCollectionsPageName;
    public String pageLiveServiceOpen = openDynamicWallpaperPage;
    public String appearPage = "AppearPage";
    public String disappearPage = "DisappearPage";
    public String popId = "UpdateRatePop";
    /** Key of the lock-screen picture source in use. */
    public String currentLockScreenKey;

    /**
     * All event maps leave this class through this object's report(context, name, map) call; the
     * methods here only build the maps and names and catch anything it throws.
     */
    public CleanupHelper eventReporter = new CleanupHelper();
    /**
     * volatile makes the double-checked locking in getInstance correct, because a thread that
     * reads a non-null value also sees the fields the constructor has initialised.
     */
    public static volatile AppEventReporter instance;

    /**
     * The first check avoids taking the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from creating two instances, so
     * AnalyticsHelper.setReporter runs only on the call that creates the instance.
     */
    public static AppEventReporter getInstance() {
        if (instance == null) {
            synchronized (AppEventReporter.class) {
                if (instance == null) {
                    instance = new AppEventReporter();
                    AnalyticsHelper.setReporter(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Target of the delayed post in init2, so App_Start is built on the handler's thread 100 ms
     * later and reads the session fields as they are at that moment.
     */
    private void startReportDeferred() {
        reportAppStart();
    }


    /**
     * 仅在当前没有值时写入；传入 null 时清空
     *
     * @param internalSource
     */
    public static void setInternalSource(String internalSource) {
        // The log line comes before the guard, so calls that leave the value unchanged are still
        // recorded.
        Logger2.debug("AppEventReportUtils", "setInternalSource internal_source " + internalSource);
        // A new value is written only while the stored one is null or empty, and a null argument
        // always clears it. Example: with "manual" stored, passing "auto_normal" keeps "manual";
        // passing null then clears it, and a later "auto_normal" is stored.
        if (TextUtils.isEmpty(AppEventReporter.internalSource) || (internalSource == null)) {
            AppEventReporter.internalSource = internalSource;
        }
    }

    /**
     * Formats the image-show values into one multi-line log entry, including stepViewId and
     * referrer; it calls reportEvent.toString(), so callers check reportEvent for null first.
     */
    public final void logImageShow(String tag, String pageType, String showType, int position, ReportEvent reportEvent, long eventTime) {
        Logger2.info(this.tag, tag + "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "，" +
                "\npage_type：" + pageType + "," +
                "\nstepview_id:" + stepViewId + "," +
                "\nreferrer:" + referrer + "," +
                "\nevent_time:" + eventTime + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + "," +
                "\nposition:" + position + ", " +
                "\ninternal_source: " + internalSource + "，\n" +
                reportEvent.toString());
    }

    /**
     * Log text for App_ImageUpdate; unlike the other log helpers it takes no ReportEvent, only the
     * two update values passed through from reportImageUpdate.
     */
    public final void logImageUpdate(String tag, String updateState, String updateType, long eventTime) {
        Logger2.info(this.tag, tag + "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "," +
                "\nevent_time:" + eventTime + "," +
                "\nnetWork:" + getNetworkType() + "，" +
                "\nupdateState: " + updateState + ", " +
                "\nupdateType:" + updateType + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\ninternal_source: " + internalSource);
    }

    /**
     * Log layout without stepViewId or referrer, shared by the ad click and show reports, page
     * click and pop click; reportEvent must be non-null because its toString is appended.
     */
    public final void logAdvertisementEvent(String tag, ReportEvent reportEvent, long eventTime) {

        Logger2.info(this.tag, tag + "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "," +
                "\nevent_time:" + eventTime + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\ninternal_source: " + internalSource + "，\n" +
                reportEvent.toString());
    }

    /**
     * Log layout that includes stepViewId and referrer; reportPageView and reportPopShow call it
     * before they advance those fields, so the logged values match the ones put into the map.
     */
    public final void logPageEvent(String tag, ReportEvent reportEvent, long eventTime) {
        Logger2.info(this.tag, tag + " " +
                "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "," +
                "\nstepview_id:" + stepViewId + "," +
                "\nreferrer:" + referrer + "," +
                "\nevent_time:" + eventTime + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\ninternal_source: " + internalSource + "，\n" +
                reportEvent.toString());
    }

    /**
     * 将内部动作名映射为上报用的名称，未知的返回空串
     *
     * @param internalSource
     */
    public String mapStoryAction(String internalSource) {
        // The parameter shadows the static internalSource field, and only the parameter is read.
        // Most known names map to themselves, while five are renamed, for example
        // "story_click_use" to "b_click_use" and "plan_c_init_img" to "c_init_img"; an unknown
        // name gives "".
        String internalSrc = "";
        // A switch on a null String throws NullPointerException, so null and empty input return
        // the empty result here before the switch is reached.
        if (TextUtils.isEmpty(internalSource)) {
            return internalSrc;
        }
        switch (internalSource) {
            case "auto_network":
                internalSrc = "auto_network";
                break;
            case "story_load_more":
                internalSrc = "story_load_more";
                break;
            case "story_picture_delete_all":
                internalSrc = "story_picture_delete";
                break;
            case "story_click_use":
                internalSrc = "b_click_use";
                break;
            case "wallpaper_guide_upload":
                internalSrc = "wallpaper_guide_upload";
                break;
            case "lock_load_more":
                internalSrc = "lock_load_more";
                break;
            case "manual_direct":
                internalSrc = "manual_direct";
                break;
            case "manual_indirect":
                internalSrc = "manual_indirect";
                break;
            case "manual":
                internalSrc = "manual";
                break;
            case "auto_normal":
                internalSrc = "auto_normal";
                break;
            case "plan_c_init_img":
                internalSrc = "c_init_img";
                break;
            case "plan_a_click_collect_btn":
                internalSrc = "a_collect_img";
                break;
            case "plan_a_click_cancel_collect_btn":
                internalSrc = "a_cancel_collect_img";
                break;
            case "modify_album":
                internalSrc = "modify_album";
                break;
            default:
                internalSrc = "";
                break;

        }
        return internalSrc;
    }

    /**
     * Each report calls this once and uses the same millisecond timestamp in both its log text and
     * its map, so the two agree.
     */
    public final long now() {
        return System.currentTimeMillis();
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * Asks NetworkUtils up to twice: code 1 gives "wifi", code 2 gives "mobile", and any other
     * code falls through to "not". Reports call this separately for the log and for the map.
     */
    public final String getNetworkType() {
        String networkType = "not";
        if (NetworkUtils.getNetworkType() == 1) {
            return "wifi";

        } else if (NetworkUtils.getNetworkType() == 2) {
            return "mobile";
        }
        return networkType;
    }

    /**
     * Read fresh from PushSettings on every call rather than cached, so a change there shows up in
     * the next event.
     */
    public final int getUseType() {
        return PushSettings.getInstance().getUseType();
    }

    /**
     * 把 JSON 字符串中的键值逐个写入上报参数
     */
    public final void putJsonParams(Map<String, Object> map, String jsonString) {
        // Adds entries only when the map already holds something and the JSON text is non-empty;
        // every caller fills the shared fields first, so its map is never empty here.
        if (map != null && !map.isEmpty() && !TextUtils.isEmpty(jsonString)) {
            try {
                // The JSONObject constructor parses the whole string before any put runs, so
                // malformed text throws at this point and leaves the map unchanged, and the catch
                // below only prints the stack trace.
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Every value is stored as text through String.valueOf, so a JSON number 3
                    // becomes "3", and a key that already exists is overwritten. Example: extra
                    // JSON holding page_type replaces the page_type argument, because callers add
                    // the extra parameters after their own keys.
                    map.put(key, String.valueOf(jsonObject.opt(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化上报参数，并延迟上报 App_Start
     *
     * @param userType
     * @param sourceId
     * @param sourceName
     */
    public void init2(String userType, String sourceId, String sourceName) {
        // Stores the three values that the start, end, page-view and unlock-up reports require at
        // least one of, marks the instance as initialized, and then schedules App_Start.
        this.userType = userType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        Logger2.debug(tag, "init() userType:" + userType + ",source_id:" + sourceId + ",source_name:" + sourceName);
        initialized = true;
        // App_Start runs 100 ms later on HandlerHolder.handler instead of here, so a setUserType
        // or setStrategy made within that time is already included in the event.
        HandlerHolder.handler.postDelayed(this::startReportDeferred, 100);
    }


    /** The plan letter ("a", "b", "c") becomes the user type of later events. */
    public void setStrategy(String strategy) {
        // Passes the value straight to setUserType with no check, so null or any other text is
        // accepted and used by the events that follow.
        setUserType(strategy);
    }

    /** The app left the foreground: App_End is sent. */
    public void onAppBackground() {
        // reportAppEnd clears the session through reset only after passing its own checks; if
        // RetrofitHelper is not initialized, or all three session values are empty, no App_End is
        // sent and the state is left as it is.
        reportAppEnd();
    }

    /**
     * Same path as reportEvent; both hand the event to reportPageClick unchanged.
     */
    public void report(ReportEvent reportEvent) {
        reportPageClick(reportEvent);
    }

    public void reportEvent(ReportEvent reportEvent) {
        reportPageClick(reportEvent);
    }

    /**
     * Goes through reportPageView, so its filters on default page, repeated page and empty session
     * apply to these events.
     */
    public void reportPageEvent(ReportEvent reportEvent) {
        reportPageView(reportEvent);
    }

    /**
     * reportPopShow advances stepViewId and sets referrer to the pop name, which the next page
     * view then reports as its referrer.
     */
    public void reportShow(ReportEvent reportEvent) {
        reportPopShow(reportEvent);
    }

    /** A pop was closed: the page under it is viewed again. */
    public void reportDismiss(ReportEvent reportEvent) {
        // Because reportPopShow left the pop name in referrer, the page under the pop is not
        // dropped by the repeated-page filter in reportPageView, unless its name equals the pop
        // name.
        reportPageView(reportEvent);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    /**
     * 广告点击上报
     *
     * @param reportEvent
     */
    public void reportAdvertisementClick(ReportEvent reportEvent) {
        // Returns without logging while RetrofitHelper is not initialized; the same gate opens
        // every report method in this class.
        if (!RetrofitHelper.initialized) {
            return;
        }
        if (reportEvent == null) {
            Logger2.warn(tag, "APP_AdvertisemenClick_Report error empty 参数");
            return;
        }
        // searchId is cleared on the caller's object, not on a copy, so the logged text and any
        // later use of this ReportEvent see null.
        reportEvent.searchId = null;
        long system_time = now();
        logAdvertisementEvent("APP_AdvertisemenClick_Report", reportEvent, system_time);
        // The catch covers Throwable, so an error while building the map or inside
        // eventReporter.report is logged and never reaches the caller.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            // User source is looked up from the app context on each event instead of being stored
            // in a field.
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(pageNameKey, reportEvent.pageName);
            map.put(advertisementNameKey, reportEvent.getAdvertisementName());
            eventReporter.report(AppContextHolder.getContext(), "APP_AdvertisemenClick", map);
        } catch (Throwable e) {
            logReportError("APP_AdvertisemenClick_Report", e);
        }
    }

    /**
     * 广告展示上报
     *
     * @param reportEvent
     */
    public void reportAdvertisementShow(ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        if (reportEvent == null) {
            Logger2.warn(tag, "APP_AdvertisemenShow_Report error empty 参数");
            return;
        }
        reportEvent.searchId = null;
        long system_time = now();
        logAdvertisementEvent("APP_AdvertisemenShow_Report", reportEvent, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(pageNameKey, reportEvent.pageName);
            map.put(advertisementNameKey, reportEvent.getAdvertisementName());
            eventReporter.report(AppContextHolder.getContext(), "APP_AdvertisemenShow", map);
        } catch (Throwable e) {
            logReportError("APP_AdvertisemenShow_Report", e);
        }
    }

    /**
     * 专辑展示上报
     *
     * @param pageName
     * @param collectionsId
     * @param internalSrc
     */
    public void reportAlbumShow(String pageName, String collectionsId, String internalSrc, String collectionsType, String labelId) {
        // isReportDisabled is the same RetrofitHelper.initialized check written inline elsewhere.
        if (isReportDisabled()) return;
        long system_time = now();
        Logger2.info(tag, "APP_App_AlbumShow_Report " + " " +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "，" +
                "\nuser_type：" + userType + "," +
                "\nevent_time:" + system_time + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\ninternal_source: " + AppEventReporter.internalSource + ", " +
                "\npageName: " + pageName + ", " +
                "\ncollections_id: " + collectionsId + ", " +
                "\ncollections_type: " + collectionsType + ", " +
                "\nlabelId: " + labelId + "");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            // Takes the static internalSource as it stands at send time, possibly null, rather
            // than passing it through mapStoryAction.
            map.put(internalSourceKey, internalSource);
            map.put(pageNameKey, pageName);
            map.put(collectionsIdKey, collectionsId);
            map.put(collectionsTypeKey, collectionsType);
            // label_id is added only when non-empty, while collections_id and collections_type are
            // always put, even when null.
            if (!TextUtils.isEmpty(labelId)) {
                map.put(labelIdKey, labelId);
            }
            eventReporter.report(AppContextHolder.getContext(), "App_AlbumShow", map);
        } catch (Throwable e) {
            logReportError("APP_App_AlbumShow_Report", e);
        }
    }


    /**
     * banner 点击上报
     *
     * @param bannerName
     */
    public void reportBannerClick(String bannerName) {
        // Banner click and banner show build the same map and differ only in the event name passed
        // to eventReporter.
        if (isReportDisabled()) return;
        long system_time = now();
        Logger2.info(tag, "APP_App_BannerClick_Report " + " " +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "，" +
                "\nuser_type：" + userType + "," +
                "\nevent_time:" + system_time + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\ninternal_source: " + AppEventReporter.internalSource + ", " +
                "\nbannerName: " + bannerName + "");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(internalSourceKey, internalSource);
            map.put(bannerNameKey, bannerName);
            eventReporter.report(AppContextHolder.getContext(), "App_BannerClick", map);
        } catch (Throwable e) {
            logReportError("APP_App_BannerClick_Report", e);
        }
    }


    /**
     * banner 展示上报
     *
     * @param bannerName
     */
    public void reportBannerShow(String bannerName) {
        // Same map as reportBannerClick; only the event name sent differs.
        if (isReportDisabled()) return;
        long system_time = now();
        Logger2.info(tag, "APP_App_BannerShow_Report " + " " +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "，" +
                "\nuser_type：" + userType + "," +
                "\nevent_time:" + system_time + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\ninternal_source: " + AppEventReporter.internalSource + ", " +
                "\nbannerName: " + bannerName + "");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(internalSourceKey, internalSource);
            map.put(bannerNameKey, bannerName);
            eventReporter.report(AppContextHolder.getContext(), "App_BannerShow", map);
        } catch (Throwable e) {
            logReportError("APP_App_AlbumShow_Report", e);
        }
    }

    /**
     * 图片 update 事件上报
     */
    public void reportImageUpdate(String updateState, String updateType) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        long system_time = now();
        // Overwrites the userType field from PushSettings before logging, so this event and later
        // events carry the stored push setting value.
        userType = PushSettings.getInstance().getUserType();
        logImageUpdate("App_ImageUpdate", updateState, updateType, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(updateStateKey, updateState);
            map.put(updateTypeKey, updateType);
            eventReporter.report(AppContextHolder.getContext(), "App_ImageUpdate", map);
        } catch (Throwable e) {
            logReportError("APP_AdvertisemenClick_Report", e);
        }
    }

    /**
     * 解锁成功上报
     *
     * @param unlock_name
     */
    public void reportUnlockSuccess(String unlock_name) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        // Returns only when all four values are empty; any single non-empty one, for example a
        // non-empty unlock name with no session values, lets the event through.
        if (TextUtils.isEmpty(unlock_name) && TextUtils.isEmpty(userType) && TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(sourceName)) {
            Logger2.warn(tag, "APP_UnlockSuccess error empty 参数");
            return;
        }
        // The refresh runs after the empty check, so the check above sees the old field value, not
        // the one read from PushSettings here.
        userType = PushSettings.getInstance().getUserType();
        String page_type;
        // The constant's name is the receiver of equals, so a null unlock name is accepted and
        // gives "slide"; only an exact match with that enum name gives "normal".
        if (DeepLinkHandler.DeepLinkType.SYSTEMUI_START_THIRD_OR_BROWSER.name().equals(unlock_name)) {
            page_type = "normal";
        } else {
            page_type = "slide";
        }
        long event_time = now();
        // Stays 0 when the version code of com.android.systemui cannot be read, because the
        // exception is caught and only printed.
        long system_version = 0;
        try {
            system_version = SystemInfoUtils.getAppVersionCode(AppContextHolder.getContext(), "com.android.systemui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(tag, "APP_UnlockSuccess " +
                "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + ", " +
                "\nunlock_name: " + unlock_name + "," +
                "\nevent_time:" + event_time + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\npage_type: " + page_type + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\nsystem_version: " + system_version + ", " +
                "\ninternal_source: " + internalSource + "");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(unlockNameKey, unlock_name);
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, event_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(pageTypeKey, page_type);
            map.put(systemVersionKey, system_version);
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            eventReporter.report(AppContextHolder.getContext(), "APP_UnlockSuccess", map);
        } catch (Throwable e) {
            logReportError("APP_UnlockSuccess", e);
        }

    }

    /**
     * True while RetrofitHelper is not initialized; used as the opening guard by the album and
     * banner reports.
     */
    public final boolean isReportDisabled() {
        return !RetrofitHelper.initialized;
    }

    /**
     * Logs only the session identifiers and the throwable, not the event's own fields, under the
     * report name the caller passes.
     */
    public final void logReportError(String reportName, Throwable e) {
        Logger2.error(tag, reportName + " " +
                "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "", e);
    }

    /**
     * Log layout for image clicks, with show type and position but without stepViewId or referrer;
     * reportEvent must be non-null because toString is appended.
     */
    public final void logImageClick(String tag, String pageType, String showType, int position, ReportEvent reportEvent, long eventTime) {
        Logger2.info(this.tag, tag + "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "，" +
                "\npage_type：" + pageType + "," +
                "\nevent_time:" + eventTime + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + "," +
                "\nshow_type:" + showType + "," +
                "\nposition:" + position + ", " +
                "\ninternal_source: " + internalSource + "，\n" +
                reportEvent.toString());
    }

    public void reportAppEnd() {
        if (!RetrofitHelper.initialized) {
            return;
        }

        // With all three session values empty, neither App_End nor reset happens, so a session
        // that was never started, or was already cleared, sends nothing.
        if (TextUtils.isEmpty(userType) && TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(sourceName)) {
            Logger2.warn(tag, "App_End_Report error empty 参数");
            return;
        }
        long event_time = now();
        long system_version = 0;
        try {
            system_version = SystemInfoUtils.getAppVersionCode(AppContextHolder.getContext(), "com.android.systemui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once and used for both the log and the map, unlike most reports, which call
        // UserSourceUtils again inside the map step.
        int userSource = UserSourceUtils.getUserSource(AppContextHolder.getContext());
        Logger2.info(tag, "App_End_Report " +
                "\nuser_type：" + userType + "，" +
                "\nsource_id：" + sourceId + "，" +
                "\nsource_name：" + sourceName + "," +
                "\nevent_time:" + event_time + "," +
                "\nnetWork:" + getNetworkType() + ", " +
                "\nuse_type: " + getUseType() + ", " +
                "\nuser_source: " + userSource + ", " +
                "\nsystem_version: " + system_version + ", " +
                "\ninternal_source: " + internalSource + "");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, event_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(systemVersionKey, system_version);
            map.put(userSourceKey, userSource);
            eventReporter.report(AppContextHolder.getContext(), "App_End", map);
        } catch (Throwable e) {
            logReportError("App_End_Report", e);
        }

        // Placed after the try, so the session is cleared even when building or sending App_End
        // threw; it is skipped only by the early returns above.
        reset();
    }

    /**
     * 图片点击上报
     *
     * @param pageType
     * @param showType
     * @param position
     * @param reportEvent
     */
    public void reportImageClick(String pageType, String showType, int position, ReportEvent reportEvent) {
        // Position is used in the log text only; the map sent for App_ImageClick has no position
        // key.
        if (!RetrofitHelper.initialized) {
            return;
        }

        if (reportEvent == null) {
            Logger2.warn(tag, "App_ImageClick_Report error empty 参数");
            return;
        }
        reportEvent.searchId = null;
        long system_time = now();
        logImageClick("App_ImageClick_Report", pageType, showType, position, reportEvent, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(pageNameKey, reportEvent.pageName);
            map.put(pageTypeKey, pageType);
            map.put(imageTypeKey, reportEvent.imageType);
            map.put(imageIdKey, reportEvent.imageId);
            map.put(elementNameKey, reportEvent.elementName);
            // collections_id and label_id are added only when non-empty; page type, image type,
            // image id and element name are always put, even when null.
            if (!TextUtils.isEmpty(reportEvent.collectionsId)) {
                map.put(collectionsIdKey, reportEvent.collectionsId);
            }
            if (!TextUtils.isEmpty(reportEvent.getLabelId())) {
                map.put(labelIdKey, reportEvent.getLabelId());
            }
            // Extra JSON parameters come last, so a key in them overrides any value set above in
            // this map.
            putJsonParams(map, reportEvent.getExtraParamsJson());

            eventReporter.report(AppContextHolder.getContext(), "App_ImageClick", map);
        } catch (Throwable e) {
            logReportError("App_ImageClick_Report", e);
        }
    }

    /**
     * 不带位置的图片点击上报
     *
     * @param pageType
     * @param showType
     * @param reportEvent
     */
    public void reportDefaultImageClick(String pageType, String showType, ReportEvent reportEvent) {
        // Passes position -1, which appears only in the log text because reportImageClick never
        // puts a position in the map.
        reportImageClick(pageType, showType, -1, reportEvent);
    }


    /**
     * 正常模式图片展示上报
     *
     * @param pageType
     * @param reportEvent
     */
    public void reportNormalImageShow(String pageType, ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }

        if (reportEvent == null) {
            Logger2.warn(tag, "App_Image_Normal_Show_Report error empty 参数");
            return;
        }

        reportEvent.searchId = null;
        // Overwrites the userType field from PushSettings, as the other normal-mode reports do,
        // before the value is logged and sent.
        userType = PushSettings.getInstance().getUserType();
        long system_time = now();
        // Lock state is read once and used for both the log text and the key_screen_locked value.
        boolean keyguardLocked = WallpaperUtils.isScreenLocked(AppContextHolder.getContext());
        Logger2.info(
                tag,
                "App_Image_Normal_Show_Report" + "\n" +
                        "user_type：" + userType + "，\n" +
                        "source_id：" + sourceId + "，\n" +
                        "source_name：" + sourceName + "，\n" +
                        "page_type：" + pageType + "," + "\n" +
                        "stepview_id:0," + "\n" +
                        "referrer:" + referrer + "," + "\n" +
                        "event_time:" + system_time + "," + "\n" +
                        "netWork:" + getNetworkType() + ", " + "\n" +
                        "use_type: " + getUseType() + ", " + "\n" +
                        "internal_source: " + internalSource + ", " + "\n" +
                        "key_screen_locked: " + keyguardLocked + "，\n" +
                        reportEvent.toString()
        );
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(imageIdKey, reportEvent.imageId);
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            // Normal-mode shows send a fixed stepview_id of 0 and do not advance the stepViewId
            // counter.
            map.put(stepViewIdKey, 0);
            // The referrer key here carries the event's own page name, while the log text above
            // prints the referrer field.
            map.put(referrerKey, reportEvent.pageName);
            map.put(pageNameKey, reportEvent.pageName);
            map.put(pageTypeKey, pageType);
            map.put(imageTypeKey, reportEvent.imageType);
            if (!TextUtils.isEmpty(reportEvent.collectionsId)) {
                map.put(collectionsIdKey, reportEvent.collectionsId);
            }
            putJsonParams(map, reportEvent.getExtraParamsJson());

            // Written after putJsonParams, so extra JSON cannot override it; true is sent as 1 and
            // false as 0.
            map.put(keyScreenLockedKey, (keyguardLocked) ? 1 : 0);// 锁屏下展示

            eventReporter.report(AppContextHolder.getContext(), "App_ImageShow", map);

        } catch (Throwable e) {
            Logger2.error(tag, "App_Image_Normal_Show_Report user_type：" + userType + "，source_id：" + sourceId + "，source_name：" + sourceName, e);
        }
    }


    /**
     * 图片展示上报，page_type 为 slide 时 stepViewId 自增
     */
    public void reportImageShow(String pageType, String showType, int position, ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }

        if (reportEvent == null) {
            Logger2.warn(tag, "App_Image_Show error empty 参数");
            return;
        }

        // Cleared on the caller's object before logging, as in the other image reports.
        reportEvent.searchId = null;

        long system_time = now();

        logImageShow("App_Image_Show_Report", pageType, showType, position, reportEvent, system_time);

        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            // Sends the current counter; it is only incremented below, after the event has been
            // handed over.
            map.put(stepViewIdKey, stepViewId);
            // As in the normal-mode show, the referrer key carries the event's page name, not the
            // referrer field.
            map.put(referrerKey, reportEvent.pageName);// 页面来源
            map.put(pageNameKey, reportEvent.pageName);
            map.put(pageTypeKey, pageType);
            map.put(imageTypeKey, reportEvent.imageType);
            map.put(imageIdKey, reportEvent.imageId);
            if (!TextUtils.isEmpty(reportEvent.collectionsId)) {
                map.put(collectionsIdKey, reportEvent.collectionsId);
            }
            if (!TextUtils.isEmpty(reportEvent.getLabelId())) {
                map.put(labelIdKey, reportEvent.getLabelId());
            }
            putJsonParams(map, reportEvent.getExtraParamsJson());

            eventReporter.report(AppContextHolder.getContext(), "App_ImageShow", map);

            // Only "slide" shows advance the counter, and only when eventReporter.report returned
            // without throwing. Example: with stepViewId 4, a "slide" show sends 4 and leaves 5,
            // while a "normal" show sends 4 and leaves 4.
            if ("slide".equals(pageType)) {
                stepViewId++;
            }

        } catch (Throwable e) {
            Logger2.error(tag, "App_Image_Show_Report user_type：" + userType + "，source_id：" + sourceId + "，source_name：" + sourceName, e);
        }
    }

    /**
     * 不带位置的图片展示上报
     *
     * @param pageType
     * @param showType
     * @param reportEvent
     */
    public void reportDefaultImageShow(String pageType, String showType, ReportEvent reportEvent) {
        // Position -1 reaches only the log text; the App_ImageShow map has no position key.
        reportImageShow(pageType, showType, -1, reportEvent);
    }

    /**
     * 正常模式图片点击上报
     *
     * @param pageType
     * @param reportEvent
     */
    public void reportNormalImageClick(String pageType, ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        if (reportEvent == null) {
            Logger2.warn(tag, "App_Normal_ImageClick_Report error empty 参数");
            return;
        }
        reportEvent.searchId = null;
        // Same PushSettings refresh as reportNormalImageShow; the value also stays in the field
        // for later events.
        userType = PushSettings.getInstance().getUserType();
        long system_time = now();
        Logger2.info(tag, "App_Normal_ImageClick_Report" + "\n" +
                "user_type：" + userType + "，\n" +
                "source_id：" + sourceId + "，\n" +
                "source_name：" + sourceName + "，\n" +
                "page_type：" + pageType + "," + "\n" +
                "event_time:" + system_time + "," + "\n" +
                "netWork:" + getNetworkType() + ", " + "\n" +
                "use_type: " + getUseType() + ", " + "\n" +
                "internal_source: " + internalSource + "，\n" +
                reportEvent.toString());
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(pageNameKey, reportEvent.pageName);
            map.put(pageTypeKey, pageType);
            map.put(imageTypeKey, reportEvent.imageType);
            map.put(imageIdKey, reportEvent.imageId);
            map.put(elementNameKey, reportEvent.elementName);
            if (!TextUtils.isEmpty(reportEvent.collectionsId)) {
                map.put(collectionsIdKey, reportEvent.collectionsId);
            }
            // Unlike reportImageClick, label_id is never added here, and the extra JSON can still
            // override any key set above.
            putJsonParams(map, reportEvent.getExtraParamsJson());
            eventReporter.report(AppContextHolder.getContext(), "App_ImageClick", map);
        } catch (Throwable e) {
            logReportError("App_Normal_ImageClick_Report", e);
        }
    }

    /**
     * 页面点击上报
     *
     * @param reportEvent
     */
    public void reportPageClick(ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }

        if (reportEvent == null) {
            Logger2.warn(tag, "App_PageClick_Report error empty 参数");
            return;
        }
        long system_time = now();
        // Uses the ad log layout, which shows no stepViewId or referrer; page clicks do not change
        // either field.
        logAdvertisementEvent("App_PageClick_Report", reportEvent, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(pageNameKey, reportEvent.pageName);
            // other_userid, collections_id and label_id are optional and added only when
            // non-empty, while element name, source entrance and image count below are always put,
            // even when null.
            if (!TextUtils.isEmpty(reportEvent.otherUserId)) {
                map.put(otherUserIdKey, reportEvent.otherUserId);
            }
            if (!TextUtils.isEmpty(reportEvent.collectionsId)) {
                map.put(collectionsIdKey, reportEvent.collectionsId);
            }
            if (!TextUtils.isEmpty(reportEvent.getLabelId())) {
                map.put(labelIdKey, reportEvent.getLabelId());
            }

            map.put(elementNameKey, reportEvent.elementName);
            map.put(sourceEntranceKey, reportEvent.sourceEntrance);
            map.put(releaseImageCountKey, reportEvent.releaseImageCount);

            eventReporter.report(AppContextHolder.getContext(), "App_PageClick", map);
        } catch (Throwable e) {
            logReportError("App_PageClick_Report", e);
        }
    }

    /**
     * 页面展示上报；默认页面和与上一页面相同的页面不上报
     *
     * @param reportEvent
     */
    public void reportPageView(ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        if (reportEvent == null) {
            Logger2.warn(tag, "App_PageView_Report error empty 参数");
            return;
        }
        // Three filters run in order: the placeholder page name, a repeat of the last reported
        // page or pop, and a session with all three identifiers empty; each one logs a warning and
        // returns.
        if (TextUtils.equals(defaultPageName, reportEvent.pageName)) {
            Logger2.warn(tag, "App_PageView_Report Default_Page_Name 过滤");
            return;
        }
        // An empty referrer, as at start or after reset, never filters. Example: with referrer
        // "HomePage", a second "HomePage" view is dropped, while "MyPage" is sent with referrer
        // "HomePage".
        if (!TextUtils.isEmpty(referrer) && TextUtils.equals(reportEvent.pageName, referrer)) {
            Logger2.warn(tag, "App_PageView_Report 重复上报过滤");
            return;
        }
        if (TextUtils.isEmpty(userType) && TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(sourceName)) {
            Logger2.warn(tag, "App_PageView_Report error empty 参数");
            return;
        }
        long system_time = now();
        logPageEvent("App_PageView_Report", reportEvent, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(stepViewIdKey, stepViewId);
            // The referrer field holds the last page or pop name that was reported, so each view
            // records where the user came from.
            map.put(referrerKey, referrer);
            map.put(pageNameKey, reportEvent.pageName);
            if (!TextUtils.isEmpty(reportEvent.otherUserId)) {
                map.put(otherUserIdKey, reportEvent.otherUserId);
            }
            if (!TextUtils.isEmpty(reportEvent.collectionsId)) {
                map.put(collectionsIdKey, reportEvent.collectionsId);
            }
            if (!TextUtils.isEmpty(reportEvent.getLabelId())) {
                map.put(labelIdKey, reportEvent.getLabelId());
            }
            map.put(sourceEntranceKey, reportEvent.sourceEntrance);
            eventReporter.report(AppContextHolder.getContext(), "App_PageView", map);
            // The counter and names advance only after report returned without throwing; on a
            // failure they stay put, so the next view reuses the same stepViewId and referrer.
            stepViewId++;
            // The chained assignment sets both fields to the new page name, which the
            // repeated-page filter above compares against next time.
            currentPage = referrer = reportEvent.pageName;
        } catch (Throwable e) {
            logReportError("App_PageView_Report", e);
        }
    }

    /**
     * 弹窗点击上报
     *
     * @param reportEvent
     */
    public void reportPopClick(ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }

        if (reportEvent == null) {
            Logger2.warn(tag, "App_PopShow_Report error empty 参数");
            return;
        }

        // Pop clicks change neither stepViewId nor referrer, unlike pop shows.
        long system_time = now();
        logAdvertisementEvent("App_PopClick_Report", reportEvent, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            map.put(popNameKey, reportEvent.popName);
            map.put(popClickNameKey, reportEvent.popClickName);
            // Choose name and choose status come from the event's getters and are put even when
            // null.
            map.put(chooseNameKey, reportEvent.getChooseName());
            map.put(chooseStatusKey, reportEvent.getChooseStatus());

            eventReporter.report(AppContextHolder.getContext(), "App_PopClick", map);
        } catch (Throwable e) {
            logReportError("App_PopClick_Report", e);
        }
    }

    /**
     * 弹窗展示上报
     *
     * @param reportEvent
     */
    public void reportPopShow(ReportEvent reportEvent) {
        if (!RetrofitHelper.initialized) {
            return;
        }


        if (reportEvent == null) {
            Logger2.warn(tag, "App_PopShow_Report error empty 参数");
            return;
        }

        long system_time = now();
        logPageEvent("App_PopShow_Report", reportEvent, system_time);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            // Pop shows take the next step number, just like page views, so pages and pops share
            // one sequence.
            map.put(stepViewIdKey, stepViewId);
            map.put(referrerKey, referrer);
            map.put(popNameKey, reportEvent.popName);

            eventReporter.report(AppContextHolder.getContext(), "App_PopShow", map);
            stepViewId++;
            // Only referrer becomes the pop name, and currentPage keeps the page under the pop.
            // Example: "HomePage" viewed, then "NetworkPop" shown; reporting "HomePage" again
            // passes the repeat filter, because referrer is now "NetworkPop".
            referrer = reportEvent.popName;
        } catch (Throwable e) {
            logReportError("App_PopShow_Report", e);
        }
    }

    /**
     * App 启动上报，首次启动时清除首次标记
     */
    public void reportAppStart() {
        if (!RetrofitHelper.initialized) {
            return;
        }
        // Same empty-session rule as reportAppEnd, so an App_Start posted by init2 with three
        // empty values is dropped.
        if (TextUtils.isEmpty(userType) && TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(sourceName)) {
            Logger2.warn(tag, "App_Start_Report error empty 参数");
            return;
        }
        // first_open_app defaults to true and is set to false right away, before the event is
        // built, so only the first App_Start that passes the checks sends is_first_time 1, even if
        // sending it then fails.
        boolean isFirstTime = PrefsUtils.getBoolean(AppContextHolder.getContext(), "first_open_app", true);
        if (isFirstTime) {
            PrefsUtils.putBoolean(AppContextHolder.getContext(), "first_open_app", false);
        }

        long system_time = now();
        long system_version = 0;
        try {
            system_version = SystemInfoUtils.getAppVersionCode(AppContextHolder.getContext(), "com.android.systemui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once and shared by the log and the map, as in reportAppEnd.
        int userSource = UserSourceUtils.getUserSource(AppContextHolder.getContext());
        Logger2.info(
                tag,
                "App_Start_Report " + "\n" +
                        "isFirstTime:" + isFirstTime + " \n" +
                        "user_type：" + userType + "，\n" +
                        "source_id：" + sourceId + "，\n" +
                        "source_name：" + sourceName + "," + "\n" +
                        "event_time:" + system_time + "," + "\n" +
                        "netWork:" + getNetworkType() + ", " + "\n" +
                        "use_type: " + getUseType() + ", " + "\n" +
                        "user_source: " + userSource + ", " + "\n" +
                        "system_version: " + system_version + ", " + "\n" +
                        "internal_source: " + internalSource + ""
        );
        try {
            Map<String, Object> map = new HashMap<>();
            // The boolean is sent as 1 or 0.
            map.put(isFirstTimeKey, isFirstTime ? 1 : 0);
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(systemVersionKey, system_version);
            map.put(userSourceKey, userSource);
            eventReporter.report(AppContextHolder.getContext(), "App_Start", map);

        } catch (Throwable e) {
            logReportError("App_Start_Report", e);
        }
    }

    /**
     * 解锁上报
     *
     * @param unlock_name
     */
    public void reportUnlockUp(String unlock_name) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        // Unlike reportUnlockSuccess, this check ignores the unlock name and does not refresh
        // userType from PushSettings.
        if (TextUtils.isEmpty(userType) && TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(sourceName)) {
            Logger2.warn(tag, "APP_UnlockUP error empty 参数");
            return;
        }
        String page_type;
        // Same rule as in reportUnlockSuccess: only an exact match with the enum name gives
        // "normal", and anything else, null included, gives "slide".
        if (DeepLinkHandler.DeepLinkType.SYSTEMUI_START_THIRD_OR_BROWSER.name().equals(unlock_name)) {
            page_type = "normal";
        } else {
            page_type = "slide";
        }
        long event_time = now();
        long system_version = 0;
        try {
            system_version = SystemInfoUtils.getAppVersionCode(AppContextHolder.getContext(), "com.android.systemui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(tag, "APP_UnlockUP " + "\n" +
                "user_type：" + userType + "，\n" +
                "source_id：" + sourceId + "，\n" +
                "source_name：" + sourceName + "，\n" +
                "unlock_name：" + unlock_name + "," + "\n" +
                "event_time:" + event_time + "," + "\n" +
                "netWork:" + getNetworkType() + ", " + "\n" +
                "page_type: " + page_type + ", " + "\n" +
                "use_type: " + getUseType() + ", " + "\n" +
                "system_version: " + system_version + ", " + "\n" +
                "internal_source: " + internalSource + ""
        );
        try {
            Map<String, Object> map = new HashMap<>();
            map.put(unlockNameKey, unlock_name);
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(eventTimeKey, event_time);
            map.put(networkKey, getNetworkType());
            map.put(useTypeKey, getUseType());
            map.put(pageTypeKey, page_type);
            map.put(systemVersionKey, system_version);
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            eventReporter.report(AppContextHolder.getContext(), "APP_UnlockUP", map);
        } catch (Throwable e) {
            logReportError("APP_UnlockUP", e);
        }
    }

    public void reportWebviewStart(String pageType, String extra) {
        if (!RetrofitHelper.initialized) {
            return;
        }
        // The whole body, the system UI version lookup included, sits inside the try, so any
        // failure is logged under the web view report name and the method returns normally.
        try {
            long system_time = now();
            // Refreshes the userType field from PushSettings, as the normal-mode image reports do.
            userType = PushSettings.getInstance().getUserType();
            long system_version = 0;

            try {
                system_version = SystemInfoUtils.getAppVersionCode(AppContextHolder.getContext(), "com.android.systemui");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.info(tag, "Webview_Start  " + "\n" +
                    "source_id：" + sourceId + "，\n" +
                    "source_name：" + sourceName + "，\n" +
                    "page_type：" + pageType + "，\n" +
                    "user_type：" + userType + "," + "\n" +
                    "event_time:" + system_time + "," + "\n" +
                    "netWork:" + getNetworkType() + ", " + "\n" +
                    "use_type: " + getUseType() + ", " + "\n" +
                    "system_version: " + system_version + ", " + "\n" +
                    "internal_source: " + internalSource);
            Map<String, Object> map = new HashMap<>();
            map.put(eventTimeKey, system_time);
            map.put(networkKey, getNetworkType());
            map.put(pageTypeKey, pageType);
            map.put(userTypeKey, userType);
            map.put(sourceIdKey, sourceId);
            map.put(sourceNameKey, sourceName);
            map.put(useTypeKey, getUseType());
            map.put(systemVersionKey, system_version);
            map.put(userSourceKey, UserSourceUtils.getUserSource(AppContextHolder.getContext()));
            eventReporter.report(AppContextHolder.getContext(), "Webview_Start", map);
        } catch (Throwable e) {
            logReportError("WebView_Start_Report", e);
        }
    }

    /**
     * Clears the session fields and the initialized flag, but leaves the static internalSource and
     * currentLockScreenKey as they are. Afterwards the start, end, page-view and unlock-up reports
     * return early until init2 or the setters fill an identifier again, while the other reports
     * still send with null values.
     */
    public void reset() {
        userType = null;
        sourceId = null;
        sourceName = null;
        stepViewId = 1;
        referrer = null;
        initialized = false;
        currentPage = null;
    }

}
