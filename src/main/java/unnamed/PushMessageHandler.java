/*
 * Routes push messages received through Firebase Cloud Messaging and clicks on the notifications
 * they create. onMessageReceived sends messages from the two topics of FirebasePushService to
 * handleDataPayload, which queues its image work as a BackgroundTask job. Messages from any other
 * sender post in-app message events on EventBus and then show a system notification built from the
 * message bundle. handleNotificationClick reads the launching intent's extras and, depending on
 * which key is present and on the PushSettings show mode, opens a deeplink or web page, the
 * settings screen, a story image, or a page chosen by routeInfoPush. All methods are static, and
 * the class keeps no state of its own beyond constants.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.MessagingAnalytics;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartelin.pictorial.firebase.FirebasePushService;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventNewNormalMsg;
import com.gartelin.pictorial.ninetwo.events.EventNewPrivateMsg;
import com.gartelin.pictorial.ninetwo.events.EventSetOpenParams;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyMessage;
import com.gartelin.pictorial.ninetwo.events.FindStoryImageEvent;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.NormalMsg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PushInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.PrivateLetterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;

import java.util.Map;

/** This class help handle push message */
public class PushMessageHandler {

	/** log tag */
	public static final String TAG = "PicFMS";

	/**
	 * Data payload type value that loads the given image and shows it at once.
	 */
	public static final String TYPE_SHOW_NOW = "1";

	/**
	 * Data payload type value that triggers a refresh of images under the name auto_normal.
	 */
	public static final String TYPE_AUTO_NORMAL = "2";

	/**
	 * Opens the big image page for the given image id.
	 */
	public static void openStoryPage(final FragmentActivity activity, final String imgId) {
		Logger2.debug(TAG, "goStoryPage -->  imgId:" + imgId);
		// Returns without starting any page when StringUtils.isEmpty reports the id as empty.
		if (StringUtils.isEmpty(imgId)) {
			return;
		}

		Intent intent = new Intent(activity, BigImageFlowActivity.class);
		// The page gets its source tag as a direct extra and its list arguments in a nested bundle
		// under Key_Args. Those arguments are from-type 9, the single id string under Key_IDs, and
		// start index 0, so the flow opens on this one image.
		intent.putExtra("Key_Page", BaseListFragment.PageSource.FROM_MESSAGE);

		Bundle bundle = new Bundle();
		bundle.putInt("key_FromType", 9);
		bundle.putString("Key_IDs", imgId);
		bundle.putInt("Key_Index", 0);

		intent.putExtra("Key_Args", bundle);
		activity.startActivity(intent);
	}

	/**
	 * data payload
	 */
	public static void handleDataPayload(final Context context, final Map<String, String> payload) {
		Logger2.debug(TAG, "Message data payload: " + payload);
		// An empty payload returns before any job is queued.
		if (payload.size() <= 0) {
			return;
		}

		// The image work is handed to BackgroundTask.execute instead of running in the caller.
		BackgroundTask.execute(new BackgroundTask.Job() {
			@Override
			public void rundo() {
				String imgId = payload.get("imageId");
				String type = payload.get("type");
				// Both imageId and type must be non-empty, otherwise the job does nothing. Any
				// type other than the two constants falls to the default branch and is ignored.
				if (!TextUtils.isEmpty(imgId) && !TextUtils.isEmpty(type)) {
					switch (type) {
					case TYPE_SHOW_NOW:
						// A failure while loading or showing the image is only logged, which ends
						// this job quietly.
						try {
							ImageLoader.getInstance().load(imgId);
							PushSettings.getInstance().showImage(imgId);
						} catch (Exception e) {
							Logger2.error(TAG, "handleNow error, type:" + type + " imgId:" + imgId);
						}
						break;

					case TYPE_AUTO_NORMAL:
						PushSettings.getInstance().refreshImages("auto_normal", 21);
						break;

					default:
						break;
					}
				}
			}
		});
	}

