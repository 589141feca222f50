package com.gartelin.pictorial.ninetwo.events;

/**
 * Asks the current screen to show the login guide; runnable runs after a login from it.
 */
public class EventShowGuideLoginDialog {
    public Runnable runnable;

    public EventShowGuideLoginDialog(Runnable runnable) {
        this.runnable = runnable;
    }
}
