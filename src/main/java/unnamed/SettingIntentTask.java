/*
 * Starts the app's own settings screen for a SettingLaunchCallback, running on the thread that
 * onSucceed creates. It builds an implicit intent with ACTION_PICTORIAL_SETTING, limited to this
 * app's package, adds fixed settings extras and the current pictorial on/off state (true by
 * default), starts it from the callback's activity, and then finishes that activity when
 * finishAfter is set.
 */
package unnamed;

import android.content.Intent;

public class SettingIntentTask extends BackgroundTask.RunnableTask {

    public final SettingLaunchCallback callback;

    public SettingIntentTask(SettingLaunchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void rundo() {
        Intent intent = new Intent();
        //先设置系统普通设置Intent参数
        intent.putExtra(DeepLinkUtil.EXTRA_SHOW_FRAGMENT, "EXTRA_SHOW_FRAGMENT")
                .putExtra(DeepLinkUtil.EXTRA_SHOW_FRAGMENT_TITLE, "EXTRA_SHOW_FRAGMENT_TITLE")
                .putExtra(DeepLinkUtil.EXTRA_SOURCE_METRICS, "EXTRA_SOURCE_METRICS_CATEGORY")
                .putExtra("STATE_PICTORIAL", PrefsUtils.isPictorialOn(AppContextHolder.getContext(), true));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(DeepLinkUtil.ACTION_PICTORIAL_SETTING);
        intent.setPackage(callback.context.getPackageName());
        callback.activity.startActivity(intent);
        if (callback.finishAfter) {
            callback.activity.finish();
        }
    }
}
