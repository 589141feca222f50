package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when setting up the lock screen pictures finished. showAction names the action that
 * started it.
 */
public class EventUpdateDatasEnd {
    public int showAction;
    public boolean showCloudSuccessTip;

    public int getShowAction() {
        return showAction;
    }

    public void setShowAction(int showAction) {
        this.showAction = showAction;
    }

    public void setShowCloudSuccessTip(boolean showCloudSuccessTip) {
        this.showCloudSuccessTip = showCloudSuccessTip;
    }
}
