package unnamed;

/**
 * Columns of the picture rows the provider hands to the lock screen, in the order of
 * ImgRowBean.toRow().
 */
public class ImgColumns {

    public static final String[] COLUMNS = {
            "imageId", "version", "mediaType", "filePath", "fileUri", "pullUpText", "clickText",
            "clickUrl", "deepLink", "backupDeepLink", "title", "content", "titleColor", "titleSize",
            "contentSize", "contentColor", "moreBtnIcon", "moreBtnPressedIcon", "moreBtnPadding",
            "moreBtnColor", "bannerBackgroundColor", "sourceName", "valid", "gaid", "needPullUpPwd"
    };

    public static String[] getColumns() {
        return COLUMNS.clone();
    }

    /**
     * Name under which the FileProvider (res/xml/lock_file_paths.xml) serves the picture cache.
     */
    public static String getFileName() {
        return FileUtils2.ROOT_DIR;
    }
}
