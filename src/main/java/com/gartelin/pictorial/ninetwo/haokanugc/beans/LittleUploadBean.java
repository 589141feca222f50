package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One picture of a batch release: the uploaded file, its crop size, shooting data and place.
 */
public class LittleUploadBean {
    public String coverFileName;
    public int coverW;
    public int coverH;
    public String flag;
    public String workType;
    public String shootaddr;
    public String shootXY;
    public String cameraInfo;
    public String aperture;
    public String shutter;
    public String iso;
    public String focalLength;
    public String shootTime;
    public String lanlon;
    public String addr;
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;
}
