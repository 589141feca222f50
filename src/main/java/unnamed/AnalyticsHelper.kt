package unnamed

/**
 * Analytics state of the running app: the page, module and event ids sent in every request
 * header, the recommendation switch as last confirmed by the server, the "is used" flags of the
 * wallpaper sources, and the entry for page events, which go to the app's event reporter
 * ([AppEventReporter], which installs itself as [reporter] when it is created).
 */
object AnalyticsHelper {
    @JvmField
    val instance: AnalyticsHelper = this

    /** Request code of the system live-wallpaper picker. */
    const val LIVE_WALLPAPER_REQUEST_CODE = 0x1001

    /** Languages whose texts ship with the app (the default resources are English). */
    private val bundledLanguages = listOf("en")

    /** Page id of the request header. */
    var pid: String = ""

    /** Module id of the request header; a number. */
    var cid: String = "0"

    /** Event id of the request header: the last event recorded through [reportEventId]. */
    var eid: String = ""
        private set

    /** Platform code the lock-screen settings depend on (201 chooses the type in the app). */
    var platform: Int = 0

    /** Recommendation switch: 1 on. */
    var recOnOff: Int = 1

    private var wallpaperIsUsed = 0
    private var collectWallpaperIsUsed = 0
    private var subscribeWallpaperIsUsed = 0
    private var albumIsUsed = 0

    @JvmStatic
    fun getInstance(): AnalyticsHelper = this

    fun getLanguageCodes(): List<String> = bundledLanguages

    fun getRequestCode(): Int = LIVE_WALLPAPER_REQUEST_CODE

    fun getLiveWallpaperRequestCode(): Int = LIVE_WALLPAPER_REQUEST_CODE

    fun reportEventId(eventId: String?) {
        eid = eventId ?: ""
    }

    /** Receives the page events; null until the event reporter exists. */
    @JvmStatic
    var reporter: PageEventSink? = null

    /** The page the user is on, as the event reporter last recorded it. */
    fun getPageName(): String? = reporter?.getCurrentPage()

    fun report(event: ReportEvent) {
        reporter?.reportPageClick(event) ?: Logger2.warn("AnalyticsHelper", "no reporter for $event")
    }

    fun reportPageView(event: ReportEvent) {
        reporter?.reportPageView(event) ?: Logger2.warn("AnalyticsHelper", "no reporter for $event")
    }

    @JvmStatic
    fun setWallpaperIsUsed(used: Int) {
        wallpaperIsUsed = used
    }

    @JvmStatic
    fun setCollectWallpaperIsUsed(used: Int) {
        collectWallpaperIsUsed = used
    }

    @JvmStatic
    fun setSubscribeWallpaperIsUsed(used: Int) {
        subscribeWallpaperIsUsed = used
    }

    @JvmStatic
    fun setAlbumIsUsed(used: Int) {
        albumIsUsed = used
    }

    /** Where page clicks and page views are sent. */
    interface PageEventSink {
        fun getCurrentPage(): String?

        fun reportPageClick(reportEvent: ReportEvent)

        fun reportPageView(reportEvent: ReportEvent)
    }
}