	/** Handles a click on a push notification. */
	public static void handleNotificationClick(final FragmentActivity activity, Intent intent, boolean isNewIntent) {
		// Any exception thrown in the handling below is caught and printed, so it does not reach
		// the calling activity.
		try {
			Bundle bundle = intent.getExtras();

			if (bundle == null) {
				return;
			}

			for (String key : bundle.keySet()) {
				Logger2.debug(TAG, "FirebaseMessaging Clicked -> key:" + key + ",value:" + bundle.get(key));
			}

			// activity_info is handled before the show-mode check, so its link opens even in card
			// mode. The click type comes from the JSON, while the deeplink and the web URL come
			// from separate extras.
			if (bundle.containsKey("activity_info")) {
				String infoDeeplink = (String) bundle.get("info_deeplink");
				String infoUrl = (String) bundle.get("info_url");
				Logger2.debug(TAG, "info_deeplink -> info_deeplink:" + infoDeeplink + ",info_url:" + infoUrl);
				String activityInfo = (String) bundle.get("activity_info");
				PushActivityInfo info = new Gson().fromJson(activityInfo, new TypeToken<PushActivityInfo>() {
				}.getType());
				if (null != info) {
					startDeeplinkOrWebUrl(activity, info.getClickType(), infoDeeplink, infoUrl);
				}
			}

			// In card show mode the method returns here. None of the keys below is routed, and the
			// notification-opened event is not logged either.
			boolean isCardShow = PushSettings.getInstance().getShowMode() == ShowMode.SHOW_CARD;
			if (isCardShow) {
				return;
			}

			// Only the first of these keys that is present is handled, in this order of priority.
			if (bundle.containsKey("activity_setting")) {
				Logger2.debug(TAG, " key\uff1aactivity_setting");
				DeepLinkUtil.launchSettingActivity(activity, activity, true);
			} else if (bundle.containsKey("activity_home")) {
				String imgId_firebase = (String) bundle.get("activity_home");
				// The id is stored in PrefsUtils.pushImageId even when it is empty or not numeric.
				// The find event is posted only for a non-empty, digits-only id on a new intent.
				PrefsUtils.pushImageId = imgId_firebase;
				Logger2.debug(TAG, " -> imgId_firebase:" + imgId_firebase + " key\uff1aactivity_home");
				if (!TextUtils.isEmpty(imgId_firebase) && TextUtils.isDigitsOnly(imgId_firebase)) {
					if (isNewIntent) {
						EventBus.getDefault().post(new FindStoryImageEvent(imgId_firebase));
					}
				}
			} else if (bundle.containsKey("info") && PushSettings.getInstance().getShowMode() == ShowMode.SHOW_ORIGIN) {
				String info = (String) bundle.get("info");
				Logger2.debug(TAG, " -> info:" + info + " key\uff1ainfo");
				if (!TextUtils.isEmpty(info)) {
					routeInfoPush(activity, info, isNewIntent);
				}
			} else if (bundle.containsKey("noti_pull_app")) {
				// deeplink
				String deepLinkInfo = (String) bundle.get("noti_pull_app");
				if (!TextUtils.isEmpty(deepLinkInfo)) {
					// A plain deeplink is opened with click type 0 and an empty web URL, so there
					// is no web fallback if the deeplink fails to open.
					startDeeplinkOrWebUrl(activity, 0, deepLinkInfo, "");
				}
			}

			// Notification-open analytics are logged only when isNewIntent is true.
			if (isNewIntent) {
				Logger2.debug(TAG, " -> isNewIntent:" + isNewIntent);
				logNotificationOpened(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * RemoteMessage 处理
	 */
	public static void onMessageReceived(Context context, RemoteMessage remoteMessage) {
		String from = remoteMessage.getFrom();

		Logger2.debug(TAG, "onMessageReceived From: " + from);
		// A message with no sender is dropped.
		if (TextUtils.isEmpty(from)) {
			return;
		}

		// The sender is matched by substring against the first two topics. Any from value that
		// contains either topic name is treated as a data push.
		if (from.contains(FirebasePushService.getTopics().get(0)) || from.contains(FirebasePushService.getTopics().get(1))) {
			handleDataPayload(context, remoteMessage.getData());
		} else {
			// Any other message is turned into an intent, and its extras feed both the info
			// parsing and the notification builder.
			Intent intent = remoteMessage.toIntent();
			Bundle bundle = intent.getExtras();

			if (bundle.containsKey("info")) {
				String jsonStr = bundle.getString("info");

				NormalMsg normalMsg = JsonUtil.fromJson(jsonStr, NormalMsg.class);
				new StringBuilder().append("NormalMsg ").append(normalMsg);
				// A null parse result maps to 0, which matches no case, so it still goes on to the
				// top-activity check and the notification. Types 1 and 2 mark an unread message
				// and post EventNewNormalMsg, but type 2 then returns without showing a
				// notification. Type 3 posts the unread private-message count and the sender id.
				switch (normalMsg == null ? 0 : normalMsg.type) {
				case 1:
					PrefsUtils.setHasUnreadMessage(context, true);
					EventBus.getDefault().post(new EventNewNormalMsg());
					break;

				case 2:
					PrefsUtils.setHasUnreadMessage(context, true);
					EventBus.getDefault().post(new EventNewNormalMsg());
					return;

				case 3:
					EventBus.getDefault().post(new EventNewPrivateMsg(normalMsg.imNotReadNum, normalMsg.fromUserId));
					break;
				}

				// Only messages carrying an info key are checked against the top activity.
				// Messages without one always go to showNotification.
				Activity topAcitvity = ActivityRegistry.getInstance().getTopActivity();
				if (topAcitvity instanceof PrivateLetterActivity) {
					// no notification while the private letter page is in front
					return;
				}
			}

			showNotification(context, bundle);
		}
	}

	public static void routeInfoPush(final FragmentActivity activity, @NonNull String info, boolean isNewIntent) {
		PushInfo ip = JsonUtil.fromJson(info, PushInfo.class);
		// A null parse result opens nothing.
		if (ip == null) {
			return;
		}

		// Target types 0 to 3, 6, 8 and 10 open the story page for the group id. Types 9 and 11
		// open the personal center of the target id, and 12 opens a private letter with the
		// creator. Types 30 to 38 go toward the message page. Any other type is ignored.
		switch (ip.getTargetType()) {
		case 0:
		case 1:
		case 2:
		case 6:
		case 3:
		case 8:
		case 10:
			openStoryPage(activity, ip.getGroupId());
			break;

		case 11:
		case 9:
			PersonalCenterActivity.start(activity, ip.getTargetId());
			break;

		case 12:
			PrivateLetterActivity.start(activity, true, ip.getCreateuser(), ip.getUsername(), "");
			break;

		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
			// On a new intent, ActivityRegistry.finishOthers runs before EventSkipToMyMessage is
			// posted. Otherwise only EventSetOpenParams is posted.
			if (isNewIntent) {
				ActivityRegistry.getInstance().finishOthers();
				EventBus.getDefault().post(new EventSkipToMyMessage());
			} else {
				EventBus.getDefault().post(new EventSetOpenParams());
			}
			break;
		}
	}

	/**
	 * log notification opened
	 */
	public static void logNotificationOpened(Intent intent) {
		Bundle extraBundle = null;
		try {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// The analytics data sits in a nested bundle of the extras. If it is absent, null
				// is passed on and MessagingAnalytics.shouldUploadScionMetrics decides whether to
				// log the open.
				extraBundle = extras.getBundle("gcm.n.analytics_data");
			}
		} catch (RuntimeException e) {
			// Error getting extras. Nothing to do and extra will remain null.
		}

		if (MessagingAnalytics.shouldUploadScionMetrics(extraBundle)) {
			MessagingAnalytics.logNotificationOpen(extraBundle);
		}
	}

	/**
	 * show notification
	 */
	public static void showNotification(Context context, Bundle bundle) {
		// The bundle is wrapped in NotificationParams so NotificationInfoFactory can build the
		// notification. Posting with the returned tag and id means a later notification with the
		// same pair replaces this one.
		NotificationParams params = new NotificationParams(bundle);
		NotificationInfoFactory.DisplayInfo info = NotificationInfoFactory.createNotificationInfo(context, params, bundle);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(info.tag, info.id, info.builder.build());
	}

	/**
	 * deeplink or web url
	 */
	public static void startDeeplinkOrWebUrl(final Activity activity, int clickType, String deeplinkUrl, String webUrl) {
		Logger2.debug(TAG, "startDeeplinkOrWebUrl -->  ClickType:" + clickType
				+ "    DeepLink:" + deeplinkUrl + "    WebUrl" + webUrl);
		try {
			// result records whether a deeplink opened. It stays false for click type 2, and for
			// every type other than 0 in the else branch.
			boolean result = false;
			// Click type 2 opens only the web URL, and only when the activity is a Base92Activity;
			// from any other activity nothing opens.
			if (clickType == 2)
			{
				if (TextUtils.isEmpty(webUrl)) // 如果链接地址为空 直接返回
				{
					return;
				}
				if (activity instanceof Base92Activity) {
					((Base92Activity) activity).openWebPage(webUrl);
				}
			} else {
				// Only click type 0 tries the deeplink. Every other type except 2 goes straight to
				// the web URL.
				if (!TextUtils.isEmpty(deeplinkUrl) && clickType == 0) {
					result = DeepLinkUtil.openInAppScheme(activity, deeplinkUrl);
				}
				// fall back to the web url when no deeplink was opened
				if (!TextUtils.isEmpty(webUrl) && !result) {
					DeepLinkUtil.tryOpenWebUrl(activity, webUrl);
				}
			}
		} catch (Throwable e) {
			// Throwable is caught, so even errors raised while opening a link are only logged.
			Logger2.logThrowable(TAG, "From Firebase startDeeplinkOrWebUrl Throwable", e);
		}
	}

}
