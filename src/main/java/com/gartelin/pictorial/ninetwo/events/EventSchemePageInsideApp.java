package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the current screen to open a deep link inside the app.
 */
public class EventSchemePageInsideApp {
    public String strScheme;

    public EventSchemePageInsideApp(String strScheme) {
        this.strScheme = strScheme;
    }
}
