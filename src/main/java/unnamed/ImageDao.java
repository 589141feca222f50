/*
 * Keeps an in-memory list of picture entries that is backed by a local database table, and turns a
 * slice of that list into a MatrixCursor of rows for the lock screen. getProviderCursor loads
 * every entry through loadAllImgs. It reads the database first and falls back to a local source
 * when the table is empty. buildDisplayList then splits timed entries from normal ones, picks a
 * start position from saved preferences and builds a short display list, and buildCursor converts
 * each entry into a row. The singleton carries state from call to call: the cached allImgs list,
 * the timed/normal split, the chosen timed entry with its index, and the time of the last save,
 * which damps rapid re-queries.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.http.img.Img;
import com.gartelin.pictorial.http.img.ImgExtend;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanTransformUtils;
import com.hk.ugc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageDao {

    public String logTag = "CImgDao";

    /**
     * 保存最后一次保存的imgid的间隔时间
     */
    public static final int SAVE_INTERVAL_MS = 750;

    // 是否向前滑动
    public boolean isForward = true;
    /**
     * When true, selectDisplayWindow starts at the current entry itself instead of stepping one
     * past it or one before it.
     */
    public boolean isInitialLoad = false;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile ImageDao instance;
    /**
     * Wall-clock milliseconds stored by isNeedSaveLastImgId when it returns false. It starts at 0,
     * so the first check finds the gap far above SAVE_INTERVAL_MS.
     */
    public long lastSaveTime;
    /**
     * Created lazily by loadAllImgs or loadSourceImgs on first use.
     */
    public LocalImgSource localSource;


    /**
     * Zero-length array that serves as the monitor for creating the instance.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    public static ImageDao getInstance() {
        // 2 个if，减少lock的时候锁，同时又解决了 null double check的问题
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new ImageDao();
                }
            }
        }
        return instance;
    }

    /**
     * Last full list produced by loadAllImgs, and null until the first load. replaceInCache,
     * deleteById and findCachedImg work on it. The same list object is passed to splitTimedImgs
     * through getProviderCursor, and that method removes timed entries from it in place.
     */
    public List<DetailPageBean> allImgs;

    /**
     * Empties the list in place, so any caller holding the same list object also sees it empty.
     */
    public void clearCache() {
        if (allImgs != null) {
            allImgs.clear();
        }
    }

    /**
     * Puts img at every position whose group id matches case-insensitively and does not stop at
     * the first hit. Entries with a null group id never match. When nothing matches, nothing is
     * added, so a new entry reaches the cache only on the next load.
     */
    public final void replaceInCache(DetailPageBean img) {
        if (allImgs != null) {
            for (int i = 0; i < allImgs.size(); i++) {
                DetailPageBean img_i = allImgs.get(i);
                if (img_i.groupId != null && img_i.groupId.equalsIgnoreCase(img.groupId)) {
                    allImgs.set(i, img);
                }
            }
        }
    }

    /**
     * 把图片列表转换为Cursor返回给锁屏<br>
     */
    public final Cursor buildCursor(Context context, List<DetailPageBean> imgs) {
        // Null or empty input yields null, not an empty cursor.
        if (imgs == null || imgs.isEmpty()) {
            return null;
        }

        // The next-image id is the second entry's id, or the only entry's id for a one-entry list.
        // It is taken from the input list before the path filtering below.
        String nextId;
        if (imgs.size() == 1) {
            nextId = imgs.get(0).groupId;
            PrefsUtils.setNextImgId(context, nextId);
        }
        else {
            nextId = imgs.get(1).groupId;
            PrefsUtils.setNextImgId(context, nextId);
        }
        // Records the first input entry's id globally, also taken from the unfiltered list.
        AppState.cursorFirstImgId = imgs.get(0).groupId;

        // The second argument is only an initial row capacity; the cursor grows as rows are added.
        MatrixCursor cursor = new MatrixCursor(ImgColumns.getColumns(), ImgColumns.getColumns().length);
        for (DetailPageBean img : imgs) {
            if (TextUtils.isEmpty(img.path)) {
                Logger2.debug(logTag, "convertCursor img.path is empty" + img.path);
                continue;
            }
            File path = new File(img.path);
            // Entries with work type -1 become media type 2 in buildRow and skip the
            // file-existence check. Any other entry whose file is missing is dropped.
            if (img.getWorkType() != -1 && !path.exists()) {
                Logger2.debug(logTag, "convertCursor file path not exist,img.path:" + img.path);
                continue;
            }
            ImgRowBean bean = buildRow(context, img);
            Logger2.debug("TAG_PROVIDER_IMGS", "CImageDao A provider img id:" + img.groupId);
            Logger2.info(logTag, "[imageStratergy]返回给锁屏的数据列表------RmPicData"
                    + "  imageId:" + bean.getImageId()
                    + " title:" + bean.getTitle()
                    + " clickText:" + bean.getClickText()
                    + " conent:" + bean.getContent()
                    + " filePath:" + bean.getFilePath()
                    + " needPullUpPwd:" + bean.getNeedPullUpPwd()
                    + " gaid:" + bean.getGaid()
                    + " valid:" + bean.getValid()
                    + " sourceName:" + bean.getSourceName()
                    + " bannerBackgroundColor:" + bean.getBannerBackgroundColor()
                    + " moreBtnColor:" + bean.getMoreBtnColor()
            );

            cursor.addRow(bean.toRow());
        }
        return cursor;
    }

    /**
     * Maps one entry to a cursor row. Work type -1 gives media type 2 and no file URI; any other
     * work type gives media type 1 and a URI from FileUtils2.getFileUri with the fileprovider
     * authority. When the timed window is active and recommendDesc is non-empty, content gets
     * recommendDesc in brackets as a prefix, e.g. "Daily" and "Sea" become "[Daily] Sea". The same
     * recommendDesc, or an empty string, is also the source name. Colours, sizes and icons are
     * fixed values.
     */
    public final ImgRowBean buildRow(Context context, DetailPageBean img) {
        ImgRowBean bean = new ImgRowBean();
        bean.setImageId(img.groupId);
        bean.setVersion("1");

        if (img.getWorkType() == -1) {
            bean.setMediaType(2);
        }
        else {
            bean.setMediaType(1);
        }

        bean.setFilePath(img.path);
        if (img.getWorkType() != -1) {
            bean.setFileUri(FileUtils2.getFileUri(context, bean.getFilePath(), "com.hk.ugc.fileprovider", ImgColumns.getFileName()));
        }
        bean.setPullUpText("");
        bean.setClickText(getClickText(context, img));
        bean.setClickUrl(DeepLinkUtil.replacePlaceholders(img.clickurl));
        bean.setDeepLink(DeepLinkUtil.replacePlaceholders(img.deepLink));
        bean.setBackupDeepLink(DeepLinkUtil.replacePlaceholders(img.deepLink));
        bean.setTitle(img.title);
        String requiredName = StringUtils.nullToEmpty(img.recommendDesc);
        String imgBaseTime = StringUtils.isEmpty(requiredName) ? "" : ("[" + requiredName + "] ");
        String content = img.content;
        if (isTimedWindowActive) {
            content = imgBaseTime + content;
        }
        bean.setContent(content);

        bean.setTitleColor("#ffffffff");
        bean.setTitleSize(14);
        bean.setContentSize(14);
        bean.setContentColor("#ffffffff");
        bean.setMoreBtnIcon(R.drawable.click_more_btn);
        bean.setMoreBtnPressedIcon(R.drawable.click_more_btn_pressed);
        bean.setMoreBtnPadding(10);
        bean.setMoreBtnColor("#ffffffff");
        bean.setBannerBackgroundColor(0);
        bean.setSourceName(requiredName);
        bean.setValid(1);

        bean.setGaid(PrefsUtils.getGaid(AppContextHolder.getContext(), ""));

        // The pull-up password flag is 0 for collected group ids and 1 for all others.
        bean.setNeedPullUpPwd(GroupIdUtils.isCollected(img.groupId) ? 0 : 1);
        return bean;
    }

    /**
     * @param img img
     * @return 写入或更新数据库,并同步内存缓存<br/>
     */
    public final boolean updateDb(Context context, final DetailPageBean img) {
        // The cache is updated only after the database write returns, so a failed write leaves
        // allImgs unchanged. Any Throwable, errors included, is logged and reported as false.
        try {
            new GenericDao<>(context, DetailPageDbBase.class)
                    .createOrUpdate(DetailPageBeanTransformUtils.translateToDBSubBean(img, DetailPageDbBase.class));

            replaceInCache(img);
        } catch (Throwable e) {
            Logger2.error(logTag, "update failed, img:" + img.toString(), e);
            return false;
        }
        return true;
    }

    /**
     * @param id 数据id
     * @return 删除缓存和数据库中的数据
     */
    public int deleteById(Context context, String id) throws Exception {
        // Removes at most the first cache entry whose group id equals id, compared
        // case-sensitively unlike replaceInCache, then deletes the row from the table. A null id
        // skips the cache but still reaches the database call, and exceptions from that call go to
        // the caller.
        if (allImgs != null && allImgs.size() > 0) {
            int index = -1;
            for (int i = 0; i < allImgs.size(); i++) {
                if (id != null) {
                    if (id.equals(allImgs.get(i).groupId)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                allImgs.remove(index);
            }
        }
        return new GenericDao<>(context, DetailPageDbBase.class).deleteById(id, "table_detailpagebean2");
    }

    public boolean existsInDb(Context context, String imgId) {
        boolean ifExists = false;
        // A null or empty id returns false without touching the database. A query exception is
        // logged and also yields false.
        if (StringUtils.isEmpty(imgId)) {
            Logger2.debug(logTag, "exist imageId is: " + imgId + " context is: " + context);
            return false;
        }
        try {
            ifExists = new GenericDao<>(context, DetailPageDbBase.class).idExists(imgId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(logTag, "exist exception ", e);
        }
        return ifExists;
    }

    @Deprecated
    public List<Img> getLegacyImgs(Context context) {
        // Always a fresh empty list, whatever the context.
        return new ArrayList<>();
    }

    /**
     * Database entries take priority: the local source is read only when the table yields nothing,
     * so the two sources are never merged. The result replaces allImgs, and the same list object
     * is returned, so a caller that edits it in place also changes the cache.
     */
    public List<DetailPageBean> loadAllImgs(Context context) {
        List<DetailPageBean> retImgs = new ArrayList<DetailPageBean>();
        if (localSource == null) {
            localSource = new LocalImgSource();
        }
        // Keeps concurrent loads from interleaving the read and the cache swap. loadFromDb also
        // locks this object, so both monitors are held during the read.
        synchronized (syncLock) {
            List<DetailPageBean> imgs = loadFromDb(context);
            if (imgs != null && !imgs.isEmpty()) {
                retImgs.addAll(imgs);
            }
            if (imgs == null || imgs.isEmpty()) {
                List<DetailPageBean> sources = loadSourceImgs(context);
                if (sources != null && !sources.isEmpty()) {
                    retImgs.addAll(sources);
                }
            }
            allImgs = retImgs;
        }
        return retImgs;
    }

    /**
     * Returns whatever the local source provides, which may be null.
     */
    public List<DetailPageBean> loadSourceImgs(Context context) {
        if (localSource == null) {
            localSource = new LocalImgSource();
        }

        List<DetailPageBean> firstList = localSource.loadImgs(context);
        return firstList;
    }


    /**
     * 在本地来源中查找对应id的图片
     */
    public DetailPageBean findImgById(Context context, @NonNull String imageId) {
        // Searches only the local source, not the database or the cache, and reloads that source
        // on every call. Null entries are skipped, and a match needs exact case.
        List<DetailPageBean> list = loadSourceImgs(context);
        if (list == null || list.size() == 0) {
            return null;
        }
        for (DetailPageBean img : list) {
            if (img == null) {
                continue;
            }
            if (img.groupId.equals(imageId)) {
                return img;
            }
        }
        return null;
    }


    /**
     * 功能描述：获取点击跳转的文字
     */
    public final String getClickText(Context context, DetailPageBean img) {
        // Text is returned only when PrefsUtils.isQuickFind(context, true) is true and the group
        // id is all digits. Then the subtitle is used, or the details string resource when the
        // subtitle is empty. Every other case gives an empty string.
        if (PrefsUtils.isQuickFind(context, true)) {
            if (TextUtils.isDigitsOnly(img.groupId)) {
                return StringUtils.isEmpty(img.subTitle) ? context.getString(R.string.details) : img.subTitle;
            }
            else {
                return "";
            }
        }
        else {
            Logger2.warn(logTag, "getClickText isQuikFind false");
            return "";
        }
    }


    /**
     * Monitor that guards the read-and-replace of allImgs in loadAllImgs.
     */
    public final byte[] syncLock = new byte[0];

    /**
     * 功能描述：读取本地数据库
     *
     * @param context 上下文
     * @return List<DetailPageBean>
     */
    public synchronized List<DetailPageBean> loadFromDb(Context context) {
        // Rows are read ordered by downloadSuccessTime. Any exception or NoSuchFieldError is
        // printed and swallowed, and whatever was converted before it is returned. Callers can get
        // a partial or empty list but never null.
        List<DetailPageBean> imgs = new ArrayList<DetailPageBean>();

        try {
            List<DetailPageDbBase> dbImgs = new GenericDao<>(context, DetailPageDbBase.class).queryAllOrderBy("downloadSuccessTime", false);
            for (DetailPageDbBase dbImg : dbImgs) {
                DetailPageBean img = DetailPageBeanTransformUtils.translateFromDBSubBean(dbImg);
                imgs.add(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        return imgs;
    }



    /**
     * Returns up to loadCount entries, starting at the entry whose group id equals imageId and
     * wrapping to the front when the end is reached. With no match, it takes the first loadCount
     * entries. Example: 5 entries, loadCount 3, match at index 3 gives indices 3, 4, then 0. When
     * loadCount is at least the list size, the whole list comes back rotated so the match is
     * first.
     */
    public List<DetailPageBean> loadLocalDatas(Context context, String imageId) {
        Logger2.info(logTag, "loadLocalDatas start...firstImgId:" + imageId);
        // This local shadows the field but refers to the same list, since loadAllImgs stores its
        // result there.
        List<DetailPageBean> allImgs = loadAllImgs(context);
        if (allImgs.isEmpty()) {
            return Collections.emptyList();
        }

        int allImgSize = allImgs.size();
        int anchorIndex = 0;
        boolean found = false;
        for (int i = 0; i < allImgs.size(); i++) {
            if (StringUtils.isEqual(allImgs.get(i).groupId, imageId)) {
                found = true;
                anchorIndex = i;
                break;
            }
        }

        if (!found) {
            anchorIndex = -1;
        }
        Logger2.info(logTag, "loadLocalDatas imageId:" + imageId
                + " anchorIndex " + anchorIndex
                + ",allImgSize " + allImgSize
        );

        List<DetailPageBean> imgs = new ArrayList<>();
        if (anchorIndex == -1) {
            if (loadCount > allImgSize) {
                imgs.addAll(allImgs);
            }
            else {
                imgs.addAll(allImgs.subList(0, loadCount));
            }
        }
        else {
            if (loadCount > allImgSize) {
                imgs.addAll(allImgs.subList(anchorIndex, allImgSize));
                imgs.addAll(allImgs.subList(0, anchorIndex));
            }
            else {
                if (anchorIndex + loadCount <= allImgSize) {
                    imgs.addAll(allImgs.subList(anchorIndex, anchorIndex + loadCount));
                }
                else {
                    imgs.addAll(allImgs.subList(anchorIndex, allImgSize));
                    imgs.addAll(allImgs.subList(0, anchorIndex + loadCount - allImgSize));
                }
            }
        }

        logDatas(imgs);
        return imgs;
    }

    public final void logDatas(List<DetailPageBean> imgs) {
        // Logs only when AppSettings.isDebug() is true and the list is non-empty.
        if (!AppSettings.isDebug() || imgs == null || imgs.size() <= 0) {
            return;
        }

        for (DetailPageBean img : imgs) {
            Logger2.info(logTag, "loadLocalDatas img:"
                    + img.groupId
                    + " content:" + img.content
                    + " title:" + img.title
                    + " path:" + img.path
            );
        }
    }

    /**
     * Read once at class initialisation from a fresh PictorialAppHost, and used as the window size
     * by loadLocalDatas.
     */
    public static int loadCount = new PictorialAppHost().getCount();

    /**
     * @param id 数据id
     * @return 数据库中对应id的数据,没有则返回null
     */
    public DetailPageBean getImgFromDb(Context context, String id) {
        // Only the first row of the id query is converted. Exceptions are printed and give null,
        // the same as no match.
        try {
            List<DetailPageDbBase> dbImgs = new GenericDao<>(context, DetailPageDbBase.class).queryById(id);
            if (dbImgs != null && !dbImgs.isEmpty()) {
                return DetailPageBeanTransformUtils.translateFromDBSubBean(dbImgs.get(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final ImgExtend parseExtend(String jsonStr) {
        // Null or empty input returns null without calling Gson. Malformed JSON is not caught
        // here, so Gson's exception reaches the caller.
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, new TypeToken<ImgExtend>() {
        }.getType());
    }

    public final String toExtendJson(ImgExtend BonusItem) {
        // Null yields null instead of the JSON text "null" that Gson would produce.
        if (BonusItem == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(BonusItem);
    }

    /**
     * Entry point for the provider. Each call reloads all entries, redoes the timed split and the
     * display list, then builds the cursor. It returns null when nothing loads, and buildCursor
     * can also return null for an empty display list.
     */
    public Cursor getProviderCursor(Context context) {
        List<DetailPageBean> allImgList = loadAllImgs(context);
        if (allImgList.isEmpty()) {
            Logger2.debug(logTag, "no data error");
            return null;
        }
        Logger3.log("TAG_PROVIDER_IMGS", "CImageDao getAllImgList:" + allImgList.size());

        return buildCursor(context, buildDisplayList(context, allImgList));
    }

    /**
     * Static flag set by splitTimedImgs. buildRow and buildDisplayList read it, so it always
     * reflects the most recent split.
     */
    public static boolean isTimedWindowActive;
    /**
     * Entries with a non-zero showStartTime from the last split, minus the expired ones that
     * pickCurrentTimed purges.
     */
    public List<DetailPageBean> timedImgs = new ArrayList<>();
    /**
     * Entries with showStartTime 0 from the last split; selectDisplayWindow works on this list.
     */
    public List<DetailPageBean> normalImgs = new ArrayList<>();
    /**
     * Moves every entry with a non-zero showStartTime from imgs into timedImgs, changing the
     * caller's list, and copies the rest into normalImgs. It then picks the current timed entry
     * and sets the window flag only when that entry has both times set and start <= now < end.
     * Example: start 1000 and end 2000 are active at 1000 and 1999 but not at 2000.
     */
    public final void splitTimedImgs(Context context, List<DetailPageBean> imgs) {
        if (timedImgs == null) {
            timedImgs = new ArrayList<>();
        }
        timedImgs.clear();
        List<Integer> localRemoveMarks = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            DetailPageBean img = imgs.get(i);
            if (img.showStartTime != 0) {
                timedImgs.add(img);
                //记下后面要移除的位置
                localRemoveMarks.add(i);
            }
        }

        if (localRemoveMarks.size() > 0) {
            // Removes from the highest marked index down so earlier removals don't shift later
            // positions. removeIndex is a primitive int, so remove(int) removes by position, not
            // by object.
            for (int i = localRemoveMarks.size() - 1; i >= 0; i--) {
                int removeIndex = localRemoveMarks.get(i);
                imgs.remove(removeIndex);
            }
        }

        if (normalImgs == null) {
            normalImgs = new ArrayList<>();
        }
        normalImgs.clear();
        normalImgs.addAll(imgs);
        // Reset before every pick so a stale true never outlives a split.
        isTimedWindowActive = false;
        long curTime = System.currentTimeMillis();
        timedImg = pickCurrentTimed(context, timedImgs);
        if (timedImg != null && timedImg.showStartTime != 0 && timedImg.showEndTime != 0) {
            if (curTime >= timedImg.showStartTime && curTime < timedImg.showEndTime) {
                isTimedWindowActive = true;
            }
        }
    }

    /**
     * Timed entry chosen by the last pickCurrentTimed call, or null.
     */
    public DetailPageBean timedImg = null;
    /**
     * Position in normalImgs of the first shown normal entry during an active timed window.
     * buildDisplayList sets it, and selectDisplayWindow reads it when the current image is the
     * timed one.
     */
    public int timedIndex = 0;
    /**
     * First purges entries whose showEndTime is at or before now: each is removed from the image
     * cache, the database and allImgs, and its file, then dropped from imgs, which becomes
     * timedImgs. Among started entries it keeps those with the latest start, breaks ties by the
     * shortest span from start to end, and returns the first remaining tie in list order. Example
     * at now 100: starts 40, 90, 90 with ends 140, 120, 110 give gaps 60, 10, 10, then spans 30
     * and 20, so the third wins. Returns null when nothing has started.
     */
    public final DetailPageBean pickCurrentTimed(Context context, List<DetailPageBean> imgs) {
        List<Integer> localRemoveMarks = new ArrayList<>();
        if (imgs.size() > 0) {
            long time = System.currentTimeMillis();
            for (int i = 0; i < imgs.size(); i++) {
                DetailPageBean img = imgs.get(i);
                long endMills = img.showEndTime;
                if (endMills <= time) {
                    //已过期
                    localRemoveMarks.add(i);
                    { // 清除定时图片缓存和数据库数据
                        final String groupId = img.groupId;
                        ImageLoader.getInstance().removeCache(groupId);
                        // A failure in the database or file delete is only printed; the entry is
                        // still removed from the list below.
                        try {
                            final int delRet = deleteById(context, groupId);
                            final boolean delRet2 = FileUtils2.deleteFile(new File(FileUtils2.getImgDir(AppContextHolder.getContext()) + groupId));
                            Logger2.info(logTag, "sortListWithFixedTimeImg clear out time img --> imgId:" + groupId
                                    + " del db ret:" + delRet
                                    + " del file Ret:" + delRet2
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (localRemoveMarks.size() > 0) {
            for (int i = localRemoveMarks.size() - 1; i >= 0; i--) {
                imgs.remove((int) localRemoveMarks.get(i));
            }
        }
        timedImgs = imgs;
        if (imgs.size() > 0) {
            List<DetailPageBean> closeImgs = new ArrayList<>();
            //goal 最小间距
            long minDMills = 0;
            //delta 间距差
            long deltaMills = 0;
            long curTime = System.currentTimeMillis();
            for (int i = 0; i < imgs.size(); i++) {
                DetailPageBean img = imgs.get(i);
                long startMills = img.showStartTime;
                // Entries that start in the future are skipped for the pick but stay in timedImgs.
                if (startMills > curTime) {
                    continue;
                }
                if (closeImgs.isEmpty()) {
                    minDMills = curTime - startMills;
                    closeImgs.add(img);
                }
                else {
                    deltaMills = curTime - startMills;
                    if (deltaMills < minDMills) {
                        closeImgs.clear();
                        closeImgs.add(img);
                        minDMills = deltaMills;
                    }
                    else if (deltaMills == minDMills) {
                        closeImgs.add(img);
                    }
                }
            }
            if (closeImgs.size() > 0) {
                long minTimedMills = 0;
                List<DetailPageBean> closeTimedImgs = new ArrayList<>();
                for (int i = 0; i < closeImgs.size(); i++) {
                    DetailPageBean img = closeImgs.get(i);
                    if (i == 0) {
                        minTimedMills = img.showEndTime - img.showStartTime;
                        closeTimedImgs.add(img);
                    }
                    else {
                        long deltaTimedMills = img.showEndTime - img.showStartTime;
                        if (deltaTimedMills < minTimedMills) {
                            closeTimedImgs.clear();
                            closeTimedImgs.add(img);
                            minTimedMills = deltaTimedMills;
                        }
                        else if (deltaTimedMills == minTimedMills) {
                            closeTimedImgs.add(img);
                        }
                    }
                }
                if (closeTimedImgs.size() > 0) {
                    return closeTimedImgs.get(0);
                }
            }
        }
        return null;
    }


    /**
     * Chooses where the visible window of normal entries starts and returns a copied slice from
     * there, wrapping past the end. It is synchronized on this, like loadFromDb.
     */
    public final synchronized List<DetailPageBean> selectDisplayWindow(Context context, List<DetailPageBean> imgs) {
        // Returning early keeps the modulo and items.get(0) below from running on an empty list.
        if (imgs.size() == 0) {
            return imgs;
        }

        String lastImgId = "";
        int startIndex = 0;
        // After an update the flag is consumed once, and the start becomes one past the furthest
        // position of any recently exposed id found in imgs; e.g. exposed ids at indices 2 and 5
        // give start 6. With no exposed ids, an empty image id is saved instead.
        if (AppState.isAfterUpdate) {
            AppState.isAfterUpdate = false;
            CopyOnWriteArrayList<Integer> lastIds = ExposureImgManager.getInstance().getLastIds();
            if (lastIds != null && !lastIds.isEmpty()) {
                int lastIndex = 0;
                for (Integer lastId : lastIds) {
                    for (int i1 = 0; i1 < imgs.size(); i1++) {
                        if (lastId != null && lastId.toString().equals(imgs.get(i1).groupId)) {
                            lastIndex = Math.max(lastIndex, i1);
                            lastImgId = lastId.toString();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(lastImgId)) {
                    startIndex = lastIndex + 1;
                }
                Logger2.debug("TAG_PROVIDER_IMGS", "CImageDao after update, last img id:" + lastImgId + " , startIndex " + startIndex);
            }
            else {
                PrefsUtils.saveImgId(context, "", 5);
            }
        }
        else {

            //find which one should as the first img by current img and if forward
            final String currentImgId = PrefsUtils.getString(context, PrefsUtils.KEY_CURRENT_IMG_ID);
            Logger2.debug("TAG_PROVIDER_IMGS", "CImageDao current img id:" + currentImgId + "，是否向前滑动 isForward:" + isForward);
            // Otherwise the start follows the saved current image. Scrolling forward moves one
            // past it, scrolling backward one before it, and isInitialLoad keeps the current image
            // itself. Going backward from index 0, or an id that is not found, leaves the start at
            // 0.
            if (!StringUtils.isEmpty(currentImgId)) {
                for (int i = 0; i < imgs.size(); i++) {
                    if (currentImgId.equals(imgs.get(i).groupId)) {
                        if (isForward) {
                            if (!getInstance().isInitialLoad) {
                                startIndex = i + 1;
                            }
                            else {
                                startIndex = i;
                            }
                        }
                        else {
                            if (i != 0) {
                                if (!getInstance().isInitialLoad) {
                                    startIndex = i - 1;
                                }
                                else {
                                    startIndex = i;
                                }
                            }
                            else {
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // When the current image is the timed entry, the window resumes one before timedIndex
            // and wraps to the last index when that goes negative.
            if (isTimedWindowActive) {
                if (timedImg != null && currentImgId.equals(timedImg.groupId)) {
                    startIndex = timedIndex - 1;
                    if (startIndex < 0) {
                        startIndex = imgs.size() -1;
                    }
                }
            }
        }

        // isNeedSaveLastImgId runs only when not pulling. It refreshes lastSaveTime only when it
        // returns false, so every call within 750 ms of the recorded time steps back.
        if (!isPulling && isNeedSaveLastImgId() && startIndex != 0) {
            //非拉取时机且距上次间隔过短时, 起始位置回退一位
            Logger3.log("TAG_PROVIDER_IMGS", "CImageDao 拉图时机不合理");
            if (--startIndex < 0) {
                startIndex = 0;
            }
        }

        List<DetailPageBean> items = new ArrayList<>();
        // When the window runs past the end, it wraps to the front without reaching the start
        // entry again. Example: 5 entries, displayCount 3, start 4 give 4, 0, 1; 3 entries,
        // displayCount 5, start 1 give 1, 2, 0. A start at or past the size is first brought back
        // into range, e.g. 6 with 5 entries becomes 1.
        if (startIndex + AppSettings.displayCount <= imgs.size()) {
            items.addAll(subListCopy(imgs, startIndex, startIndex + AppSettings.displayCount));
        }
        else {
            if (startIndex >= imgs.size()) {
                startIndex = (startIndex - imgs.size()) % imgs.size();
            }
            items.addAll(subListCopy(imgs, startIndex, imgs.size()));
            if (startIndex != 0) {
                int len = AppSettings.displayCount - (imgs.size() - startIndex);
                if (len != 0) {
                    if (len > startIndex) {
                        items.addAll(subListCopy(imgs, 0, startIndex));
                    }
                    else {
                        items.addAll(subListCopy(imgs, 0, len));
                    }
                }
            }
        }

        Logger2.debug("TAG_PROVIDER_IMGS", "CImageDao startIndex:" + startIndex);
        // The first entry of the window is saved as the image id.
        PrefsUtils.saveImgId(context, items.get(0).groupId, 3);

        return items;
    }



    /**
     * Runs the timed split first, because it fills normalImgs, timedImg and the window flag that
     * the rest reads. During an active timed window the list is: the recommendation or the timed
     * entry, the first normal entry, the timed entry, then the second normal entry if present, and
     * timedIndex records where that first normal entry sits. Otherwise a recommendation, if any,
     * takes the head in place of the first normal entry. With no normal entries the list holds
     * only the recommendation, or nothing.
     */
    public final List<DetailPageBean> buildDisplayList(Context context, List<DetailPageBean> allImgs) {
        splitTimedImgs(context, allImgs);
        List<DetailPageBean> displayList = selectDisplayWindow(context, normalImgs);
        List<DetailPageBean> items = new ArrayList<DetailPageBean>();
        DetailPageBean RecommendItem = RecommendManager.getInstance().getRecommend(context);
        if (displayList.size() > 0) {
            if (isTimedWindowActive) {
                items.add(RecommendItem == null ? timedImg : RecommendItem);
                items.add(displayList.get(0));
                items.add(timedImg);
                if (displayList.size() > 1) {
                    items.add(displayList.get(1));
                }
                timedIndex = normalImgs.indexOf(displayList.get(0));
            }
            else {
                items.add(RecommendItem == null ? displayList.get(0) : RecommendItem);
                if (displayList.size() > 1) {
                    items.add(displayList.get(1));
                    items.add(displayList.get(1));
                }
                if (displayList.size() > 2) {
                    items.add(displayList.get(2));
                }
                if (displayList.size() == 1) {
                    items.add(displayList.get(0));
                }
            }
        }
        else {
            if (RecommendItem != null) {
                items.add(RecommendItem);
            }
        }
        if (items.size() > 0) {
            // Records the head id globally; an empty list leaves the previous value in place.
            AppState.displayFirstImgId = items.get(0).groupId;
        }

        return items;
    }

    /**
     * Copies into a new list instead of using List.subList, so later structural changes to
     * fullList, such as removals in splitTimedImgs, don't affect the result. An endIndex at or
     * below startIndex gives an empty list.
     */
    public final List<DetailPageBean> subListCopy(List<DetailPageBean> fullList, int startIndex, int endIndex) {
        List<DetailPageBean> subList = new ArrayList<DetailPageBean>();
        for (int i = startIndex; i < endIndex; i++) {
            subList.add(fullList.get(i));
        }
        return subList;
    }

    /**
     * 建立/更新 db 关联
     * PS:只保存本地数据
     */
    public boolean insertOrUpdate(Context context, @NonNull DetailPageBean img) {
        // Only entries flagged isFromLocal are written. A non-local entry, a null context or an
        // empty group id returns false without touching the database.
        if (!img.isFromLocal) {
            return false;
        }
        if (context == null) {
            Logger2.debug(logTag, "insertOrUpdate context is null");
            return false;
        }
        if (StringUtils.isEmpty(img.groupId)) {
            Logger2.debug(logTag, "imageId is null");
            return false;
        }
        return updateDb(context, img);
    }

    public final boolean isNonDigitId(String id) {
        // True for a non-empty id with any non-digit character; null, empty and all-digit ids give
        // false.
        if (!TextUtils.isEmpty(id) && !TextUtils.isDigitsOnly(id)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true while fewer than 750 ms separate now from lastSaveTime in either direction, so
     * a lastSaveTime in the future also counts as recent. Only a false result stores the time.
     * Example: with the last save at 10000, a call at 10500 gives true, and a call at 10800 gives
     * false and moves lastSaveTime to 10800.
     */
    public final boolean isNeedSaveLastImgId() {
        long currentTime = System.currentTimeMillis();
        long distanceTime = currentTime - lastSaveTime;
        Logger2.debug("TAG_PROVIDER_IMGS", "CImageDao isNeedSaveLastImgId distanceTime:" + distanceTime);
        if (Math.abs(distanceTime) < SAVE_INTERVAL_MS) {
            return true;
        }
        this.lastSaveTime = System.currentTimeMillis();
        return false;
    }

    public DetailPageBean findCachedImg(String imageId) {
        // Looks only in allImgs and matches group ids case-insensitively. A null or empty id, or
        // an unloaded cache, gives null.
        if (StringUtils.isEmpty(imageId)) {
            return null;
        }
        if (allImgs != null && allImgs.size() > 0) {
            DetailPageBean b = null;
            for (int i = 0; i < allImgs.size(); i++) {
                b = allImgs.get(i);
                if (imageId.equalsIgnoreCase(b.groupId)) {
                    return b;
                }
            }
        }
        return null;
    }



    /**
     * While true, selectDisplayWindow skips the interval check and never steps the start back.
     */
    public boolean isPulling = false;

}
