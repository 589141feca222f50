/*
 * Resolves UI strings by key, first from the in-memory AppState.langMap, then from the app's
 * string resource, then as a "LOC_ERR:" marker. init refreshes the language code, loads any stored
 * pack for it from the database into the map, signals local readiness, and then asks the server
 * for packs via notifyCallback. LangUrlObserver passes offered packs to downloadAllLangs, which
 * downloads each on a two-thread pool, may swap the result into AppState.langMap, and stores it
 * for later starts. A static stack of weak activity references lets reloadAndExit finish every
 * tracked activity after a locale change.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.gartelin.database.tables.MultiLangBean;
import com.gartelin.multilang.http.beans.LangBean;
import com.gartelin.multilang.http.beans.ResponseLangBean;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多语言文案工具：先从内存中的多语言map取文案，取不到再用app自带的资源
 */
public class ResourceUtils {

    public static final String TAG = "MultiLang";
    /**
     * Created lazily through double-checked locking in getInstance; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile ResourceUtils instance;

    /**
     * Two worker threads, so at most two packs download at once and any further ones queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Weak references let finished activities be collected; entries whose activity is gone stay
     * until finishAllActivities clears the stack.
     */
    public static Stack<WeakReference<Activity>> activityStack = new Stack<>();

    public static void pushActivity(Activity activity) {
        // Null activities are not tracked.
        if (activity != null) {
            WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
            activityStack.add(weakReference);
        }
    }

    public static void popActivity(Activity activity) {
        int count = activityStack.size();
        // Identity scan from the bottom; only the first matching entry is removed, so an activity
        // pushed twice needs two pops, and the break stops indexing past the shrunk stack.
        for (int i = 0; i < count; i++) {
            WeakReference<Activity> weakReference = activityStack.get(i);
            Activity activity1 = weakReference.get();
            if (activity1 == activity) {
                activityStack.remove(weakReference);
                break;
            }
        }
    }

    public static void reloadAndExit() {
        // Clears the cached strings before finishing, so lookups after this fall back to app
        // resources until a pack is loaded again.
        updateLocale(); // 更新Locale
        finishAllActivities(); // 关闭所有Activity

    }

    public static void finishAllActivities() {
        new StringBuilder().append("exitApp 当前Activity的count:").append(activityStack.size());

        int count = activityStack.size();
        for (int i = 0; i < count; i++) {
            WeakReference<Activity> weakReference = activityStack.get(i);
            Activity activity = weakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }

        // Clearing also drops references whose activities were already collected and so were
        // skipped above.
        if (activityStack != null && activityStack.size() > 0) {
            activityStack.clear();
        }

    }

