/*
 * Fetches a language pack over HTTP into the app's external language directory, blocking the
 * calling thread. setup must fill context, url and languageCode before start is called. start
 * copies the response body into a .part file and renames it to the final .json name only after the
 * whole body was written. It then calls onFailure after logging any exception, or onSuccess
 * otherwise.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one language pack (a JSON file of key to text) into the app's external "language"
 * directory as {@code <languageCode>.json}, where ResourceUtils reads it. The download runs on the
 * calling thread.
 */
public class LangDownloader {
    public static final String TAG = "LangDownloader";
    /**
     * One client is shared by all downloads, and ServerHostInterceptor is applied to each request
     * it makes.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new ServerHostInterceptor()).build();

    public Context context;
    public String url;
    public String languageCode;

    public void setup(Context context, String url, String languageCode) {
        this.context = context;
        this.url = url;
        this.languageCode = languageCode;
    }

    public void start(DownloadCallback callback) {
        try {
            // getExternalFilesDir returns null when external storage is unavailable, which is
            // turned into a failed download here.
            File dir = context.getExternalFilesDir("language");
            if (dir == null) {
                throw new IOException("no language directory");
            }
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, languageCode + ".json");
            // Writing into a separate .part file means a failed or interrupted copy never leaves a
            // truncated pack under the .json name that readers look for.
            File part = new File(dir, languageCode + ".json.part");
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response on every path, including the HTTP error
            // thrown just below.
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part);
            }
        } catch (Exception e) {
            // Any exception from the block, checked or unchecked, ends here: it is logged and
            // reported once through onFailure.
            Logger2.error(TAG, "download " + url + " failed", e);
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The success callback sits outside the try, so an exception thrown by onSuccess itself is
        // not reported as a failed download.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
