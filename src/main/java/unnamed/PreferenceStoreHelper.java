/*
 * Only static setters, each writing one value into the given store under its own fixed key.
 * Nothing is validated and nothing is read back.
 */
package unnamed;

/**
 * Writes the panel settings into a PreferenceStore, each under its own key.
 */
@Deprecated
public class PreferenceStoreHelper {
    /**
     * All keys share the "panel." prefix; renaming one leaves values written earlier under the old
     * name.
     */
    public static final String START_VALUE = "panel.start-value";
    public static final String END_VALUE = "panel.end-value";
    public static final String MAX_VALUE = "panel.max-value";
    public static final String MIN_VALUE = "panel.min-value";
    public static final String ENABLED = "panel.enabled";
    public static final String VISIBLE = "panel.visible";

    /**
     * There is no check that the start lies between the minimum and the maximum; the value is
     * written as given.
     */
    public static void setStartValue(PreferenceStore store, int value) {
        store.putInt(START_VALUE, value);
    }

    public static void setEndValue(PreferenceStore store, int value) {
        store.putInt(END_VALUE, value);
    }

    public static void setMaxValue(PreferenceStore store, int value) {
        store.putInt(MAX_VALUE, value);
    }

    public static void setMinValue(PreferenceStore store, int value) {
        store.putInt(MIN_VALUE, value);
    }

    /**
     * The boolean flags are written with putBoolean, so they should be read back as booleans.
     */
    public static void setEnabledFlag(PreferenceStore store, boolean enabled) {
        store.putBoolean(ENABLED, enabled);
    }

    public static void setVisibleFlag(PreferenceStore store, boolean visible) {
        store.putBoolean(VISIBLE, visible);
    }
}
