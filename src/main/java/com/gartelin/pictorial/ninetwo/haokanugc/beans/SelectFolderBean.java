package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * A folder of the device's media, as offered by the picker. folderType tells all pictures, all
 * videos, or a bucket.
 */
public class SelectFolderBean {
    public long bucketId;
    public String folderName;
    public int folderType;
    public int imgCount;
    public String coverUrl;
    public String firstImagePath;
    public List<String> folderTempFileList;
    public boolean isSelected;

    public int getFolderType() {
        return folderType;
    }

    public List<String> getFolderTempFileList() {
        return folderTempFileList;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
