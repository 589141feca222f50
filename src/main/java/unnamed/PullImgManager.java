/*
 * Chooses which wallpaper images to hand to the lock screen and packs them into a MatrixCursor.
 * getPassiveCursor drives the flow: loadAllImgs gathers and orders the candidates,
 * buildWrapperList takes one page of them through getNextImgsFromFirst or getNextImgsByLastId,
 * slide-in items are interleaved, and buildCursor turns each bean into a row through convertToRow.
 * The singleton keeps state between calls (currentShowBean, anchorPosition, allImgList,
 * slideInImgList, lastSaveTime) and reads and writes saved preferences and AppState flags that
 * decide where the next page starts. Pull requests from elsewhere are routed to an ImgUpdater or
 * to the active and passive managers.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.http.img.ImgListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * 目前的供给策略
 */
public class PullImgManager {
    public static final String TAG = "PullImgManager-imageStratergy";

    /**
     * The passive manager is created only when the host reports isFollowed, so passiveManager may
     * stay null and each passive delegate below checks for it; the active manager is always
     * created.
     */
    public PullImgManager() {
        if (new PictorialAppHost().isFollowed()) {
            passiveManager = new PassiveImgManager();
        }
        activeManager = new ActiveImgManager();
    }

    /**
     * INSTANCE is built when getInstance first touches this holder class, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    public static class InstanceHolder {
        public static final PullImgManager INSTANCE;

        static {
            INSTANCE = new PullImgManager();
        }
    }

    public static PullImgManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True when the context's package name matches either of two fixed names; buildWrapperList
     * uses it to choose the paging rule.
     */
    public static boolean isGartelinPackage(Context context) {
        return "com.ziyou.gartelin".equals(context.getPackageName()) || "com.hk.ugc".equals(context.getPackageName());
    }

    public int getStoreStatus() {
        return imgStore.getAction();
    }

    /** 当前时间处于展示时间段内的图 */
    public DetailPageBean currentShowBean = null;

    /** currentShowBean存在时，首张普通图在全部图片列表中的位置 */
    public int anchorPosition = 0;

    /** 全部图片集合 */
    public List<DetailPageBean> allImgList = new ArrayList<>();

    /** 滑入展示的图片集合 */
    public List<DetailPageBean> slideInImgList = new ArrayList<>();

    public LocalImgSource pageProvider;

    /**
     * 读取图片列表时的同步锁对象
     */
    public final byte[] lock = new byte[0];

    public PassiveImgManager passiveManager;

    public ActiveImgManager activeManager;

    public final ImgUpdater imgStore = new ImgUpdater();

    public boolean isImgStoreAvailable() {
        return imgStore.isUploading();
    }

    /**
     * Requests are dropped only while the local list is non-empty: in carousel mode "1" types 22
     * and 17 are ignored; otherwise, with a positive carousel time, type 22 is ignored and type 17
     * only marks a pending switch. Every other case, including an empty local list, reaches
     * updateImgs.
     */
    public void dispatchPullImg(Context context, String filePath, int imageType, String wallpaperId, int pageSize) {
        if (!ShowModelUtils.isLocalListEmpty(context)) {
            if (ShowModelUtils.getCarouselMode(context).equals("1") && (imageType == 22 || imageType == 17)) {
                //单张模式
                return;
            } else if (ShowModelUtils.getCarouselTime(AppContextHolder.getContext()) > 0) {
                //锁屏内容轮播
                if (imageType == 22) {
                    return;
                } else if (imageType == 17) {
                    // The pending-switch flag is read by getNextImgsFromFirst, which can then
                    // advance one image and clear it, so with a carousel time set a type 17
                    // request moves the lock screen on at its next read instead of refreshing the
                    // store.
                    ShowModelUtils.setPendingSwitch(context, true);
                    return;
                }
            }
        }
        imgStore.updateImgs(context, filePath, imageType, wallpaperId, pageSize);
    }

    public void dispatchToActive(Context context, String filePath, int imageType, String wallpaperId, int pageSize) {
        if (new PictorialAppHost().isEnabled() && activeManager != null) {
            activeManager.dispatch(context, filePath, imageType, wallpaperId, pageSize);
        }
    }

    public void dispatchToPassive(Context context, String filePath, int imageType, String wallpaperId, int pageSize) {
        if (passiveManager != null)
            passiveManager.dispatch(context, filePath, imageType, wallpaperId, pageSize);
    }

    public void stopActiveRefresh() {
        if (activeManager != null)
            activeManager.setRefreshEnabled(false);
    }

    public void stopPassiveRefresh() {
        if (passiveManager != null)
            passiveManager.stop();
    }

