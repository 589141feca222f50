/*
 * Keeps a local set of lock-screen images in step with the server and hands the current selection
 * to the lock screen as a Cursor. updateImgs fetches a page of entries through getImgs and
 * downloads each file with downloadFileSync into the disk cache. If enough files arrive, it
 * replaces the database rows, deletes stale ones, and runs cleanDbData to re-verify size and MD5
 * and retry failures. getAllImgList reads the database, or LocalImgSource when the database is
 * empty, then passes the list through splitTimedImgs, pickImgWindow and selectImgsForProvider
 * before buildCursor turns it into rows. The instance fields timedImgs, imgs, fixedTimeImg and
 * currentIndex carry results between those steps, so they run in that order on one instance;
 * fixedTimeShowing is static and shared by every instance.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.http.Rf;
import com.gartelin.pictorial.http.img.ImgListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.hk.ugc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 负责图片更新删除，及解锁屏幕图片提供
 */
public class ImgCacheManager {

    public static final String LOG_TAG = "BImgsApi";
    /**
     * Images with a non-zero showStartTime, refilled by splitTimedImgs on each provider query;
     * sortListWithFixedTimeImg also replaces this reference with the list it prunes.
     */
    public List<DetailPageBean> timedImgs = new ArrayList<>();
    /**
     * Regular images, meaning those without a start time; pickImgWindow takes its rotating window
     * from this list.
     */
    public List<DetailPageBean> imgs = new ArrayList<>();

    /**
     * The timed image chosen by sortListWithFixedTimeImg, or null when no timed image has started
     * yet.
     */
    public DetailPageBean fixedTimeImg = null;
    /**
     * Static, so one instance's splitTimedImgs affects how every instance's buildProviderItem
     * formats content and how pickImgWindow picks its start.
     */
    public static boolean fixedTimeShowing = false;
    public ImgListener imgListener;
    /**
     * Index in imgs of the first regular image shown beside the timed image; pickImgWindow uses it
     * to resume after the timed image was last shown.
     */
    public int currentIndex = 0;
    public LocalImgSource imgCache;
    /**
     * Guards updateImgs against re-entry; it is set before the fetch and cleared on every exit
     * path of that method.
     */
    public boolean uploading;

    public ImgCacheManager() {
        uploading = false;
    }

