package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.adsmodule.adbean.HkNativeAdWrapper;
import com.google.gson.Gson;

import java.util.List;

/**
 * One post of the feeds, detail pages and the lock-screen picture store: the picture or video, its
 * author, counters and state, click target, show window and local cache data. Field names are the
 * JSON names; the picture tables (DetailPageDbBase and its subclasses) store the fields of the same
 * names.
 *
 * Parcelled as JSON (with its concrete class), so subclasses travel through intents unchanged.
 * Transient fields are local view state and are neither parcelled nor serialized.
 */
public class DetailPageBean implements Parcelable {
    /** Numeric index of a lock-screen picture, used for the saved position. */
    public int id;
    public String groupId;
    /** Card type of the item in the feeds (for example 6 recommendations, 9 video, 13 ad post). */
    public int type;
    public int itemType;
    /** 1 image, 2 video, 0 multi-image, -1 not set (guide placeholders). */
    public int workType;
    public String imageType;
    public String title;
    public String subTitle;
    public String content;
    public String contentExtra;
    public String transContent;
    public String url;
    public String smallUrl;
    public String originUrl;
    public String videoUrl;
    public String shareUrl;
    public int width;
    public int height;
    /** 0 opens deepLink, other values open clickurl. */
    public int clickType;
    public String clickurl;
    public String deepLink;
    public int moreType;

    public String authorId;
    public String authorName;
    public String authorUrl;
    public int vipLevel;
    public String vType;
    /** 1 when the viewer follows the author. */
    public int isFllow;

    public int collectNum;
    /** "1" liked by the viewer, "0" not. */
    public String isCollect;
    public int collect2Num;
    /** "1" in the viewer's collection, "0" not. */
    public String isCollect2;
    public int commentNum;
    public int shareNum;
    public int showNum;
    public int downloadNum;
    public List<ResponseBody_CommentList.Comment> comments;
    public List<String> userUrl;
    public String latestFollower;
    public String latestFollowerId;
    public List<ChildImage> childs;

    public long createtime;
    public boolean isMute;
    public String shootAddr;
    public String shootXY;
    public String cameraInfo;
    public String aperture;
    public String shutter;
    public String iso;
    public String ev;
    public String focalLength;
    public String shootTime;
    public String lanlon;
    public String addr;
    public String poiTitle;
    public int authority;
    public int strongPush;
    /** "1" when the post came in through a tag. */
    public String origin;
    public String tagId;
    public String tagName;
    public String tagUrl;
    public int tagImageCount;
    public int albumId;
    public int joinCreater;

    public long fileSize;
    public String md5;
    public String path;
    public long downloadSuccessTime;
    public int retryCount;
    public String recommendDesc;
    public long showStartTime;
    public long showEndTime;
    public int isFullClick;
    public String buttonColor;
    public String sourceName;
    public String bannerBackgroundColor;
    public String moreBtnColor;
    public int recIdType;
    public String recContent;
    public String recSubTitle;
    public String recExt;
    /** 1 when the picture came from the active-picture cache. */
    public int fromActiveCache;

    public String advId;
    public String advBtnText;
    public String advBtnColor;
    public String advBtnTextColor;
    public int linkType;
    public String advLink;
    public String advLinkScheme;

    /** Recommendation rows carried by cards of type 5/6 and 8. */
    public List<SearchResultBean> type56List;
    public List<Item6RecommTagResultBean> type8List;
    public transient int type8initIndex;

    public boolean isFromLocal;
    public transient boolean isHasShowTip;
    public transient boolean mIsCachedImage;
    public transient boolean mShowAddCommentLayout;
    public transient boolean mShowRecommend;
    /** 0 not loaded, 1 loading, 2 loaded. */
    public transient int mLoadedDetailStates;
    public transient AdWrapper adWrapper;
    public transient HkNativeAdWrapper hkNativeAdWrapper;

    public DetailPageBean() {
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getIsFullClick() {
        return isFullClick;
    }

    public void setIsFullClick(int isFullClick) {
        this.isFullClick = isFullClick;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public int getRecIdType() {
        return recIdType;
    }

    public String getRecContent() {
        return recContent;
    }

    public String getRecSubTitle() {
        return recSubTitle;
    }

    public String getRecExt() {
        return recExt;
    }

    public void setFromActiveCache(int fromActiveCache) {
        this.fromActiveCache = fromActiveCache;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdvBtnText() {
        return advBtnText;
    }

    public void setAdvBtnText(String advBtnText) {
        this.advBtnText = advBtnText;
    }

    public String getAdvBtnColor() {
        return advBtnColor;
    }

    public void setAdvBtnColor(String advBtnColor) {
        this.advBtnColor = advBtnColor;
    }

    public String getAdvBtnTextColor() {
        return advBtnTextColor;
    }

    public void setAdvBtnTextColor(String advBtnTextColor) {
        this.advBtnTextColor = advBtnTextColor;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public String getAdvLinkScheme() {
        return advLinkScheme;
    }

    public void setAdvLinkScheme(String advLinkScheme) {
        this.advLinkScheme = advLinkScheme;
    }

    public HkNativeAdWrapper getHkNativeAdWrapper() {
        return hkNativeAdWrapper;
    }

    public void setHkNativeAdWrapper(HkNativeAdWrapper hkNativeAdWrapper) {
        this.hkNativeAdWrapper = hkNativeAdWrapper;
    }

    /** One picture of a multi-picture post. */
    public static class ChildImage {
        public String imgId;
        public String url;
        public String smallUrl;
        public String clickurl;
        public String title;
        public String content;
        public int width;
        public int height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DetailPageBean> CREATOR = new Creator<DetailPageBean>() {
        @Override
        public DetailPageBean createFromParcel(Parcel source) {
            String className = source.readString();
            String json = source.readString();
            Class<? extends DetailPageBean> clazz = DetailPageBean.class;
            try {
                clazz = Class.forName(className).asSubclass(DetailPageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new Gson().fromJson(json, clazz);
        }

        @Override
        public DetailPageBean[] newArray(int size) {
            return new DetailPageBean[size];
        }
    };

    @Override
    public String toString() {
        return "DetailPageBean{groupId='" + groupId + "', type=" + type + ", workType=" + workType
                + ", url='" + url + "', path='" + path + "', authorId='" + authorId + "'}";
    }
}
