package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lock-screen pictures already on disk in the picture directory (files named by groupId),
 * used when the database holds none.
 */
public class LocalImgSource {

    /**
     * Newest file first; never null.
     */
    public List<DetailPageBean> loadImgs(Context context) {
        List<DetailPageBean> list = new ArrayList<>();
        File[] files = new File(FileUtils2.getImgDir(context)).listFiles(file -> file.isFile() && file.length() > 0);
        if (files == null) {
            return list;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            DetailPageBean bean = new DetailPageBean();
            bean.groupId = file.getName();
            bean.path = file.getAbsolutePath();
            bean.fileSize = file.length();
            bean.downloadSuccessTime = file.lastModified();
            bean.isFromLocal = true;
            list.add(bean);
        }
        return list;
    }
}
