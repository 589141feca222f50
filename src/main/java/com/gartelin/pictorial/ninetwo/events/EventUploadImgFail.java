/*
 * Failure notice carrying the UploadImgTask and a failure message, both public fields set at
 * construction.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadImgTask;

public class EventUploadImgFail {

    public UploadImgTask mTask;
    public String mFailMsg;

    public EventUploadImgFail(UploadImgTask task, String failMsg) {
        mTask = task;
        mFailMsg = failMsg;
    }

}
