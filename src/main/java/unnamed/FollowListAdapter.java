/*
 * Drives a RecyclerView list of user rows, where each Fans item's viewType picks a
 * recommended-user row, a suggestion header, a more-recommendations footer or a plain follower
 * row. Row holders register themselves in followerHolders or recommendHolders when created, so
 * refresh can redraw every follow button without rebinding. Follow and unfollow clicks go through
 * requestFollow, which calls UserFollowModel and checks the shared requesting flag so a new
 * request is not started while one is marked in flight. In the rows, unfollowing goes through an
 * UnfollowDialog whose confirm button calls back into the holder.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表Adapter
 */
public class FollowListAdapter extends LoadMoreAdapter {
    public Base92Activity activity;
    public List<ResponseBody_MyFans.Fans> fans = new ArrayList<>();
    /**
     * One transformation instance shared by every avatar load in both row types.
     */
    public PortraitTransformation imageLoader;

    public UserFollowModel followModel;
    /**
     * Each holder adds itself in its constructor, so refresh can reach rows already on screen
     * without waiting for a rebind.
     */
    public List<FollowerViewHolder> followerHolders = new ArrayList<>();
    public List<RecommendViewHolder> recommendHolders = new ArrayList<>();
    public ItemClickListener callback;

    public String sourceFrom = "23";
    /**
     * Id of the profile whose list is shown; when it equals the signed-in uid, follow-back rows
     * show the plain follow text instead. Set through setSource.
     */
    public String profileUserId = "";

    public FollowListAdapter(Base92Activity activity, List<ResponseBody_MyFans.Fans> fans) {
        this.activity = activity;
        // Keeps the caller's list object itself, so removals by the close button change the
        // caller's list too.
        this.fans = fans;
        imageLoader = new PortraitTransformation(activity);
    }

