/*
 * Progress notice carrying the UploadImgTask in a public field set at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadImgTask;

public class EventUploadImgProgress {

    public UploadImgTask mTask;

    public EventUploadImgProgress(UploadImgTask task) {
        mTask = task;
    }

}
