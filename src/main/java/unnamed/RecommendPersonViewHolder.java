/*
 * Binds one recommended user-or-tag entry into a list row and handles clicks on it. bind gets the
 * entry from the listener by position, stores it in item, and fills in the name, description,
 * portrait, badge and up to three preview images; targetType 2 is treated as a tag and any other
 * value as a user. Following is optimistic: requestTagFollow and requestUserFollow set isFollowed
 * and refresh the button before the network call, and revertFollow flips the state back on
 * failure, an empty result or a network error. Clicks on the row content open the tag or personal
 * page, and close clicks are reported to the listener.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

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
import com.gartelin.pictorial.ninetwo.events.EventFollowTagChange;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RecommendPersonTagResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.hk.ugc.R;

public class RecommendPersonViewHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
    public ImageView portrait;
    public TextView nameView;
    public TextView descView;
    public View foreground;
    public View tagSign;
    public View closeButton;
    public TextView followButton;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public Base92Activity activity;
    public View noImageLayout;
    /**
     * One cross-fade factory shared by every image load in this holder, with cross-fading enabled
     * so a new drawable fades over the old one.
     */
    public final DrawableCrossFadeFactory imageOptions = new DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build();
    public RecommendItemListener listener;

    /**
     * Created lazily on the first user follow request and reused after that.
     */
    public UserFollowModel followModel;
    /**
     * Set by bind; every click and follow handler acts on the entry stored here.
     */
    public RecommendPersonTagResultBean item;
    /**
     * Set in each request's onBegin and cleared in the failure, empty and network-error callbacks.
     */
    public boolean isRequesting;

    /**
     * Inflates the row against parent for layout params without attaching it, looks up the child
     * views, sets localized labels and routes every clickable part to this onClick.
     */
    public RecommendPersonViewHolder(Base92Activity activity, ViewGroup parent,
                                     RecommendItemListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_homepage_recommend_item
                , parent, false));
        this.listener = listener;
        this.activity = activity;
        portrait = itemView.findViewById(R.id.iv_portrait);
        nameView = itemView.findViewById(R.id.tv_name);
        // Fake bold draws the name heavier without needing a bold typeface.
        nameView.getPaint().setFakeBoldText(true);
        descView = itemView.findViewById(R.id.tv_desc);

        foreground = itemView.findViewById(R.id.foreground);
        tagSign = itemView.findViewById(R.id.tag_sign);
        closeButton = itemView.findViewById(R.id.iv_close);
        followButton = itemView.findViewById(R.id.follow);
        followButton.setText(MultiLangManager.getString("follow", R.string.follow));
        TextView userNoPost = itemView.findViewById(R.id.userNoPost);
        userNoPost.setText(MultiLangManager.getString("userNoPost", R.string.userNoPost));

        image1 = itemView.findViewById(R.id.imageview1);
        image2 = itemView.findViewById(R.id.imageview2);
        image3 = itemView.findViewById(R.id.imageview3);
        noImageLayout = itemView.findViewById(R.id.noimglayout);

        portrait.setOnClickListener(this);
        nameView.setOnClickListener(this);
        descView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        itemView.setOnClickListener(this);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);

        // Called last so the listener receives a holder whose views are already wired up.
        this.listener.onHolderCreated(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(int position) {
        item = listener.getItem(position);
        refreshFollowButton();
        // targetType 2 marks a tag: the overlay and tag sign show, and the description is the post
        // count, e.g. a count of 12 gives "12" followed by the localized gePosts text; a count of
        // 0 or less hides it. Both branches load the portrait with ic_defaultportrait as the error
        // image.
        if (item.targetType == 2) {
            foreground.setVisibility(View.VISIBLE);
            tagSign.setVisibility(View.VISIBLE);
            nameView.setText(item.targetName);
            if (item.count > 0) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.count + MultiLangManager.getString("gePosts", R.string.gePosts));
            } else {
                descView.setVisibility(View.GONE);
            }
            RequestBuilder gu =
                    (RequestBuilder) Glide.with(activity).load(
                            item.targetUrl)
                            .transition(DrawableTransitionOptions.withCrossFade(imageOptions))
                            .error(R.drawable.ic_defaultportrait);
            gu.into(portrait);
        } else {
            foreground.setVisibility(View.GONE);
            tagSign.setVisibility(View.GONE);
            nameView.setText(item.targetName);
            // For users, the description is the recommendation reason and is hidden when that is
            // null or empty.
            if (TextUtils.isEmpty(item.recommReason)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.recommReason);
            }

            RequestBuilder gu =
                    (RequestBuilder) Glide.with(activity).load(
                            item.targetUrl)
                            .transition(DrawableTransitionOptions.withCrossFade(imageOptions))
                            .error(R.drawable.ic_defaultportrait);
            gu.into(portrait);
        }

        // A vType of "20" gets the ic_vip_levelb2 end badge and any other non-empty vType gets
        // ic_vip_level2; an empty or null vType removes the end drawable, so a reused row drops an
        // old badge.
        if (!TextUtils.isEmpty(item.vType)) {
            if ("20".equals(item.vType)) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb2, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level2, 0);
            }
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Clearing first cancels loads and drops images from a previously bound entry; slots
        // beyond groupList's size stay cleared, so an entry with two images leaves image3 empty.
        Glide.with(activity).clear(image1);
        Glide.with(activity).clear(image2);
        Glide.with(activity).clear(image3);

        // A null or empty groupList shows only the no-image layout; otherwise that layout is
        // hidden and images load for the first one to three entries.
        if (item.groupList != null && item.groupList.size() > 0) {
            noImageLayout.setVisibility(View.GONE);
            Glide.with(activity).load(
                    item.groupList.get(0).url)
                    .transition(DrawableTransitionOptions.withCrossFade(imageOptions))
                    .into(image1);

            if (item.groupList.size() > 1) {
                Glide.with(activity).load(
                        item.groupList.get(1).url)
                        .transition(DrawableTransitionOptions.withCrossFade(imageOptions))
                        .into(image2);
            }
            if (item.groupList.size() > 2) {
                Glide.with(activity).load(
                        item.groupList.get(2).url)
                        .transition(DrawableTransitionOptions.withCrossFade(imageOptions))
                        .into(image3);
            }

        } else {
            noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the new follow state and redraws the button before calling TagModel.followTag.
     * target captures the current item, so the callbacks announce or revert that entry even if the
     * holder is rebound to another one meanwhile.
     */
    public final void requestTagFollow(final boolean follow) {
        final RecommendPersonTagResultBean target = item;
        item.isFollowed = follow ? 1 : 0;
        refreshFollowButton();
        TagModel.followTag(activity, item.targetId, follow, new DataCallback<BaseResultBody>() {
            @Override
            public void onBegin() {
                isRequesting = true;
                activity.showLoading();
            }

            @Override
            public void onDataSucess(BaseResultBody data) {
                // On success, EventFollowTagChange is posted for the captured target and the
                // loading indicator is hidden.
                EventBus.getDefault().post(new EventFollowTagChange(target.targetId, follow));
                activity.hideLoading();
            }

            @Override
            public void onDataFailed(String msg) {
                isRequesting = false;
                // Each failure path restores target's previous follow state and redraws the button
                // before hiding the loading indicator.
                revertFollow(target, follow);
                activity.hideLoading();
                ToastUtil.show(activity, msg);
            }

            @Override
            public void onDataEmpty() {
                isRequesting = false;
                revertFollow(target, follow);
                activity.hideLoading();
            }

            @Override
            public void onNetError() {
                isRequesting = false;
                revertFollow(target, follow);
                activity.hideLoading();
                ToastUtil.showNetError(activity);
            }
        });
    }

    /**
     * Follows the same optimistic flow as requestTagFollow, but for users through followModel. A
     * successful follow (not an unfollow) also posts an EventShowTip with cloud tips type 1.
     */
    public final void requestUserFollow(final boolean follow) {
        final RecommendPersonTagResultBean target = item;
        item.isFollowed = follow ? 1 : 0;
        refreshFollowButton();
        if (followModel == null) {
            followModel = new UserFollowModel();
        }

        followModel.followUser(activity, item.targetId, follow, new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody resultBean) {
                EventBus.getDefault().post(new EventFollowUserChange(target.targetId, follow));
                if (follow) {
                    EventShowTip eventShowTip = new EventShowTip(1);
                    eventShowTip.setCloudTipsType(1);
                    EventBus.getDefault().post(eventShowTip);
                }

                activity.hideLoading();
            }

            @Override
            public void onDataFailed(String msg) {
                isRequesting = false;
                revertFollow(target, follow);
                activity.hideLoading();
                // The user path shows the localized followFail text here instead of the server
                // message that the tag path shows.
                ToastUtil.show(activity, MultiLangManager.getString("followFail", R.string.followFail));
            }

            @Override
            public void onBegin() {
                isRequesting = true;
                activity.showLoading();
            }

            @Override
            public void onDataEmpty() {
                isRequesting = false;
                revertFollow(target, follow);
                activity.hideLoading();
            }

            @Override
            public void onNetError() {
                isRequesting = false;
                revertFollow(target, follow);
                activity.hideLoading();
                ToastUtil.showNetError(activity);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isDoubleClick flags are dropped before any action runs.
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            // All content parts of the row lead to the same place: TagActivity with the tag id and
            // name for targetType 2, and the personal center for any other type.
            case R.id.iv_portrait:
            case R.id.tv_name:
            case R.id.tv_desc:
            case R.id.imageview1:
            case R.id.imageview2:
            case R.id.imageview3:
                if (item.targetType == 2) {
                    Intent intent = new Intent(activity, TagActivity.class);
                    intent.putExtra(TagActivity.EXTRA_TAG_ID, item.targetId);
                    intent.putExtra(TagActivity.EXTRA_TAG_NAME, item.targetName);
                    activity.startActivity(intent);
                } else {
                    PersonalCenterActivity.start(activity, item.targetId);
                }
                break;
            case R.id.follow:
                // When login is required, the lambda given to requireLogin replays this click
                // through retryClick, so the follow action can resume after login.
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(() -> {
                        retryClick(v);
                    });
                } else {
                    try {
                        // Already followed entries need confirmation in UnfollowDialog, whose
                        // clicks go to onConfirmClick.
                        if (item.isFollowed == 1) {
                            UnfollowDialog dialog = new UnfollowDialog(activity, item.targetName, item.targetUrl, v1 -> onConfirmClick(v1));
                            dialog.show();
                        } else {
                            // The button text and colour change at once. The request methods then
                            // set isFollowed to 1 and call refreshFollowButton, which hides the
                            // button.
                            followButton.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
                            followButton.setTextColor(activity.getResources().getColor(R.color.color262626));
                            if (item.targetType == 2) {
                                requestTagFollow(true);
                            } else {
                                requestUserFollow(true);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.iv_close:
                // This case has no break and falls into default, which does nothing more.
                listener.onCloseClicked(item);
            default:
                break;
        }
    }

    /**
     * Re-enters onClick with the original view, which includes the double-click check.
     */
    private void retryClick(View v) {
        onClick(v);
    }

    /**
     * Sets target to the opposite of the requested state, e.g. a failed follow (true) returns
     * isFollowed to 0, then redraws the button from item.
     */
    private void revertFollow(RecommendPersonTagResultBean target, boolean follow) {
        target.isFollowed = follow ? 0 : 1;
        refreshFollowButton();
    }

    /**
     * Only the dialog's tv_confirm view triggers an unfollow; other dialog clicks are ignored
     * here.
     */
    private void onConfirmClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (item.targetType == 2) {
                    requestTagFollow(false);
                } else {
                    requestUserFollow(false);
                }
                break;
        }
    }

    /**
     * Hides the button for followed entries (isFollowed == 1). Otherwise it shows the button with
     * the follow label and the color_3476FF colour, which resets text changed in onClick. It does
     * nothing until an item is bound.
     */
    public void refreshFollowButton() {
        if (item != null) {
            if (item.isFollowed == 1) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText(MultiLangManager.getString("follow", R.string.follow));
                followButton.setTextColor(activity.getResources().getColor(R.color.color_3476FF));
            }
        }
    }

    /**
     * Lets the adapter supply entries and hear about holder creation and close clicks; bind reads
     * fields of getItem's result right away.
     */
    public interface RecommendItemListener {
        /**
         * Called when the holder view is created.
         *
         * @param holder the holder of this view
         */
        void onHolderCreated(RecommendPersonViewHolder holder);

        /**
         * Called when the close button is clicked.
         *
         * @param item the item attached to the current holder
         */
        void onCloseClicked(RecommendPersonTagResultBean item);

        /**
         * Queries the data item of the holder.
         *
         * @param position the position of this holder
         * @return the data item attached to this holder
         */
        @NonNull
        RecommendPersonTagResultBean getItem(int position);
    }
}
