package com.gartelin.adsmodule.adbean;

/**
 * One ad slot: its 1-based position in a list and whether the whole card is clickable (1).
 */
public class AdsPositionItem {
    public int index;
    public int isFullClick;

    @Override
    public String toString() {
        return "AdsPositionItem{index=" + index + ", isFullClick=" + isFullClick + "}";
    }
}
