package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.hk.ugc.R;

/**
 * Asks the user to agree to the user agreement and privacy policy. Both buttons go to the caller's
 * listener (agree: R.id.btn_confirm, disagree: R.id.tv_close_policy); back and outside taps do
 * not close the dialog, so the user has to choose.
 */
public class PolicyDialog extends Dialog {
    public final View.OnClickListener listener;

    public PolicyDialog(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_confirm).setOnClickListener(listener);
        findViewById(R.id.tv_close_policy).setOnClickListener(listener);
    }
}
