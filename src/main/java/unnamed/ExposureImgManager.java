package unnamed;

import androidx.annotation.Nullable;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Exposure of the origin plan (plan a): the lock screen shows the pictures PullImgManager keeps.
 * The ids of pictures the user has seen are kept per user (preferences "exposureimg_" + uid) until
 * a picture update has sent them to the server; those sent last are kept as the last ids, from
 * which the lock screen goes on after the update. Pictures seen in the story screen are kept in
 * their own list ("exposure_story_img_" + uid). New pictures that were seen already are left out.
 */
public class ExposureImgManager implements ExposureListener {

    public static final String TAG = "AExposureImgManager";
    public static final String FILE_PREFIX = "exposureimg_";
    public static final String STORY_FILE_PREFIX = "exposure_story_img_";
    public static final String KEY_EXPOSED = "exposed_ids";
    public static final String KEY_LAST = "last_ids";

    public static volatile ExposureImgManager instance;

    public final CopyOnWriteArrayList<Integer> exposedIds = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Integer> lastIds = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Integer> storyIds = new CopyOnWriteArrayList<>();

    /** The uid whose lists are in memory; null until they are loaded. */
    public String loadedUid;
    /** Set when the user changed: the lists are loaded again before their next use. */
    public volatile boolean needRefresh;
    /** Whether the server said more pictures follow the last update. */
    public volatile boolean hasMore = true;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExposureImgManager getInstance() {
        if (instance == null) {
            synchronized (ExposureImgManager.class) {
                if (instance == null) {
                    instance = new ExposureImgManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void attach(Context context) {
        load(context);
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void addExposureImg(Context context, String imageId, String source) {
        addId(context, exposedIds, KEY_EXPOSED, FILE_PREFIX, imageId, source);
    }

    /** A picture was seen in the story screen. */
    public void recordExposure(Context context, String groupId, String source) {
        addId(context, storyIds, KEY_EXPOSED, STORY_FILE_PREFIX, groupId, source);
    }

    @Override
    public Cursor getCursor(Context context, @Nullable String[] projection) {
        return PullImgManager.getInstance().getPassiveCursor(context);
    }

    @Override
    public void pullImgList(String source, int action) {
        PullImgManager.getInstance().dispatchPullImg(AppContextHolder.getContext(), source, action, "", 0);
    }

    /**
     * A like (likeType 1) or dislike (2) of groupId: pictures like it (or unlike it) are pulled in
     * the background.
     */
    public void reportExposure(String source, int action, String groupId, int likeType) {
        executor.execute(() -> PullImgManager.getInstance()
                .dispatchPullImg(AppContextHolder.getContext(), source, action, groupId, likeType));
    }

    /** Reads the stored pictures ahead of the lock screen's query. */
    @Override
    public void preloadImgList() {
        executor.execute(() -> {
            PullImgManager manager = PullImgManager.getInstance();
            List<DetailPageBean> imgs = manager.loadAllImgs(AppContextHolder.getContext());
            manager.allImgList.clear();
            manager.allImgList.addAll(imgs);
        });
    }

    public CopyOnWriteArrayList<Integer> getExposedIds() {
        load(AppContextHolder.getContext());
        return exposedIds;
    }

    public CopyOnWriteArrayList<Integer> getExposureIds() {
        return getExposedIds();
    }

    public CopyOnWriteArrayList<Integer> getLastIds() {
        load(AppContextHolder.getContext());
        return lastIds;
    }

    /**
     * The ids in sent reached the server with a successful update: they become the last ids and
     * leave the list still to be sent (ids seen during the update stay in it).
     */
    public void saveExposedIds(Context context, CopyOnWriteArrayList<Integer> sent) {
        load(context);
        lastIds.clear();
        lastIds.addAll(sent);
        exposedIds.removeAll(sent);
        String uid = UserInfo.getInstance().uid;
        save(context, FILE_PREFIX + uid, KEY_LAST, lastIds);
        save(context, FILE_PREFIX + uid, KEY_EXPOSED, exposedIds);
    }

    /** The new pictures without those whose id is in exposed or was seen in the story screen. */
    public List<DetailPageBean> mergeExposureResult(CopyOnWriteArrayList<Integer> exposed, List<DetailPageBean> list) {
        List<DetailPageBean> result = new ArrayList<>();
        for (DetailPageBean bean : list) {
            Integer id = parseId(bean.groupId);
            if (id != null && (exposed.contains(id) || storyIds.contains(id))) {
                Logger2.info(TAG, "mergeExposureResult drop " + bean.groupId);
                continue;
            }
            result.add(bean);
        }
        return result;
    }

    private void addId(Context context, CopyOnWriteArrayList<Integer> ids, String key, String prefix,
                       String imageId, String source) {
        Integer id = parseId(imageId);
        if (id == null) {
            Logger2.warn(TAG, "addExposureImg bad id " + imageId + ", source " + source);
            return;
        }
        load(context);
        if (ids.addIfAbsent(id)) {
            Logger2.info(TAG, "addExposureImg " + id + ", source " + source);
            save(context, prefix + UserInfo.getInstance().uid, key, ids);
        }
    }

    /** Loads the current user's lists when none are loaded, the user changed or a refresh is due. */
    public final synchronized void load(Context context) {
        String uid = UserInfo.getInstance().uid;
        if (!needRefresh && TextUtils.equals(uid, loadedUid)) {
            return;
        }
        needRefresh = false;
        loadedUid = uid;
        read(context, FILE_PREFIX + uid, KEY_EXPOSED, exposedIds);
        read(context, FILE_PREFIX + uid, KEY_LAST, lastIds);
        read(context, STORY_FILE_PREFIX + uid, KEY_EXPOSED, storyIds);
    }

    private static void read(Context context, String file, String key, CopyOnWriteArrayList<Integer> into) {
        into.clear();
        String json = PrefsUtils.getString(context, file, key, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<Integer> ids = new Gson().fromJson(json, new TypeToken<List<Integer>>() {
            }.getType());
            if (ids != null) {
                into.addAll(ids);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "read " + file + " failed", e);
        }
    }

    private void save(Context context, String file, String key, List<Integer> ids) {
        String json = new Gson().toJson(new ArrayList<>(ids));
        executor.execute(() -> PrefsUtils.putString(context, file, key, json));
    }

    private static Integer parseId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
