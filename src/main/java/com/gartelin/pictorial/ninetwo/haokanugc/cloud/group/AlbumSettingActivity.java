/*
 * Shows and edits one shared album's settings: its name, lock-screen visibility, post range and
 * order, members, and leaving or deleting it. The album being shown sits in the static
 * currentAlbum, which launch sets, loadAlbumInfo fills when it is null, and onDestroy clears. Each
 * edit goes to GroupModel.changeGroupInfo or removeGroupMember. The UI changes only in the success
 * callback, which updates currentAlbum and re-runs bindAlbumInfo through applyAlbumInfo. Views and
 * exitView must be bound before bindAlbumInfo runs, because it dereferences them without null
 * checks.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupIsVisible;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventExitGroup;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.MultiAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityRegistry;
import unnamed.CodeDataCallback;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DeepLinkHandler;
import unnamed.DeleteLoadingDialog;
import unnamed.InvitationCodeDialog;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import unnamed.PrefsUtils;
import unnamed.TipDialog;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import androidx.annotation.NonNull;

public class AlbumSettingActivity extends Base92Activity {
    public static final String TAG;
    //入参
    public static final String KEY_GROUP_ID = "key_group_id";
    /**
     * Static, so it is shared by every instance and outlives any one of them. launch writes it
     * before the activity exists, and onDestroy sets it back to null. bindAlbumInfo reads role,
     * range and order from here rather than from its argument.
     */
    public static AlbumInfoBean currentAlbum;
    public TextView groupNameText;
    public View exitView;
    /**
     * Local copy of the album's lock-screen flag. onLockScreenToggle sends its negation, and
     * bindAlbumInfo refreshes it after each successful change.
     */
    public boolean isLockScreenVisible = true;
    public RadioButton lockScreenRadio;
    public TextView rangeTextView;
    public TextView orderTextView;
    public View rangeContainer;
    public View orderContainer;
    public View membersView;
    public View setNameView;
    public ChoseTypeDialog optionDialog;
    public LoadingDialog progressDialog;
    public DeleteLoadingDialog deleteProgressDialog;
    public TipDialog confirmDialog;
    public InvitationCodeDialog extraDialog;
    public String groupId;

    static {
        TAG = "AlbumSettingActivity";
    }

    /**
     * An empty groupId returns before currentAlbum is touched, so no activity starts and the old
     * value stays. A null albumInfoBean is accepted and makes readIntentArgs fetch the album from
     * the network instead.
     */
    public static void launch(@NonNull Context context, @NonNull String groupId, AlbumInfoBean albumInfoBean) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        currentAlbum = albumInfoBean;
        // Any exception from startActivity is printed and swallowed, leaving currentAlbum already
        // set.
        try {
            context.startActivity(new Intent(context, AlbumSettingActivity.class).putExtra(KEY_GROUP_ID, groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so it may touch the TextView directly. Only the shown text changes;
     * currentAlbum keeps its old name until it is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAlbumName(EventChangeGroupName eventChangeGroupName) {
        if (!TextUtils.isEmpty(eventChangeGroupName.name)) {
            groupNameText.setText(eventChangeGroupName.name);
        }
    }

    public final void bindViews() {
        groupNameText = findViewById(R.id.tv_groupname);
        lockScreenRadio = findViewById(R.id.radiobtn_group_lockscreen);
        rangeTextView = findViewById(R.id.postRangeChoseContent);
        orderTextView = findViewById(R.id.postOrderChoseContent);
        rangeContainer = findViewById(R.id.post_range_chose_container);
        orderContainer = findViewById(R.id.post_order_container);
        membersView = findViewById(R.id.rl_group_albummembers);
        setNameView = findViewById(R.id.rl_group_setname);
    }

    /**
     * lockScreenRadio and the lock-screen row both route to the same toggle, so a tap on either
     * sends one request. exitView is only looked up here, and its click listener is attached later
     * in bindAlbumInfo, so bindViews must run before this method and this method before
     * bindAlbumInfo.
     */
    public final void bindClickListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackClicked(v));
        findViewById(R.id.rl_group_setname).setOnClickListener(v -> onSetNameClick(v));
        lockScreenRadio.setOnClickListener(v -> onLockScreenToggle(v));
        findViewById(R.id.rl_group_apper_on_lockscreen).setOnClickListener(v -> onLockScreenToggle(v));
        findViewById(R.id.rl_group_albummembers).setOnClickListener(v -> onMembersClick(v));
        exitView = findViewById(R.id.rl_group_exit);
        updateDeleteLabel();
        findViewById(R.id.post_range_chose_container).setOnClickListener(v -> onRangeClick(v));
        findViewById(R.id.post_order_container).setOnClickListener(v -> onOrderClick(v));
    }

    /**
     * Picks exit over delete: a null member list or more than one member means exit, one member or
     * an empty list means delete, and no album at all gives false. For example, three members
     * return true and a single member returns false. updateDeleteLabel, showExitOrDeleteDialog and
     * the removeMember error toasts all use this same test.
     */
    public final boolean isExitAction() {
        if (null == currentAlbum) {
            return false;
        }
        if (null == currentAlbum.getAlbumMember() || currentAlbum.getAlbumMember().size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * When no album was handed over through launch, it is fetched here. Its fields are bound
     * later, in the fetch's success callback.
     */
    public final void readIntentArgs() {
        if (!getIntent().hasExtra(KEY_GROUP_ID)) {
            finishWithError();
        }
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            finishWithError();
        }
        if (null == currentAlbum) {
            loadAlbumInfo();
        }
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.setting_root_view);
    }

    /**
     * groupId must parse as an int. For text like "abc" the exception is printed and the method
     * returns, so nothing is fetched and the screen keeps its layout defaults.
     */
    public final void loadAlbumInfo() {
        int iGroupId = 0;
        try {
            iGroupId = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only onDataSucess acts. It stores the result in the static field and rebinds, while the
        // other four callbacks leave the screen unchanged.
        GroupModel.getGroupInfo(this, iGroupId, new DataCallback<AlbumInfoBean>() {
            @Override
            public void onDataSucess(AlbumInfoBean albumInfoBean) {
                setCurrentAlbum(albumInfoBean);
                applyAlbumInfo(AlbumSettingActivity.this, getCurrentAlbum());
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataEmpty() {

            }
        });
    }

    /**
     * Called from bindClickListeners and again from bindAlbumInfo, because the member count that
     * isExitAction reads may change once the album arrives.
     */
    private void updateDeleteLabel() {
        TextView textView = findViewById(R.id.tv_delete_album);
        if (isExitAction()) {
            textView.setText(MultiLangManager.getString("albumDeleteOrExit", R.string.albumDeleteOrExit));
        } else {
            textView.setText(MultiLangManager.getString("albumDelete", R.string.albumDelete));
        }
    }

    /**
     * The exit row and its click listener are set up only for album roles 1 and 2; any other role
     * hides the row.
     */
    public final void bindAlbumInfo(@NonNull AlbumInfoBean albumInfoBean) {
        if (currentAlbum.getAlbumRole() == 1 || currentAlbum.getAlbumRole() == 2) {
            exitView.setVisibility(View.VISIBLE);
            exitView.setOnClickListener(v -> onExitOrDeleteClick(v));
            updateDeleteLabel();
        } else {
            exitView.setVisibility(View.GONE);
        }

        groupNameText.setText(albumInfoBean.getAlbumName());
        // The value 1 maps to visible and any other value to hidden. The field is updated before
        // the views so the next toggle sends the opposite value.
        boolean isLockScreenVisible = albumInfoBean.getIsLsVisable() == 1;
        this.isLockScreenVisible = isLockScreenVisible;
        updateLockScreenState(isLockScreenVisible);
        // Range flags 1 and 2 each select a text. Any other value leaves the previous text in
        // place, and the order flag below works the same way.
        int rangeFlag = currentAlbum.getRangeFlag();
        if (rangeFlag == 1) {
            rangeTextView.setText(MultiLangManager.getString("postRangeChoseRecent", R.string.postRangeChoseRecent));
        }
        if (rangeFlag == 2) {
            rangeTextView.setText(MultiLangManager.getString("postRangeChoseAll", R.string.postRangeChoseAll));
        }
        int orderFlag = currentAlbum.getOrderFlag();
        if (orderFlag == 1) {
            orderTextView.setText(MultiLangManager.getString("postOrderReverse", R.string.postOrderReverse));
        }
        if (orderFlag == 2) {
            orderTextView.setText(MultiLangManager.getString("postOrderRandom", R.string.postOrderRandom));
        }
        // The members row needs a non-null list with at least two entries, so a one-member album
        // hides it.
        if (null != albumInfoBean.getAlbumMember() && albumInfoBean.getAlbumMember().size() > 1) {
            membersView.setVisibility(View.VISIBLE);
        } else {
            membersView.setVisibility(View.GONE);
        }
        // Comes last so that identity 3 overrides the earlier visibility choices for the name,
        // members and exit rows.
        if (albumInfoBean.getIdentity() == 3) {
            setNameView.setVisibility(View.GONE);
            membersView.setVisibility(View.GONE);
            exitView.setVisibility(View.GONE);
        }
    }

    /**
     * The radio's selected state mirrors the flag. The range row shows only while the album is
     * visible on the lock screen.
     */
    public final void updateLockScreenState(boolean isLockScreenVisible) {
        lockScreenRadio.setSelected(isLockScreenVisible);
        if (isLockScreenVisible) {
            rangeContainer.setVisibility(View.VISIBLE);
            orderContainer.setVisibility(View.GONE);
        } else {
            rangeContainer.setVisibility(View.GONE);
            orderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The double-click check drops a quick second tap before anything runs.
     */
    public final void onExitOrDeleteClick(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        // Only onConfirm acts, opening the confirm dialog; cancel and error do nothing. The
        // callback goes to the app helper wrapped in a WeakReference.
        DeepLinkHandler.DeepLinkCallback callback = new DeepLinkHandler.DeepLinkCallback() {
            @Override
            public void onConfirm() {
                showExitOrDeleteDialog(v);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        };
        PictorialApp.getHelper().handleDeepLink(this, DeepLinkHandler.DeepLinkType.ALBUM_SETTINGS_EXIT_OR_DELETE, new WeakReference<DeepLinkHandler.DeepLinkCallback>(callback));
    }

    /**
     * The dialog is built once and reused. Its texts are reset on each call from the same member
     * test as isExitAction, so they always match the label shown.
     */
    public final void showExitOrDeleteDialog(View v) {
        if (null == confirmDialog) {
            confirmDialog = new TipDialog(this);
        }
        if (null == currentAlbum.getAlbumMember() || currentAlbum.getAlbumMember().size() > 1) {
            confirmDialog.setTitleText(MultiLangManager.getString("exitAlbum", R.string.exitAlbum));
            confirmDialog.setContentText(MultiLangManager.getString("exitAlbumContent", R.string.exitAlbumContent));
        } else {
            confirmDialog.setTitleText(MultiLangManager.getString("deleteAlbumConfirm", R.string.deleteAlbumConfirm));
            confirmDialog.setContentText(MultiLangManager.getString("deleteAlbumContent", R.string.deleteAlbumContent));
        }
        // onSure starts the removal through exitOrDeleteGroup, and cancel just lets the dialog
        // close.
        confirmDialog.setOnClickListener(new TipDialog.TipDialogListener() {
            @Override
            public void onSure() {
                exitOrDeleteGroup(AlbumSettingActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    public final void finishWithError() {
        Logger3.error(TAG, "参数异常");
        finish();
    }

    /**
     * With no album loaded, the dialog opens at value 1, and onOrderClick below does the same.
     */
    private void onRangeClick(View v) {
        showOptionDialog(ChoseTypeDialog.ChoseType.TYPE_CHOSE_RANGE, null != currentAlbum ? currentAlbum.getRangeFlag() : 1);
    }

    private void onOrderClick(View v) {
        showOptionDialog(ChoseTypeDialog.ChoseType.TYPE_CHOSE_ORDER, null != currentAlbum ? currentAlbum.getOrderFlag() : 1);
    }

    /**
     * The dialog is created once, then refreshed with the new type and value on every call. The
     * listener is replaced each time, so only the latest one fires, and show is skipped if the
     * dialog is already open.
     */
    public final void showOptionDialog(final ChoseTypeDialog.ChoseType choseTypeDialog, int value) {
        if (null == optionDialog) {
            optionDialog = new ChoseTypeDialog(this, choseTypeDialog, value);
        }
        optionDialog.refresh(choseTypeDialog, value);
        optionDialog.setListener(new ChoseTypeDialog.OnChoseListener() {
            @Override
            public void onTypeChosen(ChoseTypeDialog.ChoseType pageType, int status) {
                Logger3.debug("wallpaperPersonal", "onChose pageType:" + pageType + ",status:" + status);
                // Gives the success callback a bean to write into when no album has loaded yet.
                if (null == getCurrentAlbum()) {
                    setCurrentAlbum(new AlbumInfoBean());
                }
                // 5 changes the post range, 6 the post order
                if (pageType == ChoseTypeDialog.ChoseType.TYPE_CHOSE_RANGE) {
                    // A range change sends the chosen status as range and a fixed 1 as order. An
                    // order change does the reverse, so each request carries only one real choice.
                    changeGroupOption(AlbumSettingActivity.this, 5, status, 1);
                } else if (pageType == ChoseTypeDialog.ChoseType.TYPE_CHOSE_ORDER) {
                    changeGroupOption(AlbumSettingActivity.this, 6, 1, status);
                }
            }
        });
        if (!optionDialog.isShowing()) {
            optionDialog.show();
        }
    }

    /**
     * type selects which field the success path writes back: type 5 stores range and type 6 stores
     * order. Any other type changes nothing before the rebind.
     */
    public final void updateGroupOption(final int type, final int range, final int order) {
        if (null == progressDialog) {
            progressDialog = LoadingDialog.Companion.create(this);
        }
        // Failure, empty data and network errors all dismiss the progress dialog and show the same
        // "failed" toast, leaving currentAlbum unchanged.
        GroupModel.changeGroupInfo(this, type, groupId, "", 1, 0, 1, range, order, new DataCallback<BaseResultBody>() {

            @Override
            public void onBegin() {
                getProgressDialog(AlbumSettingActivity.this).show();
            }

            @Override
            public void onDataFailed(String msg) {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
            }

            @Override
            public void onDataSucess(BaseResultBody baseResultBody) {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                if (type == 5) {
                    getCurrentAlbum().setRangeFlag(range);
                } else if (type == 6) {
                    getCurrentAlbum().setOrderFlag(order);
                }
                applyAlbumInfo(AlbumSettingActivity.this, getCurrentAlbum());
            }

            @Override
            public void onDataEmpty() {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
            }

            @Override
            public void onNetError() {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
            }
        });
    }

    /**
     * A quick repeated tap is ignored.
     */
    public final void onSetNameClick(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        // The album id, name, permissions and role fall back to 0, "", 0 and 0 when no album is loaded.
        CollectionCreateActivity.launchEdit(this, null != currentAlbum ? currentAlbum.getAlbumId() : 0, null != currentAlbum ? currentAlbum.getAlbumName() : "", null != currentAlbum ? currentAlbum.getPermissions() : 0, null != currentAlbum ? currentAlbum.getAlbumRole() : 0);
    }

    public final void onLockScreenToggle(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        // The flag, the radio and the rows change only when the success callback rebinds.
        changeLockScreenVisible(!isLockScreenVisible);
    }

    /**
     * lockVisible is sent as 1 for true and 2 for false, the same encoding bindAlbumInfo reads
     * back through getIsLsVisable.
     */
    public final void changeLockScreenVisible(final boolean lockVisible) {
        if (null == progressDialog) {
            progressDialog = LoadingDialog.Companion.create(this);
        }
        final int visible = lockVisible ? 1 : 2;
        GroupModel.changeGroupInfo(this, 2, groupId, "", visible, 0, 1, 1, 1, new DataCallback<BaseResultBody>() {

            @Override
            public void onBegin() {
                getProgressDialog(AlbumSettingActivity.this).show();
            }

            @Override
            public void onDataFailed(String msg) {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
            }

            @Override
            public void onDataSucess(BaseResultBody baseResultBody) {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                // Other screens hear of the change through EventBus before this screen rebinds.
                // The event carries the same 1 or 2 that was sent.
                EventBus.getDefault().post(new EventChangeGroupIsVisible(getGroupId(AlbumSettingActivity.this), visible));
                // Creates a bean if none is loaded, so setIsLsVisable and the rebind below have
                // something to work on.
                if (null == getCurrentAlbum()) {
                    setCurrentAlbum(new AlbumInfoBean());
                }
                getCurrentAlbum().setIsLsVisable(visible);
                applyAlbumInfo(AlbumSettingActivity.this, getCurrentAlbum());
                // Posts tip 13 when the album becomes visible and tip 14 when it becomes hidden.
                if (lockVisible) {
                    EventBus.getDefault().post(new EventShowTip(13));
                } else {
                    EventBus.getDefault().post(new EventShowTip(14));
                }
            }

            @Override
            public void onDataEmpty() {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
            }

            @Override
            public void onNetError() {
                getProgressDialog(AlbumSettingActivity.this).dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
            }
        });
    }

    public final void onMembersClick(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        GroupMembersActivity.start3(this, groupId);
    }

    /**
     * Removes the current user, identified by UserInfo's uid, from this group. The same call
     * serves both exit and delete, and only the texts differ.
     */
    public final void removeMember() {
        if (null == deleteProgressDialog) {
            deleteProgressDialog = new DeleteLoadingDialog(this);
        }
        GroupModel.removeGroupMember(this, 2, groupId, UserInfo.getInstance().uid, new CodeDataCallback<BaseResultBody>() {
            @Override
            public void onBegin() {
                getDeleteProgressDialog(AlbumSettingActivity.this).show();
            }

            @Override
            public void onDataSucess(BaseResultBody baseBean) {
                getDeleteProgressDialog(AlbumSettingActivity.this).cancel();
                //finish出去通知
                ActivityRegistry.getInstance().finishActivity(MultiAlbumDetailActivity.class);
                EventBus.getDefault().post(new EventExitGroup(getGroupId(AlbumSettingActivity.this)));
                //删除选中文件
                String userId = UserInfo.getInstance().uid;
                String SELECTED_ALBUM_ID_FILE_NAME = "last_selected_album_id_file";
                String SELECTED_ALBUM_ID_KEY = "last_selected_album_id_key";
                String lastId = PrefsUtils.getStringFromFile(AlbumSettingActivity.this, SELECTED_ALBUM_ID_FILE_NAME + "_" + userId, SELECTED_ALBUM_ID_KEY, "");
                if (!TextUtils.isEmpty(lastId) && lastId.equals(getGroupId(AlbumSettingActivity.this))) {
                    PrefsUtils.clearFile(AlbumSettingActivity.this, SELECTED_ALBUM_ID_FILE_NAME + "_" + userId);
                }
                // The tip and finish wait 200 ms on the main looper, after the delete dialog has
                // been cancelled and the events posted.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    showRemovedAndFinish();
                }, 200);
            }

            @Override
            public void onDataFailed(String msg) {
                super.onDataFailed(msg);
            }

            @Override
            public void onCodeError(int code, String msg) {
                getDeleteProgressDialog(AlbumSettingActivity.this).cancel();
                // 600001: the default album cannot be left or deleted
                if (isExitAction()) {
                    ToastUtil.showError(getWeakActivity(), code == 600001 ? MultiLangManager.getString("defaultAlbumNotExit", R.string.defaultAlbumNotExit) : MultiLangManager.getString("exitFailed", R.string.exitFailed));
                } else {
                    ToastUtil.showError(getWeakActivity(), code == 600001 ? MultiLangManager.getString("defaultAlbumNotDelete", R.string.defaultAlbumNotDelete) : MultiLangManager.getString("deleteFailed", R.string.deleteFailed));
                }
            }

            // Network errors and empty responses always show the exit-failed text, whatever the
            // action was.
            @Override
            public void onNetError() {
                getDeleteProgressDialog(AlbumSettingActivity.this).cancel();
                ToastUtil.showError(getWeakActivity(), MultiLangManager.getString("exitFailed", R.string.exitFailed));
            }

            @Override
            public void onDataEmpty() {
                getDeleteProgressDialog(AlbumSettingActivity.this).cancel();
                ToastUtil.showError(getWeakActivity(), MultiLangManager.getString("exitFailed", R.string.exitFailed));
            }
        });
    }

    /**
     * Posts tip 10 before finishing, so the event goes out while the activity is still alive.
     */
    private void showRemovedAndFinish() {
        EventBus.getDefault().post(new EventShowTip(10));
        finish();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Static accessors let the anonymous callbacks reach the instance fields through the activity
     * they are given. They return the field as it is, which may be null if it was never created.
     */
    public static LoadingDialog getProgressDialog(AlbumSettingActivity context) {
        return context.progressDialog;
    }

    public static DeleteLoadingDialog getDeleteProgressDialog(AlbumSettingActivity context) {
        return context.deleteProgressDialog;
    }

    public static String getGroupId(AlbumSettingActivity context) {
        return context.groupId;
    }

    /**
     * This and the two helpers below only forward to the instance method of the given activity.
     */
    public static void applyAlbumInfo(AlbumSettingActivity context, AlbumInfoBean albumInfoBean) {
        context.bindAlbumInfo(albumInfoBean);
    }

    public static void changeGroupOption(AlbumSettingActivity context, int type, int range, int order) {
        context.updateGroupOption(type, range, order);
    }

    public static void exitOrDeleteGroup(AlbumSettingActivity context) {
        context.removeMember();
    }

    public static AlbumInfoBean getCurrentAlbum() {
        return currentAlbum;
    }

    /**
     * Replaces the shared static album for every instance and returns the new value.
     */
    public static AlbumInfoBean setCurrentAlbum(AlbumInfoBean albumInfoBean) {
        currentAlbum = albumInfoBean;
        return currentAlbum;
    }

    /**
     * readIntentArgs runs first and may call finish, but the rest of onCreate still runs. Views
     * are bound before album info is applied because bindAlbumInfo dereferences them. When
     * currentAlbum is null here, binding waits for loadAlbumInfo's callback instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//已经设了AlbumInfoBean
        registerEventBus();
        setContentView(R.layout.activity_album_setting);
        readIntentArgs();
        bindViews();
        bindClickListeners();
        if (null != currentAlbum) {
            bindAlbumInfo(currentAlbum);
        }
    }

    /**
     * Clearing the static album means the next launch cannot pick up this album's data, and the
     * EventBus subscription ends along with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        currentAlbum = null;
        unregisterEventBus();
    }
}
