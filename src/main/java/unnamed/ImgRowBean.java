/*
 * Holds the values of one picture row in mutable fields that are set one at a time through the
 * setters. toRow then turns them into the array that a cursor row takes. Columns are matched only
 * by position, so the order in toRow must match ImgColumns.COLUMNS entry for entry. A new field
 * has to go in at the same index in both places.
 */
package unnamed;

import android.net.Uri;

/**
 * One picture row of the provider's cursor (columns in ImgColumns).
 */
public class ImgRowBean {

    /**
     * Each field fills the ImgColumns column of the same name; every field has a setter, but only
     * some have getters.
     */
    public String imageId;
    public String version;
    public int mediaType;
    public String filePath;
    /**
     * Stored as a Uri here; toRow writes null when it is unset.
     */
    public Uri fileUri;
    public String pullUpText;
    public String clickText;
    public String clickUrl;
    public String deepLink;
    public String backupDeepLink;
    public String title;
    public String content;
    /**
     * The title, content and more-button colors are kept as strings and passed on without parsing.
     */
    public String titleColor;
    public int titleSize;
    public int contentSize;
    public String contentColor;
    /**
     * The icon fields are ints and go into the row as Integer objects.
     */
    public int moreBtnIcon;
    public int moreBtnPressedIcon;
    public int moreBtnPadding;
    public String moreBtnColor;
    /**
     * Held as an int, unlike the text colors, which are strings.
     */
    public int bannerBackgroundColor;
    public String sourceName;
    public int valid;
    public String gaid;
    public int needPullUpPwd;

    public String getImageId() {
        return imageId;
    }

    /**
     * The setters do no checks, so null or empty values pass straight into the row.
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public void setPullUpText(String pullUpText) {
        this.pullUpText = pullUpText;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setBackupDeepLink(String backupDeepLink) {
        this.backupDeepLink = backupDeepLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setMoreBtnIcon(int moreBtnIcon) {
        this.moreBtnIcon = moreBtnIcon;
    }

    public void setMoreBtnPressedIcon(int moreBtnPressedIcon) {
        this.moreBtnPressedIcon = moreBtnPressedIcon;
    }

    public void setMoreBtnPadding(int moreBtnPadding) {
        this.moreBtnPadding = moreBtnPadding;
    }

    public String getMoreBtnColor() {
        return moreBtnColor;
    }

    public void setMoreBtnColor(String moreBtnColor) {
        this.moreBtnColor = moreBtnColor;
    }

    public int getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public void setBannerBackgroundColor(int bannerBackgroundColor) {
        this.bannerBackgroundColor = bannerBackgroundColor;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public int getNeedPullUpPwd() {
        return needPullUpPwd;
    }

    public void setNeedPullUpPwd(int needPullUpPwd) {
        this.needPullUpPwd = needPullUpPwd;
    }

    /**
     * The values in the order of ImgColumns.getColumns(); the file URI as its string form.
     */
    public Object[] toRow() {
        // Ints are boxed to Integer, unset strings go in as null and unset ints as 0. For example,
        // a row with only imageId set gives that id followed by nulls and zeros, 25 values in all.
        return new Object[]{
                imageId,
                version,
                mediaType,
                filePath,
                fileUri == null ? null : fileUri.toString(),
                pullUpText,
                clickText,
                clickUrl,
                deepLink,
                backupDeepLink,
                title,
                content,
                titleColor,
                titleSize,
                contentSize,
                contentColor,
                moreBtnIcon,
                moreBtnPressedIcon,
                moreBtnPadding,
                moreBtnColor,
                bannerBackgroundColor,
                sourceName,
                valid,
                gaid,
                needPullUpPwd};
    }
}
