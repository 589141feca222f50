/*
 * Success notice that pairs an UploadImgTask with the DetailPageBean given at construction. Unlike
 * the other upload notices, both fields are private and reached through getters and setters, so
 * either can be replaced after the object is built.
 */
package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import unnamed.UploadImgTask;

public class EventUploadImgSuccess {

    private UploadImgTask mTask;
    private DetailPageBean detailPageBean;

    public EventUploadImgSuccess(UploadImgTask task, DetailPageBean detailPageBean) {
        mTask = task;
        this.detailPageBean = detailPageBean;
    }

    public DetailPageBean getDetailPageBean() {
        return detailPageBean;
    }

    public void setDetailPageBean(DetailPageBean detailPageBean) {
        this.detailPageBean = detailPageBean;
    }

    public UploadImgTask getTask() {
        return mTask;
    }

    public void setTask(UploadImgTask task) {
        mTask = task;
    }

}
