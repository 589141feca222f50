package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the home page to show or hide its bottom tip.
 */
public class EventHomeBottomTip {
    public boolean show;

    public EventHomeBottomTip(boolean show) {
        this.show = show;
    }
}
