package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a post was liked or unliked: its author, its id, the new state ("1" liked, "0" not)
 * and the new like count.
 */
public class EventCollectChange {
    public String mAuthorId;
    public String mGroupId;
    public String mCollectstate;
    public int mCollectNum;

    public EventCollectChange(String authorId, String groupId, String collectstate, int collectNum) {
        mAuthorId = authorId;
        mGroupId = groupId;
        mCollectstate = collectstate;
        mCollectNum = collectNum;
    }
}
