/*
 * Crops, decodes and caches images read through the application context's content resolver, driven
 * by a bean that carries the image URL, file dimensions, a rotation in degrees and crop fields.
 * cropAndSave takes the rotated size from getImageSize and fills a centred default crop when none
 * is set. It then gets the cropped bitmap from decodeClipRegion and writes it as a JPEG.
 * decodeClipRegion maps the crop back onto the unrotated file, decodes only that region and
 * rotates the result. loadBitmap decodes a screen-limited preview through decodeUri and keeps it
 * in a weak-reference map keyed by path.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UploadBitmapManager {
    public static final String LOG_TAG = "UploadImgBitmapManager";
    public static final int MAX_WIDTH = 3000;
    public static final int MAX_HEIGHT = 3000;

    /**
     * Values are weak references, so a cached bitmap can be reclaimed once nothing else holds it;
     * loadBitmap reads and fills this map, while secondaryCache is only emptied by clearCache.
     */
    public final HashMap<String, WeakReference<Bitmap>> cache = new HashMap<>();
    public final HashMap<String, WeakReference<Bitmap>> secondaryCache = new HashMap<>();

    /**
     * The nested holder creates the single instance when the holder class is first used.
     */
    public static class InstanceHolder {
        public static final UploadBitmapManager INSTANCE = new UploadBitmapManager();

        public static UploadBitmapManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadBitmapManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // 根据原始图像大小和最大值计算合适的inSampleSize，
    // inSampleSize只能设置为2的幂，宽高都超过最大值的两倍时继续减半
    public static int calculateInSampleSize(int maxImageWidth, int maxImageHeight, int width, int height) {
        int scale = 1;
        // Halves only while both sides stay above twice the limit, e.g. 7000x7000 with limits 3000
        // gives 2 (7000 becomes 3500, which is not above 6000).
        while (width > maxImageWidth * 2 && height > maxImageHeight * 2) {
            scale *= 2;
            // The compound assignment converts back to int, so odd sizes are truncated, e.g. 7001
            // becomes 3500.
            width *= 0.5f;
            height *= 0.5f;
        }
        return scale;
    }

    //旋转矩形区域
    public static RectF rotateRect(final RectF rect, int width, int height, int degrees) {
        //不需要处理的情况
        if (degrees <= 0) return rect;
        //90,180,270 这三种情况需要根据基本的矩阵变换
        RectF ret = new RectF();
        // Maps a rect from the rotated frame back to the file frame, where width and height are
        // the rotated sizes. With width 400, height 300 and 90 degrees, (0,0,100,50) becomes
        // (0,300,50,400) inside the 300x400 file. A positive value other than 90, 180 or 270
        // leaves ret all zero.
        if (degrees == 90) {
            ret.left = rect.top;
            ret.top = width - rect.right;
            ret.right = rect.bottom;
            ret.bottom = width - rect.left;
        } else if (degrees == 180) {
            ret.left = width - rect.right;
            ret.top = height - rect.bottom;
            ret.right = width - rect.left;
            ret.bottom = height - rect.top;
        } else if (degrees == 270) {
            ret.left = height - rect.bottom;
            ret.top = rect.left;
            ret.right = height - rect.top;
            ret.bottom = rect.right;
        }
        return ret;
    }

    //裁剪图片并保存成本地文件
    public String cropAndSave(Context context, SelectImgBean bean, final RectF rect) {
        //获取到图片的size 已经经过旋转处理
        Point size = UploadBitmapManager.getInstance().getImageSize(bean);
        // With no crop stored, this picks the largest centred area with the rect's aspect ratio.
        // E.g. size 1000x500 and a 300x300 rect give scale max(0.3,0.6)=0.6, w=h=500, x=250, y=0.
        if (bean.getClipRectW() == 0 || bean.getClipRectH() == 0) {
            float scale = Math.max(rect.width() / size.x, rect.height() / size.y);
            float w = Math.min(rect.width() / scale, size.x);
            float h = Math.min(rect.height() / scale, size.y);
            float x = (size.x - w) * 0.5f;
            float y = (size.y - h) * 0.5f;
            bean.setClipOffsetX(x);
            bean.setClipOffsetY(y);
            bean.setClipRectW(w);
            bean.setClipRectH(h);
            // The offset fields are reset together with the new default crop.
            bean.setOffsetScale(0);
            bean.setOffsetX(0);
            bean.setOffsetY(0);
        }
        float offsetX = bean.getClipOffsetX();
        float offsetY = bean.getClipOffsetY();
        float width = bean.getClipRectW();
        float height = bean.getClipRectH();
        // The crop rect is in the coordinates of the rotated size returned by getImageSize.
        RectF clipRect = new RectF(offsetX, offsetY, offsetX + width, offsetY + height);
        Bitmap bitmap = decodeClipRegion(bean, size, clipRect);
        // An empty string is returned when the clip cannot be decoded, and nothing is saved then.
        String url = "";
        if (bitmap != null) {
            bean.setClipWidth(bitmap.getWidth());
            bean.setClipHeight(bitmap.getHeight());
            File dir = StoragePaths.getImageDir(context);
            // The file name joins the uptime in milliseconds and the bean's checked position.
            File file = new File(dir, SystemClock.uptimeMillis() + "_" + bean.getCheckedPos() + ".jpg");
            StoragePaths.saveBitmap(bitmap, file, 100);
            url = file.getAbsolutePath();
        }
        return url;
    }

    public Bitmap decodeClipRegion(SelectImgBean bean, Point size, final RectF origin) {
        RectF rect = new RectF();
        Rect dest = new Rect();

        // Normalises the rotation to 0, 90, 180 or 270: it takes the absolute value, reduces it
        // mod 360 and rounds down to a multiple of 90, e.g. -100 gives 100, then 90.
        int tmp_degree = bean.getDegree() < 0 ? -bean.getDegree() : bean.getDegree();
        int degress = (tmp_degree % 360) / 90 * 90;
        // The file sizes are swapped for quarter turns so that width matches the displayed
        // orientation that size.x describes.
        int width = bean.getWidth(), height = bean.getHeight();
        if (degress == 90 || degress == 270) {
            width = bean.getHeight();
            height = bean.getWidth();
        }
        // The factor maps displayed coordinates to full-resolution ones, e.g. a 4000-wide image
        // with size.x 2000 gives 2.
        float scale = width / (float) size.x;
        // 先缩放到原图并旋转回初始情况
        rect.left = origin.left * scale;
        rect.top = origin.top * scale;
        rect.right = origin.right * scale;
        rect.bottom = origin.bottom * scale;
        // roundOut widens the rect to whole pixels that enclose it, and the next lines clamp it to
        // the unrotated file bounds.
        rotateRect(rect, width, height, degress).roundOut(dest);
        if (dest.left < 0) dest.left = 0;
        if (dest.top < 0) dest.top = 0;
        if (dest.right > bean.getWidth()) {
            dest.right = bean.getWidth();
        }
        if (dest.bottom > bean.getHeight()) {
            dest.bottom = bean.getHeight();
        }
        // 宽高相差不足3个像素时裁成正方形
        if (Math.abs(dest.width() - dest.height()) < 3) {
            if (dest.width() > dest.height()) {
                dest.right -= dest.width() - dest.height();
            } else if (dest.width() < dest.height()) {
                dest.bottom -= dest.height() - dest.width();
            }
        }
        Bitmap bitmap = null;
        BitmapRegionDecoder decoder = null;
        try {
            // The stream is closed in the finally block once the decoder has been built, whether
            // or not newInstance succeeds.
            final InputStream stream = AppContextHolder.getContext().getContentResolver().openInputStream(Uri.parse(bean.getImgUrl()));
            try {
                decoder = BitmapRegionDecoder.newInstance(stream, true);
            } finally {
                stream.close();
            }
        } catch (IOException ex) {
            Logger3.error(LOG_TAG, "cannot open region decoder for file: " + bean.getImgUrl());
            ex.printStackTrace();
        }
        if (decoder != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // Decodes the region at full resolution and then recycles the decoder, since it is
            // used only once.
            bitmap = decoder.decodeRegion(dest, options);
            decoder.recycle();
        }
        // 当使用decoder解码图片时可能会出现解码失败的问题，这时使用stream去解码图片
        if (bitmap == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The fallback decodes the whole image with a power-of-two sample size based on the
            // 3000 limits, so the crop rect must be scaled down to match.
            options.inSampleSize = calculateInSampleSize(MAX_WIDTH, MAX_HEIGHT, width, height);
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap result = null;
            try {
                final InputStream stream = AppContextHolder.getContext().getContentResolver().openInputStream(Uri.parse(bean.getImgUrl()));
                result = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result != null) {
                // Integer division by the sample size, followed by clamping to the decoded bitmap,
                // keeps the rect inside the result for createBitmap.
                dest.left /= options.inSampleSize;
                dest.top /= options.inSampleSize;
                dest.right /= options.inSampleSize;
                dest.bottom /= options.inSampleSize;
                if (dest.right > result.getWidth()) {
                    dest.right = result.getWidth();
                }
                if (dest.bottom > result.getHeight()) {
                    dest.bottom = result.getHeight();
                }
                bitmap = Bitmap.createBitmap(result, dest.left, dest.top, dest.width(), dest.height());
            }
        }
        if (bitmap == null) {
            Logger3.error(LOG_TAG, "cannot decode file: " + bean.getImgUrl());
            return null;
        }
        // Rotates the crop forward by the normalised angle with filtering, so the saved image
        // matches the displayed orientation.
        if (degress > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degress);
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (tmp != null) {
                bitmap = tmp;
            }
        }

        return bitmap;
    }

    public final Bitmap decodeFile(SelectImgBean bean, String file) {
        // These dimensions are swapped only when the raw degree is exactly 90 or 270, so values
        // such as -90 or 450 are not normalised here.
        int vw = bean.getWidth(), vh = bean.getHeight();
        if (bean.getDegree() == 90 || bean.getDegree() == 270) {
            vw = bean.getHeight();
            vh = bean.getWidth();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size keeps the decoded preview near screen size.
        options.inSampleSize = calculateSampleSizeLimit(AppState.screenWidth, AppState.screenHeight, vw, vh);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file, options);
    }

    public final Bitmap decodeUri(SelectImgBean bean, Uri uri) {
        int vw = bean.getWidth(), vh = bean.getHeight();
        if (bean.getDegree() == 90 || bean.getDegree() == 270) {
            vw = bean.getHeight();
            vh = bean.getWidth();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSizeLimit(AppState.screenWidth, AppState.screenHeight, vw, vh);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream stream = null;
        try {
            stream = AppContextHolder.getContext().getContentResolver().openInputStream(uri);
            // Any exception while opening or decoding leads to null after the stream is closed.
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    public Bitmap loadBitmap(@NonNull SelectImgBean bean, String path) {
        // A hit counts only while the weak referent is still alive; otherwise the image is decoded
        // again.
        WeakReference<Bitmap> wr = cache.get(path);
        if (wr != null) {
            Bitmap bl = wr.get();
            if (bl != null) return bl;
        }
        // 获取bitmap
        Bitmap bitmap = decodeUri(bean, Uri.parse(path));
        // The decoded bitmap is rotated by the raw bean degree, so cached previews are already in
        // display orientation.
        if (bean.getDegree() != 0 && bitmap != null) {
            // 修改矩阵信息
            Matrix matrix = new Matrix();
            matrix.postRotate(bean.getDegree());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // A null result is cached too, as a reference to null, so the next call decodes again.
        wr = new WeakReference<>(bitmap);
        cache.put(path, wr);
        return bitmap;
    }

    public Point getImageSize(SelectImgBean bean) {
        //使用图片宽高来计算缩放比例
        int vw = bean.getWidth(), vh = bean.getHeight();
        //如果已经旋转过了
        if (bean.getDegree() == 90 || bean.getDegree() == 270) {
            //则使用旋转之后的图片宽高
            vw = bean.getHeight();
            vh = bean.getWidth();
        }
        //对展示的image缩放进行优化
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is set the same way as in decodeUri, and the bounds decode then reads
        // only the header into outWidth and outHeight.
        options.inSampleSize = calculateSampleSizeLimit(AppState.screenWidth, AppState.screenHeight, vw, vh);
        options.inJustDecodeBounds = true;
        try {
            InputStream stream = AppContextHolder.getContext().getContentResolver().openInputStream(Uri.parse(bean.getImgUrl()));
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Point point = new Point();
        // The reported sizes are swapped for quarter turns so the point describes the displayed
        // orientation, as cropAndSave expects.
        if (bean.getDegree() == 90 || bean.getDegree() == 270) {
            point.set(options.outHeight, options.outWidth);
        } else {
            point.set(options.outWidth, options.outHeight);
        }
        return point;
    }

    public int calculateSampleSizeLimit(int maxImageWidth, int maxImageHeight, int width, int height) {
        int scale = 1;
        // Halves while both sides exceed the screen or either side exceeds 6000. E.g. 4000x3000 on
        // a 1080x1920 screen gives 2, and 7000x500 also gives 2 because only the 6000 cap applies.
        while ((width > maxImageWidth && height > maxImageHeight) || width > 6000 || height > 6000) {
            scale *= 2;
            width *= 0.5f;
            height *= 0.5f;
        }
        return scale;
    }

    //直接填充图片宽高数据到bean中
    public void fillImageSize(SelectImgBean bean) {
        //只解码图片边界
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The raw file dimensions are stored without any rotation, which the other methods later
        // swap for 90 and 270.
        options.inJustDecodeBounds = true;
        try {
            InputStream stream = AppContextHolder.getContext().getContentResolver().openInputStream(Uri.parse(bean.getImgUrl()));
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bean.setWidth(options.outWidth);
        bean.setHeight(options.outHeight);
    }

    public void clearCache() {
        // Both maps are emptied, but bitmaps still referenced elsewhere are left as they are.
        cache.clear();
        secondaryCache.clear();
    }
}
