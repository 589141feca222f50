/*
 * Lists recommended people with a follow button on each row, plus one header row with a follow-all
 * button that exists only while the list is non-empty. Each PersonViewHolder adds itself to
 * itemHolders and the newest HeaderViewHolder stores itself in header, so refreshFollowStates and
 * updateHeaderButton can repaint rows from the adapter. Follow state lives in each
 * BasePersonBean.isFollowed: clicks change it and repaint first, then send the request through one
 * lazily created UserFollowModel, posting EventFollowUserChange on success. A single-row request
 * pauses the activity's tips on begin and resumes them when it ends; refreshFollowStates also
 * resumes them.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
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
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.views.recommend.ContactsPersonView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class StoryFollowAdapter extends LoadMoreAdapter {
    /**
     * Serves as the Glide context, the inflater source and the receiver of the tips pause and
     * start messages.
     */
    public Base92Activity activity;
    /**
     * The constructor stores the caller's list itself, so the isFollowed changes made here are
     * visible to the caller.
     */
    public List<BasePersonBean> persons = new ArrayList<>();

    /**
     * One transformation instance is shared by every portrait load.
     */
    public PortraitTransformation requestHelper;
    /**
     * Created on the first follow request, from a row or the header, and then shared by both.
     */
    public UserFollowModel followModel;

    /**
     * Assigned in the HeaderViewHolder constructor; updateHeaderButton dereferences it, so a
     * header holder must exist before any row's follow click reaches that method.
     */
    public HeaderViewHolder header;
    /**
     * Grows by one for each PersonViewHolder constructed and is never trimmed here, so it keeps
     * recycled holders as well as visible ones.
     */
    public List<PersonViewHolder> itemHolders = new ArrayList<>();

    public ContactsPersonView contactsView;

    public StoryFollowAdapter(Base92Activity activity, ContactsPersonView contactsView, List<BasePersonBean> persons){
        super();
        this.activity = activity;
        this.persons = persons;
        this.contactsView = contactsView;

        requestHelper = new PortraitTransformation(activity);
    }

    @Override
    public FooterHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        // Inflates the header layout; building the HeaderViewHolder also records it in header.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.cv_recommendperson_contactview_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public int getDataCount() {
        return persons.size();
    }

    @Override
    public int getHeaderCount() {
        // With 3 persons there is 1 header row and 3 data rows; with 0 persons there is no header.
        return persons.size() > 0 ? 1 : 0;
    }

    @Override
    public FooterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.cv_recommendperson_contactview_item, parent, false);
        return new PersonViewHolder(itemView);
    }

    public class PersonViewHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
        public BasePersonBean person;
        public ImageView portraitView;
        public TextView nameView;
        public TextView relatedView;
        public ImageView levelView;
        public TextView descView;
        public TextView followButton;

        /**
         * True from onBegin until a success, empty, failed or network-error callback. bind and
         * refreshFollowStates also clear it.
         */
        public boolean requesting = false;
        public PersonViewHolder(View itemView) {
            super(itemView);

            // A click anywhere on the row other than the follow button falls through to the
            // profile branch of onClick.
            itemView.setOnClickListener(this);

            portraitView = (ImageView) itemView.findViewById(R.id.iv_portrait);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            levelView = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            relatedView = (TextView) itemView.findViewById(R.id.tv_related);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            followButton = (TextView) itemView.findViewById(R.id.tv_follow);
            followButton.setOnClickListener(PersonViewHolder.this);
            followButton.setText(MultiLangManager.getString("follow", R.string.follow));
            // Registration lets refreshFollowStates reach this holder; person stays null until
            // bind runs.
            itemHolders.add(this);
        }

        @Override
        public void bind(int position) {
            // Clearing requesting here lets a holder recycled mid-request accept clicks for its
            // new person.
            person = persons.get(position);
            requesting = false;

            RequestOptions options = new RequestOptions();
            options.transform(requestHelper);
            options.error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);

            // Removes the previous person's bitmap from a recycled view before the asynchronous
            // load finishes.
            portraitView.setImageBitmap(null);
            // An empty URL still loads the default drawable through Glide, so the same
            // transformation and options apply to it.
            if (TextUtils.isEmpty(person.userUrl)) {
                Glide.with(activity).load(R.drawable.ic_defaultportrait).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE).into(portraitView);
            } else {
                Glide.with(activity).load(person.userUrl).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE).into(portraitView);
            }

            if (TextUtils.isEmpty(person.vType)) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                // "20" selects ic_vip_levelb1; any other non-empty vType gets ic_vip_level1.
                if ("20".equals(person.vType)) {
                    levelView.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    levelView.setImageResource(R.drawable.ic_vip_level1);
                }
            }

            // Any positive value counts as followed, so 2 shows attentionPaid here, while onClick
            // treats only exactly 0 as not followed.
            if (person.isFollowed > 0) {
                followButton.setSelected(true);
                followButton.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
            } else {
                followButton.setSelected(false);
                followButton.setText(MultiLangManager.getString("follow", R.string.follow));
            }

            nameView.setText(person.userName);

            if (TextUtils.isEmpty(person.userSign)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(person.userSign);
            }

            if (TextUtils.isEmpty(person.recommSource)) {
                relatedView.setVisibility(View.GONE);
            } else {
                relatedView.setVisibility(View.VISIBLE);
                relatedView.setText(person.recommSource);
            }
        }

        /**
         * Sets isFollowed to 1 or 0 and repaints the button and header before the server replies;
         * the callbacks never restore the old value, they only clear requesting, resume tips and
         * show toasts. Any exception, including one from updateHeaderButton, is printed and skips
         * the request.
         */
        public final void applyFollow(boolean follow) {
            try {
                // Ignores a new toggle while a request on this holder is between onBegin and its
                // ending callback.
                if (requesting) return;
                person.isFollowed = follow?1: 0;

                if (person.isFollowed == 1) {
                    followButton.setSelected(true);
                    followButton.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
                } else {
                    followButton.setSelected(false);
                    followButton.setText(MultiLangManager.getString("follow", R.string.follow));
                }

                // Keeps the follow-all button enabled only while someone in the list is still
                // unfollowed.
                updateHeaderButton();

                if (followModel == null) {
                    followModel = new UserFollowModel();
                }

                // Held in a final local so the callbacks report the user this request was for,
                // even if the holder has since been rebound to another person.
                final String userId = person.userId;
                followModel.followUser(activity, userId, follow, new DataCallback<BaseResultBody>() {
                    @Override
                    public void onDataSucess(BaseResultBody baseResultBody) {
                        requesting = false;
                        // The event carries the requested state from the follow parameter.
                        EventBus.getDefault().post(new EventFollowUserChange(userId, follow));

                        // Only a successful follow posts the tip event; a successful unfollow does
                        // not.
                        if (follow) {
                            EventShowTip etip = new EventShowTip(1);
                            etip.setCloudTipsType(1);
                            EventBus.getDefault().post(etip);
                        }
                        activity.sendTipsStartMessage();
                    }

                    @Override
                    public void onBegin() {
                        requesting = true;
                        // Tips stay paused for the request; each of the four ending callbacks
                        // starts them again.
                        activity.sendTipsPauseMessage();
                    }

                    @Override
                    public void onDataEmpty() {
                        requesting = false;
                        activity.sendTipsStartMessage();
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        requesting = false;
                        ToastUtil.showToast(activity, MultiLangManager.getString("followFail", R.string.followFail));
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
         * Unfollows only when the view the dialog passes has id tv_confirm; any other view does
         * nothing.
         */
        private void onConfirmClicked(View v) {
            if (v.getId() == R.id.tv_confirm) {
                applyFollow(false);
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // Repeated taps are filtered out before either branch runs.
            if (CommonUtil.isDoubleClick(view)) return;

            if (view.getId() == R.id.tv_follow) {// 关注
                // If login is required, the click only starts the login flow and the follow state
                // stays as it is.
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(null);
                } else {
                    // Exactly 0 follows at once; any other value first asks for confirmation in
                    // UnfollowDialog, whose confirm button leads to applyFollow(false).
                    if (person.isFollowed == 0) {
                        applyFollow(true);
                    } else {
                        UnfollowDialog dialog = new UnfollowDialog(activity, person.userName, person.userUrl,
                                v -> PersonViewHolder.this.onConfirmClicked(v)
                        );
                        dialog.show();
                    }
                }
                // Stops a follow-button click from also opening the personal center.
                return;
            }

            // 跳转
            PersonalCenterActivity.start(activity, person.userId);
        }
    }

    /**
     * Repaints every registered row button from its person's isFollowed, clears each requesting
     * flag and resumes tips. Each holder in itemHolders must have been bound, since its person is
     * read.
     */
    public void refreshFollowStates() {
        activity.sendTipsStartMessage();
        for (int i = 0; i < itemHolders.size(); i++) {
            PersonViewHolder itemHolder = itemHolders.get(i);

            itemHolder.requesting = false;
            if (itemHolder.person.isFollowed > 0) {
                itemHolder.followButton.setSelected(true);
                itemHolder.followButton.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
            } else {
                itemHolder.followButton.setSelected(false);
                itemHolder.followButton.setText(MultiLangManager.getString("follow", R.string.follow));
            }
        }
    }

    /**
     * Stops at the first isFollowed of 0: for flags [1, 0, 1] it stops at index 1, so the button
     * keeps header as its listener and the active background. With no unfollowed person, or an
     * empty list, the listener is removed and shape_allfollow is shown, so taps do nothing.
     */
    public void updateHeaderButton() {
        boolean existUnFollow = false;
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).isFollowed == 0) {
                existUnFollow = true;
                break;
            }
        }
        if (existUnFollow) {
            header.followAllButton.setOnClickListener(header);
            header.followAllButton.setBackgroundResource(R.drawable.selector_tvfollowbg);
        } else {
            header.followAllButton.setOnClickListener(null);
            header.followAllButton.setBackgroundResource(R.drawable.shape_allfollow);
        }
    }

    public class HeaderViewHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
        public TextView followAllButton;
        public TextView countView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // A header built later replaces any earlier one as the target of updateHeaderButton.
            header = this;

            countView = (TextView) itemView.findViewById(R.id.tv_contactscount);
            countView.setText(MultiLangManager.getString("contactScount", R.string.contactScount));

            followAllButton = (TextView) itemView.findViewById(R.id.tv_allfollow);
            followAllButton.setOnClickListener(HeaderViewHolder.this);
            followAllButton.setText(MultiLangManager.getString("subscribeAll", R.string.subscribeAll));

            TextView related = (TextView) itemView.findViewById(R.id.followSeePosts);
            related.setText(MultiLangManager.getString("subscribeSeePosts", R.string.subscribeSeePosts));
        }

        @Override
        public void bind(int position) {
            countView.setText(MultiLangManager.getString("contactScount", R.string.contactScount));
            boolean isAllFollow = true;
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).isFollowed == 0) {
                    isAllFollow = false;
                    break;
                }
            }
            // The button's listener and background are derived from persons on each bind.
            updateHeaderButton();
        }

        /**
         * Sends one follow request without touching requesting or tips. Success posts the change
         * event and the tip event; failure shows a toast but the person stays marked as followed;
         * empty and network-error results are ignored.
         */
        public final void followPerson(final String userId) {
            if (followModel == null) {
                followModel = new UserFollowModel();
            }
            followModel.followUser(activity, userId, true, new DataCallback<BaseResultBody>() {
                @Override
                public void onDataSucess(BaseResultBody baseResultBody) {
                    EventBus.getDefault().post(new EventFollowUserChange(userId, true));

                    EventShowTip etip = new EventShowTip(1);
                    etip.setCloudTipsType(1);
                    EventBus.getDefault().post(etip);
                }

                @Override
                public void onBegin() {

                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataFailed(String errmsg) {
                    ToastUtil.showToast(activity, MultiLangManager.getString("followFail", R.string.followFail));
                }

                @Override
                public void onNetError() {
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (CommonUtil.isDoubleClick(view)) return;

            // Disabled before the loop, so a second tap cannot send the requests again.
            followAllButton.setOnClickListener(null);
            followAllButton.setBackgroundResource(R.drawable.shape_allfollow);

            // Each unfollowed person gets one request and is marked 1 at once, without waiting for
            // the reply; flags [0, 1, 0] send two requests and end as [1, 1, 1].
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).isFollowed == 0) {
                    followPerson(persons.get(i).userId);
                    persons.get(i).isFollowed = 1;
                }
            }
            // Repaints every row from the updated flags and resumes tips.
            refreshFollowStates();
        }
    }
}