    public void setImgListener(ImgListener imgListener) {
        imgStore.setImgListener(imgListener);
    }

    public void setLastImgId(String imgId) {
        if (passiveManager != null)
            passiveManager.setLastImgId(imgId);
    }

    /**
     * Empty when there is no passive manager; setLastImgId is then a no-op too, so
     * getPassiveCursor always falls back to the first two slide-in items.
     */
    public String getLastImgId() {
        return passiveManager != null ? passiveManager.getLastImgId() : "";
    }

    public int countImgs(Context context, String groupId) {
        return DetailPageBeanDao.deleteById(context, groupId);
    }

    /**
     * Searches only the cached list from loadCachedImgs, not the merged list from loadAllImgs;
     * returns the first bean with a matching groupId, or null when the cache is empty or has no
     * match.
     */
    public DetailPageBean findImgById(Context context, @NonNull String groupId) {

        List<DetailPageBean> list = loadCachedImgs(context);
        if (list == null || list.size() == 0) return null;
        for (DetailPageBean img : list) {
            if (img != null && img.groupId.equals(groupId)) {
                return img;
            }
        }
        return null;
    }

    /**
     * 锁屏拉图策略
     *
     * @return 接下来要显示的图片,无数据返回空
     */
    public Cursor getPassiveCursor(Context context) {
        // loadAllImgs may prune and reorder the list and sets currentShowBean, which
        // buildWrapperList and convertToRow read afterwards; allImgList is replaced below on every
        // call.
        List<DetailPageBean> imgList = loadAllImgs(context);
        allImgList.clear();
        allImgList.addAll(imgList);
        if (imgList.isEmpty()) {
            Logger2.debug(TAG, "getPassiveWrapperImgList no data error");
            return null;
        }

        Logger2.info("TAG_PROVIDER_IMGS", "ImgDao-imageStratergy getPassiveWrapperImgList:" + imgList.size());

        List<DetailPageBean> toShowAryList = buildWrapperList(context, imgList);

        if (toShowAryList == null || toShowAryList.isEmpty()) {
            Logger2.debug(TAG, "getPassiveWrapperImgList sortRmImgList null");
            return null;
        }

        List<DetailPageBean> slideInImgList = new PictorialAppHost().getDetailList(context);
        // The field keeps every slide-in item, collected ones included, because it is filled
        // before the removeIf below prunes the local list.
        this.slideInImgList.clear();
        this.slideInImgList.addAll(slideInImgList);

        //只展示未收藏的内容集合
        slideInImgList.removeIf(img -> {
            // Only isCollect2 equal to "1" counts as collected; any other value keeps the item.
            return isCollected(img);
        });

        Logger2.debug(TAG, "slideInStoryImgList size:" + slideInImgList.size() + ",sortRmImgList:" + toShowAryList.size());
        if (slideInImgList.isEmpty()) {
            return buildCursor(context, toShowAryList);
        }

        try {
            DetailPageBean detailBean = null;
            DetailPageBean collectedImg = null;

            // The first two wrapper entries become the two image slots, and a single entry fills
            // both. The list is rebuilt as image, slide-in, image, slide-in; one slide-in item
            // fills both slide-in slots.
            if (toShowAryList.size() < 2) {
                detailBean = toShowAryList.get(0);
                collectedImg = toShowAryList.get(0);
            } else {
                detailBean = toShowAryList.get(0);
                collectedImg = toShowAryList.get(1);
            }
            toShowAryList.clear();

            if (slideInImgList.size() == 1) {
                DetailPageBean storyBean = slideInImgList.get(0);

                toShowAryList.add(detailBean);
                toShowAryList.add(storyBean);
                toShowAryList.add(collectedImg);
                toShowAryList.add(storyBean);
            } else {
                // Continues the rotation after the slide-in item stored last, wrapping the second
                // pick to index 0. Example with 3 items and the last id at index 1: firstIndex 2,
                // secondIndex 0. If the id is at the last index or not found, the picks stay 0 and
                // 1.
                String slideLastId = PullImgManager.getInstance().getLastImgId();
                if (!TextUtils.isEmpty(slideLastId)) {
                    int index = indexOfGroup(slideLastId, slideInImgList);
                    Logger2.warn(TAG, "getPassiveWrapperImgList lastImgId " + slideLastId + " ,targetIndex " + index);
                    int firstIndex = 0;
                    int secondIndex = 1;
                    if (index != -1) {
                        int freeIndex = index + 1;
                        if (freeIndex < slideInImgList.size()) {
                            firstIndex = freeIndex;
                            secondIndex = freeIndex + 1;
                            if (secondIndex >= slideInImgList.size()) {
                                secondIndex = 0;
                            }
                        }
                    }

                    toShowAryList.add(detailBean);
                    toShowAryList.add(slideInImgList.get(firstIndex));
                    toShowAryList.add(collectedImg);
                    toShowAryList.add(slideInImgList.get(secondIndex));
                } else {
                    toShowAryList.add(detailBean);
                    toShowAryList.add(slideInImgList.get(0));
                    toShowAryList.add(collectedImg);
                    toShowAryList.add(slideInImgList.get(1));
                }
            }

            // Storing the first slide-in slot's id is what advances the rotation on the next call.
            PullImgManager.getInstance().setLastImgId(toShowAryList.get(1).groupId);
        } catch (Exception e) {
            // Exceptions are only printed; the list in whatever state it reached still goes to
            // buildCursor.
            e.printStackTrace();
        }


        return buildCursor(context, toShowAryList);
    }