    public static String getHtmlString(String jsonKey, int resourceId) {
        String htmlString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);
        // Both markers must be present: e.g. "Tap {0}Save{1}" becomes "Tap <b>Save</b>", and
        // toString on the parsed Spanned yields plain "Tap Save", so only the markers vanish and
        // no bold styling is returned.
        if (htmlString.contains("{0}") && htmlString.contains("{1}")) {
            htmlString = htmlString.replace("{0}", "<b>");
            htmlString = htmlString.replace("{1}", "</b>");
            Spanned spanned = Html.fromHtml(htmlString);
            return spanned.toString();
        }
        return htmlString;
    }

    public static Context getAppContext() {
        return ApplicationHolder.getContext();
    }

    public static Spanned getHtmlStringWithArg(String jsonKey, int resourceId, String arg) {

        String htmlString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);

        // Only {0} is filled; with a null or empty arg the placeholder stays in the text that is
        // passed to Html.fromHtml.
        if (arg != null && !arg.isEmpty()) {
            htmlString = htmlString.replace("{0}", "<b>" + arg + "</b>");
        }

        return Html.fromHtml(htmlString);
    }

    public static Spanned getHtmlStringWithArgs(String jsonKey, int resourceId, String arg1, String arg2) {

        String htmlString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);
        // If either argument is null or empty, neither placeholder is replaced; e.g. arg1 "3" and
        // arg2 "" leave both {0} and {1} in the text.
        if (arg1 == null || arg1.isEmpty()) {
            return Html.fromHtml(htmlString);
        }
        if (arg2 == null || arg2.isEmpty()) {
            return Html.fromHtml(htmlString);
        }

        htmlString = htmlString.replace("{0}", "<b>" + arg1 + "</b>");
        htmlString = htmlString.replace("{1}", "<b>" + arg2 + "</b>");

        return Html.fromHtml(htmlString);
    }

    public static ResourceUtils getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (ResourceUtils.class) {
                if (instance == null) {
                    instance = new ResourceUtils();
                }
            }
        }
        return instance;
    }

    public static String getStringWithPosition(String jsonKey, int resourceId, String psConfig) {
        String s = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId); // 多语言文案
        String result;
        // U+2000 is an en quad space added on the named side or sides; any other value, including
        // null, returns the string unchanged.
        if ("before".equals(psConfig)) {
            result = "\u2000" + s;
        } else if ("after".equals(psConfig)) {
            result = s + "\u2000";
        } else if ("beforeAndAfter".equals(psConfig)) {
            result = "\u2000" + s + "\u2000";
        } else {
            result = s;
        }

        return result;
    }

    public static String getString(String jsonKey, int resourceId) {
        return ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);
    }

    public static String getFormattedString(String jsonKey, int resourceId, String arg) {
        String formattedString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);

        if (arg != null && !arg.isEmpty()) {

            formattedString = formattedString.replace("{0}", arg);
        }

        return formattedString;
    }

    public static String getFormattedString2(String jsonKey, int resourceId, String arg1, String arg2) {
        String formattedString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);

        // Unlike the other variants, an empty argument is accepted and blanks its placeholder;
        // only a null stops all substitution, e.g. "{0}-{1}" with "" and "x" gives "-x".
        if (arg1 == null) {
            return formattedString;
        } else if (arg1.isEmpty()) {
            arg1 = "";
        }

        if (arg2 == null) {
            return formattedString;
        } else if (arg2.isEmpty()) {
            arg2 = "";
        }

        formattedString = formattedString.replace("{0}", arg1);
        formattedString = formattedString.replace("{1}", arg2);

        return formattedString;
    }

    public static String getFormattedString3(String jsonKey, int resourceId, String arg1, String arg2, String arg3) {
        String formattedString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);

        // All three must be non-empty, otherwise the raw template comes back with every
        // placeholder intact.
        if (arg1 == null || arg1.isEmpty()) {
            return formattedString;
        }

        if (arg2 == null || arg2.isEmpty()) {
            return formattedString;
        }

        if (arg3 == null || arg3.isEmpty()) {
            return formattedString;
        }

        // Replacements run in sequence on the growing string, so an arg1 that itself contains
        // "{1}" is then replaced by arg2.
        formattedString = formattedString.replace("{0}", arg1);
        formattedString = formattedString.replace("{1}", arg2);
        formattedString = formattedString.replace("{2}", arg3);

        return formattedString;
    }

    public static String getFormattedString4(String jsonKey, int resourceId, String arg1, String arg2, String arg3, String arg4) {
        String formattedString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);

        // As with three arguments, one null or empty value cancels all four replacements.
        if (arg1 == null || arg1.isEmpty()) {
            return formattedString;
        }

        if (arg2 == null || arg2.isEmpty()) {
            return formattedString;
        }

        if (arg3 == null || arg3.isEmpty()) {
            return formattedString;
        }

        if (arg4 == null || arg4.isEmpty()) {
            return formattedString;
        }

        formattedString = formattedString.replace("{0}", arg1);
        formattedString = formattedString.replace("{1}", arg2);
        formattedString = formattedString.replace("{2}", arg3);
        formattedString = formattedString.replace("{3}", arg4);

        return formattedString;
    }

    public static String getFormattedString5(String jsonKey, int resourceId, String arg1, String arg2, String arg3, String arg4, String args5) {
        String formattedString = ResourceUtils.getInstance().getLocalizedString(getAppContext(), jsonKey, resourceId);

        // One null or empty value among the five cancels every replacement.
        if (arg1 == null || arg1.isEmpty()) {
            return formattedString;
        }

        if (arg2 == null || arg2.isEmpty()) {
            return formattedString;
        }

        if (arg3 == null || arg3.isEmpty()) {
            return formattedString;
        }

        if (arg4 == null || arg4.isEmpty()) {
            return formattedString;
        }

        if (args5 == null || args5.isEmpty()) {
            return formattedString;
        }

        formattedString = formattedString.replace("{0}", arg1);
        formattedString = formattedString.replace("{1}", arg2);
        formattedString = formattedString.replace("{2}", arg3);
        formattedString = formattedString.replace("{3}", arg4);
        formattedString = formattedString.replace("{4}", args5);

        return formattedString;
    }

    public static Locale getDefaultLocale(Context currentContext) {
        // Takes the first locale in the user's preference list.
        return LocaleList.getDefault().get(0);
    }

    /**
     * 更新多语言内存数据
     */
    public static void updateLocale() {
        Locale currentLocale = getDefaultLocale(getAppContext());
        AppState.langCode = currentLocale.getLanguage();
        AppState.countryCode = currentLocale.getCountry();
        // Clearing makes lookupString fall back to app resources until init or a download fills
        // the map for the new language.
        AppState.langMap.clear();
    }

    public static boolean isRtlLayout() {
        // True only when the manifest declares RTL support and the default locale lays out
        // right-to-left; either one alone gives false.
        boolean newProp = (ApplicationHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        boolean localeRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        return newProp && localeRtl;
    }

    public static boolean useEmojiText() {
        return isRtlLayout();
    }


    public void init(Callback mCallback) {
        // Must run first: it sets AppState.langCode, which both the database query and the request
        // body read.
        updateLocale();
        // 打开app的时候，确保拿到正确的多语言语言
        List<MultiLangBean> list = queryLocalLanguages(getAppContext(), AppState.langCode, mCallback); // 从数据库中读取多语言
        // 看下本地map是否有数据
        if (list.isEmpty()) { // 数据库没有对应的多语言数据，
            // With no stored pack, the language codes listed by AnalyticsHelper decide whether
            // bundled strings count as ready.
            boolean isLangMapHasData = AnalyticsHelper.INSTANCE.getLanguageCodes().contains(AppState.langCode);
            new StringBuilder().append("init 本地map是否有数据：").append(isLangMapHasData);
            // 本地有数据，本地兜底
            if (isLangMapHasData && mCallback != null) {
                mCallback.onLocalReady();
            }
            // Version 0 asks for any pack for this language; userAppData is true only when no
            // local data exists, and only then does a download replace AppState.langMap and report
            // onRemoteReady.
            notifyCallback(getAppContext(), 0, !isLangMapHasData, mCallback);
        } else {
            // Only the first stored row for the language code is used.
            MultiLangBean bean = list.get(0);

            // 直接给APP的多语言赋值为数据库的值
            if (!bean.getLangData().isEmpty()) {
                // An empty stored payload leaves the map as updateLocale cleared it.
                AppState.langMap = JsonUtil.fromJson(bean.getLangData(), HashMap.class);
            }
            if (mCallback != null) {
                mCallback.onLocalReady();
            }
            // Passing false means downloads are only stored, taking effect on the next init, while
            // the map loaded above stays in use.
            notifyCallback(getAppContext(), bean.getVersion(), false, mCallback);
        }
    }

    public final List<MultiLangBean> queryLocalLanguages(Context appContext, String langFileOnApp, Callback callback) {
        new StringBuilder().append("checkLocalLanguages App的语言码：").append(langFileOnApp);
        List<MultiLangBean> list;
        // Any database failure is treated as no stored pack, so init takes the path that relies on
        // a download.
        try {
            GenericDao dao = new GenericDao<>(appContext, MultiLangBean.class);
            list = dao.queryByField("langCode", AppState.langCode);
            new StringBuilder().append("checkLocalLanguages 数据库是否有当前语言码: 当前语言码：").append(AppState.langCode).append(" <<< list:").append(list.size());
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }


    public final void notifyCallback(Context appContext, int version, boolean userAppData, Callback callback) {
        // Asks the server for language packs newer than the held version and downloads those.
        Map<String, Object> body = new HashMap<>();
        body.put("langList", buildLangBean(version));
        Observable<BaseBean<ResponseLangBean>> call = RetrofitHelper.getInstance().createService(LanguageUrlApi.class).fetchLanguageUrl(body);
        // The same ThreadPoolManager scheduler is passed for both scheduler arguments of
        // doHttp_v2.
        BaseApi.getInstance().doHttp_v2(appContext, call, ThreadPoolManager.getScheduler(), ThreadPoolManager.getScheduler(),
                new LangUrlObserver(appContext, userAppData, callback));
    }

    public String getLocalizedString(Context appContext, String jsonKey, int resourceId) {
        return lookupString(appContext, jsonKey, resourceId);
    }

    public final String lookupString(Context appContext, String jsonKey, int resourceId) {
        // Tried in order: stored or downloaded pack, bundled resource, then a visible marker; e.g.
        // key "btn_ok" found nowhere gives "LOC_ERR:btn_ok".
        String value = AppState.langMap.get(jsonKey);
        // 本地没有找到，再找app自带的
        if (value == null) {
            try {
                // getString throws for an unknown id instead of returning null; the catch lets the
                // lookup reach the marker.
                value = appContext.getString(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (value == null) {
            value = "LOC_ERR:" + jsonKey;
        }
        return value;
    }

    public final void downloadAllLangs(Context appContext, List<LangBean> list, boolean userAppData, Callback callback) {
        // Each pack is its own task; with userAppData true, whichever pack finishes last is the
        // one left in AppState.langMap.
        for (int i = 0; i < list.size(); i++) {
            LangBean bean = list.get(i);
            executor.submit(() -> {
                downloadLang(bean, appContext, userAppData, callback);
            });
        }
    }

    private void downloadLang(final LangBean bean, Context appContext, boolean isOnlyDownloadAppData, Callback callback) {
        LangDownloader downloader = new LangDownloader();
        new StringBuilder().append("syncDownloadLang url: ").append(bean.getUrl());
        downloader.setup(appContext, bean.getUrl(), bean.getLanguageCode());
        downloader.start(new LangDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                // The pack is read back from language/<languageCode>.json under the app's external
                // files directory.
                File file = new File(ApplicationHolder.getContext().getExternalFilesDir("language").getAbsolutePath() + File.separator, bean.getLanguageCode() + ".json");
                try {
                    final HashMap<String, String> map = JsonUtil.fromJsonFile(file, HashMap.class);
                    // The map is swapped in only on the no-local-data path, but stored either way
                    // so the next init can load it from the database.
                    if (isOnlyDownloadAppData) {
                        AppState.langMap = map;
                        if (callback != null) {
                            callback.onRemoteReady();
                        }
                    }
                    storeLanguage(bean, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    // onRemoteReady is still reported when parsing or the download fails, so a
                    // caller waiting for it on the no-local-data path is not left hanging.
                    if (isOnlyDownloadAppData && callback != null) {
                        callback.onRemoteReady();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (isOnlyDownloadAppData && callback != null) {
                    callback.onRemoteReady();
                }
            }
        });
    }

    public final void storeLanguage(LangBean info, HashMap<String, String> map) {
        try {

            // Open or write failures are swallowed, so the pack is just not kept for the next
            // start.
            GenericDao langDao = new GenericDao<>(ApplicationHolder.getContext(), MultiLangBean.class);

            MultiLangBean langBean = new MultiLangBean();
            langBean.setLangCode(info.getLanguageCode());
            langBean.setVersion(info.getVersion());
            // Stored as JSON, the same form init parses back with JsonUtil.fromJson.
            langBean.setLangData(JsonUtil.toJson(map));

            langDao.createOrUpdate(langBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 用当前语言码和版本号构建语言包列表
    public final List<LangBean> buildLangBean(int version) {
        List<LangBean> list = new ArrayList<>();
        LangBean bean = new LangBean();
        bean.setLanguageCode(AppState.langCode);
        bean.setVersion(version);
        list.add(bean);
        return list;
    }


    /** Downloads the packs the server offers; with none on offer nothing changes. */
    public final class LangUrlObserver implements ResultObserver<BaseBean<ResponseLangBean>> {
        public final Context appContext;
        public final boolean userAppData;
        public final Callback callback;

        public LangUrlObserver(Context appContext, boolean userAppData, Callback callback) {
            this.appContext = appContext;
            this.userAppData = userAppData;
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
        }

        @Override
        public BaseBean<ResponseLangBean> map(BaseBean<ResponseLangBean> body) {
            return body;
        }

        @Override
        public void onSuccess(BaseBean<ResponseLangBean> response) {
            ResponseLangBean body = response.getBody();
            // A status of 0 and a non-empty result are both required; any other response,
            // including a null body, is ignored and the Callback gets no onRemoteReady.
            if (body != null && body.status == 0 && body.result != null && !body.result.isEmpty()) {
                downloadAllLangs(appContext, body.result, userAppData, callback);
            }
        }

        @Override
        public void onDataFailed(String message) {
            // Failures are only logged; the Callback is not told and the strings in memory stay as
            // they are.
            Logger2.warn(TAG, "language_url failed " + message);
        }

        @Override
        public void onNetError() {
            Logger2.warn(TAG, "language_url no network");
        }

        @Override
        public void onError(Throwable e) {
            Logger2.warn(TAG, "language_url error " + e);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * onLocalReady comes from init at most once per call; onRemoteReady may come once per pack,
     * and only when init found no local data.
     */
    public interface Callback {
        /**
         * app本地的多语言数据处理完成
         */
        void onLocalReady();

        /**
         * 远端多语言数据下载处理完成
         */
        void onRemoteReady();
    }

}
