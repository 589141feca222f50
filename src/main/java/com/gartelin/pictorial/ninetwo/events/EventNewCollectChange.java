package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when a post was added to or removed from the collection: its author, its id, the new
 * state ("1" collected, "0" not) and the new collect count.
 */
public class EventNewCollectChange {
    public String mAuthorId;
    public String mGroupId;
    public String mCollectstate;
    public int mCollectNum;

    public EventNewCollectChange(String authorId, String groupId, String collectstate, int collectNum) {
        mAuthorId = authorId;
        mGroupId = groupId;
        mCollectstate = collectstate;
        mCollectNum = collectNum;
    }
}
