package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to open the user page; type selects its tab.
 */
public class EventSkipToUserCenter {
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
