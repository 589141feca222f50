/*
 * Serves a content provider under one authority that lets the lock screen read and write cached
 * detail-page rows, fetch its image list, and report image shows and clicks. Inserts and queries
 * are routed by the static URI matcher. Detail-page URIs go straight to the SQLite table,
 * buried-point and deep-link inserts become statistics and navigation, and several query paths
 * return small in-memory cursors. The database handle opened in onCreate is shared by delete,
 * insert, query and update. Every lookup of a row by image id goes through findDetailPageBean.
 */
package com.gartelin.pictorial.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.DatabaseProvider;
import unnamed.DeepLinkHandler;
import unnamed.DeepLinkUtil;
import unnamed.DetailPageBeanDao;
import unnamed.EqualsUtil;
import unnamed.EventBuilder;
import unnamed.Logger2;
import unnamed.PrefsUtils;
import unnamed.PushSettings;
import unnamed.SettingsStore;
import unnamed.StatisticsEvent;
import unnamed.StrategyController;
import unnamed.StringUtils;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class PictorialProvider extends ContentProvider {
    public static final String TAG = "PictorialProvider";

    /**
     * Set in onCreate and used by every table operation; null before that.
     */
    public SQLiteDatabase database;
    public static final String AUTHORITY = "com.hk.ugc.data.provider";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    /**
     * Public URIs for callers; only some of these paths are registered in URI_MATCHER, so the
     * others fall to the default branches.
     */
    public static final Uri IMAGE_LIST_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_image_list");
    /**
     * Not registered in the matcher; query recognises it by direct equality after its switch.
     */
    public static final Uri USE_PICTORIAL_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_use_pictorial");
    public static final Uri UNLOCK_NOTIFICATION_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_unlock_notification");
    public static final Uri POPBACK_ANIMATION_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_popback_animation_show");
    public static final Uri BURIED_POINT_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_buried_point");

    public static final Uri MAIN_SWITCH_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_pictorial_main_switch_uri");
    public static final Uri MOBILE_DATA_SWITCH_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_pictorial_mobile_data_switch_uri");
    public static final Uri DEEPLINK_CLICK_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_pictorial_deeplink_click");

    public static final String AUTO_PLAY_KEY = "oplus_customize_pictorial_auto_play";
    public static final Uri AUTO_PLAY_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_oplus_pictorial_auto_play_uri");
    public static final Uri LEFT_SWIPE_SWITCH_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_pictorial_left_swipe_switch_uri");
    public static final String UPDATE_SOURCE_KEY = "pictorial_update_source";

    public static final Uri MESSAGE_VIEW_SHOW_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_message_view_show");
    public static final Uri BANNER_SWITCH_URI = Uri.parse(CONTENT_URI_BASE + "/keyguard_pictorial_banner_switch_uri");

    public static final Uri USER_INFO_URI = Uri.parse("content://com.gartelin.hkprovider" + "/user_info");

    public static final String VERSION_CODE_KEY = "oplus_customize_pictorial_version_code";
    public static final String SWIPE_LEFT_DISPLAY_KEY = "swipe_left_display_content";

    /**
     * Starts as NO_MATCH (-1), so an unregistered path skips every case in the switches.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Codes returned by URI_MATCHER.match; each is registered once in the static block.
     */
    public static final int MATCH_DETAIL_PAGE = 0;
    public static final int MATCH_IMAGE_LIST = 1;
    public static final int MATCH_UNLOCK_NOTIFICATION = 2;
    public static final int MATCH_POPBACK_ANIMATION = 3;
    public static final int MATCH_BURIED_POINT = 4;
    public static final int MATCH_DEEPLINK_CLICK = 5;
    public static final int MATCH_MESSAGE_VIEW = 6;
    public static final int MATCH_HOLIDAY_SWITCH = 7;

    /**
     * Compared against the clock in isIntervalElapsed; at 0, the first check passes.
     */
    public long lastClickTime = 0;

    static {
        // Paths are exact, with no wildcards, so a trailing id or extra segment gives NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, "table_detailpagebean2", MATCH_DETAIL_PAGE);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_image_list", MATCH_IMAGE_LIST);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_unlock_notification", MATCH_UNLOCK_NOTIFICATION);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_popback_animation_show", MATCH_POPBACK_ANIMATION);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_buried_point", MATCH_BURIED_POINT);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_pictorial_deeplink_click", MATCH_DEEPLINK_CLICK);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_message_view_show", MATCH_MESSAGE_VIEW);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_holiday_wallpaper_switch", MATCH_HOLIDAY_SWITCH);
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Logger2.info(TAG, "delete uri:" + uri + " selection: " + selection + " selectionArgs:" + formatArgs(selectionArgs));
        // The uri is not matched here: each delete targets the detail-page table with the caller's
        // selection and returns SQLite's row count.
        return database.delete("table_detailpagebean2", selection, selectionArgs);
    }


    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded; the handle is kept for all later
        // calls.
        database = DatabaseProvider.getDatabase(getContext());
        return true;
    }

    /**
     * Looks up one cached row by image id; callers treat null as an unknown image.
     */
    @SuppressLint("Range")
    public final DetailPageBean findDetailPageBean(Context context, String imgId) {
        return DetailPageBeanDao.queryByImageId(context, imgId);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Logger2.info(TAG, "imageStratergy insert " + " uri:" + uri +
                " values:" + (values != null ? values.toString() : ""));
        // Only three codes act; any other uri inserts nothing and yields an id of 0.
        int matchResult = URI_MATCHER.match(uri);
        long id = 0;
        switch (matchResult) {
            case MATCH_DETAIL_PAGE:
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
                // is appended to the uri as is.
                id = database.insert("table_detailpagebean2", null, values);
                break;

            case MATCH_BURIED_POINT:
                // Reporting paths store no row, so the returned uri ends in /0.
                id = 0;
                handleBuriedShow(values);
                break;

            case MATCH_DEEPLINK_CLICK:
                id = 0;
                handleDeeplink(getContext(), values);
                break;

            default:
                break;
        }

        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Turns a lock-screen event into statistics: category 10000 with eventname show records an
     * exposure, 10001 with click records a click, and every other pairing is only logged.
     */
    public final void handleBuriedShow(ContentValues contentValues) {
        Logger2.info(TAG, "buriedShow...");
        if (contentValues == null) {
            Logger2.error(TAG, "buriedShow values is empty");
            return;
        }

        String category = contentValues.getAsString("category");
        String imageId = contentValues.getAsString("imageId");
        // Stored before validation, so even a rejected event updates the last image id, possibly
        // to null.
        AppState.lastImageId = imageId;
        String eventName = contentValues.getAsString("eventname");
        // All three keys must be non-empty, or nothing is recorded.
        if (StringUtils.isEmpty(category) || StringUtils.isEmpty(imageId) || StringUtils.isEmpty(eventName)) {
            Logger2.error(TAG, "buriedShow params error,category:" + category + " imageId:" + imageId + " eventName:" + eventName);
            return;
        }

        if ("10000".equals(category)) {
            if ("show".equals(eventName)) {
                // The row may be missing; the show is still recorded, with image type defaulting
                // to 1.
                DetailPageBean detailPageBean = findDetailPageBean(getContext(), imageId);
                Map<String, Object> data = new HashMap<>();
                if (detailPageBean != null) {
                    data.put("image_type", detailPageBean.imageType);
                }
                data.put("normal", imageId);
                SettingsStore.getInstance().recordShowData(data);
                // Image type falls back to 1 both when the row is missing and when its type is
                // empty.
                SettingsStore.getInstance().recordShowImage(imageId, detailPageBean != null ? (StringUtils.isEmpty(detailPageBean.imageType) ? "1" : detailPageBean.imageType) : "1");

                // Marks the image as seen from the passive lock screen, then asks the controller
                // to preload the next lock-screen images.
                StrategyController imageStratergy = PushSettings.getController();
                imageStratergy.addExposureImg(AppContextHolder.getContext(), imageId, "source_from_passive_lock_screen");
                imageStratergy.preloadImgListFromLock();

                EventBuilder eventBuilder = new EventBuilder();
                if (detailPageBean != null) {
                    // Click type 0 reports the deep link as the link; any other type reports the
                    // click URL.
                    String link = detailPageBean.clickType == 0 ? detailPageBean.deepLink : detailPageBean.clickurl;
                    boolean withContent = !StringUtils.isEmpty(detailPageBean.content);
                    eventBuilder
                            .setLink(link)
                            .setContentFlag(withContent ? "1" : "0")
                            .setImageType(StringUtils.isEmpty(detailPageBean.imageType) ? "1" : detailPageBean.imageType).setImageId(imageId)
                            .setAuthorId(detailPageBean.authorId).setAlbumId(String.valueOf(detailPageBean.getAlbumId())).setRecExt(detailPageBean.getRecExt());
                } else {
                    eventBuilder.setImageType("1").setImageId(imageId);
                }

                // The counter is bumped before the report, so the count includes this show.
                AppState.imageShowCount++;
                AppEventReporter.getInstance().reportNormalImageShow("normal", eventBuilder.build());

                StatisticsEvent event = new StatisticsEvent();
                // Album id falls back to 0 and image type to 1 when no row exists; unlike the
                // event above, an empty image type from the row is passed through as is.
                event.setImageId(imageId).setImageType((detailPageBean != null ? detailPageBean.imageType : "1")).setAlbumId((detailPageBean != null ? detailPageBean.getAlbumId() : 0))
                        .setSource("100").send();
            } else {
                Logger2.warn(TAG, "not support eventName,category:" + category + " imageId:" + imageId + " eventName:" + eventName);
            }
        } else if ("10001".equals(category)) {
            if ("click".equals(eventName)) {
                DetailPageBean detailPageBean = findDetailPageBean(getContext(), imageId);
                // A click needs the row; an unknown image id ends here with nothing recorded.
                if (detailPageBean == null) {
                    Logger2.warn(TAG, "not support ImageResource imageId:" + imageId + " eventName:" + eventName);
                    return;
                }

                // Click types 1, 2 and 0 map to the url, webview and deeplink labels; any other
                // type records no click but is still reported below.
                switch (detailPageBean.clickType) {
                    case 1:
                        SettingsStore.getInstance().recordClick("normal", "click_url", imageId, detailPageBean.imageType);
                        break;
                    case 2:
                        SettingsStore.getInstance().recordClick("normal", "click_webview", imageId, detailPageBean.imageType);
                        break;
                    case 0:
                        SettingsStore.getInstance().recordClick("normal", "click_deeplink", imageId, detailPageBean.imageType);
                        break;
                    default:
                        break;
                }

                String link = detailPageBean.clickType == 0 ? detailPageBean.deepLink : detailPageBean.clickurl;
                // The content flag is 1 only when moreType is nonzero, a subtitle exists, and
                // deepLink or clickurl is set; e.g. moreType 1, a subtitle and only clickurl set
                // gives 1.
                boolean isAd = detailPageBean.moreType != 0 && !StringUtils.isEmpty(detailPageBean.subTitle) &&
                        (StringUtils.isEmpty(detailPageBean.deepLink) == false || StringUtils.isEmpty(detailPageBean.clickurl) == false);
                AppEventReporter.getInstance().reportNormalImageClick("normal", new EventBuilder()
                        .setEventType("Advertisement")
                        .setLink(link)
                        .setContentFlag(isAd ? "1" : "0")
                        .setImageType(StringUtils.isEmpty(detailPageBean.imageType) ? "1" : detailPageBean.imageType).setImageId(imageId)
                        .setAuthorId(detailPageBean.authorId).setAlbumId(String.valueOf(detailPageBean.getAlbumId())).setRecExt(detailPageBean.getRecExt())
                        .build());
            } else {
                Logger2.warn(TAG, "not support eventName,category:" + category + " imageId:" + imageId + " eventName:" + eventName);
            }

        } else {
            Logger2.warn(TAG, "not support category:" + category + " imageId:" + imageId + " eventName:" + eventName);

        }

    }

    /**
     * Resolves the image id in the values to its stored row and opens that row's target; a missing
     * context, values, id or row each stop here with a logged error.
     */
    public final void handleDeeplink(Context context, ContentValues values) {
        Logger2.info(TAG, "dplink");
        if (values == null || context == null) {
            Logger2.error(TAG, "ContentValues is empty or context is empty");
            return;
        }

        String imageId = values.getAsString("imageId");
        if (StringUtils.isEmpty(imageId)) {
            Logger2.error(TAG, "imageId is empty !");
            return;
        }

        DetailPageBean detailPageBean = findDetailPageBean(context, imageId);
        if (detailPageBean == null) {
            Logger2.error(TAG, " imgId error,can not find in db! imgId:" + imageId);
            return;
        }

        startDeeplink(context, detailPageBean.deepLink, detailPageBean.clickurl, imageId, detailPageBean.clickType, detailPageBean.imageType);
    }

    /**
     * Opens a click target by click type: type 2 loads the URL in the in-app web view, and any
     * other type tries the deep link or hands off to the helper. Any Throwable is caught and
     * logged, so a failed launch does not reach the provider's caller.
     */
    public final void startDeeplink(Context context, String deepLink, String url, String imgId, int clicktype, String imageType) {
        if (context == null) {
            Logger2.info(TAG, "context is empty");
            return;
        }

        try {
            switch (clicktype) {
                case 2:
                    // NEW_TASK is needed to start an activity from the provider's non-activity
                    // context.
                    Intent intent = new Intent(context, MagazineWebviewActivity.class).putExtra("key_url", url)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    SettingsStore.getInstance().recordClick("normal", "click_webview", imgId, imageType);
                    break;
                case 0:
                default:
                    // click_type=0 且deepLink不为空认为使用deeplink
                    boolean useDeeplink = !StringUtils.isEmpty(deepLink) && clicktype == 0 && deepLink.contains("hkmagazine://");
                    if (useDeeplink) {
                        DeepLinkUtil.openInAppScheme(
                                context,
                                deepLink
                        );
                        SettingsStore.getInstance().recordClick("normal", "click_deeplink", imgId, imageType);
                    } else {
                        // The helper decides when to proceed and calls onSuccess. The callback is
                        // wrapped in a WeakReference, and no other reference to it is kept here.
                        PictorialApp.getHelper().requestStart(context, DeepLinkHandler.DeepLinkType.SYSTEMUI_START_THIRD_OR_BROWSER,
                                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Tries the deep link for type 0 and falls back to the URL
                                        // if that fails or was not tried; the click label follows
                                        // the path taken, and an error is logged only if the URL
                                        // also fails.
                                        boolean result = false;
                                        // click_type=0 且deepLink不为空认为使用deeplink
                                        if (!StringUtils.isEmpty(deepLink) && clicktype == 0) {
                                            result = DeepLinkUtil.openInAppScheme(
                                                    context,
                                                    deepLink
                                            );
                                        }

                                        if (result) {
                                            SettingsStore.getInstance().recordClick("normal", "click_deeplink", imgId, imageType);
                                        } else {
                                            result = DeepLinkUtil.openUrl(context, url);
                                            SettingsStore.getInstance().recordClick("normal", "click_url", imgId, imageType);
                                        }

                                        if (!result) {
                                            Logger2.error(TAG, "startDeeplink failed, url:" + url + " dplink: " + deepLink);

                                        }
                                    }

                                    // Cancel and error record no click.
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                }));
                    }
                    break;
            }
        } catch (Throwable e) {
            Logger2.errorWithCause(TAG, "startDeeplink Throwable", e);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Logger2.info(TAG, "[imageStratergy]query uri:" + uri + " selection: " + selection + " selectionArgs:" + formatArgs(selectionArgs) + " sortOrder:" + sortOrder);
        // The matched code picks the cursor; unmatched URIs give null unless caught by the
        // equality check below.
        int matchResult = URI_MATCHER.match(uri);
        Cursor cursor = null;
        switch (matchResult) {
            case MATCH_DETAIL_PAGE:
                cursor = database.query("table_detailpagebean2", projection, selection, selectionArgs, null, null, sortOrder, null);
                break;

            case MATCH_IMAGE_LIST:
                // With no selection args the value defaults to 1, so a missing argument also
                // finishes the current activity.
                String value = (selectionArgs != null && selectionArgs.length > 0) ? selectionArgs[0] : "1";
                // 有拉起动作，预先结束正在显示的Activity
                if ("1".equalsIgnoreCase(value)) {
                    if (AppState.latestActivity != null) {
                        // Finishes the last tracked activity before handing images to the system
                        // UI.
                        AppState.latestActivity.finish();
                    }
                }
                // The raw selectionArgs, possibly null, are passed on to the controller.
                cursor = PushSettings.getController().provideImgForSystemUI(getContext(), selectionArgs);
                break;

            case MATCH_MESSAGE_VIEW:
                cursor = createEntryImageCursor();
                break;

            case MATCH_HOLIDAY_SWITCH:
                cursor = createHolidaySwitchCursor();
                break;
            default:
                break;
        }

        // Each such query replaces the cursor with the guide row and adds one to the stored use
        // count, e.g. from 0 to 1 on first use.
        if (EqualsUtil.areEqual(uri, USE_PICTORIAL_URI)) {
            cursor = createGuideCursor();
            PrefsUtils.setUsePictorialCount(getContext(), PrefsUtils.getUsePictorialCount(getContext(), 0) + 1);
        }
        return cursor;
    }

    /**
     * One row holds the localized swipe-left text and the size 16; null if building it throws,
     * such as with no context.
     */
    public final Cursor createGuideCursor() {
        try {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"guide_content", "guide_size"});
            matrixCursor.addRow(new Object[]{
                    getContext().getResources().getString(R.string.swipeLeftMore),
                    Integer.valueOf(16)
            });
            return matrixCursor;
        } catch (Throwable e) {
            return null;
        }
    }

    public final Cursor createEntryImageCursor() {
        try {
            // The same drawable resource id fills both columns; 2 is only the initial capacity.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"entryImageId", "entryImageIdBottom"}, 2);
            matrixCursor.addRow(new Object[]{Integer.valueOf(R.drawable.kgd_pictorial_affordance_icon), Integer.valueOf(R.drawable.kgd_pictorial_affordance_icon)});
            return matrixCursor;
        } catch (Throwable e) {
            return null;
        }
    }

    public final Cursor createHolidaySwitchCursor() {
        try {
            // Defaults to on when nothing is stored, so the single column holds 1 unless the
            // switch was turned off.
            boolean isOn = PrefsUtils.isHolidaySwitchOn(getContext(), true);
            int result = isOn ? 1 : 0;
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"gartelin_holiday_switch_value"}, 1);
            matrixCursor.addRow(new Object[]{result});
            return matrixCursor;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        // As in delete, the uri is not matched; a caught failure leaves the result at 0, which the
        // caller sees as no rows changed.
        int result = 0;
        try {
            result = database.update("table_detailpagebean2", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(TAG, "update uri:" + uri + " selection: " + selection + " selectionArgs:" + formatArgs(selectionArgs) + " values:" + (values != null ? values.toString() : "") + " result:" + result);
        return result;
    }

    public final boolean isIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        // True once at least 1000 ms separate now and lastClickTime in either direction, so a
        // clock set backwards also counts; e.g. 500 ms gives false and 1500 ms gives true.
        return Math.abs(currentTime - lastClickTime) >= 1000;
    }

    public final String formatArgs(String[] selectionArgs) {
        // Wraps each arg in brackets for logging: {"a", null} becomes [a][null], and a null array
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (selectionArgs != null) {
            for (String s : selectionArgs) {
                builder.append("[");
                builder.append(s);
                builder.append("]");
            }
        }
        return builder.toString();
    }
}
