package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a post was deleted: its id and its work type (1 image, 2 video).
 */
public class EventDeleteImg {
    public String mGroupId;
    public int mWorkType;

    public EventDeleteImg(String groupId, int workType) {
        mGroupId = groupId;
        mWorkType = workType;
    }
}
