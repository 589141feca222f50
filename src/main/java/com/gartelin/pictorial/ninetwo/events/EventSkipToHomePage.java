package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the main screen to switch to the home tab; fromScheme tells a deep link asked for it.
 */
public class EventSkipToHomePage {
    public boolean fromScheme;

    public EventSkipToHomePage(boolean fromScheme) {
        this.fromScheme = fromScheme;
    }

    public EventSkipToHomePage() {
    }
}