    /**
     * A recommendation from RecommendManager, when present, takes slot 0 of any non-empty result,
     * and slots beyond it are filled only when the host's getPosition value exceeds 1. With a
     * current timed bean the layout is first, page[0], currentShowBean, page[1], and
     * anchorPosition records page[0]'s index in imgList. With an empty page only a recommendation
     * can be returned.
     */
    public final List<DetailPageBean> buildWrapperList(Context context, List<DetailPageBean> imgList) {

        List<DetailPageBean> rmImgList = new ArrayList<>();
        // Position-and-carousel paging for the two fixed packages, last-shown-id paging otherwise.
        if (isGartelinPackage(context)) {
            rmImgList.addAll(getNextImgsFromFirst(context, imgList));
        } else {
            rmImgList.addAll(getNextImgsByLastId(context, imgList));
        }
        Logger2.info(TAG, "SetWallpaper sortRmImgList rmImgList.get 0:" + rmImgList.get(0).id);

        List<DetailPageBean> toShowAryList = new ArrayList<>();

        DetailPageBean detailBean = RecommendManager.getInstance().getRecommend(context);
        int stateKeepCount = new PictorialAppHost().getPosition();

        if (rmImgList.size() > 0) {
            if (currentShowBean != null) {

                toShowAryList.add(detailBean == null ? currentShowBean : detailBean);
                if (stateKeepCount > 1) {
                    toShowAryList.add(rmImgList.get(0));
                    toShowAryList.add(currentShowBean);
                    if (rmImgList.size() > 1) {
                        toShowAryList.add(rmImgList.get(1));
                    }

                }

                //同步起始id位置
                anchorPosition  = imgList.indexOf(rmImgList.get(0));
            } else {
                // Example with no recommendation, position 2 and page [a,b,c]: the result is
                // [a,b,b,c]; page [a,b] gives [a,b,b] and page [a] gives [a,a].
                toShowAryList.add(detailBean == null ? rmImgList.get(0) : detailBean);

                if (stateKeepCount > 1) {
                    if(rmImgList.size()  > 1) {
                        toShowAryList.add(rmImgList.get(1));
                        toShowAryList.add(rmImgList.get(1));
                    }
                    if(rmImgList.size()  > 2) {
                        toShowAryList.add(rmImgList.get(2));
                    }
                    if(rmImgList.size()  == 1){
                        toShowAryList.add(rmImgList.get(0));
                    }
                }
            }
        } else {
            if (stateKeepCount > 1 && detailBean != null) {
                toShowAryList.add(detailBean);

            }

        }
        if (toShowAryList.size() > 0) {
            AppState.wallpaperGroupId = toShowAryList.get(0).groupId;
        }
        return toShowAryList;
    }

    public int getImgShowIndex(Context context, DetailPageBean detailBean) {
        return DetailPageBeanDao.update(context, detailBean);
    }

    public int getImgState(Context context, DetailPageBean detailBean) {
        return PassiveRecommendDao.update(context, detailBean);
    }

