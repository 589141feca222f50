package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;

/**
 * Invites the user to log in. "Log in" opens the login screen and, after a successful login, runs
 * the caller's action; closing just dismisses the dialog.
 */
public class GuideLoginDialog extends Dialog {
    public final Activity activity;
    public final Runnable afterLogin;

    public GuideLoginDialog(Activity activity, Runnable afterLogin) {
        super(activity);
        this.activity = activity;
        this.afterLogin = afterLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideLoginDialogBinding binding = GuideLoginDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rlClose.setOnClickListener(v -> dismiss());
        binding.tvGotoLogin.setOnClickListener(v -> {
            dismiss();
            LoginHelper.startLogin(activity, afterLogin);
        });
    }
}
