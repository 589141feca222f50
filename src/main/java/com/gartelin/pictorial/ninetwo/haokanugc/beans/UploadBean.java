package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post being prepared for publishing: its pictures or video, text, place and crop ratio.
 * workType: 1 picture, 2 video, 0 not chosen, -1 a placeholder. The preview bitmap is not
 * serialized.
 */
public class UploadBean implements Serializable {
    public List<SelectImgBean> imgList = new ArrayList<>();
    public int workType;
    public boolean isVideo;
    public String desc;
    public String draftId;
    public String tagName;
    public float imgRatio;
    public long trimInPoint;
    public long trimOutPoint;
    public String videoLocalCoverUrl;
    public String latlong;
    public String addr;
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;
    public boolean isSelected;
    public transient Bitmap bitmap;

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setImgRatio(float imgRatio) {
        this.imgRatio = imgRatio;
    }

    /** A video cropped to a square frame. */
    public boolean isVideoSquare() {
        return imgRatio == 1f;
    }
}
