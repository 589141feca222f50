// Stand-in for the vendor UI kit's COUIEditTextPreference: an AndroidX edit-text preference that may allow empty input (app:couiSupportEmptyInput).
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

public class COUIEditTextPreference extends EditTextPreference {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final boolean emptyAllowed;

    public COUIEditTextPreference(Context context) {
        this(context, null);
    }

    public COUIEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyAllowed = attrs != null && attrs.getAttributeBooleanValue(APP_NS, "couiSupportEmptyInput", false);
    }

    public boolean isEmptyAllowed() {
        return emptyAllowed;
    }
}
