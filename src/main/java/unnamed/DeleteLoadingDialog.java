package unnamed;

import android.content.Context;

import com.hk.ugc.R;

/**
 * Loading dialog shown while an album is deleted or left; it tells the user that a deletion runs.
 */
public class DeleteLoadingDialog extends LoadingDialog {

    public DeleteLoadingDialog(Context context) {
        super(context, context.getString(R.string.feed_deleting));
    }
}
