/*
 * Keeps collected images in two places: rows in the CollectDbBean table, reached through
 * GenericDao and converted to and from DetailPageBean by DetailPageBeanTransformUtils, and image
 * files in the "collect" disk cache directory. Each database method opens a new GenericDao with
 * the given Context and catches exceptions, reporting them through its return value instead of
 * throwing. downloadFileSync fills a bean's path from the cache, from a copy of a local source, or
 * from a Retrofit download, and downloadFileSyncSafe turns its exceptions into integer codes. One
 * shared instance is available through getInstance.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.http.Rf;
import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class CollectImgCache {
    /**
     * Monitor for the one-time creation in getInstance; the zero-length array serves only as a
     * lock object.
     */
    public final static byte[] lock = new byte[0];
    @SuppressLint("StaticFieldLeak")
    public static volatile CollectImgCache instance;
    /**
     * Subdirectory name passed to getDiskCacheDir; copied and downloaded images are written there.
     */
    public final String groupName = "collect";

    public CollectImgCache() {
    }

    public static CollectImgCache getInstance() {
        // Double-checked locking: the unlocked check skips the lock once instance is set, and the
        // second check inside the lock stops two threads that both saw null from creating two
        // instances; instance is volatile so other threads see the reference only after it is
        // fully built.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CollectImgCache();
                }
            }
        }
        return instance;
    }

    public String logTag = "ImgDao_Collect";

    // 只支持逐条保存
    public final boolean saveBean(Context context, DetailPageBean bean) {
        // createOrUpdate inserts or replaces the converted row; any Throwable from the conversion
        // or the write is logged and turned into false.
        try {
            GenericDao<CollectDbBean, Long> delf = new GenericDao<>(context, CollectDbBean.class);
            CollectDbBean collectDbBean = DetailPageBeanTransformUtils.translateToDBSubBean(bean, CollectDbBean.class);
            delf.createOrUpdate(collectDbBean);
            Logger2.info(logTag, "createOrUpdate()");
        } catch (Throwable throwable) {
            Logger2.error(logTag, "update failed, img:" + bean.toString(), throwable);
            return false;
        }
        return true;
    }

    /**
     * Returns the value GenericDao.deleteById reports, or -1 when it throws, so callers can tell a
     * failure from a count of 0.
     */
    public int deleteById2(Context context, String id) throws Exception {
        int count = 0;
        try {
            GenericDao<CollectDbBean, String> db = new GenericDao<>(context, CollectDbBean.class);
            count = db.deleteById(id);
        } catch (Exception e) {
            Logger2.error(logTag, "deleteById failed, img:" + id, e);
            count = -1;
        }
        return count;
    }

    /**
     * Returns null when the lookup or the conversion throws.
     */
    public DetailPageBean queryImgById(Context context, String id) throws Exception {
        DetailPageBean detailPageBean = null;
        try {
            GenericDao<CollectDbBean, String> dbs = new GenericDao<>(context, CollectDbBean.class);
            detailPageBean = DetailPageBeanTransformUtils.translateFromDBSubBean(dbs.queryForId(id));
        } catch (Exception e) {
            Logger2.error(logTag, "queryImgById failed, img:" + id, e);
        }
        return detailPageBean;
    }

    /**
     * synchronized on this instance, so concurrent calls run one at a time; returns a new list,
     * empty when the query fails, in the order queryAllOrderBy gives for downloadSuccessTime with
     * false.
     */
    public synchronized List<DetailPageBean> getCollectImgList(Context context) {
        List<DetailPageBean> lst = new ArrayList<>();
        try {
            GenericDao<CollectDbBean, String> db = new GenericDao<>(context, CollectDbBean.class);
            List<CollectDbBean> cs = db.queryAllOrderBy("downloadSuccessTime", false);
            for (CollectDbBean c : cs) {
                DetailPageBean detailPageBean = DetailPageBeanTransformUtils.translateFromDBSubBean(c);
                lst.add(detailPageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(logTag, "getCollectImgListFromDb failed", e);
        }
        return lst;
    }

    /**
     * 插入或者更新数据库
     */
    public boolean insertOrUpdate(Context context, @NonNull DetailPageBean imageBean, int collect) {
        // A null context or an empty groupId returns false without touching the database.
        if(context == null ) {
            Logger2.info(logTag, "insertOrUpdate context is null");
            return false;
        }

        if(StringUtils.isEmpty(imageBean.groupId)) {
            Logger2.info(logTag, "imageId is null");
            return false;
        }

        return saveBean(context, imageBean);
    }

    /**
     * Return codes: 1 when the cache file already exists and is non-empty, 2 when a local source
     * was copied into the cache, 0 after a fresh download; each of these sets detailPageBean.path
     * to the cache file. Failures throw ImgDownloadException with -2 when offline, -3 when the
     * request throws IOException, -4 when the body can't be written, and -5 for a non-2xx
     * response.
     */
    public final int downloadFileSync(DetailPageBean detailPageBean) throws ImgDownloadException {
        Logger2.debug(logTag, "downloadFileSync call ");
        // The file name is the cache directory string with groupId appended, so beans with the
        // same groupId share one file and a second call for it returns 1 without touching the
        // network.
        String imagePath = FileUtils2.getDiskCacheDir(AppContextHolder.get(), groupName) + detailPageBean.groupId;
        File imgPath = new File(imagePath);
        // A zero-length file counts as absent, so an earlier empty write is tried again.
        if (imgPath.exists() && imgPath.length() > 0) {
            detailPageBean.path = imgPath.getAbsolutePath();
            Logger2.debug(logTag, "downloadFileSync file exist + imageId:" + detailPageBean.groupId + " url:" + detailPageBean.url + " path: " + detailPageBean.path +
                    " retryNum:" + detailPageBean.retryCount);
            return 1;
        }

        // Only beans marked isFromLocal with a non-empty, non-empty-file path try the copy; if
        // copyFile fails, control falls through to the network download.
        if (detailPageBean.isFromLocal && !StringUtils.isEmpty(detailPageBean.path)) {
            File imgSrcPath = new File(detailPageBean.path);
            if (imgSrcPath.exists() && imgSrcPath.length() > 0) {
                boolean copyRet = copyFile(imgSrcPath, imgPath);
                if (copyRet) {
                    detailPageBean.path = imgPath.getAbsolutePath();
                    return 2;
                }
            }

        }

        // The directory must exist before FileOutputStream can create the file in
        // writeResponseBodyToDisk.
        if (!imgPath.getParentFile().exists()) {
            imgPath.getParentFile().mkdirs();
        }

        // Checked before building the request so an offline device fails fast with -2.
        if (!NetworkUtils.isConnected()) {
            Logger2.info(logTag, "network is not connected! + imageId:" + detailPageBean.groupId + " url:" + detailPageBean.url + " path: " + detailPageBean.path +
                    " retryNum:" + detailPageBean.retryCount);
            throw new ImgDownloadException(-2,
                    "network is not connected");
        }

        Response<ResponseBody> res = null;
        try {
            final Rapi downFile = Rf.get().retrofit().create(Rapi.class);
            res = downFile.downloadFileWithDynamicUrlSync(detailPageBean.url).execute();
        } catch (IOException e) {
            Logger2.error(logTag, "writeResponseBodyToDisk exception url：" + detailPageBean.url, e);
            throw new ImgDownloadException(-3,
                    "writeResponseBodyToDisk execute exception ");
        }
        // isSuccessful covers HTTP 2xx; any other code is logged with the bean and thrown as -5.
        if (res.isSuccessful()) {
            boolean success = writeResponseBodyToDisk(res.body(), imgPath);
            if (success) {
                detailPageBean.path = imgPath.getAbsolutePath();
                Logger2.debug(logTag, "downloadFileSync success + imageId:" + detailPageBean.groupId + " url:" + detailPageBean.url + " path: " + detailPageBean.path +
                        " retryNum:" + detailPageBean.retryCount);
            } else {
                throw new ImgDownloadException(-4,
                        "writeResponseBodyToDisk error");
            }
        } else {
            String error = "code: " + res.code() + " message: " + res.message();
            error = "downloadFileSync falied, resp: " + error + " Imgs: " + detailPageBean.toString() + " retryNum:" + detailPageBean.retryCount;
            Logger2.info(logTag, error);
            throw new ImgDownloadException(-5,
                    error);
        }

        return 0;
    }

    /**
     * Collapses every outcome into one int: 0, 1 or 2 on success, the exception's code for
     * ImgDownloadException, or -100 for any other Throwable.
     */
    public int downloadFileSyncSafe(DetailPageBean detailPageBean) {
        try {
            return downloadFileSync(detailPageBean);
        } catch (ImgDownloadException e) {
            Logger2.error(logTag, "downloadFileSyncSafe exception," + e.getMessage(), e);
            return e.getCode();
        } catch (Throwable e) {
            return -100;
        }
    }

    /**
     * 清空数据表的所有消息
     */
    public void clearTable(Context context) {
        try {
            GenericDao<CollectDbBean, Long> dbf = new GenericDao<>(context, CollectDbBean.class);
            // Empties the table by name; an exception is only printed, so callers get no failure
            // signal.
            dbf.clearTable("table_detailpagebean_collect2");
            Logger2.info(logTag, "imageStratergy clean collect table: ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each non-empty path in order; an exception ends the loop and is swallowed, leaving
     * the remaining files in place.
     */
    public void deleteFiles(List<DetailPageBean> files) {
        if (files == null) {
            return;
        }
        try {
            for (DetailPageBean file : files) {
                if (!TextUtils.isEmpty(file.path)) {
                    FileUtils2.deleteFile(new File(file.path));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Streams the body in 4096-byte chunks to destPath; the progress log uses contentLength, which
     * is -1 when the size is unknown.
     */
    public final boolean writeResponseBodyToDisk(ResponseBody body, File destPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(destPath);

            long total = 0;
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                total += read;
                Logger2.verbose(logTag, "file download: " + total + " of " + fileSize);
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            Logger2.error(logTag, "writeResponseBodyToDisk", e);
            // The partial file is removed so the non-empty check in downloadFileSync won't later
            // treat it as cached.
            destPath.delete();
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
                // a failed close counts as a failed write
                return false;
            }
        }
    }

    /**
     * Returns false without copying when the source is missing, not a regular file, or unreadable;
     * an existing target is deleted first, and after an IO failure the partial target is deleted
     * too.
     */
    public static boolean copyFile(final File fromFile, final File toFile) {
        if (!fromFile.exists())
            return false;
        if (!fromFile.isFile())
            return false;
        if (!fromFile.canRead())
            return false;
        if (!toFile.getParentFile().exists())
            toFile.getParentFile().mkdirs();
        if (toFile.exists())
            toFile.delete();
        try (final FileInputStream fosfrom = new FileInputStream(fromFile);
             final FileOutputStream fosto = new FileOutputStream(toFile)) {
            final byte[] bt = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        toFile.delete();
        return false;
    }
}
