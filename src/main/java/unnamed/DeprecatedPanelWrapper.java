/*
 * Deprecated adapter that passes each setter's value, unchanged, to the matching static
 * PreferenceStoreHelper call on the store held by its PreferenceStoreWrapper base.
 */
package unnamed;

@Deprecated
public class DeprecatedPanelWrapper extends PreferenceStoreWrapper
{
    public DeprecatedPanelWrapper(PreferenceStore prefs)
    {
        // Every setter below writes to the store handed in here, through the inherited store
        // field.
        super(prefs);
    }

    public void setStartValue(int paramValue)
    {
        PreferenceStoreHelper.setStartValue(store, paramValue);
    }

    public void setEndValue(int paramValue)
    {
        PreferenceStoreHelper.setEndValue(store, paramValue);
    }

    public void setMaxValue(int paramValue)
    {
        PreferenceStoreHelper.setMaxValue(store, paramValue);
    }

    public void setMinValue(int paramValue)
    {
        PreferenceStoreHelper.setMinValue(store, paramValue);
    }

    public void setEnabledFlag(boolean flag)
    {
        PreferenceStoreHelper.setEnabledFlag(store, flag);
    }

    public void setVisibleFlag(boolean paramValue)
    {
        PreferenceStoreHelper.setVisibleFlag(store, paramValue);
    }
}
