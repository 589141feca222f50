/*
 * Saves a bitmap, with a watermark, into the device's shared images. One shared instance holds the
 * activity, the watermark text and the callback. saveBitmap calls drawWatermark, writes the result
 * as a JPEG into the external cache, then insertIntoMediaStore copies that file into a new
 * MediaStore image under DCIM. Outcomes go through postSuccess and postFailure, which post to
 * HandlerHolder.handler, so the SaveCallback runs when that handler processes the task.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hk.ugc.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.UUID;

public class WallpaperSaver {
	public Bitmap bitmap;
	public Activity activity;

	/**
	 * volatile lets the double-checked lock in getInstance publish the fully constructed instance
	 * to other threads.
	 */
	public static volatile WallpaperSaver instance;
	public SaveCallback callback;
	public long startTime;
	public NumberFormat numberFormat;
	public boolean saving;
	public int progress;
	public final String tag = "PictureActivity";
	public String failureMessage = "Failure";
	/**
	 * When empty, drawWatermark draws only the icon; otherwise it draws "@" plus this text,
	 * shortened by ellipsize.
	 */
	public String watermarkText;
	public String label;

	public interface SaveCallback {
		void onSuccess();
		void onFailure();
		void onCancel();
	}

	public WallpaperSaver(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Every call returns the same instance and makes the given activity the one it uses.
	 */
	public static WallpaperSaver getInstance(Activity activity) {
		if (instance == null) {
			synchronized (WallpaperSaver.class) {
				if (instance == null) {
					instance = new WallpaperSaver(activity);
				}
			}
		}
		// Every holder of the shared instance now works with the last caller's activity.
		instance.activity = activity;
		return instance;
	}

	/**
	 * 在 bitmap 的右下角添加水印
	 */
	public final Bitmap drawWatermark(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		Logger3.log("test","bitmap:"+bitmap.getWidth());
		Logger3.log("test","bitmap:"+bmpHeight);
		String text = "@" + watermarkText;
		Paint paint = new Paint();  // 画笔
		Rect textBound = new Rect();  // 画布上文字的边界
		paint.setAntiAlias(true);
		int textSize = DimenUtil.dp(activity,10);
		int margin = DimenUtil.dimenPx(activity,R.dimen.dp_10);
		int marginPaiming = DimenUtil.dimenPx(activity,R.dimen.dp_2);
		//计算出来缩放值
		float scale =  Math.max((float) bmpWidth/ AppState.screenWidth,(float) bmpHeight/ AppState.screenHeight);
		if(scale > 1){
			textSize =(int)( textSize * scale);
			margin =  (int)(margin *scale);
			marginPaiming =(int)( marginPaiming * scale);
		}
		Logger3.log("mainwallpaper", "scale;"+scale);
		Bitmap newBitmap = Bitmap.createBitmap(bmpWidth, // 宽度
				bmpHeight,  // 高
				Bitmap.Config.ARGB_8888  // 存储配置
		);
		Canvas canvas = new Canvas(newBitmap);  // 创建一个空白 Bitmap，并在上面绘画
		canvas.drawBitmap(bitmap, 0, 0, null);

		//布局是偏右下角
		int textYofWhole = 0;
		int textXofWhole = bmpWidth;
		int textYofBitmapWithTail = bmpHeight;
		int textTopTail =0 ;
		//如果存在@作者的情况
		if (TextUtils.isEmpty(watermarkText) == false) {
			String showText = ellipsize(text, 18);
			canvas.save();
			paint.setTextSize(textSize);
			paint.setColor(activity.getResources().getColor(R.color.bai_50));
			paint.getTextBounds(showText, 0, showText.length(), textBound);
			int textWidth = textBound.width();
			int textHeight = textBound.height();
			int textTop = textBound.top;
			// Right-aligns the text margin pixels from the right edge and puts its baseline margin
			// pixels above the bottom edge.
			int textX = bmpWidth - textWidth - margin;
			int textY = bmpHeight - margin;
			canvas.drawText(showText,textX,textY,paint);
			//文字相关的标识
			textYofWhole = textHeight;
			textXofWhole = textX;
			textYofBitmapWithTail = textY;
			// textBound.top is negative, measured up from the baseline, so its absolute value is
			// the height of the text above the baseline.
			textTopTail =Math.abs(textTop) ;
		}
		canvas.save();
		Bitmap bitmapWaterMark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_wallpaper_water_mark_pic);
		int bitmapWidth = bitmapWaterMark.getWidth();
		int bitmapHeight = bitmapWaterMark.getHeight();
		if(scale > 1) {
			Matrix matrix = new Matrix();
//缩放原图
			matrix.postScale(scale, scale); //长和宽放大缩小的比例
			bitmapWaterMark = Bitmap.createBitmap(bitmapWaterMark, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		}
		int waterMarkHeight = bitmapWaterMark.getHeight();
		int waterMarkWidth = bitmapWaterMark.getWidth();
		//bitmap的位置永远都在 文字的左边
		int yBitmap = textYofBitmapWithTail -textTopTail -(waterMarkHeight-textYofWhole)/2 ;
		int xBitmap = 0;
		//如果当前没有@花名 的情况 应该走这里
		if(textXofWhole == bmpWidth || yBitmap == bmpHeight){
			// The no-text branch puts the icon margin pixels from the right and lifts it a further
			// icon height plus margin. For example, with a 1000 px image, a 40 px icon and a 30 px
			// margin: 1000-20-40-30 = 910.
			xBitmap = textXofWhole-waterMarkWidth-margin ;
			Logger3.log("mainwallpaper", "px == bitmapWidth px;"+textXofWhole+"py:"+yBitmap);
			yBitmap = yBitmap - waterMarkHeight - margin;
		}
		else{
			xBitmap = textXofWhole-waterMarkWidth-marginPaiming ;
			Logger3.log("mainwallpaper", "px != bitmapWidth px;"+textXofWhole+"py:"+yBitmap);
		}
		canvas.drawBitmap(bitmapWaterMark, xBitmap, yBitmap, null);
		canvas.save();
		canvas.restore();
		return newBitmap;
	}


	private void dispatchSuccess() {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private void dispatchFailure() {
		if (callback != null) {
			callback.onFailure();
		}
	}

	public final void postSuccess() {
		HandlerHolder.handler.post(this::dispatchSuccess);
	}

	public final void postFailure() {
		HandlerHolder.handler.post(this::dispatchFailure);
	}
	/**
	 * 如果字符串太长，就使用“...”代替
	 */
	public String ellipsize(String text, int max) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		int count = 0, index = 0;
		// ASCII characters count as 1 and all others as 2. index records the character at which
		// the count first reaches max, or max+1 when a 2-count character steps over it.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
			if (max == count || (text.charAt(i) >= 128 && max + 1 == count)) {
				index = i;
			}
		}
		if (count <= max) {
			return text;
		} else {
			// The character at index is dropped as well. For example, 22 ASCII characters with max
			// 18 reach a count of 18 at index 17, so 17 characters are kept plus "...". An all
			// non-ASCII string keeps 8.
			text = text.substring(0, index);
			return text + "...";
		}
	}

	public void setWatermarkText(String text) {
		this.watermarkText = text;
	}

	public void saveBitmap(Bitmap bitmap) {
		if (bitmap == null) return;

		Logger3.log("mainwallpaper", "saveFile");
		FileOutputStream fileOutputStream = null;
		try {
			File appDir = new File(activity.getExternalCacheDir(), "downloadImage");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			String fileName = UUID.randomUUID().toString() + ".jpg";
			File file = new File(appDir, fileName);
			// Each save gets a new UUID name, so earlier files in downloadImage are never
			// overwritten.
			fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

			//可以图片添加水印
			Bitmap newBitmap = drawWatermark(bitmap);
			if (newBitmap == null) {
				newBitmap = bitmap;
			}
			// Success is reported only by insertIntoMediaStore, after the copy. An IOException in
			// this method posts failure instead.
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			Logger3.log("mainwallpaper", "scanFile 调用");
			insertIntoMediaStore(activity,file.getAbsolutePath());

		} catch (IOException e) {
			e.printStackTrace();
			postFailure();
			Logger3.log("mainwallpaper", "saveFile failed:" + e.toString());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	public void insertIntoMediaStore(Activity activity,String filePath) {

		File originalFile = new File(filePath);
		String mimeType = CommonUtil.getMimeType(originalFile);
		String fileName = originalFile.getName(); // 获取文件名，或者根据需要修改文件名

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType); // 根据文件类型设置适当的 MIME 类型
		// MediaStore's RELATIVE_PATH column and android.os.FileUtils.copy are both available from
		// API 29.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

		ContentResolver resolver = activity.getContentResolver();
		// A null uri means the resolver created no entry, which is reported as a failure below.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		if (uri != null) {
			try {
				try (OutputStream outputStream = resolver.openOutputStream(uri);
						FileInputStream fileInputStream = new FileInputStream(originalFile)) {
					FileUtils.copy(fileInputStream, outputStream);
				}
				Logger3.log("mainwallpaper", "downloadSuccess 调用");
				postSuccess();
			}
			catch (IOException e) {
				e.printStackTrace();
				postFailure();
				Logger3.log("mainwallpaper", "saveFile failed:" + e.toString());
			}
		}
		else{
			postFailure();
		}
	}


	public void setCallback(SaveCallback callback) {
		// dispatchSuccess and dispatchFailure read this field when the posted task runs, not when
		// it is posted, so the callback set at that moment is the one that receives the result.
		this.callback = callback;
	}
}
