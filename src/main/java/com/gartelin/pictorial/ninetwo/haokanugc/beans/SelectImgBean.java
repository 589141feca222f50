/*
 * Carries one picked picture or video through cropping, shooting-data capture and upload as a set
 * of public fields, each with a matching getter and setter. Code can read and write a field
 * directly or through its accessor, and neither path checks the value. The copy constructor
 * duplicates a bean field by field. Because the class is Serializable, a whole bean can travel in
 * serialized form, for instance inside an UploadBean's imgList, which is itself Serializable.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.io.Serializable;

/**
 * A picture or video picked for publishing: where it is, how it is cropped, its shooting data
 * (EXIF) and its upload state (uploadsuccess 1 once uploaded under objectKey).
 */
public class SelectImgBean implements Serializable {
    public String id;
    public int type;
    public String imgUrl;
    public String videoUrl;
    public String clipImgUrl;
    public int width;
    public int height;
    public int degree;
    public int size;
    public long takenTime;
    public int checkedPos;
    public int clipWidth;
    public int clipHeight;
    /**
     * The clip rectangle, clip offsets, view offsets and scale are floats with no range enforced
     * here, and nothing in this class ties them to width, height, clipWidth or clipHeight.
     */
    public float clipOffsetX;
    public float clipOffsetY;
    public float clipRectW;
    public float clipRectH;
    public float offsetX;
    public float offsetY;
    /**
     * A bean from the no-argument constructor has offsetScale 0, not 1, so reading it before
     * anything sets it gives 0.
     */
    public float offsetScale;
    public int videoDuration;
    /**
     * The two video clip percentages are separate floats; this class does not keep the left one
     * below the right one or hold either within a fixed range.
     */
    public float videoClipLeftPercent;
    /**
     * The accessors keep this exact spelling, so under the JavaBeans naming rule the property is
     * videoClicpRightPercent, the same name as the field.
     */
    public float videoClicpRightPercent;
    public int videoViewWidth;
    public int videoViewHeight;
    public String gpuFilterType;
    /** The file uploaded: the picture after filtering (no filter is applied, so the picture itself). */
    public String filtedImgUrl;
    public String objectKey;
    /**
     * Stays 0 until something sets it; per the class note, 1 marks an item uploaded under
     * objectKey.
     */
    public int uploadsuccess;
    public String address;
    public String shootXY;
    /**
     * The shooting data is kept as plain Strings, so it carries whatever text was stored and no
     * numeric parsing or arithmetic happens here.
     */
    public String cameraInfo;
    public String aperture;
    public String shutter;
    public String iso;
    public String focalLength;
    public String dateTime;

    /**
     * Sets nothing, so every number starts at 0 and every String at null.
     */
    public SelectImgBean() {
    }

    /** Copies every field of another bean. */
    public SelectImgBean(SelectImgBean other) {
        // Each assignment copies a primitive or a String reference, and Strings are immutable, so
        // the copy shares no mutable state with the original. For example, copy a bean, call
        // setUploadsuccess(1) on the copy, and the original still reads 0.
        id = other.id;
        type = other.type;
        imgUrl = other.imgUrl;
        videoUrl = other.videoUrl;
        clipImgUrl = other.clipImgUrl;
        width = other.width;
        height = other.height;
        degree = other.degree;
        size = other.size;
        takenTime = other.takenTime;
        checkedPos = other.checkedPos;
        clipWidth = other.clipWidth;
        clipHeight = other.clipHeight;
        clipOffsetX = other.clipOffsetX;
        clipOffsetY = other.clipOffsetY;
        clipRectW = other.clipRectW;
        clipRectH = other.clipRectH;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        offsetScale = other.offsetScale;
        videoDuration = other.videoDuration;
        videoClipLeftPercent = other.videoClipLeftPercent;
        videoClicpRightPercent = other.videoClicpRightPercent;
        videoViewWidth = other.videoViewWidth;
        videoViewHeight = other.videoViewHeight;
        gpuFilterType = other.gpuFilterType;
        filtedImgUrl = other.filtedImgUrl;
        objectKey = other.objectKey;
        uploadsuccess = other.uploadsuccess;
        address = other.address;
        shootXY = other.shootXY;
        cameraInfo = other.cameraInfo;
        aperture = other.aperture;
        shutter = other.shutter;
        iso = other.iso;
        focalLength = other.focalLength;
        dateTime = other.dateTime;
    }

    /**
     * Every accessor below reads or writes its public field with no checks. A setter accepts any
     * value, null included, and because the fields are public, code can also bypass the accessors
     * entirely.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getClipImgUrl() {
        return clipImgUrl;
    }

    public void setClipImgUrl(String clipImgUrl) {
        this.clipImgUrl = clipImgUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public float getClipOffsetX() {
        return clipOffsetX;
    }

    public void setClipOffsetX(float clipOffsetX) {
        this.clipOffsetX = clipOffsetX;
    }

    public float getClipOffsetY() {
        return clipOffsetY;
    }

    public void setClipOffsetY(float clipOffsetY) {
        this.clipOffsetY = clipOffsetY;
    }

    public float getClipRectW() {
        return clipRectW;
    }

    public void setClipRectW(float clipRectW) {
        this.clipRectW = clipRectW;
    }

    public float getClipRectH() {
        return clipRectH;
    }

    public void setClipRectH(float clipRectH) {
        this.clipRectH = clipRectH;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetScale() {
        return offsetScale;
    }

    public void setOffsetScale(float offsetScale) {
        this.offsetScale = offsetScale;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public float getVideoClipLeftPercent() {
        return videoClipLeftPercent;
    }

    public void setVideoClipLeftPercent(float videoClipLeftPercent) {
        this.videoClipLeftPercent = videoClipLeftPercent;
    }

    public float getVideoClicpRightPercent() {
        return videoClicpRightPercent;
    }

    public void setVideoClicpRightPercent(float videoClicpRightPercent) {
        this.videoClicpRightPercent = videoClicpRightPercent;
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public void setVideoViewWidth(int videoViewWidth) {
        this.videoViewWidth = videoViewWidth;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
    }

    public String getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(String gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    /**
     * objectKey and uploadsuccess are set independently; nothing here ties uploadsuccess being 1
     * to objectKey being non-null, so the code that sets them keeps the pair consistent.
     */
    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getUploadsuccess() {
        return uploadsuccess;
    }

    public void setUploadsuccess(int uploadsuccess) {
        this.uploadsuccess = uploadsuccess;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShootXY() {
        return shootXY;
    }

    public void setShootXY(String shootXY) {
        this.shootXY = shootXY;
    }

    public String getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(String cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public String getAperture() {
        return aperture;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public String getShutter() {
        return shutter;
    }

    public void setShutter(String shutter) {
        this.shutter = shutter;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * These accessors follow the same plain pattern, and the setter does not compare the value
     * with imgUrl.
     */
    public String getFiltedImgUrl() {
        return filtedImgUrl;
    }

    public void setFiltedImgUrl(String filtedImgUrl) {
        this.filtedImgUrl = filtedImgUrl;
    }
}
