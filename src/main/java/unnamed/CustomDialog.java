package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.hk.ugc.R;

/**
 * The app's plain confirmation card (dialog_normal): a message with cancel and confirm.
 */
public class CustomDialog extends Dialog {
    public final DialogNormalBinding binding;

    public CustomDialog(Context context) {
        super(context, R.style.MyDialog);
        binding = DialogNormalBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
    }
}
