package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a post was reported: its id, its list position and its video url.
 */
public class EventReportStory {
    public String mGroupId;
    public int mPosition;
    public String mVideoUrl;

    public EventReportStory(String groupId, int position, String videoUrl) {
        mGroupId = groupId;
        mPosition = position;
        mVideoUrl = videoUrl;
    }
}