    /**
     * viewType 1 builds a recommended-user row, 2 a header showing the suggested-for-you text, 3 a
     * footer that opens RecommendPersonActivity, and any other value a follower row. The header
     * and footer get their text once here, not on each bind.
     */
    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.cv_recommendperson_recommendview_item, parent, false);
            return new RecommendViewHolder(convertView);
        }
        if (viewType == 2) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.activity_myfollowers_item_recommendtxt, parent, false);
            FooterHolder holder = new FooterHolder(convertView);
            TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
            tv_name.setText(MultiLangManager.getString("suggestedForYou", R.string.suggestedForYou));
            return holder;
        }
        if (viewType == 3) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.activity_myfollowers_item_more, parent, false);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setText(MultiLangManager.getString("moreRecommended", R.string.moreRecommended));
            FooterHolder holder = new FooterHolder(convertView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a rapid second tap so the activity is not started twice.
                    if (CommonUtil.isDoubleClick(v))
                        return;

                    Intent intent = new Intent(activity, RecommendPersonActivity.class);
                    activity.startActivity(intent);
                }
            });
            return holder;
        }


        View convertView = LayoutInflater.from(activity).inflate(R.layout.activity_myfollowers_item, parent, false);
        return new FollowerViewHolder(convertView);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is stored on each data item rather than computed from position, so the header
        // and footer are ordinary entries in fans carrying their own viewType values.
        return fans.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    /**
     * Sends one follow (follow true) or unfollow request for the given user; it returns at once if
     * another request is still marked in flight.
     */
    public final void requestFollow(final ResponseBody_MyFans.Fans fans, final boolean follow) {
        try {
            if (requesting)
                return;
            if (followModel == null)
                followModel = new UserFollowModel();
            followModel.followUser(activity, fans.userId, follow, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {
                    // The flag is raised when the model reports the start. Failure, empty and
                    // network-error results lower it, while success leaves it raised until refresh
                    // or a follower-row bind clears it.
                    requesting = true;
                    // Tip messages pause for the request's duration; every outcome below resumes
                    // them with sendTipsStartMessage.
                    activity.sendTipsPauseMessage();
                }

                @Override
                public void onDataSucess(BaseResultBody body) {
                    // Only broadcasts the change; no Fans field is updated here, so the button
                    // keeps its old text until the data changes and refresh or a rebind redraws
                    // it.
                    EventBus.getDefault().post(new EventFollowUserChange(fans.userId, follow));
                    if (follow) {
                        //展示关注后的云朵
                        EventShowTip eventShowTip = new EventShowTip(1);
                        eventShowTip.setCloudTipsType(1);
                        EventBus.getDefault().post(eventShowTip);
                    }
                    activity.sendTipsStartMessage();
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    requesting = false;

                    ToastUtil.showToast(activity, MultiLangManager.getString("followFail", R.string.followFail));
                    activity.sendTipsStartMessage();
                }

                @Override
                public void onDataEmpty() {
                    requesting = false;
                    activity.sendTipsStartMessage();
                }

                @Override
                public void onNetError() {
                    requesting = false;
                    ToastUtil.showNetError(activity);
                    activity.sendTipsStartMessage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通用户样式
     */
    public class FollowerViewHolder extends FooterHolder implements View.OnClickListener {
        public ResponseBody_MyFans.Fans fans;
        public int position;
        public ImageView avatarView;
        public ImageView levelView;
        public TextView nameView;
        public TextView descView;
        public TextView followButton;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatarView = itemView.findViewById(R.id.iv_portrait);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.iv_protrait_level);
            descView = itemView.findViewById(R.id.tv_desc);
            followButton = itemView.findViewById(R.id.tv_follow);
            followButton.setOnClickListener(this);
            // Registration lets refresh update this row later without a rebind.
            followerHolders.add(this);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            // The holder's fans is the single item for this row, while FollowListAdapter.this.fans
            // is the whole list.
            this.fans = FollowListAdapter.this.fans.get(position);
            this.position = position;
            // Clears the adapter-wide flag, so binding any follower row re-enables follow clicks
            // on all rows.
            requesting = false;
            // Drops the recycled row's old bitmap so the previous user's avatar is not shown while
            // Glide loads the new one.
            avatarView.setImageBitmap(null);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(imageLoader)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait);
            // A null or empty userUrl loads the default portrait through the same options, so the
            // shared transformation applies to that image as well.
            if (TextUtils.isEmpty(fans.userUrl)) {
                Glide.with(activity)
                        .load(R.drawable.ic_defaultportrait)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatarView);
            } else {
                Glide.with(activity)
                        .load(fans.userUrl)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatarView);
            }

            // vType "20" picks the alternate badge and any other value the standard one; the line
            // after hides the badge entirely when vType is null or empty.
            if ("20".equals(fans.vType)) {
                levelView.setImageResource(R.drawable.ic_vip_levelb1);
            } else {
                levelView.setImageResource(R.drawable.ic_vip_level1);
            }
            levelView.setVisibility(TextUtils.isEmpty(fans.vType) ? View.GONE : View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            updateFollowState();

            nameView.setText(fans.userName);
            descView.setText(fans.userSign);
        }

        /**
         * Dialog callback: only a click on tv_confirm sends the unfollow, and other ids do
         * nothing.
         */
        private void onConfirmClicked(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    requestFollow(fans, false);
                    break;
            }
        }

        /**
         * Derives the button state from isMutual and isFans. isMutual 2 means mutual; 1 means
         * followed, shown as mutual if isFans is "1"; any other value means not followed, where
         * isFans "1" offers follow-back. Selected buttons get grey text and unselected ones white.
         * Example: isMutual 0, isFans "1" and profileUserId equal to the signed-in uid shows the
         * plain follow string.
         */
        public void updateFollowState() {
            // The signed-in user's own row gets no button; userId must be non-null here.
            if (fans.userId.equals(UserInfo.getInstance().uid)) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);

                if (fans.isMutual == 2) {
                    followButton.setSelected(true);
                    followButton.setTextColor(0xff999999);
                    followButton.setText(MultiLangManager.getString("followMutual", R.string.followMutual));
                } else if (fans.isMutual == 1) {
                    if ("1".equals(fans.isFans)) {
                        followButton.setSelected(true);
                        followButton.setTextColor(0xff999999);
                        followButton.setText(MultiLangManager.getString("followMutual", R.string.followMutual));
                    } else {
                        followButton.setSelected(true);
                        followButton.setTextColor(0xff999999);
                        followButton.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
                    }
                } else {
                    if ("1".equals(fans.isFans)) {
                        followButton.setSelected(false);
                        followButton.setTextColor(0xffffffff);
                        // A null profileUserId falls through to the follow-back text.
                        if (profileUserId != null && profileUserId.equals(UserInfo.getInstance().uid)) {
                            //如果是自己,则显示关注
                            followButton.setText(activity.getResources().getString(R.string.follow));
                        } else {
                            followButton.setText(MultiLangManager.getString("backFollowed", R.string.backFollowed));
                        }
                    } else {
                        followButton.setSelected(false);
                        followButton.setTextColor(0xffffffff);
                        followButton.setText(MultiLangManager.getString("follow", R.string.follow));
                    }
                }
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            // Java runs default only when no case matches, despite its position, so any click
            // other than the follow button, including a tap on the row itself, opens the user's
            // profile.
            switch (v.getId()) {
                default:
                    PersonalCenterActivity.start(activity, fans.userId);
                    break;
                case R.id.tv_follow:
                    // Follower rows block clicks while a request is in flight; recommended rows
                    // skip this check and rely on the same guard inside requestFollow.
                    if (requesting)
                        return;
                    // isFollowed 0 follows directly; any other value asks for confirmation first,
                    // and confirming runs onConfirmClicked, which unfollows.
                    boolean shouldFollow = fans.isFollowed == 0;
                    if (shouldFollow) {
                        requestFollow(fans, shouldFollow);
                    } else {
                        new UnfollowDialog(activity, fans.userName, fans.userUrl, this::onConfirmClicked)
                                .show();
                    }
                    break;
            }
        }
    }

    /**
     * 推荐用户的样式
     */
    public class RecommendViewHolder extends FooterHolder implements View.OnClickListener {
        public ResponseBody_MyFans.Fans fans;
        public ImageView avatarView;
        public ImageView levelView;
        public TextView nameView;
        public TextView followButton;
        public TextView relatedView;
        public View closeButton;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatarView = itemView.findViewById(R.id.iv_portrait);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.iv_protrait_level);
            relatedView = itemView.findViewById(R.id.tv_related);
            followButton = itemView.findViewById(R.id.tv_follow);
            closeButton = itemView.findViewById(R.id.close);
            followButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            recommendHolders.add(this);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            this.fans = FollowListAdapter.this.fans.get(position);
            avatarView.setImageBitmap(null);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(imageLoader)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait);
            if (TextUtils.isEmpty(fans.userUrl)) {
                Glide.with(activity)
                        .load(R.drawable.ic_defaultportrait)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatarView);
            } else {
                Glide.with(activity)
                        .load(fans.userUrl)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatarView);
            }

            if (TextUtils.isEmpty(fans.vType)) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                if ("20".equals(fans.vType)) {
                    levelView.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    levelView.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            updateFollowState();

            nameView.setText(fans.userName);
            // The related line shows userSign and is hidden when the sign is null or empty.
            if (TextUtils.isEmpty(fans.userSign)) {
                relatedView.setVisibility(View.GONE);
            } else {
                relatedView.setVisibility(View.VISIBLE);
                relatedView.setText(fans.userSign);
            }
        }

        private void onConfirmClicked(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    requestFollow(fans, false);
                    break;
            }
        }

        /**
         * Unlike follower rows, the state comes from isFollowed. A value of 1 shows mutual when
         * isFans or isMutual is "1" and already-following otherwise, while any other value shows
         * follow. Text color is not set here, so the layout's color stays.
         */
        public void updateFollowState() {
            if (fans.userId.equals(UserInfo.getInstance().uid)) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                if (fans.isFollowed == 1) {
                    Logger3.log("followListAdapter", "1111111111");
                    if ("1".equals(fans.isFans) || "1".equals(fans.isMutual)) {
                        Logger3.log("followListAdapter", "2222222");
                        followButton.setSelected(true);
                        followButton.setText(MultiLangManager.getString("followMutual", R.string.followMutual));
                    } else {
                        followButton.setSelected(true);
                        followButton.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
                        Logger3.log("followListAdapter", "33333333");
                    }
                } else {
                    followButton.setSelected(false);
                    followButton.setText(MultiLangManager.getString("follow", R.string.follow));
                }
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            switch (v.getId()) {
                default:
                    PersonalCenterActivity.start(activity, fans.userId);
                    break;
                case R.id.tv_follow:
                    // Users who are not signed in are sent to login, and no request is made.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        LoginHelper.requireLogin(null);
                        return;
                    }
                    boolean shouldFollow = fans.isFollowed == 0;
                    if (shouldFollow) {
                        requestFollow(fans, shouldFollow);
                    } else {
                        new UnfollowDialog(activity, fans.userName, fans.userUrl, this::onConfirmClicked)
                                .show();
                    }
                    break;
                case R.id.close:
                    // Finds the item by equality in the list rather than using a stored position,
                    // since earlier removals shift positions; an item no longer in the list makes
                    // the tap do nothing.
                    int index = FollowListAdapter.this.fans.indexOf(this.fans);
                    if (index >= 0) {
                        FollowListAdapter.this.fans.remove(index);
                        // Removing from the list and notifying at the same index keeps the
                        // RecyclerView in step; the dismissal is then reported through
                        // unLikePerson.
                        notifyItemRemoved(index);
                        HomePage_FollowModel.unLikePerson(activity, this.fans.userId);
                    }
                    break;
            }
        }
    }

    /**
     * In-flight flag shared by requestFollow, both holder types and refresh.
     */
    public boolean requesting = false;

    /**
     * Resumes tip messages, clears the in-flight flag and redraws the follow button of every
     * registered holder from its current Fans item.
     */
    public void refresh() {
        activity.sendTipsStartMessage();
        requesting = false;
        for (int i = 0; i < followerHolders.size(); i++) {
            FollowerViewHolder holder = followerHolders.get(i);
            holder.updateFollowState();
        }
        for (int i = 0; i < recommendHolders.size(); i++) {
            RecommendViewHolder holder = recommendHolders.get(i);
            holder.updateFollowState();
        }
    }

    /**
     * Both values are stored as given; a null profileUserId is handled by the follower rows'
     * updateFollowState.
     */
    public void setSource(String sourceFrom, String profileUserId) {
        this.sourceFrom = sourceFrom;
        this.profileUserId = profileUserId;
    }

    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }
}
