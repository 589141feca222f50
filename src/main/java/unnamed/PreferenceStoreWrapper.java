package unnamed;

/**
 * Base of the classes that write settings into a PreferenceStore.
 */
public abstract class PreferenceStoreWrapper {

    public final PreferenceStore store;

    public PreferenceStoreWrapper(PreferenceStore store) {
        this.store = store;
    }
}
