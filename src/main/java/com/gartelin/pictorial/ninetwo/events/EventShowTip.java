/*
 * Only the tip type is given at construction. authority, hasGroups and isGroupVisible default to
 * 0, false and 0, and are filled through setters when the tip depends on them. Receivers read all
 * four through getters.
 */
package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the current screen to show the tip of an action (cloudTipsType names the action).
 */
public class EventShowTip {
    public int cloudTipsType;
    public int authority;
    public boolean hasGroups;
    public int isGroupVisible;

    public EventShowTip(int cloudTipsType) {
        this.cloudTipsType = cloudTipsType;
    }

    public int getCloudTipsType() {
        return cloudTipsType;
    }

    public int getAuthority() {
        return authority;
    }

    public boolean getHasGroups() {
        return hasGroups;
    }

    public int getIsGroupVisible() {
        return isGroupVisible;
    }

    /**
     * Lets the poster replace the type given to the constructor before the event is posted.
     */
    public void setCloudTipsType(int cloudTipsType) {
        this.cloudTipsType = cloudTipsType;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setHasGroups(boolean hasGroups) {
        this.hasGroups = hasGroups;
    }

    public void setIsGroupVisible(int isGroupVisible) {
        this.isGroupVisible = isGroupVisible;
    }
}
