/*
 * Start notice carrying the UploadImgTask in a public field set at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadImgTask;

public class EventUploadImgBegin {

    public UploadImgTask mTask;

    public EventUploadImgBegin(UploadImgTask task) {
        mTask = task;
    }

}
