package com.gartelin.pictorial.ninetwo.events;

/**
 * Result of one image upload started from the guide.
 */
public class EventGuideUploadImgResult {
    public boolean isSucc;

    public EventGuideUploadImgResult(boolean isSucc) {
        this.isSucc = isSucc;
    }
}
