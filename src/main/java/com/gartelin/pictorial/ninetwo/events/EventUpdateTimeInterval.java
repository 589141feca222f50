package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the wallpaper change interval was changed (minutes).
 */
public class EventUpdateTimeInterval {
    public int timeInterval;

    public EventUpdateTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
