/*
 * Shows a centered dialog that the user can leave only through its close or OK view. Either view
 * calls the optional listener and then dismisses the dialog. onCreate sets the layout, turns off
 * cancelling by back press and by outside touch, wires the clicks in initViews and centers the
 * window.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hk.ugc.R;

public class CompleteDialog extends BaseDialog implements View.OnClickListener {
    public View closeView;
    public TextView okView;
    public OnDialogActionListener listener;

    public CompleteDialog(@NonNull Context context) {
        super(context, R.style.NormalDialog);
    }

    /**
     * Must run after setContentView in onCreate, since findViewById looks views up in the content
     * set there.
     */
    public final void initViews() {
        closeView = findViewById(R.id.rl_close);
        okView = findViewById(R.id.tv_ok);

        closeView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views share one path: the listener, if set, is notified before the dialog is
            // dismissed.
            case R.id.rl_close:
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onAction();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complete);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public interface OnDialogActionListener {
        void onAction();
    }
}
