/*
 * Shows a report confirmation dialog anchored to the bottom of the screen, with its texts taken
 * from MultiLangManager. Close and continue taps are forwarded to an optional listener, and then
 * the dialog dismisses itself. onCreate inflates the layout, sets the cancel rules, binds the
 * views and then moves the window to the bottom edge. initViews must run after setContentView
 * because it looks up every view by id in that layout.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.ugc.R;

public class ReportCompleteDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Callbacks for the two buttons. Cancelling with the back key does not go through onClick, so
     * neither method runs then.
     */
    public interface ReportCompleteListener {
        void onClose();
        void onContinue();
    }

    public ImageView closeButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public TextView reviewTitleView;
    public TextView reviewContentView;
    public TextView resultTitleView;
    public TextView resultContentView;
    public TextView continueButton;
    public ReportCompleteListener listener;

    /**
     * The dialog is built on AppState.context, not on a context passed in. The listener may be
     * null, which onClick tolerates.
     */
    public ReportCompleteDialog(ReportCompleteListener listener) {
        super(AppState.context, R.style.ReportDialog);
        this.listener = listener;
    }

    public final void initViews() {
        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(MultiLangManager.getString("jubaoThanks", R.string.jubaoThanks));
        subtitleView = (TextView) findViewById(R.id.tv_little_title_0);
        subtitleView.setText(MultiLangManager.getString("jubaoReceive", R.string.jubaoReceive));
        descriptionView = (TextView) findViewById(R.id.tv_content_0);
        descriptionView.setText(MultiLangManager.getString("receiveReportDescription", R.string.receiveReportDescription));
        reviewTitleView = (TextView) findViewById(R.id.tv_little_title_1);
        reviewTitleView.setText(MultiLangManager.getString("jubaoReview", R.string.jubaoReview));
        reviewContentView = (TextView) findViewById(R.id.tv_content_1);
        reviewContentView.setText(MultiLangManager.getString("whileAuditDescription", R.string.whileAuditDescription));
        resultTitleView = (TextView) findViewById(R.id.tv_little_title_2);
        resultTitleView.setText(MultiLangManager.getString("finalResult", R.string.finalResult));
        resultContentView = (TextView) findViewById(R.id.tv_content_2);
        resultContentView.setText(MultiLangManager.getString("finalResultDescription", R.string.finalResultDescription));
        continueButton = (TextView) findViewById(R.id.btn_continue);
        continueButton.setText(MultiLangManager.getString("carryOn", R.string.carryOn));
        continueButton.setOnClickListener(this);
    }

    /**
     * Only the close image and the continue button are given this listener. The callback runs
     * first and the dialog is dismissed after every click, so the dialog is still showing while
     * the listener runs.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                if (listener != null) {
                    listener.onContinue();
                }
                break;
            case R.id.img_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.dialog_complete_report);
        // Touches outside the dialog do not close it, but the back key still can, since the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initViews();
        // The window attributes are read, changed and written back so the dialog sits at the
        // bottom of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }
}
