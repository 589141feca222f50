/*
 * Carries the arguments of DeepLinkUtil.launchSettingActivity to the unlock helper's result. Only
 * onSucceed acts, by running SettingIntentTask on a new thread; cancel and error just log under
 * LOG_TAG_SETTING.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class SettingLaunchCallback implements UnlockHelper.DeepLinkCallback {
    public final Context context;
    public final Activity activity;
    public final boolean finishAfter;

    public SettingLaunchCallback(final Context context, final Activity activity, final boolean finishAfter) {
        this.context = context;
        this.activity = activity;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onSucceed() {
        Logger2.debug(DeepLinkUtil.LOG_TAG_SETTING, "launchSettingActivity onSucceed");
        new Thread(new SettingIntentTask(this)).start();
    }

    @Override
    public void onCancel() {
        Logger2.debug(DeepLinkUtil.LOG_TAG_SETTING, "launchSettingActivity onCancel");
    }

    @Override
    public void onError() {
        Logger2.debug(DeepLinkUtil.LOG_TAG_SETTING, "launchSettingActivity onError");
    }
}
