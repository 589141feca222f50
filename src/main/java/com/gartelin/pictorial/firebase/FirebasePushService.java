/*
 * Registers the device for Firebase Cloud Messaging. It fetches the FCM token and sends it to the
 * server once per user and token pair. It keeps a list of topics built from the system region and
 * version, and passes incoming messages to PushMessageHandler once RetrofitHelper is initialized.
 * Token work goes initToken2, onTokenFetched, bindFirebaseToken, then bindTokenToServer on a new
 * thread. The shared tokenBindInProgress flag guards this path, and each exit clears it one second
 * later. Topic work keeps the static topics list and a per-index preference record of the last
 * subscribed names in step.
 */
package com.gartelin.pictorial.firebase;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gartelin.pictorial.http.RemoteApi;
import com.gartelin.pictorial.http.bind.BindApi;

import java.util.ArrayList;

import unnamed.AppContextHolder;
import unnamed.HandlerHolder;
import unnamed.Logger2;
import androidx.annotation.NonNull;
import unnamed.NonPreinstallStrategy;
import unnamed.PackageUtils;
import unnamed.PrefsUtils;
import unnamed.PushMessageHandler;
import unnamed.PushSettings;
import unnamed.RetrofitHelper;
import unnamed.StrategyController;
import unnamed.UserInfo;
import unnamed.CommonUtil;

/**
 * Push 管理类
 */
public class FirebasePushService extends FirebaseMessagingService {

    public static final String LOG_TAG = "PicFMS";

    public static final String TOPIC_ALL = "firebase_push_com_gartelin_pictorial_all";//全量
    public static final String TOPIC_ALL_TEST = "firebase_push_com_gartelin_pictorial_all_test";//测试
    //版本：5931
    public static final String TOPIC_VERSION_CODE_5931 = "firebase_push_com_gartelin_pictorial_versioncode_5931";//全量
    public static final String TOPIC_VERSION_CODE_5931_TEST = "firebase_push_com_gartelin_pictorial_versioncode_5931_test";//测试

    public static final String ACTIVITY_INFO_TYPE = "activity_info";
    public static final String INFO_DEEPLINK_TYPE = "info_deeplink";
    public static final String INFO_URL_TYPE = "info_url";
    public static final String ACTIVITY_SETTING_TYPE = "activity_setting";
    public static final String ACTIVITY_HOME_TYPE = "activity_home";
    public static final String INFO_TYPE = "info";
    public static final String NOTI_PULL_APP_TYPE = "noti_pull_app";

    /**
     * Shared topic list. Positions 0 to 3 depend on the region and are rewritten by
     * updateTopicNames. Each position is also the preference index under which the last subscribed
     * name is stored.
     */
    public static ArrayList<String> topics = new ArrayList<String>();
    /**
     * Lowercased system region, read when the class loads and replaced only by
     * updateTopicsForCountry. The final topic constants keep the value read at class load.
     */
    public static String country = PackageUtils.getRegionFromSystemProperties().toLowerCase();
    public static final String ADD_IMAGE_TOPIC = "add_image_topic_" + country;
    public static final String DEL_IMAGE_TOPIC = "del_image_topic_" + country;
    /**
     * initTopics does not add the test-suffixed names here and below to the list.
     */
    public static final String ADD_IMAGE_TOPIC_TEST = "add_image_topic_" + country + "_test";
    public static final String DEL_IMAGE_TOPIC_TEST = "del_image_topic_" + country + "_test";

    public static final String COUNTRY_TOPIC = "firebase_push_com_gartelin_pictorial_country_" + country;//全量
    public static final String COUNTRY_TOPIC_TEST = "firebase_push_com_gartelin_pictorial_country_" + country + "_test";//测试
    //地区、版本 5931
    public static final String COUNTRY_TOPIC_VERSION_CODE_5931 = "firebase_push_com_gartelin_pictorial_country_" + country + "_versioncode_5931";//全量
    public static final String COUNTRY_TOPIC_VERSION_CODE_5931_TEST = "firebase_push_com_gartelin_pictorial_country_" + country + "_versioncode_5931_test";//测试

    /**
     * Set by bindFirebaseToken and cleared only by resetTokenBind, which runs one second after a
     * bind attempt ends.
     */
    public static volatile boolean tokenBindInProgress = false;

