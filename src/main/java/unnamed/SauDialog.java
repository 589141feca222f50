package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hk.ugc.R;

/**
 * The app's self-update prompt. Updating goes through the app's page in a store app, so it is
 * supported only where some app can open that page; then the prompt asks the user and opens the
 * page on confirmation.
 */
public class SauDialog extends AlertDialog {

    public static final String TAG = "SauDialog";

    public SauDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The store page of this app. */
    public Intent getStoreIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public boolean isSauSupported() {
        return getStoreIntent().resolveActivity(getContext().getPackageManager()) != null;
    }

    public void startSelfUpdate() {
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.sure), (dialog, which) -> {
            try {
                getContext().startActivity(getStoreIntent());
            } catch (ActivityNotFoundException e) {
                Logger2.error(TAG, "no store app", e);
            }
        });
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), (dialog, which) -> dismiss());
        show();
    }
}
