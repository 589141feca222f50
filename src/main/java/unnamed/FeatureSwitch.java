package unnamed;

/**
 * Features the remote config switches: a feature is on when its key holds "Y".
 */
public class FeatureSwitch {

    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return RemoteConfigManager.VALUE_YES.equals(RemoteConfigManager.getInstance().getStringValue(key));
    }
}
