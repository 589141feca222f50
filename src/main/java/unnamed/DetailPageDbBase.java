package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored row of a lock-screen picture (table_detailpagebean2, created at database version 26). The
 * columns carry the same names as the fields of DetailPageBean, which
 * DetailPageBeanTransformUtils copies in and out. The collect, passive and holiday tables reuse
 * these columns through subclasses.
 */
@DatabaseTable(tableName = "table_detailpagebean2")
public class DetailPageDbBase {

    @DatabaseField(id = true)
    public String groupId;
    @DatabaseField
    public int id;
    @DatabaseField
    public String url;
    @DatabaseField
    public String path;
    @DatabaseField
    public String md5;
    @DatabaseField
    public long fileSize;
    @DatabaseField
    public int retryCount;
    @DatabaseField
    public long downloadSuccessTime;
    @DatabaseField
    public boolean isFromLocal;
    @DatabaseField
    public String title;
    @DatabaseField
    public String content;
    @DatabaseField
    public String subTitle;
    @DatabaseField
    public String clickurl;
    @DatabaseField
    public String deepLink;
    @DatabaseField
    public int clickType;
    @DatabaseField
    public int moreType;
    @DatabaseField
    public String imageType;
    @DatabaseField
    public String recommendDesc;
    @DatabaseField
    public long showStartTime;
    @DatabaseField
    public long showEndTime;
    @DatabaseField
    public String authorId;
    @DatabaseField
    public String isCollect2;
    @DatabaseField
    public int workType;
    @DatabaseField
    public String recExt;
    // Columns the upgrade steps 21 to 25 add to the older table_detailpagebean.
    @DatabaseField
    public int joinCreater;
    @DatabaseField
    public int albumId;
    @DatabaseField
    public int isFullClick;
    @DatabaseField
    public String buttonColor;
    @DatabaseField
    public String sourceName;
    @DatabaseField
    public String bannerBackgroundColor;
    @DatabaseField
    public String moreBtnColor;
    @DatabaseField
    public int itemType;
    @DatabaseField
    public int recIdType;
    @DatabaseField
    public String recContent;
    @DatabaseField
    public String recSubTitle;
    @DatabaseField
    public int fromActiveCache;
}
