package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import unnamed.UploadImgTask;

/**
 * A post still being uploaded, shown in the flow while its task runs.
 */
public class UploadTaskImageBean extends DetailPageBean {
    public transient UploadImgTask task;

    public UploadTaskImageBean(UploadImgTask task) {
        this.task = task;
    }

    public UploadImgTask getTask() {
        return task;
    }
}
