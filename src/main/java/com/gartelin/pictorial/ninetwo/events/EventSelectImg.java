package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * Posted with the item the user picked and edited.
 */
public class EventSelectImg {
    public UploadBean uploadBean;

    public EventSelectImg(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }
}
