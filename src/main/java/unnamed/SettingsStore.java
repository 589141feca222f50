/*
 * One shared instance turns each call into an analytics event. The public methods put their
 * arguments into a map under a fixed event name and funnel it through send, which hands it to a
 * CleanupHelper. Several public methods are only other names that forward to record, recordClick,
 * recordDownloadCount or recordUpdateResult. The running flag is the only state: stop clears it,
 * and init and commit set it. While the flag is clear, or no context is available, every event is
 * dropped.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the lock-screen magazine: switch states, picture shows and clicks, picture
 * downloads and update results, sent as analytics events. Recording runs from start until the
 * magazine is switched off ({@link #stop()}); {@link #init()} starts it again.
 */
public class SettingsStore {
    public static final String TAG = "SettingsStore";
    private static final SettingsStore INSTANCE = new SettingsStore();

    private final CleanupHelper sender = new CleanupHelper();
    /**
     * Volatile, so a stop on one thread is seen by senders on others. It starts true, so events go
     * out even before init is called.
     */
    private volatile boolean running = true;

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public void init() {
        running = true;
    }

    public void commit() {
        init();
    }

    public void stop() {
        running = false;
    }

    /** The app's background work could not be set up. */
    public void onInitFailed() {
        send("Work_Init_Failed", new HashMap<>());
    }

    // ---- switches ----

    public void record(String state) {
        sendState("Pictorial_Switch", state);
    }

    public void recordChoice(String state) {
        record(state);
    }

    public void report(String state) {
        record(state);
    }

    public void sendOpenStatus(String state) {
        record(state);
    }

    public void setNetworkSwitch(String state) {
        sendState("Network_Switch", state);
    }

    public void setResumeSwitch(String state) {
        sendState("Resume_Switch", state);
    }

    // ---- pictures ----

    public void recordShowImage(String imageId, String imageType) {
        Map<String, Object> map = new HashMap<>();
        map.put("image_id", imageId);
        map.put("image_type", imageType);
        send("Image_Show", map);
    }

    public void recordShowData(Map<String, Object> data) {
        // The caller's map is copied, so the sender gets a fresh map holding the same entries.
        send("Image_Show_Data", new HashMap<>(data));
    }

    public void recordClick(String page, String action, String imageId, String imageType) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("action", action);
        map.put("image_id", imageId);
        map.put("image_type", imageType);
        send("Image_Click", map);
    }

    public void reportClick(String page, String action, String imageId, String imageType) {
        recordClick(page, action, imageId, imageType);
    }

    public void reportEvent(String page, String action, String imageId, String imageType) {
        recordClick(page, action, imageId, imageType);
    }

    public void recordDownloadCount(String trigger, String count) {
        Map<String, Object> map = new HashMap<>();
        map.put("trigger", trigger);
        map.put("count", count);
        send("Image_Download", map);
    }

    public void reportUpdateCount(String trigger, String count) {
        recordDownloadCount(trigger, count);
    }

    public void recordUpdateResult(String result, String trigger) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("trigger", trigger);
        send("Image_Update", map);
    }

    public void reportLoadResult(String result, String trigger) {
        recordUpdateResult(result, trigger);
    }

    // ---- account and guide ----

    public void saveLoginType(String type) {
        sendState("Login_Type", type);
    }

    public void saveUploadStats(int uploaded, int recommendSelected) {
        Map<String, Object> map = new HashMap<>();
        // The counts go in as Integer values, unlike the String values of the other fixed-key
        // events.
        map.put("uploaded", uploaded);
        map.put("recommend_selected", recommendSelected);
        send("Guide_Upload", map);
    }

    private void sendState(String event, String state) {
        Map<String, Object> map = new HashMap<>();
        // Switch and login-type events carry the single key state; for example, record("on") sends
        // Pictorial_Switch with {state=on}.
        map.put("state", state);
        send(event, map);
    }

    private void send(String event, Map<String, Object> params) {
        Context context = AppContextHolder.getContext();
        // Checked on each call, so events sent while stopped or without a context are lost, not
        // queued.
        if (!running || context == null) {
            return;
        }
        try {
            sender.report(context, event, params);
        } catch (Exception e) {
            Logger2.error(TAG, "send " + event + " failed", e);
        }
    }
}
