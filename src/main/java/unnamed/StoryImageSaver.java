/*
 * Loads an image URL as a bitmap through Glide, writes it as a JPEG file and reports the outcome
 * to a SaveCallback. run blocks until the load finishes, so it has to execute off the main thread,
 * and the callback is called on whatever thread runs it. onSaved gets the written file; a failed
 * load, write or compression ends in onFailed.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * glide处理bitmap
 *
 */
public class StoryImageSaver implements Runnable {
    /**
     * Every save goes to this same name, so each run overwrites the file from the previous one.
     */
    public final static String IMAGE_FILE_NAME = "clicked_story_image";
    
    public final Context context;
    public final String key;
    public final String url;
    public final SaveCallback callback;
    
    public File imageFile = null;
    
    public StoryImageSaver(Context context, String key, String url, SaveCallback callback) {
        this.context = context;
        this.key = key;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap result = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's request for the original dimensions; a
            // failed load leaves result null.
            result = Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.NONE).submit(Integer.MIN_VALUE,Integer.MIN_VALUE).get();// 原始尺寸,获取bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                try {
                    File storyImageDir = StoragePaths.getPictureDir(context);
                    imageFile = new File(storyImageDir, IMAGE_FILE_NAME+".jpg");

                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(imageFile);
                        // Quality 100 is JPEG's highest setting; a false return from compress
                        // becomes an IOException so that the catch deletes the partial file.
                        if (!result.compress(Bitmap.CompressFormat.JPEG, 100, out))
                            throw new IOException("Bitmap compression failed");
                        out.flush();
                    } catch(Exception e) {
                        e.printStackTrace();
                        imageFile.delete();
                    } finally {
                        out.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    // Success is reported only if the file exists after the write attempt.
                    if (result != null && imageFile.exists())
                        callback.onSaved(imageFile);
                    else
                        callback.onFailed();
                }
            } else {
                // Reached only when no bitmap was loaded, so result is null and onFailed is
                // called.
                if (result != null && imageFile.exists())
                    callback.onSaved(imageFile);
                else
                    callback.onFailed();
            }
        }

    }

    public interface SaveCallback {
        void onSaved(File imageFile);
        void onFailed();
    }
}
