/*
 * Shows a centered dialog of actions about another user: close, block, cancel follow and cancel a
 * report. The constructor stores the flags, name, id and listener. onCreate sets the layout, and
 * then initViews finds each view, sets its text and decides which rows and separators show. A
 * click on any of the four registered views goes to onClick, which calls the matching listener
 * method if a listener is set and then dismisses the dialog.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.ugc.R;

public class MoreActionDialog extends BaseDialog implements View.OnClickListener {

    public ImageView imgClose;
    public TextView tvTitle, tvQuestion, tvQuestionContent, tvBlock, tvCancelFollow, tvCancelReport;
    public View line2, line3;

    public interface MoreActionListener {
        void onClose();
        void onCancelReport();
        void onBlock();
        void onCancelFollow();
    }

    public boolean isSelf;
    public boolean isFollowing;
    public String targetName;
    public String targetId;

    public MoreActionListener listener;

    /**
     * The layout is not set until onCreate, so no views are touched here.
     */
    public MoreActionDialog(@NonNull Context context, boolean isSelf, boolean isFollowing, String targetName, String targetId, MoreActionListener listener) {
        super(context, R.style.ReportDialog);
        this.isSelf = isSelf;
        this.isFollowing = isFollowing;
        this.targetName = targetName;
        this.targetId = targetId;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, since every findViewById there needs this layout in place.
        setContentView(R.layout.dialog_report_moreaction);

        // Touches outside the window do not close the dialog, but the back key still cancels it;
        // neither path goes through onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initViews();
        // 设置window居中
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The changed attributes only take effect once they are written back with setAttributes.
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {
        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(ResourceUtils.getString("moreOperation", R.string.moreOperation));

        tvQuestion = findViewById(R.id.tv_question);
        tvQuestion.setText(ResourceUtils.getString("moreOperationQuest", R.string.moreOperationQuest));
        tvQuestionContent = findViewById(R.id.tv_question_content);
        tvQuestionContent.setText(ResourceUtils.getString("moreOperationDescription", R.string.moreOperationDescription));

        tvBlock = findViewById(R.id.tv_block);
        // The block row shows only for another user with both a name and an id; for example isSelf
        // false, targetName "A" and targetId "7" give true, while an empty id or isSelf true hides
        // it.
        boolean b = !isSelf && !TextUtils.isEmpty(targetName) && !TextUtils.isEmpty(targetId);
        tvBlock.setVisibility(b ? View.VISIBLE : View.GONE);
        tvBlock.setText(ResourceUtils.getString("tpShielding", R.string.tpShielding) + " " + targetName);
        tvBlock.setOnClickListener(this);
        line2 = findViewById(R.id.line_2);
        // The separator follows the same flag, so no stray line shows when the block row is gone.
        line2.setVisibility(b ? View.VISIBLE : View.GONE);

        tvCancelFollow = findViewById(R.id.tv_cancel_follow);
        // The cancel-follow row and its separator depend only on isFollowing, not on the name and
        // id checks used for blocking.
        tvCancelFollow.setVisibility(isFollowing ? View.VISIBLE : View.GONE);
        tvCancelFollow.setText(ResourceUtils.getString("followCancel", R.string.followCancel) + " " + targetName);
        tvCancelFollow.setOnClickListener(this);
        line3 = findViewById(R.id.line_3);
        line3.setVisibility(isFollowing ? View.VISIBLE : View.GONE);

        tvCancelReport = findViewById(R.id.tv_cancel_report);
        tvCancelReport.setText(ResourceUtils.getString("undoReport", R.string.undoReport));
        tvCancelReport.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.tv_cancel_follow:
                if (listener != null) {
                    listener.onCancelFollow();
                }
                break;
            case R.id.tv_block:
                if (listener != null) {
                    listener.onBlock();
                }
                break;
            case R.id.tv_cancel_report:
                if (listener != null) {
                    listener.onCancelReport();
                }
                break;
        }
        // Runs after every click, whether or not a listener is set, so each action also closes the
        // dialog.
        dismiss();
    }
}
