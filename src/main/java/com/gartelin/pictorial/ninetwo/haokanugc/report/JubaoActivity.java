/*
 * Lets the user report a user, a story group, a comment or a reply, then submits the report to the
 * server. One of the static start methods packs the target into intent extras, sets the static
 * reportPosition and stores the launching context in AppState.context. onCreate reads those extras
 * back into fields and fills the reason list. The submit click builds a RequestBody_ReportInfo,
 * sends it through DetailPageBaseViewModel.reportInfo and, on success, posts EventBus events for
 * group reports. It then hands the same body, flipped to option 0, to ReportDialogHolder so the
 * follow-up dialog can undo the report.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.report;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventReportStory;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.JubaoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RequestBody_ReportInfo;
import com.gartelin.pictorial.ninetwo.http.models.DetailPageBaseViewModel;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.DataCallback;
import unnamed.MultiLangManager;
import unnamed.ReasonAdapter;
import unnamed.ReportType;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class JubaoActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Screen-local type codes carried in the EXTRA_REPORT_TYPE extra; they differ from the server
     * type codes that onClick writes into the request body.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_REPLY = 3;

    public static final String EXTRA_REPORT_TYPE = "reportType";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_IS_FOLLOW = "isFollow";
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_COMMENT_ID = "commentId";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_REPLY_ID = "replyId";
    public static final String EXTRA_VIEW_ID = "viewid";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_BLOCK_FLAG = "block_flag";
    /**
     * Static, and only the user-report path in onCreate assigns it, so other report types keep
     * whatever value it already holds when blockEnabled is derived from it.
     */
    public static int blockFlag = -1;

    public DetailPageBean detailBean;
    public String viewId;
    public boolean alreadyReported;
    public String userId;
    public String username;
    /**
     * True only when blockFlag equals 1; passed to the follow-up dialog as its block option.
     */
    public boolean blockEnabled = false;
    public boolean isFollow = false;
    /**
     * Filled once by loadReasons and shared with ReasonAdapter, which toggles isSelected on the
     * same JubaoBean objects that onClick later scans.
     */
    public ArrayList<JubaoBean> reasons = new ArrayList<>();
    public RecyclerView recyclerView;
    public ReasonAdapter adapter;
    public ReportType reportType;

    public String groupId;
    public String commentId;
    public String replyId;
    // Position of the reported story; negative when the report does not come from a story list
    public static int reportPosition = -1;
    public LinearLayoutManager layoutManager;

    /**
     * Every starter sets static state after startActivity. This works because the new activity
     * reads reportPosition only in the submit success callback, long after launch.
     */
    public static void startUserReport(Context context, String user_id, String userName, boolean follow, int block_flag) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, TYPE_USER);
        intent.putExtra(EXTRA_USER_ID, user_id);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra(EXTRA_IS_FOLLOW, follow);
        intent.putExtra(EXTRA_BLOCK_FLAG, block_flag);
        context.startActivity(intent);
        reportPosition = -1;
        // The follow-up dialogs and submitReport use this context. submitReport does nothing while
        // it is null.
        AppState.context = context;
    }

    public static void startGroupReport(Context context, DetailPageBean group, String viewId) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, TYPE_GROUP);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_VIEW_ID, viewId);
        context.startActivity(intent);
        reportPosition = -1;
        AppState.context = context;
    }

    /**
     * Same as startGroupReport, but keeps the list position so a successful report can post
     * EventReportStory for that item. -1 from the other starters suppresses that event.
     */
    public static void startGroupReportAt(Context context, DetailPageBean group, String viewId, int position) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, TYPE_GROUP);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_VIEW_ID, viewId);
        context.startActivity(intent);
        reportPosition = position;
        AppState.context = context;
    }

    public static void startCommentReport(Context context, String groupId, String commentId, String userId, String userName) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, TYPE_COMMENT);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
        reportPosition = -1;
        AppState.context = context;
    }

    public static void startReplyReport(Context context, String groupId, String commentId, String replyId, String userId, String userName) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, TYPE_REPLY);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
        reportPosition = -1;
        AppState.context = context;
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_jubao);
        // A missing extra falls back to TYPE_USER.
        int type = getIntent().getIntExtra(EXTRA_REPORT_TYPE, TYPE_USER);
        switch (type) {
            case TYPE_USER:
                reportType = ReportType.User;
                userId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                isFollow = getIntent().getBooleanExtra(EXTRA_IS_FOLLOW, false);
                blockFlag = getIntent().getIntExtra(EXTRA_BLOCK_FLAG, -1);
                break;
            case TYPE_GROUP:
                reportType = ReportType.Group;
                // For group reports the target user and follow state come from the parcelled
                // DetailPageBean, not from separate extras.
                detailBean = getIntent().getParcelableExtra(EXTRA_GROUP);
                userId = detailBean.authorId;
                isFollow = detailBean.isFllow == 1;
                username = detailBean.authorName;
                break;
            case TYPE_COMMENT:
                reportType = ReportType.Comment;
                groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
                userId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                break;
            case TYPE_REPLY:
                reportType = ReportType.Reply;
                groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
                replyId = getIntent().getStringExtra(EXTRA_REPLY_ID);
                userId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                break;
        }
        // Read for every type. Only the group starters put EXTRA_VIEW_ID, and an absent
        // EXTRA_MESSAGE yields false, which lets the submit go ahead.
        viewId = getIntent().getStringExtra(EXTRA_VIEW_ID);
        alreadyReported = getIntent().getBooleanExtra(EXTRA_MESSAGE, false);

        ((TextView) findViewById(R.id.jubaoReason)).setText(MultiLangManager.getString("jubaoReason", R.string.jubaoReason));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        ((TextView) findViewById(R.id.submit)).setText(MultiLangManager.getString("submit", R.string.submit));
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must run before the adapter is built so that ReasonAdapter receives the populated list.
        loadReasons();

        adapter = new ReasonAdapter(this, reasons);
        recyclerView.setAdapter(adapter);

        // canShowPrompt returns false and every action is a no-op. The controller is set up only
        // so that sendTipsPauseMessage and sendTipsStartMessage in the submit callbacks have
        // something to drive.
        initTipsController(this, (ViewGroup) JubaoActivity.this.getWindow().getDecorView(), new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {
            }

            @Override
            public boolean canShowPrompt() {
                return false;
            }

            @Override
            public void onLoadingAction() {
            }

            @Override
            public void onErrorAction() {
            }

            @Override
            public void onNoContentAction() {
            }

            @Override
            public void onRetry(int errCode) {
            }

        });

        blockEnabled = blockFlag == 1;
        // Comment and reply reports always build the follow-up dialog with isFollow false,
        // whatever any extra said.
        if (reportType == ReportType.Comment || reportType == ReportType.Reply) {
            isFollow = false;
        }
    }

    /**
     * Adds seven localized reasons in fixed order. Only the first is preselected, so a submit with
     * no user changes reports that first cause.
     */
    public void loadReasons() {
        JubaoBean tmp1 = new JubaoBean();
        tmp1.cause = MultiLangManager.getString("sexViolentInfo", R.string.sexViolentInfo);
        tmp1.isSelected = true;
        reasons.add(tmp1);

        JubaoBean tmp2 = new JubaoBean();
        tmp2.cause = MultiLangManager.getString("jubaoDiaoyu", R.string.jubaoDiaoyu);
        tmp2.isSelected = false;
        reasons.add(tmp2);

        JubaoBean tmp3 = new JubaoBean();
        tmp3.cause = MultiLangManager.getString("jubaoFeibang", R.string.jubaoFeibang);
        tmp3.isSelected = false;
        reasons.add(tmp3);

        JubaoBean tmp4 = new JubaoBean();
        tmp4.cause = MultiLangManager.getString("jubaoZhengzhi", R.string.jubaoZhengzhi);
        tmp4.isSelected = false;
        reasons.add(tmp4);

        JubaoBean tmp5 = new JubaoBean();
        tmp5.cause = MultiLangManager.getString("jubaoZaoyao", R.string.jubaoZaoyao);
        tmp5.isSelected = false;
        reasons.add(tmp5);

        JubaoBean tmp6 = new JubaoBean();
        tmp6.cause = MultiLangManager.getString("jubaoRuma", R.string.jubaoRuma);
        tmp6.isSelected = false;
        reasons.add(tmp6);

        JubaoBean tmp7 = new JubaoBean();
        tmp7.cause = MultiLangManager.getString("tpOther", R.string.tpOther);
        tmp7.isSelected = false;
        reasons.add(tmp7);
    }

    // Shows the follow-up dialog that offers undoing the report, blocking or unfollowing
    public final void submitReport(RequestBody_ReportInfo bodyInfo) {
        // Guards the dialog chain, whose dialogs are built on AppState.context rather than on this
        // activity.
        if (AppState.context == null) {
            return;
        }
        // withReportInfo must come before create, because create builds the dialog from the
        // listener that withReportInfo installs.
        new ReportDialogHolder.ReportBuilder(username, userId).withReportInfo(isFollow, blockEnabled, bodyInfo).create().show2();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                // Every entry is scanned, and each selected one overwrites cause, so the last
                // selected wins. For example, with entries 0 and 3 selected the cause is entry 3's
                // text. With none selected it stays the empty string.
                String cause = "";
                for (int i = 0; i < reasons.size(); i++) {
                    JubaoBean tmp = reasons.get(i);
                    if (tmp.isSelected) {
                        cause = tmp.cause;
                    }
                }
                // Checked after the cause loop. A report marked as already sent only shows a toast
                // and closes the screen, with no request.
                if (alreadyReported) {
                    ToastUtil.show(JubaoActivity.this.getWeakActivity(), MultiLangManager.getString("alreadyReport", R.string.alreadyReport));
                    onBackPressed();
                    return;
                }
                RequestBody_ReportInfo bodyInfo = new RequestBody_ReportInfo();
                bodyInfo.userId = UserInfo.getInstance().uid;
                bodyInfo.token = UserInfo.getInstance().token;
                bodyInfo.reportContent = cause;
                // Option 1 files the report. The success callback switches the same object to 0 so
                // that the undo path can resend it.
                bodyInfo.option = 1;
                bodyInfo.targetUserId = userId;
                // Maps each report kind to the server type code and target: user 2 with the user
                // id, group 0 with the group id, comment 1 with the comment id plus its group,
                // reply 3 with the reply id plus its comment and group.
                switch (reportType) {
                    case User:
                        bodyInfo.type = 2;
                        bodyInfo.targetId = userId;
                        break;
                    case Group:
                        bodyInfo.type = 0;
                        bodyInfo.targetId = detailBean.groupId;
                        break;
                    case Comment:
                        bodyInfo.type = 1;
                        bodyInfo.targetId = commentId;
                        bodyInfo.groupId = groupId;
                        break;
                    case Reply:
                        bodyInfo.type = 3;
                        bodyInfo.targetId = replyId;
                        bodyInfo.commentId = commentId;
                        bodyInfo.groupId = groupId;
                        break;
                }
                DetailPageBaseViewModel.reportInfo(this, bodyInfo, new DataCallback<Object>() {
                    @Override
                    public void onBegin() {
                        // Paired with sendTipsStartMessage, which every ending callback calls.
                        sendTipsPauseMessage();
                    }

                    @Override
                    public void onDataEmpty() {
                        sendTipsStartMessage();
                    }

                    @Override
                    public void onDataSucess(Object data) {
                        sendTipsStartMessage();
                        // Only group reports post list events; the null check covers a bean that
                        // failed to unparcel.
                        if (reportType == ReportType.Group && detailBean != null) {
                            // Only startGroupReportAt leaves a non-negative position, so only
                            // reports launched from a list position produce EventReportStory.
                            if (reportPosition >= 0) {
                                EventBus.getDefault().post(new EventReportStory(detailBean.groupId, reportPosition, detailBean.videoUrl));
                            }
                            // Posted for every successful group report, positioned or not.
                            EventBus.getDefault().post(new EventDeleteImg(detailBean.groupId, detailBean.getWorkType()));
                        }
                        // The same body with option 0 is later used to undo the report
                        bodyInfo.option = 0;
                        // The dialog is shown before the screen closes. It relies on
                        // AppState.context, the launching context, so it does not depend on this
                        // activity staying open.
                        submitReport(bodyInfo);
                        onBackPressed();
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        sendTipsStartMessage();
                        // Shows the server's raw message with an "errmsg = " prefix; the screen
                        // stays open so the user can submit again.
                        ToastUtil.show(JubaoActivity.this.getWeakActivity(), "errmsg = " + errmsg);
                    }

                    @Override
                    public void onNetError() {
                        sendTipsStartMessage();
                        ToastUtil.showNetError(JubaoActivity.this.getWeakActivity());
                    }
                });
                break;
        }
    }

}
