package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the current screen to show the progress of setting up the lock screen. cloudTipType names
 * the action that started it.
 */
public class EventConfigLockScreen {
    public int cloudTipType;
    public boolean showCloudSuccessTip;

    public EventConfigLockScreen(int cloudTipType, boolean showCloudSuccessTip) {
        this.cloudTipType = cloudTipType;
        this.showCloudSuccessTip = showCloudSuccessTip;
    }

    public int getCloudTipType() {
        return cloudTipType;
    }

    public boolean getShowCloudSuccessTip() {
        return showCloudSuccessTip;
    }
}
