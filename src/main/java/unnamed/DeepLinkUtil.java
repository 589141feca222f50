/*
 * Turns URLs into Android navigation. openUrl is the main entry: tel: links go to dialPhone,
 * file/http/https links go through tryOpenWebUrl to openInPackageOrBrowser, and anything else goes
 * to openInAppScheme, which parses an intent URI after replacePlaceholders has filled in user,
 * device and locale values. routeDeepLink handles in-app links by host. It either posts EventBus
 * events or starts specific activities from query parameters, and for login-gated hosts it defers
 * to LoginHelper and re-enters itself through openDeepLinkAfterLogin or openPublishAfterLogin.
 * launchSettingActivity first asks the unlock helper, then leaves the settings launch to
 * SettingLaunchCallback and SettingIntentTask, which read the action and extras declared at the
 * bottom of this class.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSkipToFindStory;
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyMessage;
import com.gartelin.pictorial.ninetwo.events.EventSkipToUserCenter;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.PrivateLetterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.setting.AboutActivity;
import com.gartelin.pictorial.setting.AdvSettingActivity;
import com.gartelin.pictorial.setting.PrivacyStatementActivity;
import com.gartelin.pictorial.setting.UserAgreementActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

public class DeepLinkUtil {


    public static final String TAG = "OpenUtil";

    public static final String CHROME_PACKAGE = "com.android.chrome";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SKIP = 1;
    public static final int MODE_FORCE = 2;

    /**
     * Tokens that replacePlaceholders swaps for live values; each is replaced wherever it occurs,
     * and a URL without them passes through unchanged.
     */
    public static final String PLACEHOLDER_USER_ID = "__USERID__";
    public static final String PLACEHOLDER_TOKEN = "__TOKEN__";
    public static final String PLACEHOLDER_NICKNAME = "__NICKNAME__";
    public static final String PLACEHOLDER_IS_GUEST = "__ISGUEST__";
    public static final String PLACEHOLDER_UUID = "__UUID__";
    public static final String PLACEHOLDER_GAID = "__GAID__";

    /**
     * These tokens are filled from system region, language, version code and Build fields rather
     * than from stored user prefs.
     */
    public static final String PLACEHOLDER_COUNTRY_CODE = "__COUNTRYCODE__";
    public static final String PLACEHOLDER_LANGUAGE_CODE = "__LANGUAGECODE__";
    public static final String PLACEHOLDER_APP_VERSION = "__APPV__";
    public static final String PLACEHOLDER_DEVICE_BRAND = "__DEVICEBRAND__";
    public static final String PLACEHOLDER_DEVICE_MODEL = "__DEVICEMODEL__";
    public static final String PLACEHOLDER_TAG_USER_ID = "__TAGUSERID__";

    /**
     * Opens the dialer prefilled with the number rather than placing a call, and NEW_TASK lets a
     * non-activity context start it. Returns false if startActivity throws, for example when
     * nothing handles tel:, and openUrl then falls through to openInAppScheme.
     */
    public static boolean dialPhone(Context context, String phone) {
        boolean rltBool = false;
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            rltBool = true;
        } catch (Exception ignore) {
        }
        return rltBool;
    }


    /**
     * Dispatches on the URI host only; the scheme is not checked, so any scheme with a known host
     * is routed. A null or unknown host does nothing, and most hosts silently return when a
     * required query parameter is missing or empty.
     */
    public static void routeDeepLink(Context context, Uri uri) {
        if (uri.getHost() == null) {
            return;
        }
        switch (uri.getHost()) {
            // app://main
            case "home":
            case "main":
                ActivityRegistry.getInstance().finishToMain();
                EventBus.getDefault().post(new EventSkipToHomePage(true));
                return;

            // app://findstory
            case "findstory":
            case "home_story":
                // Unlike main, this posts without finishToMain, so activities above the main
                // screen stay open.
                EventBus.getDefault().post(new EventSkipToFindStory());
                return;

            // app://webview?url=xxx&uid=xxx
            case "webview":
                // Nothing opens when url is missing or empty; uid is optional and is forwarded
                // under the extra name keyuid.
                String webUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(webUrl)) {
                    Intent webIntent = new Intent(context, ActivityWebview.class);
                    webIntent.putExtra("url", webUrl);

                    String uidForWeb = uri.getQueryParameter("uid");
                    if (!TextUtils.isEmpty(uidForWeb)) {
                        webIntent.putExtra("keyuid", uidForWeb);
                    }
                    context.startActivity(webIntent);
                }
                return;

            // app://tag?tagid=xxx
            // app://tag?tagid=xxx&isopendetails=true
            case "tag":
                String tagId = uri.getQueryParameter("tagid");
                // getBooleanQueryParameter gives false for a missing value, "false" or "0". So
                // tag?tagid=7 opens TagActivity, while tag?tagid=7&isopendetails=true falls
                // through and opens nothing here.
                boolean isTagDetail = uri.getBooleanQueryParameter("isopendetails", false);
                if (!TextUtils.isEmpty(tagId) && !isTagDetail) {
                    Intent intent = new Intent();
                    intent.setClass(context, TagActivity.class);
                    intent.putExtra(TagActivity.EXTRA_TAG_ID, tagId);
                    context.startActivity(intent);
                }
                return;

            // app://me
            // app://account_self
            case "me":
            case "account_self":
                // Like main, this finishes back to the main screen before posting, and the
                // user-center event type is fixed at 0 for both hosts.
                ActivityRegistry.getInstance().finishToMain();
                EventSkipToUserCenter event = new EventSkipToUserCenter();
                event.setType(0);
                EventBus.getDefault().post(event);
                return;

            // app://user?uid=xxx
            // app://account_other?uid=xxx
            case "user":
            case "account_other":
                String uid = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(uid)) {
                    PersonalCenterActivity.start(context, uid);
                }
                return;

            // app://page?messagetype=2
            // app://page?messagetype=3
            // app://page?messagetype=4
            // app://page?messagetype=1
            case "page":
                String messagetype = uri.getQueryParameter("messagetype");
                // Both messagetype and a stored user id must be non-empty, so a user with no uid
                // gets nothing; values other than 1 to 4 are ignored.
                if (!TextUtils.isEmpty(messagetype) && !TextUtils.isEmpty(UserInfo.getInstance().uid)) {
                    switch (messagetype) {
                        case "2":
                        case "3":
                        case "4":
                            // Types 2, 3 and 4 all land on the same message screen after finishing
                            // back to the main screen.
                            ActivityRegistry.getInstance().finishToMain();
                            EventBus.getDefault().post(new EventSkipToMyMessage());
                            return;

                        case "1":
                            // When login is needed, the same URI is replayed through
                            // openDeepLinkAfterLogin from the login callback, re-entering this
                            // switch from the top.
                            if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                                LoginHelper.requireLogin(() -> {
                                    openDeepLinkAfterLogin(context, uri);
                                });
                                return;
                            }
                            Intent fanIntent = new Intent(context, MyFansActivity.class);
                            // The fans screen opens for the current user's own uid, not a uid
                            // taken from the URI, with from set to 1.
                            fanIntent.putExtra("uid", UserInfo.getInstance().uid);
                            fanIntent.putExtra("from", 1);
                            context.startActivity(fanIntent);
                            return;
                        default:
                            return;
                    }
                }
                return;

            // app://story?groupid=xxx
            // app://wallpaper?groupid=xxx
            case "story":
            case "wallpaper":
                // story and wallpaper share one route; groupid must be non-empty.
                String groupId = uri.getQueryParameter("groupid");
                if (!TextUtils.isEmpty(groupId)) {
                    BigImageFlowActivity.startWithGroupId(context, groupId);
                }
                return;

            // app://publish?tagname=话题名
            case "publish":
                // Same deferral as page: the publish URI is replayed through openPublishAfterLogin
                // once the login callback runs.
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(() -> {
                        openPublishAfterLogin(context, uri);
                    });
                    return;
                }
                String tag = uri.getQueryParameter("tagname");
                // A tag name gets a leading #, so tagname=cats becomes #cats; a missing name
                // passes null and an empty one passes an empty string.
                PublishSelectActivity.startWithTag(context, null, !TextUtils.isEmpty(tag) ? "#" + tag : tag);
                return;

            case "privateLetter":
                // Only this branch checks for a null context.
                if (context == null) {
                    return;
                }
                String messageId = uri.getQueryParameter("userId");
                String userName = uri.getQueryParameter("userName");
                String userPhoto = uri.getQueryParameter("userUrl");
                // Without all three of userId, userName and userUrl, the letter list opens instead
                // of a specific conversation.
                if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPhoto)) {
                    PrivateLetterActivity.start(context);
                    return;
                }

                // When the current page name already equals PrivateLetterActivity, no new screen
                // is started, so a conversation link does nothing while that screen is showing.
                if (!"PrivateLetterActivity".equals(Base92Activity.currentPageName)) {
                    Intent letterIntent = new Intent(context, PrivateLetterActivity.class);
                    letterIntent.putExtra("initdetail", true);
                    letterIntent.putExtra("userid", messageId);
                    letterIntent.putExtra("username", userName);
                    letterIntent.putExtra("userurl", userPhoto);
                    context.startActivity(letterIntent);
                }
                return;

            case "album_detail": {
                // albumId must parse as an int: "12" opens album 12, while "abc" or a value beyond
                // int range throws NumberFormatException and the link is dropped.
                String albumIdStr = uri.getQueryParameter("albumId");
                if (TextUtils.isEmpty(albumIdStr)) {
                    return;
                }

                int albumId;
                try {
                    albumId = Integer.parseInt(albumIdStr);
                } catch (NumberFormatException e) {
                    return;
                }
                String showType = uri.getQueryParameter("showType");
                Logger3.debug(TAG, "Album_Detail SchemeAlbumId:" + albumId);
                // A missing showType or showType=1 takes the default album view; any other value,
                // such as 2, takes the show-type view.
                if (!TextUtils.isEmpty(showType) && !"1".equals(showType)) {
                    AlbumNavigator.openAlbumWithShowType(context, albumId);
                } else {
                    AlbumNavigator.openAlbumDefault(context, albumId);
                }
            }
            return;

            case "album_full_screen": {
                String albumIdStr = uri.getQueryParameter("albumId");
                if (TextUtils.isEmpty(albumIdStr)) {
                    return;
                }
                int albumId2;
                try {
                    albumId2 = Integer.parseInt(albumIdStr);
                } catch (NumberFormatException e) {
                    return;
                }
                Logger3.debug(TAG, "Album_Detail SchemeAlbumId:" + albumId2);

                // This branch ignores showType and always opens the full-screen flow for the
                // parsed album id.
                BigImageFlowActivity.startFullScreen(context, albumId2);
            }
            return;


                default:
                    return;
        }
    }

    /**
     * 判断 App 是否安装
     *
     * @param context     上下文
     * @param packageName 要判断应用的包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Returns true only when the package manager has info for the name; NameNotFoundException
        // is logged and yields false.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info == null ? false : true;
    }


    /**
     * 判断指定的 Intent URI 是否有 Activity 能处理
     */
    public static boolean canResolveIntentUri(Context context, String intentUri) {

        // A null context or an empty URI yields false without parsing.
        if (context == null || TextUtils.isEmpty(intentUri)) {
            return false;
        }

        try {
            // The string must be in intent: URI form; a syntax error is logged and yields false.
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            PackageManager packageManager = context.getPackageManager();
            // MATCH_UNINSTALLED_PACKAGES widens the query to packages uninstalled with their data
            // kept, so a match here may not be launchable.
            List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return info != null && info.size() > 0;

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isSystemApp(Context context) {
        // Tests the FLAG_SYSTEM bit of this app's own ApplicationInfo, not of another package.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    public static boolean isSystemUiActivity(Context context) {
        Logger2.debug(TAG, "isSystemUiUsedActivity: " + String.valueOf(context.getClass()));
        // True only for the five listed settings-related screens; any other context, including an
        // application context, gives false.
        return context instanceof SettingActivity
                || context instanceof AdvSettingActivity
                || context instanceof UserAgreementActivity
                || context instanceof PrivacyStatementActivity
                || context instanceof AboutActivity;
    }

    /**
     * Both post-login hooks re-run routeDeepLink with the original URI.
     */
    public static void openDeepLinkAfterLogin(Context context, Uri uri) {
        routeDeepLink(context, uri);
    }

    public static void openPublishAfterLogin(Context context, Uri uri) {
        routeDeepLink(context, uri);
    }


    public static void launchSettingActivity(final Context context, final Activity activity, final boolean finishAfter) {
        Logger2.debug("Start_Setting", "launchSettingActivity");
        try {
            // The settings screen is started only from the callback's onSucceed; cancel and error
            // just log. The callback is passed inside a WeakReference, so this method keeps no
            // strong reference to it, and any Throwable from the request is logged and swallowed.
            PictorialApp.getHelper().requestUnlock(context, UnlockHelper.DeepLinkType.SKIP_SYSTEM_SETTING,
                    new WeakReference<UnlockHelper.DeepLinkCallback>(new SettingLaunchCallback(context, activity, finishAfter)));
        } catch (Throwable e) {
            Logger2.error("Start_Setting", "unlockScreen Throwable", e);
        }
    }

    public static boolean openUrl(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean rltBool = false;

        // Scheme tests use a lowercased copy, but the number and URL passed on keep their original
        // case, so "TEL:123" dials 123.
        String lowerUrl = url.toLowerCase();
        // A bare "tel:" or a failed dial skips this branch and, since it matches no web prefix,
        // ends in openInAppScheme.
        if (lowerUrl.startsWith("tel:") && lowerUrl.length() > 4 && dialPhone(context, url.substring(4))) {
            rltBool = true;
        } else if (lowerUrl.startsWith("file:") || lowerUrl.startsWith("https:") || lowerUrl.startsWith("http:")) {
            rltBool = tryOpenWebUrl(context, url);
        } else {
            rltBool = openInAppScheme(context, url);
        }
        Logger2.info(TAG, "open handled: " + rltBool + " url: " + url);
        return rltBool;
    }

    public static boolean openInAppScheme(Context context, String url) {
        // Placeholders are filled before parsing, so their values end up inside the parsed intent.
        String realUrl = replacePlaceholders(url);
        boolean rltBool = true;
        try {
            Intent intent = Intent.parseUri(realUrl, Intent.URI_INTENT_SCHEME);
            // Clearing component and selector makes the parsed intent resolve by action, data and
            // categories instead of naming a target. The flag mask removes any URI read, write,
            // persistable or prefix grants the URI asked for.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            // When no activity matches, the intent is marked browsable and tagged with this app's
            // package as the browser application id, then still started; if startActivity throws,
            // the method returns false.
            if (!(resolveInfos.size() > 0)) {
                //没有能跳转的应用，尝试使用浏览器跳转
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.putExtra("com.android.browser.application_id", context.getPackageName());
            }
            // Links using this app's own scheme are pinned to this package and flagged
            // fromtype_scheme; market links are pinned to a fixed store package.
            if (realUrl.startsWith(new PictorialAppHost().getTag() + "://")) {
                intent.setPackage(context.getPackageName());
                intent.putExtra("fromtype_scheme", true);
            } else if (realUrl.startsWith("market://")) {
                intent.setPackage("com.android.vending");
            }
            // NEW_TASK allows starting from a non-activity context. Any Throwable from parsing or
            // starting makes the result false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            rltBool = false;
        }
        return rltBool;
    }

    public static void openInPackageOrBrowser(final Context context, final String packageName, String url) {
        String realUrl = replacePlaceholders(url);
        // Three tiers are tried in order: the given package if it is installed and enabled, else
        // the package in CHROME_PACKAGE under the same test, else whatever handles ACTION_VIEW for
        // the URL. Exceptions from startActivity propagate to the caller.
        if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(context, packageName) && PackageUtils.isAppEnabled(context, packageName)) {
            // 把url交给packagename这个应用处理
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(realUrl));
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Logger2.info(TAG, "1 openUrl open by: " + packageName);
        } else if (PackageUtils.isPackageInstalled(context, CHROME_PACKAGE) && PackageUtils.isAppEnabled(context, CHROME_PACKAGE)) {
            // 把url交给chrome处理
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(realUrl));
            intent.setPackage(CHROME_PACKAGE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Logger2.info(TAG, "3 openUrl open by: " + CHROME_PACKAGE);
        } else {
            // 把url交给默认的浏览器处理
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(realUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Logger2.info(TAG, "startWebLinkActivity open by default browser");
        }
    }

    public static boolean tryOpenWebUrl(Context context, String url) {
        try {
            // The empty package name always skips the first tier, so web URLs go to CHROME_PACKAGE
            // or the default viewer; any Throwable becomes false.
            openInPackageOrBrowser(context, "", url);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * 调用系统浏览器打开 url
     */
    public static boolean openBrowser(Context context, String url) {
        return openInBrowser(context, url);
    }

    public static boolean startDeeplink(Context context, String url) {
        return openInAppScheme(context, url);
    }

    public static boolean openInBrowser(Context context, String url) {
        url = replacePlaceholders(url);
        boolean rltBool = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // CATEGORY_BROWSABLE limits matches to activities that accept links from a browser;
            // failures are logged and return false.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            rltBool = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltBool;
    }

    /**
     * 在指定包名 & activity 内打开指定 url 链接
     *
     * @param context      上下文
     * @param url          要打开的 url 链接
     * @param pkg          指定的打开app包名
     * @param activityName 目标
     */
    public static boolean openWithComponent(Context context, String url, String pkg, String activityName) {
        url = replacePlaceholders(url);
        boolean rltBool = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // activityName is used only together with a non-empty pkg; with no pkg the intent
            // stays implicit and activityName is ignored.
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
                if (!TextUtils.isEmpty(activityName)) {
                    intent.setClassName(pkg, activityName);
                }
            }
            context.startActivity(intent);
            rltBool = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rltBool;

    }

    /**
     * 执行启动程序操作
     */
    public static int launchApp(Context context, String packageName, String launchActivity) {
        // Returns -1 when the package is missing or has no launch intent, and 0 after starting;
        // exceptions from startActivity are not caught.
        if (!PackageUtils.isPackageInstalled(context, packageName)) {
            Logger2.error(TAG, "app not exist");
            return -1;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        // With no activity name, the package's default launcher entry is used; otherwise the named
        // class is started explicitly without checking that it exists.
        if (TextUtils.isEmpty(launchActivity)) {
            intent = packageManager.getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent();
            intent.setClassName(packageName, launchActivity);
        }
        if (intent == null) {
            // 应用没有可启动的 Activity
            Logger2.error(TAG, "no launch intent");
            return -1;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    /**
     * 替换 scheme 参数中的占位符
     *
     * 使用示例：app://tagpost?uid=__USERID__
     */
    public static String replacePlaceholders(String url) {

        Logger2.debug("TAG_DEEPLINK_BEFORE_TRANSFROM", url);

        // Null or empty input yields an empty string rather than null, after the raw value is
        // logged.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String token = null;
        // Each placeholder is replaced at every occurrence by String.replace. For example,
        // ?v=__APPV__&m=__DEVICEMODEL__ with version code 120 becomes ?v=120&m= followed by
        // Build.MODEL.
        if (url.contains(PLACEHOLDER_USER_ID)) {
            url = url.replace(PLACEHOLDER_USER_ID, PrefsUtils.getUserId(AppContextHolder.getContext(), ""));
        }
        if (url.contains(PLACEHOLDER_TOKEN)) {
            token = PrefsUtils.getToken(AppContextHolder.getContext(), "");
            url = url.replace(PLACEHOLDER_TOKEN, token);
        }
        if (url.contains(PLACEHOLDER_NICKNAME)) {
            url = url.replace(PLACEHOLDER_NICKNAME, PrefsUtils.getNickname(AppContextHolder.getContext(), ""));
        }
        if (url.contains(PLACEHOLDER_IS_GUEST)) {
            // Guest status defaults to true, so with nothing stored __ISGUEST__ becomes 1.
            url = url.replace(PLACEHOLDER_IS_GUEST, PrefsUtils.isGuest(AppContextHolder.getContext(), true) ? "1" : "0");
        }
        if (url.contains(PLACEHOLDER_UUID)) {
            url = url.replace(PLACEHOLDER_UUID, CommonUtil.getOrCreateUuid(AppContextHolder.getContext()));
        }
        if (url.contains(PLACEHOLDER_GAID)) {
            url = url.replace(PLACEHOLDER_GAID, PrefsUtils.getGaid(AppContextHolder.getContext(), ""));
        }

        if (url.contains(PLACEHOLDER_COUNTRY_CODE)) {
            url = url.replace(PLACEHOLDER_COUNTRY_CODE, PackageUtils.getRegionFromSystemProperties());
        }
        if (url.contains(PLACEHOLDER_LANGUAGE_CODE)) {
            url = url.replace(PLACEHOLDER_LANGUAGE_CODE, PackageUtils.getLanguage(AppContextHolder.getContext()));
        }
        if (url.contains(PLACEHOLDER_APP_VERSION)) {
            url = url.replace(PLACEHOLDER_APP_VERSION, String.valueOf(PackageUtils.getVersionCode(AppContextHolder.getContext())));
        }
        if (url.contains(PLACEHOLDER_DEVICE_BRAND)) {
            url = url.replace(PLACEHOLDER_DEVICE_BRAND, Build.BRAND);
        }
        if (url.contains(PLACEHOLDER_DEVICE_MODEL)) {
            url = url.replace(PLACEHOLDER_DEVICE_MODEL, Build.MODEL);
        }

        if (url.contains(PLACEHOLDER_TAG_USER_ID)) {
            url = url.replace(PLACEHOLDER_TAG_USER_ID, AppState.tagUserId);
        }

        // 日志中隐藏 token
        String logUrl = TextUtils.isEmpty(token) ? url : url.replace(token, "***");
        Logger2.debug("TAG_DEEPLINK_AFTER_TRANSFROM", logUrl);

        return url;
    }

    /**
     * Log tag shared with SettingLaunchCallback.
     */
    public static final String LOG_TAG_SETTING = "Start_Setting";

    /**
     * Action and extra keys that SettingIntentTask uses to build the settings intent.
     */
    public static final String ACTION_PICTORIAL_SETTING = "android.intent.action.PICTORIAL_SETTING";
    public static final String EXTRA_SHOW_FRAGMENT = ":settings:show_fragment";
    public static final String EXTRA_SOURCE_METRICS = ":settings:source_metrics";
    public static final String EXTRA_FRAGMENT_ARGS = ":settings:fragment_args_key";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE = ":settings:show_fragment_title";
}
