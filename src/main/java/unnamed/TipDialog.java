/*
 * Shows a centered, cancelable two-button confirmation dialog with an optional title and message.
 * Callers set the texts and the listener before the dialog is created: onCreate inflates the
 * layout, finds the views, wires the buttons and only then fills the texts, so text set after
 * creation does not reach the views. Either button notifies the listener, if one is set, and then
 * dismisses the dialog.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hk.ugc.R;

public class TipDialog extends BaseDialog {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView sureView;
    public TipDialogListener dialogListener;

    public String titleText;
    public String contentText;

    public TipDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 取消点击
     */
    public final void onCancelClick(View view) {
        if (dialogListener != null) {
            dialogListener.onCancel();
        }
        dismiss();
    }

    /**
     * 确定点击
     */
    public final void onSureClick(View view) {
        if (dialogListener != null) {
            dialogListener.onSure();
        }
        dismiss();
    }

    public final void bindClickListeners(){
        cancelView.setOnClickListener(this::onCancelClick);
        sureView.setOnClickListener(this::onSureClick);
    }
    public final void findViews(){
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        cancelView = findViewById(R.id.cancel);
        sureView = findViewById(R.id.sure);
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * A null or empty title or content hides its view with GONE. Nothing here makes a hidden view
     * visible again.
     */
    public final void fillViews(){
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(contentText);
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_group_style);
        // Views must be found before the listeners are bound and the texts filled, or those calls
        // would hit null fields.
        findViews();
        bindClickListeners();
        fillViews();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public void setOnClickListener(TipDialogListener dialogListener){
        this.dialogListener = dialogListener;
    }

    public interface TipDialogListener {
        void onCancel();
        void onSure();
    }

    @Override
    public void show() {
        super.show();
        // The status bar styling runs after super.show(), once the dialog's window is showing.
        StatusBarUtils.setStatusBar(getWindow(), Color.TRANSPARENT, false);
    }
}