    /**
     * 将图片列表转换为提供给锁屏的Cursor
     */
    public final Cursor buildCursor(Context context, List<DetailPageBean> imgList) {
        // Null for a null or empty list. The second entry's groupId (or the only one's) is saved
        // as the last group id and the first goes to AppState.currentGroupId before any row is
        // filtered out.
        if (imgList != null && !imgList.isEmpty()) {
            if(imgList.size() ==1){
                PrefsUtils.saveLastGroupId(context,imgList.get(0).groupId);
            }else{
                PrefsUtils.saveLastGroupId(context,imgList.get(1).groupId);
            }

            AppState.currentGroupId = imgList.get(0).groupId;

            // Column names come from ImgColumns; the second argument is only the initial row
            // capacity, the cursor grows as rows are added.
            MatrixCursor matrixCursor = new MatrixCursor(ImgColumns.getColumns(), ImgColumns.getColumns().length);
            for (DetailPageBean img : imgList) {
                // Skipped beans never become rows, so the cursor can hold fewer rows than the
                // list, or none.
                if (TextUtils.isEmpty(img.path)) {
                    Logger2.debug(TAG, "convertCursor img.path is empty" + img.path);
                    continue;
                }

                File file = new File(img.path);
                // A workType -1 bean is kept even when no file exists at its path; every other
                // bean needs its file on disk.
                if(img.getWorkType() != -1 && !file.exists()){
                    Logger2.debug(TAG, "convertCursor file path not exist,img.path:" + img.path);
                    continue;
                }


                ImgRowBean imgRowBean = convertToRow(context, img);

                Logger2.debug("TAG_PROVIDER_IMGS", "A provider img id:" + img.groupId);
                Logger2.error(TAG, "[imageStratergy]返回给锁屏的数据列表------RmPicData  imageId:" + imgRowBean.getImageId() + " title:" + imgRowBean.getTitle() + " deeplink:" +
                        imgRowBean.getDeepLink() + " clickText:" + imgRowBean.getClickText() + " conent:" + imgRowBean.getContent() + " filePath:" + imgRowBean.getFilePath() +
                        " file.exists:" + file.exists() + " needPullUpPwd:" + imgRowBean.getNeedPullUpPwd() + " gaid:" + imgRowBean.getGaid() + " valid:" + imgRowBean.getValid());
                matrixCursor.addRow(imgRowBean.toRow());
            }
            return matrixCursor;
        }

        return null;
    }

    /**
     * workType -1 becomes media type 2 with no content URI; any other type becomes media type 1
     * with a file-provider URI for its path. Click URL and both deep links go through placeholder
     * replacement, and every row gets the same white colours, size 14 text and more-button
     * drawables.
     */
    public final ImgRowBean convertToRow(Context context, DetailPageBean imgBean) {
        ImgRowBean imgRowBean = new ImgRowBean();

        imgRowBean.setImageId(imgBean.groupId);
        imgRowBean.setVersion("1");
        if(imgBean.getWorkType() == -1){
            imgRowBean.setMediaType(2);
        }else{
            imgRowBean.setMediaType(1);
        }
        imgRowBean.setFilePath(imgBean.path);

        if(imgBean.getWorkType() != -1){
            Uri provideUri = FileUtils2.getFileUri(context, imgRowBean.getFilePath(), "com.hk.ugc.fileprovider", ImgColumns.getFileName());
            imgRowBean.setFileUri(provideUri);
        }

        imgRowBean.setPullUpText("");
        imgRowBean.setClickText(getClickText(context, imgBean));
        imgRowBean.setClickUrl(DeepLinkUtil.replacePlaceholders(imgBean.clickurl));
        imgRowBean.setDeepLink(DeepLinkUtil.replacePlaceholders(imgBean.deepLink));
        imgRowBean.setBackupDeepLink(DeepLinkUtil.replacePlaceholders(imgBean.deepLink));
        imgRowBean.setTitle(imgBean.title);
        String desc = StringUtils.nullToEmpty(imgBean.recommendDesc);
        // The description becomes a prefix only when non-empty, and it is applied only while a
        // timed currentShowBean exists: desc "Sport" and content "abc" give "[Sport] abc",
        // otherwise "abc".
        String descPrefix = StringUtils.isEmpty(desc) ? "" : "[" + desc + "] ";

        String recContent = imgBean.getRecContent();
        if (currentShowBean != null) {
            recContent = descPrefix + recContent;
        }
        imgRowBean.setContent(recContent);
        imgRowBean.setTitleColor("#ffffffff");
        imgRowBean.setTitleSize(14);
        imgRowBean.setContentSize(14);
        imgRowBean.setContentColor("#ffffffff");
        imgRowBean.setMoreBtnIcon(R.drawable.click_more_btn);
        imgRowBean.setMoreBtnPressedIcon(R.drawable.click_more_btn_pressed);
        imgRowBean.setMoreBtnPadding(10);
        imgRowBean.setMoreBtnColor("#ffffffff");
        imgRowBean.setBannerBackgroundColor(0);
        imgRowBean.setSourceName(desc);
        imgRowBean.setNeedPullUpPwd(1);
        imgRowBean.setGaid(PrefsUtils.getGaid(AppContextHolder.getContext(), ""));
        // Placeholder groups are marked 0, all others 1.
        imgRowBean.setValid(!GroupIdUtils.isPlaceholderGroup(imgBean.groupId) ? 1 : 0);
        return imgRowBean;
    }

