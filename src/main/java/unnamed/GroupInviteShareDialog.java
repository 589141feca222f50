package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupInvitionCodeBean;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.hk.ugc.R;

/**
 * Invites people to an album: asks the server for the album's invitation code (showing the loading
 * dialog meanwhile), then offers the code to other apps through the system share sheet. Whoever
 * receives it joins with InvitationCodeDialog.
 */
public class GroupInviteShareDialog extends LoadingDialog {

    private final Activity activity;
    private final String groupId;

    public GroupInviteShareDialog(Activity activity, String groupId) {
        super(activity);
        this.activity = activity;
        this.groupId = groupId;
    }

    public void showShare() {
        GroupModel.generateAlbumInviteCode(activity, groupId, new DataCallback<GroupInvitionCodeBean>() {
            @Override
            public void onBegin() {
                show();
            }

            @Override
            public void onDataSucess(GroupInvitionCodeBean bean) {
                dismiss();
                share(bean.getInviteCode());
            }

            @Override
            public void onDataEmpty() {
                onFailed();
            }

            @Override
            public void onDataFailed(String msg) {
                onFailed();
            }

            @Override
            public void onNetError() {
                onFailed();
            }
        });
    }

    private void onFailed() {
        dismiss();
        ToastUtil.showToast(activity, activity.getString(R.string.feed_invite_failed));
    }

    private void share(String code) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.feed_invite_share_text, code));
        activity.startActivity(Intent.createChooser(send, null));
    }
}
