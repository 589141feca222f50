package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * What a push message points at: targetType says what (comment, reply, user, letter, ...), the
 * ids say which.
 */
public class PushInfo {
    public int targetType;
    public String targetId;
    public String groupId;
    public String fromId;
    public String createuser;
    public String username;

    public int getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getCreateuser() {
        return createuser;
    }

    public String getUsername() {
        return username;
    }
}
