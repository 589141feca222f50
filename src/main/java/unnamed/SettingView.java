package unnamed;

/**
 * View contract on top of BaseView; the order of the numbered first/second/third arguments is part
 * of it.
 */
public interface SettingView extends BaseView {
    void onValuesChanged(int first, int second, int third);

    void showText(String text);

    void setEnabledState(boolean enabled);

    void onStarted();

    void onStatesChanged(boolean first, boolean second);

    void onFinished();

    void setChecked(boolean checked);

    void onRefreshed();

    void showMessage(String message);

    void onRangeChanged(int first, int second);

    void showTitle(String title);
}
