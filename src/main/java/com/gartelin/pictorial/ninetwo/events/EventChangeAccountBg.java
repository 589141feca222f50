package com.gartelin.pictorial.ninetwo.events;

import android.net.Uri;

/**
 * Posted when the user picked a new profile background image.
 */
public class EventChangeAccountBg {
    public Uri uri;

    public EventChangeAccountBg(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
