/*
 * Shows album members in a load-more list. The adapter counts and binds the members list, and each
 * MemberHolder keeps the member it last bound, so its click listeners, set once at creation, act
 * on the current row. Tapping a row opens that member's profile, and the remove button hands the
 * user id to the GroupMembersActivity given through setActivity, which shows the confirmation.
 * setData replaces the list without notifying the adapter, so callers need to trigger a refresh
 * themselves.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.GroupMembersActivity;
import com.hk.ugc.R;

import java.util.List;

/**
 * Members of an album: avatar and name open the member's profile; every member but the signed-in
 * user has a remove button, which asks the members page to confirm the removal.
 */
public class GroupMembersAdapter extends LoadMoreAdapter {

    public final Context context;
    public List<GroupMembersBean.GroupMemberBean> members;
    public GroupMembersActivity activity;

    public GroupMembersAdapter(Context context, List<GroupMembersBean.GroupMemberBean> members) {
        this.context = context;
        this.members = members;
    }

    public void setActivity(GroupMembersActivity activity) {
        this.activity = activity;
    }

    public void setData(List<GroupMembersBean.GroupMemberBean> members) {
        this.members = members;
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero rows, so the adapter can exist before the first load.
        return members == null ? 0 : members.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.feed_item_group_member, parent, false));
    }

    public class MemberHolder extends FooterHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final View removeView;
        public GroupMembersBean.GroupMemberBean member;

        public MemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.feed_member_avatar);
            nameView = itemView.findViewById(R.id.feed_member_name);
            removeView = itemView.findViewById(R.id.feed_member_remove);
            // The double-click check guards only the profile tap; member stays null until the
            // holder is first bound.
            itemView.setOnClickListener(v -> {
                if (member != null && !CommonUtil.isDoubleClick(v)) {
                    PersonalCenterActivity.start(context, member.getUserId());
                }
            });
            removeView.setOnClickListener(v -> {
                // Without setActivity the remove button does nothing.
                if (member != null && activity != null) {
                    activity.showRemoveMemberDialog(member.getUserId());
                }
            });
        }

        @Override
        public void bind(int position) {
            member = members.get(position);
            nameView.setText(member.userName);
            if (TextUtils.isEmpty(member.userUrl)) {
                // Clearing through Glide first drops any load still running for a recycled row, so
                // an old avatar cannot land after the image is cleared.
                Glide.with(context).load((String) null).into(avatarView);
                avatarView.setImageDrawable(null);
            } else {
                Glide.with(context).load(member.userUrl).into(avatarView);
            }
            // The row for the signed-in user, matched by uid, has no remove button.
            boolean self = TextUtils.equals(member.getUserId(), UserInfo.getInstance().uid);
            removeView.setVisibility(self ? View.GONE : View.VISIBLE);
        }
    }
}