    /**
     * Returns the DAO's result, or -1 if the delete throws, so callers can log the outcome without
     * handling exceptions.
     */
    public static int deleteDbImg(Context context, String imgId) {
        int ret = -1;
        try {
            ret = DetailPageBeanDao.deleteById(context, imgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike its neighbours this has no try/catch, so a DAO exception reaches the caller.
     */
    public static List<DetailPageBean> queryImgList(Context context){
        List<DetailPageBean> result = null;
        Logger2.d(LOG_TAG, "ImgDao queryImgList");
        result = DetailPageBeanDao.queryAll(context);
        return result;
    }

    public static boolean insertOrUpdateImg(Context context, DetailPageBean img, int type){
        boolean insertRet = false;
        try {
            Logger2.d(LOG_TAG, "insertOrUpdate");
            insertRet = DetailPageBeanDao.insertOrUpdate(context, img, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertRet;
    }

    /**
     * Returns null both when no row matches and when the lookup throws.
     */
    public static DetailPageBean queryOneImg(Context context, String imgId){
        DetailPageBean result = null;
        try {
            Logger2.d(LOG_TAG, "getOneImg");
            result = DetailPageBeanDao.queryByImageId(context, imgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the body in 4096-byte chunks and logs the running byte count after each one. On an
     * IOException while reading or writing, the partial file is deleted and false is returned.
     * Because the finally block returns false if closing either stream throws, that result
     * overrides a true already returned from the try block, and the file is left in place in that
     * case.
     */
    public final boolean writeResponseBodyToDisk(ResponseBody body, File destFileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(destFileName);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Logger2.v(LOG_TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            Logger2.e(LOG_TAG, "writeResponseBodyToDisk", e);
            destFileName.delete();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * 清理数据（清理本地无效的，不可打开的文件）
     * @param context
     */
    public final void cleanDbData(Context context){
        Logger2.i(LOG_TAG, "cleanDbData...");
        // Items are walked from the end of the list. Invalid ones are only deleted. Files that are
        // missing or corrupt are deleted and also queued for download while retryCount is at most
        // 6; reDownloadImgs deletes them and inserts them again.
        List<DetailPageBean> imgList = queryImgList(context);
        if(imgList != null && imgList.size() > 0){
            List<DetailPageBean> delList = new ArrayList<>();
            List<DetailPageBean> downList = new ArrayList<>();
            List<DetailPageBean> saveList = new ArrayList<>();
            for(int i = imgList.size() - 1; i >=0; i --){
                DetailPageBean imgBean = imgList.get(i);

                if(!isImgValid(imgBean)){
                    delList.add(imgBean);
                    continue;
                }

                if(!isDownloaded(imgBean)){
                    delList.add(imgBean);
                    if(imgBean.retryCount <= 6){
                        downList.add(imgBean);
                    }
                }else{
                    saveList.add(imgBean);
                }
            }

            // 先删除服务器无效的
            deleteImgFiles(context, delList);

            // 再重新下载一遍，重试下载失败的
            saveList.addAll(reDownloadImgs(context, downList));
        }
    }

    /**
     * Wraps cleanDbData so that any Throwable, errors included, is logged and not passed back to
     * updateImgs.
     */
    public final void cleanDataSafe(Context context){
        try {
            cleanDbData(context);
        } catch (Throwable e) {
            Logger2.e(LOG_TAG, "cleanDataSafe", e);
        }
    }

    /**
     * Returns null for a null or empty list. The saved cursor id is the second item's groupId when
     * there are two or more items, otherwise the only item's. The first item's groupId becomes the
     * current group. Each item becomes one row built from the column set in ImgColumns.
     */
    public final Cursor buildCursor(Context context, List<DetailPageBean> imgList) {
        MatrixCursor cursor = null;
        if (imgList != null && !imgList.isEmpty()) {
            if (imgList.size() == 1){
                PrefsUtils.saveCursorId(context, imgList.get(0).groupId);
            } else {
                PrefsUtils.saveCursorId(context, imgList.get(1).groupId);
            }
            AppState.currentGroupId = imgList.get(0).groupId; // 记录当前所在的图片id

            cursor = new MatrixCursor(ImgColumns.getColumns(), ImgColumns.getColumns().length);
            
            for (DetailPageBean item : imgList) {
                ImgRowBean itemBean = buildProviderItem(context, item);

                Logger2.d("TAG_PROVIDER_IMGS", "B provider img id:" + item.groupId);
                Logger2.i(LOG_TAG, "[imageStratergy]返回给锁屏的数据列表------RmPicData  " +
                                "imageId:" + itemBean.getImageId() +
                                " title:" + itemBean.getTitle() +
                                " clickText:" + itemBean.getClickText() +
                                " conent:" + itemBean.getContent() +
                                " filePath:" + itemBean.getFilePath() +
                                " needPullUpPwd:" + itemBean.getNeedPullUpPwd() +
                                " gaid:" + itemBean.getGaid() +
                                " valid:" + itemBean.getValid() +
                                " sourceName:" + itemBean.getSourceName() +
                                " bannerBackgroundColor:" + itemBean.getBannerBackgroundColor() +
                                " moreBtnColor:" + itemBean.getMoreBtnColor()

                );

                cursor.addRow(itemBean.toRow());
            }
        }
        return cursor;
    }

    /**
     * Maps one stored image to a provider row. The file URI comes from the image path through the
     * app's file provider authority. Colours, sizes and the more-button icons are fixed values.
     * The content gets a "[recommendDesc] " prefix only while a timed image is showing and
     * recommendDesc is non-empty. needPullUpPwd is always 1, and valid is 0 only for placeholder
     * group ids.
     */
    public final ImgRowBean buildProviderItem(Context context, DetailPageBean item) {
        ImgRowBean itemBean = new ImgRowBean();
        itemBean.setImageId(item.groupId);
        itemBean.setVersion("1");
        itemBean.setMediaType(1);
        itemBean.setFilePath(item.path);

        itemBean.setFileUri(FileUtils2.getFileUri(context, 
                itemBean.getFilePath(),
                "com.hk.ugc.fileprovider",
                ImgColumns.getFileName())
        );

        itemBean.setPullUpText("");
        itemBean.setClickText(getClickText(context, item));

        itemBean.setClickUrl(DeepLinkUtil.replacePlaceholders(item.clickurl));

        itemBean.setDeepLink(DeepLinkUtil.replacePlaceholders(item.deepLink));
        itemBean.setBackupDeepLink(DeepLinkUtil.replacePlaceholders(item.deepLink));
        itemBean.setTitle(item.title);
        String recommendDesc = StringUtils.nullToEmpty(item.recommendDesc);
        String bannerRecommendDesc = StringUtils.isEmpty(recommendDesc)? "" : ("[" + recommendDesc + "] ");
        itemBean.setContent(fixedTimeShowing ? bannerRecommendDesc + item.content : item.content);
        itemBean.setTitleColor("#ffffffff");
        itemBean.setTitleSize(14);
        itemBean.setContentSize(14);
        itemBean.setContentColor("#ffffffff");
        itemBean.setMoreBtnIcon(R.drawable.click_more_btn);
        itemBean.setMoreBtnPressedIcon(R.drawable.click_more_btn_pressed);
        itemBean.setMoreBtnPadding(10);
        itemBean.setMoreBtnColor("#ffffffff");
        itemBean.setBannerBackgroundColor(0);
        itemBean.setSourceName(recommendDesc);
        itemBean.setNeedPullUpPwd(1);
        itemBean.setGaid(PrefsUtils.getGaid(AppContextHolder.getContext(), ""));
        itemBean.setValid(!GroupIdUtils.isPlaceholderGroup(item.groupId) ? 1 : 0);

        return itemBean;
    }

    /**
     * Deletes each entry's database row and, when it has a path, its cached file. The whole loop
     * sits inside one try, so a Throwable on any entry skips the entries after it; the error is
     * logged and not rethrown.
     */
    public final void deleteImgFiles(Context context, List<DetailPageBean> delList) {
        try {
            int delDataRet = -1;
            if(delList != null && delList.size() > 0){
                Logger2.i(LOG_TAG, "del size："+ delList.size());
                for(int i = 0; i < delList.size(); i ++){
                    DetailPageBean imgBean = delList.get(i);
                    delDataRet = deleteDbImg(context, imgBean.groupId);
                    // 还要删除本地文件
                    boolean delRet = true;
                    if (!StringUtils.isEmpty(imgBean.path)) {
                        delRet = FileUtils2.deleteFile(new File(imgBean.path));
                    }
                    Logger2.i(LOG_TAG, "Del Img imgid:"+ imgBean.groupId +" del ret:" + delDataRet + " delRet:"+ delRet);
                }
            }else{
                Logger2.i(LOG_TAG, "no data to del");
            }

        } catch (Throwable e) {
            Logger2.e(LOG_TAG, "del exception ", e);
        }
    }

    // return 1 文件存在
    // return 0 下载成功
    // return -1 数据无效，不能下载
    public int downloadFileSync(DetailPageBean item) throws ImgDownloadException {
        Logger2.i(LOG_TAG, "downloadFileSync call ");

        // 先判断数据有效性，再判断文件是否存在
        if (!isImgValid(item)) {
            // Invalid data throws code -1 only once RetrofitHelper is initialized and otherwise
            // returns -1, so downloadFileSyncSafe yields -1 either way.
            if(RetrofitHelper.initialized){
                throw new ImgDownloadException(-1,"data invalid,imageId:" + item.groupId
                        + " url:" + item.url + " path: " + item.path + " retryNum:" + item.retryCount);
            }
            return -1;
        }

        // 本地文件是否存在
        File file = new File(FileUtils2.getDiskCacheDir(AppContextHolder.getContext(), "") + item.groupId);
        if (file.exists() && (file.length() > 0)) {
            item.path = file.getAbsolutePath();
            Logger2.i(LOG_TAG, "downloadFileSync file exist + imageId:" + item.groupId
                    + " url:" + item.url
                    + " path: " + item.path
                    + " retryNum:" + item.retryCount);

            return 1;
        }

        if (!NetworkUtils.isConnected()) {
            Logger2.d(LOG_TAG, "network is not connected! + imageId:" + item.groupId
                    + " url:" + item.url
                    + " path: " + item.path
                    + " retryNum:" + item.retryCount);
            throw new ImgDownloadException(-2, "network is not connected");
        }

        Response response;
        try {
            response = Rf.get().retrofit()
                    .create(Rapi.class)
                    .downloadFileWithDynamicUrlSync(item.url).execute();
        } catch (IOException e) {
            Logger2.e(LOG_TAG, "writeResponseBodyToDisk exception url："+ item.url, e);
            throw new ImgDownloadException(-3, "writeResponseBodyToDisk execute exception ");
        }

        if (!response.isSuccessful()) {
            String respStr = "code: " + response.code() + " message: " + response.message();
            String msg = "downloadFileSync falied, resp: " + respStr
                    + " Imgs: " + item.toString()
                    + " retryNum:" + item.retryCount;
            Logger2.d(LOG_TAG, msg);
            throw new ImgDownloadException(-5, msg);
        }

        // The raw Response is cast to ResponseBody here because the call's generic type is not
        // carried by the unparameterized Response variable.
        boolean writeRet = writeResponseBodyToDisk((ResponseBody) response.body(), file);
        if (!writeRet) {
            throw new ImgDownloadException(-4, "writeResponseBodyToDisk error");
        }
        item.path = file.getAbsolutePath();
        Logger2.i(LOG_TAG, "downloadFileSync success + imageId:" + item.groupId
                + " url:" + item.url
                + " path: " + item.path
                + " retryNum:" + item.retryCount);
        
        return 0;
    }

    /**
     * 安全不抛异常
     * @param item
     * @return
     *      -100 unhandle异常
     *      -1 数据无效，不能下载
     *      -2 网络不可用
     *      -3 下载时IO异常
     *      -4 响应处理时，IO异常
     *      -5 retrofit结果失败
     */
    public int downloadFileSyncSafe(DetailPageBean item){
        try {
            return downloadFileSync(item);
        } catch (ImgDownloadException e) {
            Logger2.e(LOG_TAG, "downloadFileSyncSafe exception," + e.getMessage(), e);
            return e.getCode();
        } catch (Throwable e) {
        }
        return -100;
    }

    /**
     * Creates the LocalImgSource lazily on first use and reuses it afterwards.
     */
    public List<DetailPageBean> loadCachedImgs(Context context){
        if(imgCache == null){
            imgCache = new LocalImgSource();
        }
        return imgCache.loadImgs(context);
    }

    /**
     * 得到图片点击描述文字
     * @param context
     * @param imgBean
     * @return
     */
    public final String getClickText(Context context, DetailPageBean imgBean) {
        String clickText = "";
        boolean quikFind = PrefsUtils.isQuikFind(context, true);
        if(quikFind){
            boolean isNum = TextUtils.isDigitsOnly(imgBean.groupId);
            if(isNum){
                clickText =  StringUtils.isEmpty(imgBean.subTitle) ? context.getString(R.string.details) : imgBean.subTitle;
            }
        }else{
            Logger2.w(LOG_TAG, "getClickText isQuikFind false");
        }
        return clickText;
    }

    /**
     * 固定时间段展示的图片处理规则
     * 先清除已过期的图片，再从已到开始时间的图片中选开始时间最晚的；
     * 如果有多张，则选展示时长（showEndTime - showStartTime）最短的
     */
    public final DetailPageBean sortListWithFixedTimeImg(Context context, List<DetailPageBean> imgList) {
        List<Integer> removeIndexs = new ArrayList<>();
        if(imgList.size() > 0){
            long nowTime = System.currentTimeMillis();
            for(int i = 0; i < imgList.size(); i++){
                DetailPageBean posterBean = imgList.get(i);
                // 如果对象的时间已到过期时间，那么要清除出去
                if(posterBean.showEndTime <= nowTime){
                    removeIndexs.add(i);
                    String imgId = posterBean.groupId;
                    ImageLoader.getInstance().removeCache(imgId);
                    try {
                        int delRet = deleteDbImg(context, imgId);
                        boolean delRetFlag = FileUtils2.deleteFile(new File(FileUtils2.getDiskCacheDir(AppContextHolder.getContext(), "") + imgId));
                        Logger2.i(LOG_TAG, "sortListWithFixedTimeImg clear out time img"
                                + " --> imgId:" + imgId
                                + " del db ret:" + delRet
                                + " del file Ret:" + delRetFlag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 把已过期的过滤出去
        if(removeIndexs.size() > 0){
            // Indices are removed from the highest down, so earlier removals do not shift the
            // positions still waiting to be removed.
            for(int i = removeIndexs.size() - 1; i >= 0; i --){
                imgList.remove(removeIndexs.get(i).intValue());
            }
        }

        this.timedImgs = imgList;
        if(timedImgs.size() > 0){
            long curTime = System.currentTimeMillis();
            List<DetailPageBean> tmpList = new ArrayList<>();
            long max = 0;
            for(int i = 0; i < imgList.size(); i++){
                DetailPageBean posterBean3 = imgList.get(i);
                long startTime = posterBean3.showStartTime;

                // Entries whose start is still in the future are never candidates. max holds the
                // smallest elapsed time seen so far, which picks the most recent start.
                if(startTime <= curTime){
                    if(tmpList.isEmpty()){
                        max = curTime - startTime;
                        tmpList.add(posterBean3);
                    }else{
                        long cur = curTime - startTime;
                        if(cur < max){
                            max = cur;
                            tmpList.clear();
                            tmpList.add(posterBean3);
                        }else if(cur == max){
                            tmpList.add(posterBean3);
                        }
                    }
                }
            }

            // 最晚开始时间的有多个时，再用展示时长来确定
            if(tmpList.size() > 0){
                List<DetailPageBean> tmpList2 = new ArrayList<>();
                long max2 = 0;
                for(int i = 0; i < tmpList.size(); i++){
                    DetailPageBean bean = tmpList.get(i);
                    if(i == 0){
                        max2 = bean.showEndTime - bean.showStartTime;
                        tmpList2.add(bean);
                    }else{
                        long cur = bean.showEndTime - bean.showStartTime;
                        if(cur < max2){
                            max2 = cur;
                            tmpList2.clear();
                            tmpList2.add(bean);
                        }else if(cur == max2){
                            tmpList2.add(bean);
                        }
                    }
                }

                if(tmpList2.size() > 0){
                    return tmpList2.get(0);
                }
            }
        }

        // Returns null when every entry has expired or none has started yet.
        return null;
    }

    /**
     * Blocking request for page 1 with 20 items of the given album. userId and token are added
     * only when login is not required; a non-numeric uid is caught and then neither field is sent.
     * Ids already exposed are sent comma-joined, for example [12, 34, 56] becomes "12,34,56".
     */
    public List<DetailPageBean> getImgs(int albumId, String triggerType) throws Exception {
        Logger2.i(LOG_TAG, "getImgs call "
                + "albumId " + albumId + " ，triggerType "+ triggerType);
        PictorialAppHost pictorialAppHost = new PictorialAppHost();
        pictorialAppHost.init();
        Map<String, Object> paramMap = new HashMap<>();

        try {
            if (!LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                paramMap.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
                paramMap.put("token", UserInfo.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramMap.put("albumId", albumId);
        paramMap.put("pageIndex", 1);
        int requestSize = 20;
        paramMap.put("pageSize", requestSize);
        ExposureImgManager3 exposureImgManager = ExposureImgManager3.getInstance();
        // A snapshot of the exposed ids taken before the request, so after a successful response
        // only the ids that were actually sent are removed from the exposure manager.
        CopyOnWriteArrayList<Integer> copySearchList = new CopyOnWriteArrayList<>();
        if (exposureImgManager != null) {
            CopyOnWriteArrayList<Integer> exposureImgIds = exposureImgManager.getExposureImgIds();
            if (exposureImgIds != null && !exposureImgIds.isEmpty()) {
                copySearchList.addAll(exposureImgIds);
            }
            StringBuilder exposureImgStringBuilder = new StringBuilder();
            int size = exposureImgIds == null ? 0 : exposureImgIds.size();
            for (int i = 0; i < size; i++) {
                exposureImgStringBuilder.append(exposureImgIds.get(i));
                if (i != size-1) {
                    exposureImgStringBuilder.append(",");
                }
            }
            if (size > 0) {
                paramMap.put("exposureImageIds", exposureImgStringBuilder.toString());
            }
        }
        Call<BaseBean<DetailPageListBean>> call = null;
        call = RetrofitHelper.getInstance().createService(ApiService.class).getStoryOffer(paramMap);


        Response<BaseBean<DetailPageListBean>> baseBeanResponse = call.execute();
        // Fails when the outer body is null, the response is unsuccessful, or the inner body is
        // null. After RetrofitHelper is initialized this records "fail" and throws code -1; before
        // that it returns an empty list and records nothing.
        if((baseBeanResponse != null && baseBeanResponse.body() == null) || (baseBeanResponse != null && !baseBeanResponse.isSuccessful() || (baseBeanResponse.body() != null && baseBeanResponse.body().getBody() == null))){
            if(RetrofitHelper.initialized)
            {
                SettingsStore.getInstance().recordUpdateResult("fail", triggerType);
                throw new ImgDownloadException(-1, "response is empty");
            }
            else{
                return new ArrayList<>();
            }
        }

        SettingsStore.getInstance().recordUpdateResult("success", triggerType);
        List<DetailPageBean> imgBeanList = baseBeanResponse.body().getBody().result;
        if (exposureImgManager != null) {
            boolean hasMore = baseBeanResponse.body().getBody().hasMore;
            Logger2.v("BExposureImgCache", "exposureImgManager hasMore "+ hasMore);
            // The server's hasMore flag decides whether the exposure manager keeps collecting ids.
            exposureImgManager.setEnabled(hasMore);
        }
        // Duplicate filtering and id cleanup happen only for a non-empty result; otherwise the raw
        // list, which may be null, is returned.
        if (imgBeanList != null && !imgBeanList.isEmpty() && exposureImgManager != null) {
            exposureImgManager.removeImgIds(AppContextHolder.getContext(), copySearchList);
            return exposureImgManager.removeRepeatedImgs(imgBeanList);
        }
        return imgBeanList;
    }

    // 获取展示的图片列表
    public Cursor getAllImgList(Context context){
        Cursor result = null;

        // 从db读取数据
        List<DetailPageBean> dbResult = queryImgList(context);

        // 本地缓存的数据
        if (dbResult.isEmpty()) {
            List<DetailPageBean> cacheResult = loadCachedImgs(context);
            if(cacheResult != null && !cacheResult.isEmpty()) {
                dbResult.addAll(cacheResult);
            }
        }

        if(!dbResult.isEmpty()){
            LogHelper.d("TAG_PROVIDER_IMGS", "getAllImgList:" +  dbResult.size());

            result = buildCursor(context, selectImgsForProvider(context, dbResult));
        }
        else{
            Logger2.d(LOG_TAG, "no data error");
        }

        return result;
    }

    /**
     * Chooses up to AppSettings.batchSize consecutive regular images starting at a computed index
     * and wraps to the front when needed. After an album update (the switchingAlbum flag, cleared
     * here) the start is one past the highest position of any exposed id. Otherwise it is one past
     * the last image id saved in preferences, or the slot before currentIndex when that id belongs
     * to the timed image. The first chosen groupId is saved with type 3 for the next call.
     */
    public final synchronized List<DetailPageBean> pickImgWindow(Context context, List<DetailPageBean> imgList) {
        if (imgList.size() == 0) {
            return imgList;
        }

        int startIndex = 0;
        String lastImgid = "";

        boolean exposureFlag = ExposureImgManager3.switchingAlbum;
        if (exposureFlag) {
            ExposureImgManager3.switchingAlbum = false;
            CopyOnWriteArrayList<Integer> exposureImgIds = ExposureImgManager3.getInstance().getExposureImgIds();
            if (exposureImgIds != null && !exposureImgIds.isEmpty()) {
                for (Integer id : exposureImgIds) {
                    for (int j = 0; j < imgList.size(); j++) {
                        if (id != null && id.toString().equals(imgList.get(j).groupId)) {
                            startIndex = Math.max(startIndex, j);
                            lastImgid = id.toString();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(lastImgid)) {
                    startIndex ++;
                }
                Logger2.d("TAG_PROVIDER_IMGS", "after update, last img id:" + lastImgid + " , startIndex " + startIndex);
            } else {
                // With no exposed ids after an album switch, the stored id of type 5 is reset to
                // an empty string, and the window starts at index 0.
                PrefsUtils.saveImgIdWithType(context, "", 5);
            }
        } else {
            // 获取上次提供的最后一个图片id
            lastImgid = PrefsUtils.getStringValue(context, PrefsUtils.LAST_IMG_ID_KEY);
            Logger2.d("TAG_PROVIDER_IMGS", "last img id:" + lastImgid);
            if (!StringUtils.isEmpty(lastImgid)) {
                for (int j = 0; j < imgList.size(); j++) {
                    if (lastImgid.equals(imgList.get(j).groupId)) {
                        startIndex = ++j; // 跳一张开始
                        break;
                    }
                }
            }
            if (fixedTimeShowing && fixedTimeImg != null
                    && lastImgid.equals(fixedTimeImg.groupId)) {
                // currentIndex can be -1 when indexOf found nothing; any negative start wraps to
                // the last index.
                startIndex = currentIndex - 1;
                if (startIndex < 0) {
                    startIndex = imgList.size() - 1;
                }
            }
        }

        // 从startIndex开始，取batchSize个元素
        List<DetailPageBean> tmpList = null;
        int imgs_window_size = AppSettings.batchSize;
        if ((startIndex + imgs_window_size) <= imgList.size()) {
            tmpList = subImgList(imgList, startIndex, (startIndex + imgs_window_size));
        } else {
            // 有补取情况
            if (startIndex >= imgList.size()) {
                // Brings an overflowing start back inside the list. For example, with 5 images a
                // start of 5 becomes 0 and a start of 7 becomes 2.
                startIndex = startIndex - imgList.size();
                // 边界修正
                startIndex = startIndex % imgList.size();
            }
            tmpList = subImgList(imgList, startIndex, imgList.size());

            // Fills the rest of the window from the front of the list. For example, with a window
            // of 3, 5 images and start 4, it takes index 4 and then 0 and 1. With start 0 and a
            // list shorter than the window, the whole list is returned once.
            if(startIndex != 0){
                int unHandleNum = imgs_window_size - (imgList.size() - startIndex);
                if(unHandleNum != 0){
                    // Caps the wrapped part at startIndex so no image appears twice when the list
                    // is smaller than the window.
                    if(unHandleNum > startIndex){
                        tmpList.addAll(subImgList(imgList, 0, startIndex));
                    }else{
                        tmpList.addAll(subImgList(imgList, 0, unHandleNum));
                    }
                }
            }
        }

        Logger2.d("TAG_PROVIDER_IMGS", "startIndex:" + startIndex);
        PrefsUtils.saveImgIdWithType(context, tmpList.get(0).groupId, 3);
        return tmpList;
    }

    /**
     * Changes imgList by moving timed entries out of it, then lays out the chosen window. While a
     * timed image is showing, the order is timed, A0, timed, A1. Otherwise it is A0, A1, A1, A2;
     * with a single image it is A0, A0. Returns null when the regular list is empty.
     */
    public final List<DetailPageBean> selectImgsForProvider(Context context, List<DetailPageBean> imgList) {

        List<DetailPageBean> retList = null;

        splitTimedImgs(context, imgList);

        // 常规图片窗口
        List<DetailPageBean> pickedImgs = pickImgWindow(context, imgs);
        if(pickedImgs.size() == 0){
            return null;
        }

        retList = new ArrayList<>();

        // 常规情况下是窗口拍平，如果有定时则不是拍平，因为要翻个定时图片及其对应的文章图片
        if(fixedTimeShowing){
            // Records where the first article image sits in imgs, so the next pickImgWindow call
            // can resume from the slot before it.
            currentIndex = imgs.indexOf(pickedImgs.get(0));
            // 例如 T1 A1 T1 A2
            retList.add(fixedTimeImg); // 时间段内图片
            retList.add(pickedImgs.get(0)); // 文章图片
            retList.add(fixedTimeImg);
            if(pickedImgs.size() > 1){
                retList.add(pickedImgs.get(1));
            }
        }else{
            //常规情况
            retList.add(pickedImgs.get(0));
            if(pickedImgs.size() > 1){
                retList.add(pickedImgs.get(1));
                retList.add(pickedImgs.get(1));
            }
            if(pickedImgs.size() > 2){
                retList.add(pickedImgs.get(2));
            }
            if(pickedImgs.size() == 1){
                retList.add(pickedImgs.get(0));
            }
        }

        // Debug-only log of the positions in imgs of the picked images.
        if (AppSettings.isDebugLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            for (DetailPageBean b : imgs) {
                for (DetailPageBean b2 : pickedImgs) {
                    if (b2.groupId.equals(b.groupId)) {
                        int index = imgs.indexOf(b2);
                        builder.append(index).append("    ");
                    }
                }
            }
            Logger2.v(LOG_TAG, "=-=-=-=-=-=-=-=-=-= imgid all list:" + builder.toString());
        }

        if(retList.size() > 0){
            // The first image handed to the lock screen is kept as the first group id.
            AppState.firstGroupId = retList.get(0).groupId;
        }

        return retList;
    }

    /**
     * Copies the positions from start up to but excluding end into a new list; the caller keeps
     * the bounds within the list size.
     */
    public final List<DetailPageBean> subImgList(List<DetailPageBean> imgList, int start, int end) {
        List<DetailPageBean> result = new ArrayList<>();
        for(int i = start; i < end; i++){
            DetailPageBean img = imgList.get(i);
            result.add(img);
        }
        return result;
    }

    /**
     * An entry is downloadable only with a positive server fileSize and a non-empty url.
     */
    public final boolean isImgValid(DetailPageBean item) {
        if(item.fileSize <= 0){
            Logger2.d(LOG_TAG, "img fileSize is zero, imgId:" + item.groupId + " title:" + item.title);
            return false;
        }

        if(StringUtils.isEmpty(item.url)){
            Logger2.d(LOG_TAG, "img url is empty, imgId:" + item.groupId + " title:" + item.title);

            return false;

        }

        return true;
    }

    /**
     * 注意：此方法，调用时间不宜过长，因为MD5比较耗时
     * @param item
     * @return
     */
    public final boolean isDownloaded(DetailPageBean item) {
        if(StringUtils.isEmpty(item.path)){
            Logger2.i(LOG_TAG,"path is empty, imgId:" + item.groupId + " title:" + item.title);

            return false;
        }

        if(!FileUtils2.exists(item.path)){
            Logger2.i(LOG_TAG,"file not exist"
                    + ", imgId:" + item.groupId
                    + " title:" + item.title);

            return false;
        }

        // 文件存在，下载大小和服务器大小不一致
        if(!(FileUtils2.getFileSize(item.path) == item.fileSize)){
            Logger2.i(LOG_TAG, "download File size not equal serverFileSize"
                    + ", downdloadFileSize:" + FileUtils2.getFileSize(item.path)
                    + " fileSize:" + item.fileSize);

            return false;
        }

        // 文件存在，下载MD5和服务器MD5不一致
        if (!Md5Utils.getFileMd5(new File(item.path)).equalsIgnoreCase(item.md5)) {
            Logger2.i(LOG_TAG, "download File MD5 not equal serverFileMD5, imgId:" + item.groupId
                    + " downdloadFileMD5:" + Md5Utils.getFileMd5(new File(item.path))
                    + " fileMD5:" + item.md5);

            return false;
        }

        return true;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Returns the entries that end up verified on disk. A fresh download stamps the current time.
     * An existing file keeps the database timestamp when it is non-zero. Any failure code
     * increments retryCount. Entries that still fail validation or verification are deleted from
     * the database and disk after the loop. The others are marked isFromLocal and inserted or
     * updated.
     */
    public final List<DetailPageBean> reDownloadImgs(Context context, List<DetailPageBean> downList) {
        Logger2.i(LOG_TAG, "reDownLoad Imgs");
        List<DetailPageBean> saveList = new ArrayList<>();
        try {
            if(downList != null && downList.size() > 0){
                Logger2.i(LOG_TAG, "download size："+ downList.size());
                List<DetailPageBean> delList = new ArrayList<>();

                for (DetailPageBean imgBean : downList) {
                    try {
                        // A Throwable from one entry is caught per entry, so the rest of the list
                        // is still processed.
                        int ret = downloadFileSyncSafe(imgBean);
                        if(ret == 0){
                            imgBean.downloadSuccessTime = System.currentTimeMillis();
                        }else if(ret == 1){
                            // 文件在本地，那么时间应当以数据库中的为准
                            DetailPageBean dbBean = queryOneImg(context, imgBean.groupId);
                            if(dbBean != null && dbBean.downloadSuccessTime != 0){
                                imgBean.downloadSuccessTime = dbBean.downloadSuccessTime;
                            }else{
                                imgBean.downloadSuccessTime = System.currentTimeMillis();
                            }
                        }else{
                            imgBean.retryCount = imgBean.retryCount + 1;
                            Logger2.d(LOG_TAG, "exception ret:" + ret);
                        }

                        if(!isImgValid(imgBean)){
                            delList.add(imgBean);
                            continue;
                        }

                        if(!isDownloaded(imgBean)){
                            delList.add(imgBean);
                            continue;
                        }

                        saveList.add(imgBean);
                        imgBean.isFromLocal = true;
                        boolean insertRet = insertOrUpdateImg(context, imgBean, 2);
                        if(!insertRet){
                            Logger2.d(LOG_TAG, "insertRet false");
                        }
                    } catch (Throwable e) {
                        Logger2.e(LOG_TAG, "download exception", e);
                    }
                }

                // 删除无效的
                deleteImgFiles(context, delList);
            }else{
                Logger2.i(LOG_TAG, "no failed data to download again");
            }
        } catch (Throwable e) {
            Logger2.e(LOG_TAG, "del exception ", e);
        }

        return saveList;
    }

    /**
     * 分离定时展示的图片
     * @param context
     * @param imgList
     */
    public final void splitTimedImgs(Context context, List<DetailPageBean> imgList) {
        // 先分割出定时的图片
        if(this.timedImgs == null){
            this.timedImgs = new ArrayList<>();
        }

        this.timedImgs.clear();

        List<Integer> delIndexs = new ArrayList<>();
        for(int i = 0; i < imgList.size(); i++){
            DetailPageBean bean = imgList.get(i);
            if(!(bean.showStartTime == 0)){
                this.timedImgs.add(bean);
                delIndexs.add(i);
            }
        }

        // 从常规图片中删除
        if(delIndexs.size() > 0){
            for(int i = delIndexs.size() - 1; i >= 0; i--){
                imgList.remove(delIndexs.get(i).intValue());
            }
        }

        if(this.imgs == null){
            this.imgs = new ArrayList<>();
        }
        this.imgs.clear();
        this.imgs.addAll(imgList);

        fixedTimeShowing = false;
        long curTime = System.currentTimeMillis();
        fixedTimeImg = sortListWithFixedTimeImg(context, this.timedImgs);
        if(fixedTimeImg != null && fixedTimeImg.showStartTime != 0
                && fixedTimeImg.showEndTime != 0){
            if(curTime >= fixedTimeImg.showStartTime
                    && curTime < fixedTimeImg.showEndTime){
                fixedTimeShowing = true;
            }
        }
    }

    /**
     * Runs on the calling thread and blocks for network and disk work, taking at least 2 seconds.
     * Calls that arrive while uploading is set return at once. Listener order is onPrepare, then
     * onBegin and an onProgress per item, then onEnd on success, or onError at most once on
     * failure. An ImgUpdateEvent is always posted at the end.
     */
    public void updateImgs(Context context, int albumId, String triggerType, int action) {
        Logger2.i(LOG_TAG, "update call....triggerType:" + triggerType + " , action " + action + " ,albumId " + albumId);
        if(uploading){
            Logger2.i(LOG_TAG, "uploading now, please try again after later!");
            return;
        }

        uploading = true;
        if (imgListener != null) {
            imgListener.onPrepare();
        }

        long oldTime = System.currentTimeMillis();
        List<DetailPageBean> local_list = queryImgList(context);

        List<DetailPageBean> listBeans = null;
        List<DetailPageBean> downList = new ArrayList<DetailPageBean>();
        List<DetailPageBean> delList = new ArrayList<DetailPageBean>();

        int totalNum = 0;
        int downloadNum = 0;
        int existNum = 0;

        float downloadPercent = 0.0f;
        boolean pullOperatingImg = false;
        boolean isExistsUseAlbum = false;
        // 已存在使用中的相册时不拉取运营图片
        boolean forbidPull = false;
        boolean errorReported = false;
        // Operating images are requested either by this trigger type or by album 0. The fetch
        // still happens when an album is in use, but its results are then ignored.
        if ("pull_operating_img".equals(triggerType) || albumId == 0) {
            pullOperatingImg = true;
        }
        AlbumListItem mCurrentAlbum = ExposureImgManager3.getInstance().getCurrentAlbum();
        if (mCurrentAlbum != null && mCurrentAlbum.size > 0) {
            isExistsUseAlbum = true;
        }

        try {
            listBeans = getImgs(albumId, triggerType);
            if (!pullOperatingImg || !isExistsUseAlbum) {
                if (imgListener != null) {
                    imgListener.onBegin();
                }
                if (listBeans != null && listBeans.size() > 0) {
                    totalNum = listBeans.size();

                    // Items are processed from the end of the list to the start.
                    for (int i = totalNum -1; i >= 0; i--) {
                        try {
                            DetailPageBean imgs = listBeans.get(i);

                            // 从db里获取该图片，然后判断已经下载过几次，超过6次，不再下载
                            DetailPageBean dbimg = queryOneImg(context, imgs.groupId);
                            // Entries whose stored retryCount is above 6 are skipped and count
                            // neither as downloaded nor as existing.
                            if (dbimg != null && dbimg.retryCount > 6) {
                                Logger2.d(LOG_TAG, "download more than three times");
                                continue;
                            }

                            int ret = downloadFileSyncSafe(imgs);
                            if (ret == 0) {
                                // 这里肯定是下载的，时间直接赋值给imgs
                                imgs.downloadSuccessTime = System.currentTimeMillis();
                                downloadNum++;
                                downList.add(imgs);
                            } else if (ret == 1) {
                                // 文件已在本地，时间依次递增
                                existNum++;
                                // Adding existNum gives each already-present file a distinct,
                                // increasing timestamp within this run.
                                imgs.downloadSuccessTime = System.currentTimeMillis() + existNum;
                                downList.add(imgs);
                            } else {
                                imgs.retryCount = imgs.retryCount + 1;
                                Logger2.d(LOG_TAG, "exception ret:" + ret);
                            }
                            // 下载比例超过10%时发送进度事件
                            if (action == 23) {
                                // For action 23, progress is posted once more than 10% of items
                                // are handled. For example, with 20 items the event first fires
                                // after the third and then after every later item.
                                float percent = (float) (downloadNum + existNum) / totalNum;
                                if (percent > 0.1) {
                                    EventBus.getDefault().post(new SizeRatio(albumId, percent));
                                }
                            }
                            if (imgListener != null) {
                                imgListener.onProgress(imgs, totalNum, downloadNum + existNum);
                            }
                            Logger2.i(LOG_TAG, "update progress....totalNum:" + totalNum
                                    + " downloadNum:" + downloadNum
                                    + " existNum:" + existNum);
                        } catch (Throwable e) {
                            Logger2.e(LOG_TAG, "update msg:" + e.getMessage(), e);
                        }
                    }

                } else {
                    Logger2.w(LOG_TAG, "update end, no data to update!");
                    uploading = false;
                    errorReported = true;
                    if (imgListener != null) {
                        imgListener.onError(-1, "update end, no data to update!", new Throwable("update end, no data to update!"));
                    }
                }
            } else {
                Logger2.d(LOG_TAG, "after getImgs isExistsUseAlbum forbid pullOperatingImg");
                forbidPull = true;
            }
        } catch (Throwable e) {
            uploading = false;
            errorReported = true;
            Logger2.e(LOG_TAG, "update exception msg:" + e.getMessage(), e);
            if (imgListener != null) {
                imgListener.onError(-1, e.getMessage(), e);
            }
        }
        boolean upRet = false;
        // Database replacement is serialized across instances by locking on the class.
        synchronized (ImgCacheManager.class) {

            if (downloadNum + existNum != 0) {
                // The division runs only when something was handled, so totalNum is never 0 here.
                // The ratio is rounded to two decimals, so 6 of 20 gives 0.30, which meets the 0.3
                // threshold, while 5 of 20 gives 0.25, which does not.
                downloadPercent = BigDecimal.valueOf(downloadNum + existNum).divide(BigDecimal.valueOf(totalNum), 2, BigDecimal.ROUND_HALF_UP).floatValue();
            }

            if (downloadPercent >= 0.3 && downList.size() > 0) {
                upRet = true;
                // 如果上传达到了要求，那么本地数据中不在的是需要删除的
                for (DetailPageBean local : local_list) {
                    boolean del = true;
                    for (DetailPageBean down : downList) {
                        if (local.groupId.equals(down.groupId)) {
                            del = false;
                            break;
                        }
                    }

                    if (del) {
                        delList.add(local);
                    }
                }

                // 先删除服务器无效的
                if (delList.size() > 0) {
                    deleteImgFiles(context, delList);
                }

                // 存数据进库，使用能获取到的本地地址
                for (DetailPageBean down : downList) {
                    down.isFromLocal = true;
                    insertOrUpdateImg(context, down, 1);
                }

                if (downloadNum > 0) {
                    //记录更新时间
                    PrefsUtils.saveLastUpdateTime(context, System.currentTimeMillis());
                    SettingsStore.getInstance().recordDownloadCount(triggerType, String.valueOf(downloadNum));
                }

            } else {
                // This branch is also reached when the pull was forbidden or nothing was handled;
                // onError fires here only if no earlier path already reported an error.
                uploading = false;
                Logger2.d(LOG_TAG, "update exception msg: download num < minCount");
                if (imgListener != null && !errorReported) {
                    imgListener.onError(-1, "download num < minCount", null);
                }

            }
        }

        uploading = false;
        // 每次请求至少持续2s
        long diffTime = Math.abs(System.currentTimeMillis() - oldTime);
        if (diffTime < 2 * 1000) {
            try {
                Thread.sleep(2 * 1000 - diffTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (upRet) {
            // cleanDataSafe re-verifies every stored file, and its MD5 checks and retry downloads
            // run before onEnd is called.
            cleanDataSafe(context);
            if(imgListener != null){
                imgListener.onEnd(totalNum, downloadNum, existNum);
            }
        }
        if (upRet) {
            // Makes the next pickImgWindow call start after the newly exposed ids instead of the
            // saved last image id.
            ExposureImgManager3.switchingAlbum = true; // 刷新切换相册标示
        }
        AppEventReporter.getInstance().reportImageUpdate(upRet ? "success" : "fail", AppEventReporter.getInstance().mapStoryAction(triggerType));
        //update结束发布事件
        ImgUpdateEvent event = new ImgUpdateEvent(albumId, action);
        EventBus.getDefault().post(event);
        // These lists are local, so clearing them only drops their contents before the method
        // returns.
        local_list.clear();
        downList.clear();
        delList.clear();
        if (!forbidPull) {
            Logger2.i(LOG_TAG, "update end....totalNum:" + totalNum
                    + " downloadNum:" + downloadNum
                    + " existNum:" + existNum
                    + " , mImgListener " + imgListener);
        }
    }

    public void setImgListener(ImgListener imgListener) {
        this.imgListener = imgListener;
    }

}
