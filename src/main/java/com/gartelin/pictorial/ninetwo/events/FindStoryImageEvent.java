package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the story tab to show the picture with this id.
 */
public class FindStoryImageEvent {
    public String mImageId;

    public FindStoryImageEvent(String imageId) {
        mImageId = imageId;
    }
}