    public final String getClickText(Context context, DetailPageBean bean) {
        // No click text when quick find is off (the default is on). Otherwise only all-digit
        // groupIds get one: the recommendation subtitle, or the details string when that is empty.
        if (!PrefsUtils.isQuickFind(context, true)) {
            Logger2.warn(TAG, "getClickText isQuikFind false");
            return "";
        }

        if (TextUtils.isDigitsOnly(bean.groupId)) {
            return StringUtils.isEmpty(bean.getRecSubTitle()) ? context.getString(R.string.details) : bean.getRecSubTitle();
        }
        return "";
    }

    public ImgListener getImgListener() {
        return imgStore.getImgListener();
    }

    public int getImgMode(Context context, String groupId) {
        return PassiveRecommendDao.deleteById(context, groupId);
    }

    /**
     * isNotCollected and isCollected test for "0" and "1" exactly, so any other value passes
     * neither.
     */
    public static boolean isNotCollected(DetailPageBean imgBean) {
        return StringUtils.isEqual("0", imgBean.isCollect2);

    }

    public static boolean isSameGroup(String imageId, DetailPageBean imgBean) {
        return StringUtils.isEqual(imageId, imgBean.groupId);

    }

    public static boolean isCollected(DetailPageBean imgBean) {
        return "1".equals(imgBean.isCollect2);

    }

    public static boolean isTypeUnsetBean(DetailPageBean imgBean){
        return imgBean.getWorkType() == -1;
    }

    public static boolean isTypeUnset(DetailPageBean imgBean){
        return imgBean.getWorkType() == -1;
    }

    /**
     * Half-open window: with start 100 and end 200 a bean is showing at 100 and 199 but not at
     * 200.
     */
    public static boolean isShowing(long nowTime,DetailPageBean imgBean){
        return nowTime >= imgBean.showStartTime && nowTime < imgBean.showEndTime;
    }

    /**
     * A start time of 0 marks an untimed bean; updateCurrentShowBean treats every other bean as
     * timed.
     */
    public static boolean hasShowStartTime(DetailPageBean imgBean){
        return imgBean.showStartTime != 0;
    }

    public final int indexOfGroup(String imageId, List<DetailPageBean> data) {
        DetailPageBean targetImg = data.stream().filter(img -> {
            return isSameGroup(imageId, img);
        }).findFirst().orElse(null);
        return targetImg != null ? data.indexOf(targetImg) : -1;

    }

    /**
     * 两次拉图之间的最短间隔
     */
    public static final int REFRESH_INTERVAL_MS = 750;
    /**
     * Time of the last isWithinRefreshInterval call that returned false; it starts at 0, so the
     * first call is never throttled.
     */
    public long lastSaveTime;

    /**
     * Works on the list in place: every bean with a nonzero showStartTime is removed, and only the
     * first one whose window contains now is put back at index 0 and kept as currentShowBean.
     * Example at now 150 with A (100-200) and B (300-400): B is dropped and the list starts with
     * A. currentShowBean ends up null when no timed bean exists or none is showing.
     */
    public final void updateCurrentShowBean(List<DetailPageBean> imgList) {
        //筛选有展示开始时间的图
        List<DetailPageBean> tempList = imgList.stream().filter(imgBean -> {
            return hasShowStartTime(imgBean);
        }).collect(Collectors.toList());

        if (tempList != null && !tempList.isEmpty()) {
            //获取当前展示bean
            long currentTime = System.currentTimeMillis();
            currentShowBean = tempList.stream().filter(imgBean -> {
                return isShowing(currentTime, imgBean);
            }).findFirst().orElse(null);


            //将展示图插到第一个
            imgList.removeAll(tempList);
            if (currentShowBean != null) {
                imgList.add(0, currentShowBean);
            }
        } else {
            currentShowBean = null;
        }
    }

