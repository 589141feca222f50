package unnamed;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

/**
 * Tells the user that pictures were set for the lock screen. When the pictures went to the
 * user's cloud lock-screen collection (openCollection), confirming opens that collection.
 */
public class TipDialogHelper {
    public final Base92Activity activity;
    public TipDialog dialog;

    public TipDialogHelper(Base92Activity activity) {
        this.activity = activity;
    }

    public void showTip(boolean openCollection, int tipType) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new TipDialog(activity);
        dialog.setTitleText(MultiLangManager.getString("tips", R.string.tips));
        dialog.setContentText(MultiLangManager.getString("wallpaperSuccessTipsNew", R.string.wallpaperSuccessTipsNew));
        dialog.setOnClickListener(new TipDialog.TipDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
                if (openCollection) {
                    activity.skipToCloudWallpaper();
                }
            }
        });
        dialog.show();
    }
}
