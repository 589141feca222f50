/*
 * Holds one picture entry as sent by the server: click target, texts, remote URL and local path,
 * download bookkeeping, a display time window, and an optional extend record. The extend record
 * holds the author's user id and the follow and subscribe flags. The helpers read or change those
 * flags only when extend is present.
 */
package com.gartelin.pictorial.http.img;

@Deprecated
public class Img {
    public String clickUrl;//落地页链接
    public String imageId;
    public int clickType = 2; //点击类型
    public String deepLink; //点击后Deep Link跳转的目标地址
    public String title;//标题
    public String content;//简介
    public String url;//图片的网络地址
    public String author;//作者名称
    public long fileSize = 0;//图片的字节数
    public String md5;
    public int resid;
    public String path;//图片的本地路径

    public long downloadSuccessTime = 0;//图片的下载成功的时间
    public long retryCount = 0;

    public ImgExtend extend;
    public String subTitle;//副标题

    public int fileType = 1;//文件类型

    public String recommendDesc;//推荐理由
    public long showStartTime = 0;//数据开始展示时间
    public long showEndTime = 0;//数据停止展示时间

    /**
     * Returns -1 when extend is null; otherwise it returns the author's userId from extend.
     */
    public int getUid() {
        return extend == null ? -1 : extend.userId;
    }

    /**
     * Stores the flag as 1 or 0 on extend; when extend is null the call does nothing.
     */
    @Deprecated
    public void setFollow(boolean follow) {
        if (extend != null) {
            extend.followStatus = follow ? 1 : 0;
        }
    }

    /**
     * Uses the same 1/0 encoding for subscribeStatus and is ignored when extend is null.
     */
    public void setSubscribe(boolean subscribe) {
        if (extend != null) {
            extend.subscribeStatus = subscribe ? 1 : 0;
        }
    }

    /**
     * Prints extend as an empty string when it is null, so building the log text does not throw on
     * a missing extend.
     */
    @Override
    public String toString() {
        return "Img{" +
                "clickUrl='" + clickUrl + '\'' +
                ", imageId='" + imageId + '\'' +
                ", clickType='" + clickType + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", author='" + author + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", md5='" + md5 + '\'' +
                ", resid=" + resid + '\'' +
                ", path=" + path + '\'' +
                ", downloadSuccessTime=" + downloadSuccessTime + '\'' +
                ", retryCount=" + retryCount + '\'' +
                ", extend=" + (extend != null ? extend.toString() : "") + '\'' +
                ", subTitle=" + subTitle + '\'' +
                ", fileType=" + fileType +
                ", recommendDesc=" + recommendDesc +
                ", showStartTime=" + showStartTime +
                ", showEndTime=" + showEndTime +
                '}';
    }
}