    /**
     * True when less than 750 ms separate now from the last recorded time, in either direction.
     * The time is recorded only when false is returned, so a burst of calls keeps measuring from
     * the same start.
     */
    public final boolean isWithinRefreshInterval() {
        //获取当前的系统时间
        long crtTime = System.currentTimeMillis();
        long distanceTime = crtTime - lastSaveTime;
        Logger2.debug("TAG_PROVIDER_IMGS", "isNeedSaveLastImgId distanceTime:" + distanceTime);
        if (Math.abs(distanceTime) < REFRESH_INTERVAL_MS) {
            return true;
        }
        lastSaveTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Under lock: collected images come first when the host is private, then everything from
     * DetailPageBeanDao; without host permission workType -1 beans are dropped.
     */
    public final List<DetailPageBean> loadAllImgs(Context context) {
        List<DetailPageBean> list = new ArrayList<>();
        synchronized (lock) {
            if (new PictorialAppHost().isPrivate()) {
                List<DetailPageBean> collectImgList = CollectImgCache.getInstance().getCollectImgList(context);
                if (collectImgList != null && !collectImgList.isEmpty()) {
                    Logger2.debug(TAG, "getAllImgList collectImgList size:" + collectImgList.size() + ",first groupId:" + collectImgList.get(0).groupId);
                    list.addAll(collectImgList);
                }
            }

            List<DetailPageBean> expertImgList = DetailPageBeanDao.queryAll(context);
            if (expertImgList != null && !expertImgList.isEmpty()) {
                Logger2.debug(TAG, "getAllImgList ImgDao.queryImgList size:" + expertImgList.size() + ",first groupId:" + expertImgList.get(0).groupId);
                list.addAll(expertImgList);
            }

            if(!(new PictorialAppHost().hasPermission(context))){
                list.removeIf(img -> {
                    return isTypeUnset(img);
                });
            }

            // The cached fallback skips timed-bean handling, so currentShowBean keeps whatever an
            // earlier call set.
            if(!list.isEmpty()) {

                //前置数据处理
                updateCurrentShowBean(list);


            } else {
                List<DetailPageBean> localList = loadCachedImgs(context);
                if (localList != null && !localList.isEmpty()) {
                    list.addAll(localList);
                }
            }
            return list;
        }
    }

    public List<DetailPageBean> getAllImgList() {
        return allImgList;
    }

    public List<DetailPageBean> getSlideInImgList() {
        return slideInImgList;
    }

    /**
     * Creates the LocalImgSource on first use and reuses it; this path is not guarded by lock.
     */
    public List<DetailPageBean> loadCachedImgs(Context context) {
        if (pageProvider == null) {
            pageProvider = new LocalImgSource();
        }
        return pageProvider.loadImgs(context);
    }

    /**
     * Picks one page of up to AppSettings.pageSize beans. After a first-image request the start is
     * 0, or 1 to skip the first bean when it is the saved last image and neither a carousel time
     * nor mode "1" applies. Otherwise the start is the saved last index id's position, or one past
     * it when the image should change. Synchronized on this, not on lock.
     */
    public final synchronized List<DetailPageBean> getNextImgsFromFirst(Context context, List<DetailPageBean> imgList) {
        Logger2.info(TAG, "isProvideImgsFromFirst:" + AppState.provideImgsFromFirst);
        int startIndex = 0;


        int currentCarouselTime = ShowModelUtils.getCarouselTime(AppContextHolder.getContext());
        boolean currentIsCarouselModeTwo = "1".equals(ShowModelUtils.getCarouselMode(AppContextHolder.getContext()));

        Logger2.info(TAG, "currentCarouselTime " + currentCarouselTime + ",CarouselMode:" + ShowModelUtils.getCarouselMode(AppContextHolder.getContext()));
        if (AppState.provideImgsFromFirst) {// 判断是否需要从第一张图片开始
            // The flag is consumed here, so only one call starts from the beginning per request.
            AppState.provideImgsFromFirst = false;

            if (currentCarouselTime != 0 || currentIsCarouselModeTwo || !StringUtils.isEqual(imgList.get(0).groupId, PrefsUtils.getLastImgId(context, ""))) {
                startIndex = 0;
            } else {
                startIndex = 1;
            }
        } else {//要从上一次的位置开始
            int lastId = PrefsUtils.getLastIndexId(context, 0);
            Logger2.info(TAG, "Prefs.getLastIndexId:" + lastId);
            for (int i = 0; i < imgList.size(); i++) {
                if (lastId == imgList.get(i).id) {
                    if (!ShowModelUtils.isLocalListEmpty(AppContextHolder.getContext())) {
                        // Mode "1" (single image) keeps showing the same bean.
                        if (currentIsCarouselModeTwo) {
                            startIndex = i;
                            Logger2.info(TAG, "getNextShowImgListByLastImgIdFor92 当前单张模式 startIndex：" + startIndex);
                        } else {
                            //非单张
                            if (currentCarouselTime == 0) { //间隔时间为0
                                startIndex = i + 1;
                                Logger2.info(TAG, "getNextShowImgListByLastImgIdFor92 当前非单张模式 且间隔时间为0 startIndex：" + startIndex);
                            } else if (ShowModelUtils.hasPendingSwitch(AppContextHolder.getContext(), 1)) { // 间隔时间不为0，且是换图时机
                                ShowModelUtils.updatePendingSwitch(AppContextHolder.getContext(), false);
                                startIndex = i + 1;
                                Logger2.info(TAG, "getNextShowImgListByLastImgIdFor92 当前非单张模式 且间隔时间>0 换图时机 startIndex：" + startIndex);
                            } else {
                                startIndex = i;//间隔时间不为0 非换图时机
                                Logger2.info(TAG, "getNextShowImgListByLastImgIdFor92 当前非单张模式 且间隔时间>0 非换图时机 startIndex：" + startIndex);
                            }
                        }
                    } else {
                        startIndex = i + 1;
                        Logger2.info(TAG, "getNextShowImgListByLastImgIdFor92 当前本地列表为空 startIndex：" + startIndex);
                    }

                    break;
                }
            }
        }

        int endIndex;
        int count = AppSettings.pageSize;

        endIndex = startIndex + count;
        Logger2.debug(TAG, "startIndex:" + startIndex + ",endIndex:" + endIndex);

        List<DetailPageBean> result;
        // A window running past the end takes the tail, then continues from index 0 but stops
        // before startIndex, so no bean repeats. Example with 5 beans, pageSize 3, start 4: tail
        // [4], rest 2, result [4,0,1]. A start at or past the size is folded first: start 5 with 5
        // beans becomes 0 and the whole list is taken.
        if (endIndex <= imgList.size()) {
            result = subImgList(imgList, startIndex, endIndex);
        } else {
            if (startIndex >= imgList.size()) {
                startIndex = (startIndex - imgList.size()) % imgList.size();
            }
            result = subImgList(imgList, startIndex, imgList.size());

            if (startIndex != 0) {
                int rest = count - (imgList.size() - startIndex);
                if (rest != 0) {

                    // A rest larger than startIndex would reach beans already taken, so the head
                    // is capped at startIndex.
                    if (rest > startIndex) {
                        result.addAll(subImgList(imgList, 0, startIndex));
                    } else {
                        result.addAll(subImgList(imgList, 0, rest));
                    }
                }
            }
        }
        PrefsUtils.saveLastIndexId(context, result.get(0).id, 3);
        PrefsUtils.saveGroupIdWithType(context, result.get(0).groupId, 3);

        return result;
    }

    /**
     * After a first-image request the start is one past the furthest list position among exposed
     * ids from ExposureImgManager, or 0 when none are exposed or matched; otherwise one past the
     * saved last image id, or 0 if not found. A bean pinned in SlideImgHolder goes in front of the
     * page, making it one longer.
     */
    public final synchronized List<DetailPageBean> getNextImgsByLastId(Context context, List<DetailPageBean> imgList) {

        int startIndex = 0;
        if (AppState.provideImgsFromFirst) {// 判断是否需要从第一张图片开始
            AppState.provideImgsFromFirst = false;
            CopyOnWriteArrayList<Integer> exposureImgList = ExposureImgManager.getInstance().getExposureIds();
            if (exposureImgList == null || exposureImgList.isEmpty()) {
                Logger2.debug(TAG, "SetWallpaper getExposureImgList is empty");
                startIndex = 0;
                PrefsUtils.saveGroupIdWithType(context, "", 5);
            } else {
                int lastId = 0;
                String imgId = "";

                // Example: exposures [7, 3] and groupIds ["3","5","7"]: 7 is at 2 and 3 at 0, so
                // lastId is 2 and imgId "3"; the start becomes 3, which the wrap step folds to 0.
                for (Integer id : exposureImgList) {
                    for (int i = 0; i < imgList.size(); i++) {
                        if (id != null && id.toString().equals(imgList.get(i).groupId)) {
                            lastId = Math.max(lastId, i);
                            imgId = id.toString();
                            break;
                        }
                    }
                }
                startIndex = lastId;
                if (!TextUtils.isEmpty(imgId)) {
                    startIndex++;
                }
                Logger2.info("TAG_PROVIDER_IMGS", "after update, last img id:" + imgId + " , startIndex " + startIndex);
            }
        } else {// 按照上一张图片的位置去拿下一次的图片列表
            String lastId = PrefsUtils.getLastImgId(context, PrefsUtils.KEY_LAST_IMG_ID);
            Logger2.info("TAG_PROVIDER_IMGS", "last img id:" + lastId);
            if (!StringUtils.isEmpty(lastId)) {
                for (int i = 0; i < imgList.size(); i++) {
                    if (lastId.equals(imgList.get(i).groupId)) {
                        startIndex = i + 1;
                        break;
                    }
                }
            }
            // When the last shown image is the current timed bean, the start comes from
            // anchorPosition minus one, wrapping to the last index: anchorPosition 0 in a 10-bean
            // list gives 9.
            if (currentShowBean != null) {
                if (StringUtils.isEqual(lastId, currentShowBean.groupId)) {
                    startIndex = anchorPosition -1;
                    if (startIndex < 0) {
                        startIndex = imgList.size() - 1;
                    }

                }
            }
        }
        // isWithinRefreshInterval runs on every call, so its time can be recorded even when
        // startIndex is 0; a call within 750 ms steps back one position to return the previous
        // page again.
        if (isWithinRefreshInterval() && startIndex != 0) {
            Logger2.info("TAG_PROVIDER_IMGS", "拉图时机不合理");
            // 如果时间太短,则取上一次的数据,即获取startIndex-1对应的数据
            startIndex--;
            if (startIndex < 0) {
                startIndex = 0;
            }
        }


        int endIndex;
        int count = AppSettings.pageSize;
        endIndex = startIndex + count;
        List<DetailPageBean> result;
        if (endIndex <= imgList.size()) {
            result = subImgList(imgList, startIndex, endIndex);
        } else {
            if (startIndex >= imgList.size()) {
                startIndex = (startIndex - imgList.size()) % imgList.size();
            }
            result = subImgList(imgList, startIndex, imgList.size());

            if (startIndex != 0) {
                int rest = count - (imgList.size() - startIndex);
                if (rest != 0) {

                    if (rest > startIndex) {
                        result.addAll(subImgList(imgList, 0, startIndex));
                    } else {
                        result.addAll(subImgList(imgList, 0, rest));
                    }
                }
            }
        }
        Logger2.info("TAG_PROVIDER_IMGS", "startIndex:" + startIndex);

        // The groupId save runs only when nothing is pinned.
        DetailPageBean statesBean = SlideImgHolder.getInstance().getPinnedBean();
        if (statesBean != null) {
            Logger2.warn(TAG, "getNextShowImgListByLastImgId  add to  imageList first  ,id " + statesBean.groupId + ",imageType:" + statesBean.imageType);
            result.add(0, statesBean);
        } else {
            PrefsUtils.saveGroupIdWithType(context, result.get(0).groupId, 3);
        }

        return result;
    }

    /**
     * Copies positions startIndex up to endIndex into a new list, so the later addAll calls leave
     * the source untouched; both bounds must lie within the list.
     */
    public final List<DetailPageBean> subImgList(List<DetailPageBean> list, int startIndex, int endIndex) {
        ArrayList<DetailPageBean> result = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            result.add(list.get(i));
        }
        Logger2.info(TAG, "getSub ret size:" + result.size() + ",start:" + startIndex + ", end:" + endIndex);
        return result;
    }

