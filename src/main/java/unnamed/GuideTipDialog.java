package unnamed;

import android.content.Context;

import com.hk.ugc.R;

/**
 * Tells a new user what the guide asks of them: to pick at least two pictures for the lock screen.
 */
public class GuideTipDialog extends TipDialog {

    public GuideTipDialog(Context context) {
        super(context);
        setTitleText(MultiLangManager.getString("tips", R.string.tips));
        setContentText(MultiLangManager.getString("core_guide_tip", R.string.core_guide_tip));
    }
}
