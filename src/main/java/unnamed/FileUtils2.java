package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Files of the picture cache: every picture lives under one root directory in the app's cache
 * directory (getDiskCacheDir(context, "")), the lock-screen pictures in its "img" group.
 */
public class FileUtils2 {

    public static final String ROOT_DIR = "pictorial";

    /**
     * The directory of the named group inside the picture cache, ending in a separator so that a
     * file name can be appended. An empty name gives the root itself.
     */
    public static String getDiskCacheDir(Context context, String name) {
        File dir = new File(new File(context.getCacheDir(), ROOT_DIR), name == null ? "" : name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getImgDir(Context context) {
        return getDiskCacheDir(context, "img");
    }

    /**
     * The content URI under which the FileProvider of the given authority serves a file of the
     * picture cache: the provider's root name for the cache followed by the file's path inside it.
     * Null for an empty path or a file outside the cache.
     */
    public static Uri getFileUri(Context context, String path, String authority, String rootName) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        String root = new File(getDiskCacheDir(context, "")).getAbsolutePath();
        String file = new File(path).getAbsolutePath();
        if (!file.startsWith(root + File.separator)) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority).appendPath(rootName);
        for (String segment : file.substring(root.length() + 1).split(File.separator)) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Length in bytes, 0 for an empty path or a missing file.
     */
    public static long getFileSize(String path) {
        if (StringUtils.isEmpty(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