    /**
     * Rebuilds the list through initTopics when it is null or empty, and returns the shared list
     * itself rather than a copy.
     */
    public static ArrayList<String> getTopics() {
        if (topics == null || topics.size() <= 0) {
            initTopics();
        }
        return topics;
    }

    /**
     * 初始化订阅主题
     */
    public static void initFirebase() {
        // 初始化Firebase Push Token，同时绑定用户
        initToken2();

        // 订阅全局的主题
        initTopics();
        // Subscriptions finish asynchronously and their names are stored in onTopicSubscribed. The
        // sync below may therefore still see the older stored names and subscribe those positions
        // again.
        subscribeAllTopics();

        //同步订阅情况
        syncTopicSubscriptions();
    }

    /**
     * The token arrives asynchronously in onTokenFetched. An exception thrown while starting the
     * request is only logged.
     */
    public static void initToken2() {
        Logger2.verbose(LOG_TAG, "initToken()");
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> onTokenFetched(task));
        } catch (Exception e) {
            Logger2.verbose(LOG_TAG, "initToken Exception:" + e.getMessage());
        }
    }

    /**
     * Does nothing until RetrofitHelper.initialized is set. After that it fetches a token only
     * when none is stored, then resyncs topics.
     */
    public static void checkInitAndSubscribe() {
        if (!RetrofitHelper.initialized) {
            Logger2.verbose(LOG_TAG, "checkInit: sdk not init");
            return;
        }

        //确保有FirebaseToken
        fetchTokenIfMissing();

        syncTopicSubscriptions();
    }

    /**
     * Fills the list in a fixed order: image add, image delete, country, country plus version,
     * all, version. updateTopicNames then rewrites the first four with the current country,
     * because the constants hold the region from class load.
     */
    public static void initTopics() {
        if (topics == null) {
            topics = new ArrayList<>();
        }
        topics.clear();

        String initTopicsMessage = "initTopics: TOPIC_ADD_IMAGE:" + ADD_IMAGE_TOPIC + ",TOPIC_DEL_IMAGE: " + DEL_IMAGE_TOPIC;
        topics.add(ADD_IMAGE_TOPIC);
        topics.add(DEL_IMAGE_TOPIC);

        topics.add(COUNTRY_TOPIC);
        topics.add(COUNTRY_TOPIC_VERSION_CODE_5931);
        topics.add(TOPIC_ALL);
        topics.add(TOPIC_VERSION_CODE_5931);
        updateTopicNames();
    }

    public static void subscribeAllTopics() {
        for (String topic : getTopics()) {
            subscribeToTopic2(topic);
        }
    }

    /**
     * Allows one bind at a time. The flag is tested and set under the class lock, so a concurrent
     * call returns without doing anything. An empty token clears the flag at once. Otherwise the
     * server work runs on a new thread, and scheduleTokenBindReset clears the flag later.
     */
    public static void bindFirebaseToken(String firebaseToken) {
        synchronized (FirebasePushService.class) {
            if (tokenBindInProgress) {
                return;
            }
            tokenBindInProgress = true;
        }
        Logger2.debug(LOG_TAG, "bindFirebaseToken token: " + firebaseToken);
        if (TextUtils.isEmpty(firebaseToken)) {
            resetTokenBind();
            return;
        }

        new Thread(() -> bindTokenToServer(firebaseToken)).start();
    }

    /**
     * Empty names are ignored. The completion listener records the topic for
     * syncTopicSubscriptions; cancel and failure are only logged.
     */
    public static void subscribeToTopic2(String topic) {
        Logger2.info(LOG_TAG, "subscribeToTopic(): " + topic);
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> onTopicSubscribed(topic, task))
                .addOnCanceledListener(() -> onTopicSubscribeCanceled(topic))
                .addOnFailureListener(e -> onTopicSubscribeFailed(topic, e));
    }

    /**
     * Runs only once RetrofitHelper is initialized and only when the lowercased region differs
     * from the stored one. For example, stored "us" with region now "GB" gives "gb", so names 0 to
     * 3 are rebuilt and the sync subscribes the new names and drops the old ones.
     */
    public static void updateTopicsForCountry() {
        if (!RetrofitHelper.initialized) {
            Logger2.verbose(LOG_TAG, "updateSubscribeTopic: sdk not init");
            return;
        }

        if (TextUtils.equals(PackageUtils.getRegionFromSystemProperties().toLowerCase(), country)) {
            return;
        }

        country = PackageUtils.getRegionFromSystemProperties().toLowerCase();
        updateTopicNames();
        syncTopicSubscriptions();
    }

    /**
     * Expects at least four entries in initTopics order whenever the list is non-empty. With fewer
     * entries, set throws IndexOutOfBoundsException.
     */
    public static void updateTopicNames() {
        if (topics != null && !topics.isEmpty()) {
            topics.set(0, "add_image_topic_" + country);
            topics.set(1, "del_image_topic_" + country);

            topics.set(2, "firebase_push_com_gartelin_pictorial_country_" + country);
            topics.set(3, "firebase_push_com_gartelin_pictorial_country_" + country + "_versioncode_5931");
        }
    }

    /**
     * For each position, compares the current name with the name stored under the same index,
     * which is empty when none is stored. When they differ, the new topic is subscribed first and
     * the old one dropped. unsubscribeFromTopic2 skips an empty stored name.
     */
    public static void syncTopicSubscriptions() {
        for (int i = 0; i < getTopics().size(); i++) {
            String topic = getTopics().get(i);
            String preTopic = PrefsUtils.getStringByIndex(AppContextHolder.getContext(), i, "");
            if (!TextUtils.isEmpty(topic)) {
                Logger2.info(LOG_TAG, "checkToSubscribeToTopic:" + topic + " preTopic:" + preTopic);
                if (!TextUtils.equals(topic, preTopic)) {
                    //先订阅新的，再解订旧的
                    subscribeToTopic2(topic);
                    unsubscribeFromTopic2(preTopic);
                }
            }
        }
    }

    public static void unsubscribeFromTopic2(String topic) {
        Logger2.verbose(LOG_TAG, "unsubscribeFromTopic:" + topic);
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // No listener is attached, so the stored name for this index is not changed here.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    public static void unsubscribeAllTopics() {
        for (String topic : getTopics()) {
            unsubscribeFromTopic2(topic);
        }
    }

    /**
     * Clears tokenBindInProgress one second later on the main handler. Further binds are therefore
     * blocked for at least that long after an attempt ends.
     */
    public static void scheduleTokenReset() {
        HandlerHolder.mainHandler.postDelayed(() -> resetTokenBind(), 1000L);
    }

    public static void scheduleTokenBindReset() {
        scheduleTokenReset();
    }

    public static void saveBoundToken(String userId, String firebaseToken, String oldFirebaseToken) {
        saveTokenRecord(userId, firebaseToken, oldFirebaseToken);
    }

    public static void fetchTokenIfMissing() {
        if (TextUtils.isEmpty(CommonUtil.getFcmToken(AppContextHolder.getContext(), ""))) {
            initToken2();
        }
    }

    /**
     * Keeps one preference entry per user and token pair, keyed by their concatenation, with "1"
     * meaning bound. Example: uid "u1", old "A", new "B" removes "u1A" and writes "u1B". When the
     * old token is empty or equal to the new one, only the write happens.
     */
    public static void saveTokenRecord(String uid, String firebaseToken, String oldFirebaseToken) {
        try {
            if (!TextUtils.isEmpty(oldFirebaseToken) && !oldFirebaseToken.equals(firebaseToken)) {
                Logger2.info(LOG_TAG, "remove old firebase token: " + oldFirebaseToken + " ,userId " + uid);
                PrefsUtils.removeString(AppContextHolder.getContext(), "file_lower_request", uid + oldFirebaseToken);
            }
            PrefsUtils.putString(AppContextHolder.getContext(), "file_lower_request", uid + firebaseToken, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the thread started by bindFirebaseToken. It first stores the token locally if it
     * changed and keeps the previous token. It then skips the server call for a non-preinstall
     * strategy or when the pair is already marked bound. Each path, including exceptions, ends in
     * scheduleTokenBindReset, and a server success also records the pair.
     */
    public static void bindTokenToServer(String firebaseToken) {
        String oldFcmToken = "";
        try {
            String preFirebaseToken = CommonUtil.getFcmToken(AppContextHolder.getContext(), "");
            if (TextUtils.isEmpty(preFirebaseToken) || !preFirebaseToken.equals(firebaseToken)) {
                oldFcmToken = preFirebaseToken;
                CommonUtil.saveFcmToken(AppContextHolder.getContext(), firebaseToken);
            }

            StrategyController strategyController = PushSettings.getStrategy();
            Logger2.warn(LOG_TAG, "bindFirebaseToken start: " + strategyController);
            if (strategyController instanceof NonPreinstallStrategy) {
                Logger2.verbose(LOG_TAG, "bindFirebaseToken no need, in not preinstall");
                scheduleTokenBindReset();
                return;
            }


            String uid = UserInfo.getInstance().uid;
            String hasCache = "";
            // With an empty uid the cache is not read, so the server call is made.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(firebaseToken)) {
                hasCache = PrefsUtils.getString(AppContextHolder.getContext(), "file_lower_request", uid + firebaseToken, "");
            }
            Logger2.debug(LOG_TAG, "bindFirebaseToken token: " + firebaseToken + " , hasCache " + hasCache + " ,userId " + uid);
            if ("1".equals(hasCache)) {
                scheduleTokenBindReset();
                return;
            }

            String finalUid = uid;
            String finalOldFcmToken = oldFcmToken;
            RemoteApi.get().bindApi().handleFirebaseTokenWithAction(firebaseToken, 0, new BindApi.BindFirebaseTokenListener() {

                @Override
                public void onSuccess() {
                    scheduleTokenBindReset();
                    saveBoundToken(finalUid, firebaseToken, finalOldFcmToken);
                }

                @Override
                public void onError(String msg) {
                    scheduleTokenBindReset();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            scheduleTokenBindReset();
        }
    }

    public static void resetTokenBind() {
        tokenBindInProgress = false;
    }

    /**
     * A failed fetch is only logged and leaves tokenBindInProgress unchanged, since no bind has
     * started.
     */
    public static void onTokenFetched(Task<String> task) {
        if (!task.isSuccessful()) {
            Logger2.error(LOG_TAG, "Fetching FCM registration token failed ", task.getException());
            return;
        }

        // Get new FCM registration token
        String token = task.getResult();

        bindFirebaseToken(token);
    }

    /**
     * Stores the topic under its current list index whether or not the task succeeded.
     * syncTopicSubscriptions reads that index to decide whether to subscribe again.
     */
    public static void onTopicSubscribed(String topic, Task task) {
        Logger2.info(LOG_TAG, "subscribeToTopic: " + topic + " task.isSuccessful:" + task.isSuccessful());
        //保存订阅的topic
        PrefsUtils.putStringByIndex(AppContextHolder.getContext(), getTopics().indexOf(topic), topic);
    }

    public static void onTopicSubscribeCanceled(String topic) {
        Logger2.info(LOG_TAG, "subscribeToTopic: " + topic + " cancel");
    }

    public static void onTopicSubscribeFailed(String topic, Exception e) {
        Logger2.info(LOG_TAG, "subscribeToTopic: " + topic + " fail");
    }

    /**
     * Goes through bindFirebaseToken, which returns at once while another bind is in progress.
     */
    public final void sendRegistrationToServer(String token) {
        Logger2.info(LOG_TAG, "sendRegistrationToServer");

        try {
            Logger2.verbose(LOG_TAG, "onNewToken");
            bindFirebaseToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger2.info(LOG_TAG, "onDeletedMessages");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages are dropped until RetrofitHelper.initialized is set.
        if (!RetrofitHelper.initialized) {
            Logger2.verbose(LOG_TAG, "onMessageReceived: sdk not init");
            return;
        }
        PushMessageHandler.onMessageReceived(getApplicationContext(), remoteMessage);
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
        Logger2.info(LOG_TAG, "onMessageSent s:" + s);
    }

    /**
     * Refreshed tokens that arrive before initialization are dropped here. checkInitAndSubscribe
     * later fetches a token only if none is stored locally.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        Logger2.debug(LOG_TAG, "Refreshed token: " + s);
        if (!RetrofitHelper.initialized) {
            Logger2.verbose(LOG_TAG, "Refreshed token terminate: sdk not init");
            return;
        }
        sendRegistrationToServer(s);
    }

    @Override
    public void onSendError(@NonNull String s, @NonNull Exception e) {
        super.onSendError(s, e);
        Logger2.error(LOG_TAG, "onSendError s:" + s, e);
    }

}
