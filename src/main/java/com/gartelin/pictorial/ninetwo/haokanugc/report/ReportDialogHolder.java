/*
 * Builds and runs the chain of dialogs shown after a report succeeds. JubaoActivity creates a
 * ReportBuilder with the target user and calls withReportInfo to install the listener for the
 * completion dialog, then create and show2. Continuing from that dialog opens MoreActionDialog.
 * Its choices lead to undoReport, which resends the report body; to a block confirmation and the
 * blacklist request in operateBlackList; or to an unfollow through followUser2. All of these
 * dialogs and requests use AppState.context or AppContextHolder rather than the activity that
 * started them.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.report;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RequestBody_ReportInfo;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;
import com.gartelin.pictorial.ninetwo.http.models.DetailPageBaseViewModel;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;

import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.BlockConfirmDialog;
import unnamed.BlockTipDialog;
import unnamed.DataCallback;
import unnamed.MoreActionDialog;
import unnamed.MultiLangManager;
import unnamed.ReportCompleteDialog;
import unnamed.ToastUtil;

public class ReportDialogHolder {

    public final ReportCompleteDialog dialog;

    /**
     * The dialog is built here from the builder's current listener, so any later change to the
     * builder does not reach it.
     */
    public ReportDialogHolder(ReportBuilder builder) {
        dialog = builder.buildDialog();
    }

    /**
     * Does nothing when no dialog was built.
     */
    public void show2() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public ReportCompleteDialog getDialog() {
        return dialog;
    }

    public static final class ReportBuilder {
        public final String username;
        public final String userId;
        public ReportCompleteDialog.ReportCompleteListener dialogListener;
        /**
         * Created lazily on the first blacklist call and reused for later ones.
         */
        public BlackListBaseApi blackListApi;
        /**
         * Set before a blacklist request starts and cleared in every callback, so repeated taps
         * while one request is pending are dropped.
         */
        public boolean blackListBusy;

        public ReportBuilder(String username, String userId) {
            this.username = username;
            this.userId = userId;
        }

        /**
         * Captures isFollow, isBlockEnabled and the report body in the listener for
         * MoreActionDialog to use. Without this call the listener stays null when the dialog is
         * built.
         */
        public ReportBuilder withReportInfo(boolean isFollow, boolean isBlockEnabled, RequestBody_ReportInfo bodyReportInfo) {
            this.dialogListener = new ReportCompleteDialog.ReportCompleteListener() {
                @Override
                public void onContinue() {
                    new MoreActionDialog(AppState.context, isBlockEnabled, isFollow, username, userId, new MoreActionDialog.MoreActionListener() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onCancelReport() {
                            // The body arrives with option already set to 0 by JubaoActivity, so
                            // resending it asks the server to undo the report.
                            undoReport(bodyReportInfo);
                        }

                        @Override
                        public void onBlock() {
                            showOptions();
                        }

                        @Override
                        public void onCancelFollow() {
                            followUser2();
                        }
                    }).show();
                }

                @Override
                public void onClose() {
                }
            };
            return this;
        }

        public ReportDialogHolder create() {
            return new ReportDialogHolder(this);
        }

        public ReportCompleteDialog buildDialog() {
            return new ReportCompleteDialog(dialogListener);
        }

        /**
         * onConfirm ignores the type it receives and always passes 0 to operateBlackList.
         */
        public final void showOptions() {
            new BlockConfirmDialog(AppState.context, username, 0, new BlockConfirmDialog.BlockConfirmListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(int type) {
                    operateBlackList(0, userId, username, "");
                }
            }).show();
        }

        /**
         * userId must be a non-empty decimal string that fits in an int, because it is parsed with
         * Integer.parseInt, which throws NumberFormatException on anything else.
         */
        public final void operateBlackList(int type, String userId, String userName, String dialogType) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (blackListApi == null) {
                blackListApi = new BlackListBaseApi();
            }
            boolean isBlock = type == 1;
            // The value sent is the inverse of the type argument. From showOptions, type 0 makes
            // isBlock false, so 1 goes to the API and to BlockTipDialog.
            int captured = isBlock ? 0 : 1;
            if (blackListBusy) {
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                int id = Integer.parseInt(userId);
                blackListBusy = true;
                blackListApi.operateBlackList(AppState.context, captured, id, new DataCallback<BaseResultBody>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onNetError() {
                        blackListBusy = false;
                    }

                    @Override
                    public void onDataFailed(String errormsg) {
                        blackListBusy = false;
                    }

                    @Override
                    public void onDataEmpty() {
                        blackListBusy = false;
                    }

                    @Override
                    public void onDataSucess(BaseResultBody data) {
                        blackListBusy = false;
                        // The tip dialog gets the same code that was sent to the server.
                        showReportDialog(captured, userName);
                    }
                });
            }
        }

        public final void showReportDialog(int type, String userName) {
            // Skips the tip when no context is stored.
            if (AppState.context != null) {
                new BlockTipDialog(AppState.context, type, userName).show();
            }
        }

        /**
         * Resends the stored body unchanged through the same endpoint used to file the report,
         * showing a toast on each outcome.
         */
        public final void undoReport(RequestBody_ReportInfo bodyInfo2) {
            DetailPageBaseViewModel.reportInfo(AppState.context, bodyInfo2, new DataCallback<Object>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onNetError() {
                    ToastUtil.showNetError(AppContextHolder.get());
                }

                @Override
                public void onDataFailed(String errormsg) {
                    ToastUtil.show(AppContextHolder.get(), MultiLangManager.getString("failed", R.string.failed));
                }

                @Override
                public void onDataEmpty() {
                    ToastUtil.show(AppContextHolder.get(), MultiLangManager.getString("failed", R.string.failed));
                }

                @Override
                public void onDataSucess(Object data) {
                    ToastUtil.show(AppContextHolder.get(), MultiLangManager.getString("undoSuccess", R.string.undoSuccess));
                }
            });
        }

        /**
         * Calls followUser with false for the reported user. On success it broadcasts
         * EventFollowUserChange so other screens can update their follow state.
         */
        public final void followUser2() {
            UserFollowModel userFollowModel = new UserFollowModel();
            userFollowModel.followUser(AppContextHolder.get(), userId, false, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onNetError() {
                    ToastUtil.showNetError(AppContextHolder.get());
                }

                @Override
                public void onDataFailed(String errormsg) {
                    ToastUtil.show(AppContextHolder.get(), MultiLangManager.getString("followFail", R.string.followFail));
                }

                @Override
                public void onDataEmpty() {
                    ToastUtil.show(AppContextHolder.get(), MultiLangManager.getString("failed", R.string.failed));
                }

                @Override
                public void onDataSucess(BaseResultBody baseResultBody) {
                    ToastUtil.show(AppContextHolder.get(), MultiLangManager.getString("successful", R.string.successful));
                    EventFollowUserChange eventFollowUserChange = new EventFollowUserChange(userId, false);
                    // -1 means no list position is recorded, and the event is then posted without
                    // one.
                    if (AppState.followPosition != -1) {
                        eventFollowUserChange.setPosition(AppState.followPosition);
                    }
                    EventBus.getDefault().post(eventFollowUserChange);
                }
            });

        }

    }
}