    public void logImgList(List<DetailPageBean> imageList) {

        if (AppSettings.isLogEnabled() && imageList != null && imageList.size() > 0) {

            for (DetailPageBean img : imageList) {
                Logger2.error(TAG, "loadHomeData img:" + img.groupId + " content:" + img.content + " title:" + img.title + " path:" + img.path);
            }
        }
    }

    /**
     * Returns the slide-in list rotated so the bean with imageId comes first; it still holds
     * collected items. When it is empty, workType -1 beans are pruned from the shared allImgList
     * itself and that field is returned; when no item is marked "0", allImgList is returned
     * unpruned. An unknown imageId returns the slide-in field as is.
     */
    public List<DetailPageBean> getSlideInShowImgList2(String imageId) {
        List<DetailPageBean> imgList = getSlideInImgList();
        Logger2.error(TAG, "getSlideInShowImgList() start, imageId:" + imageId + "，allImgList：" + imgList.size());
        if (imgList.isEmpty()) {//为空时换为锁屏集合

            List<DetailPageBean> originList = getAllImgList();
            if (originList != null) {
                originList.removeIf(img -> {
                    return isTypeUnsetBean(img);
                });
            }
            Logger2.error(TAG, "getSlideInShowImgList() allImgList is null, originList size:" + originList.size());
            return originList;
        }

        if (imgList.stream().filter(img -> {
            return isNotCollected(img);
        }).count() == 0) {//如果没有未收藏的内容
            return getAllImgList();
        }
        int total = imgList.size();
        int anchorIndex = indexOfGroup(imageId, imgList);
        Logger2.error(TAG, "getSlideInShowImgList imageId:" + imageId + " anchorIndex " + anchorIndex);
        if (anchorIndex != -1) {
            ArrayList<DetailPageBean> arrayList = new ArrayList<>();
            // Example: [a,b,c,d] with imageId at index 2 gives [c,d,a,b]; index 0 copies the list
            // in its order.
            if (anchorIndex > 0) {
                List<DetailPageBean> targetList = imgList.subList(anchorIndex, total);
                List<DetailPageBean> leftList = imgList.subList(0, anchorIndex);
                arrayList.addAll(targetList);
                arrayList.addAll(leftList);
            } else {
                arrayList.addAll(imgList.subList(anchorIndex, total));
            }
            logImgList(arrayList);
            return arrayList;
        }
        return imgList;
    }
}
