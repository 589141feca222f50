/*
 * Shows a title and a horizontal list of users related to one user id, fetched from the server.
 * Each user can be opened, followed or unfollowed, or dismissed. init must run before
 * setReleatedUserId, since it sets the activity the request and the clicks use and adds the list
 * the adapter fills. setReleatedUserId keeps the running request's Disposable3 in request, so a
 * new id or onPause can dispose it; on success it fills PersonAdapter and shows the strip. A
 * follow change is applied to the bean at once and reverted if the follow call fails.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_RecommPerson;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.ApiService;
import unnamed.DataCallback;
import unnamed.Disposable3;
import unnamed.MultiLangManager;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;

/**
 * "Suggested for you" strip under a detail page: the users the server relates to the page's
 * author (setReleatedUserId), side by side, each with a follow button and a close button. The strip
 * stays hidden until there is someone to show.
 */
public class RecommendPersonLayout extends LinearLayout {

    /**
     * One adapter lasts for the layout's lifetime; init attaches it to a new list, and its item
     * count decides whether the strip is visible.
     */
    private final PersonAdapter adapter = new PersonAdapter();
    private Activity activity;
    private String relatedUserId;
    /**
     * Handle of the load in flight: set in onSubscribe, cleared when the load ends or is
     * cancelled.
     */
    private Disposable3 request;
    /**
     * Created on the first follow tap and reused for later ones.
     */
    private UserFollowModel followModel;

    public RecommendPersonLayout(Context context) {
        this(context, null);
    }

    public RecommendPersonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the title and the list; called once when the detail holder is created. */
    public void init(Activity activity) {
        this.activity = activity;
        // Clears earlier children so that calling init again does not stack a second title and
        // list.
        removeAllViews();
        TextView title = new TextView(activity);
        title.setText(MultiLangManager.getString("suggestedForYou", R.string.suggestedForYou));
        title.setTextColor(activity.getResources().getColor(R.color.color262626));
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.dp_12);
        title.setPadding(padding, padding, padding, padding / 2);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until a load returns at least one person.
        setVisibility(GONE);
    }

    /**
     * Shows the users related to userId, loading them unless they were already loaded for the same
     * user.
     */
    public void setReleatedUserId(String userId) {
        // For the same id with people already loaded, those people are shown again without a
        // request. For the same id with an empty adapter, for example after onPause cancelled the
        // load, it goes on and loads again.
        if (TextUtils.equals(userId, relatedUserId) && adapter.getItemCount() > 0) {
            setVisibility(VISIBLE);
            return;
        }
        relatedUserId = userId;
        // Drops the old people and hides the strip before loading, so people found for another
        // user never appear under this one.
        adapter.setPersons(null);
        setVisibility(GONE);
        // Without an id, or before init has set the activity, nothing is requested and the strip
        // stays empty and hidden.
        if (TextUtils.isEmpty(userId) || activity == null) {
            return;
        }
        // Only the newest load is kept; an earlier one still running is disposed.
        cancelRequest();
        Map<String, Object> params = new HashMap<>();
        // The signed-in user's uid and token are sent along with the id whose related users are
        // wanted.
        params.put("userId", UserInfo.getInstance().uid);
        params.put("token", UserInfo.getInstance().token);
        params.put("relatedUserId", userId);
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        BaseApi.getInstance().doHttp_v2(activity, api.getRelatedRecommendPerson(params), ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<ResponseBody_RecommPerson>>() {
                    @Override
                    public void onSubscribe(Disposable3 d) {
                        request = d;
                    }

                    @Override
                    public BaseBean<ResponseBody_RecommPerson> map(BaseBean<ResponseBody_RecommPerson> body) {
                        return body;
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_RecommPerson> body) {
                        request = null;
                        // A result is used only if it still belongs to the current relatedUserId
                        // and its header has resCode 0, so an answer for an earlier id is dropped.
                        if (!TextUtils.equals(userId, relatedUserId) || body.getHeader().resCode != 0
                                || body.getBody() == null) {
                            return;
                        }
                        adapter.setPersons(body.getBody().list);
                        // If the server returns an empty list, the strip stays hidden.
                        setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
                    }

                    @Override
                    public void onDataFailed(String message) {
                        // After a failure the adapter stays empty, so the next call with the same
                        // id fails the count check at the top and loads again.
                        request = null;
                    }

                    @Override
                    public void onNetError() {
                        request = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        request = null;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Redraws the follow buttons after follow states changed elsewhere. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The page is no longer shown: a load still running is dropped. */
    public void onPause() {
        // relatedUserId is kept: people who had already arrived are shown again for the same id,
        // and otherwise the next call for that id loads again.
        cancelRequest();
    }

    private void cancelRequest() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    private final class PersonAdapter extends RecyclerView.Adapter<PersonHolder> {
        private final List<BasePersonBean> persons = new ArrayList<>();

        /**
         * Copies the entries into its own list; null just clears it.
         */
        void setPersons(List<BasePersonBean> list) {
            persons.clear();
            if (list != null) {
                persons.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Removes by equality and animates only that row; once the last person is closed, the
         * whole strip hides.
         */
        void remove(BasePersonBean person) {
            int index = persons.indexOf(person);
            if (index >= 0) {
                persons.remove(index);
                notifyItemRemoved(index);
            }
            if (persons.isEmpty()) {
                setVisibility(GONE);
            }
        }

        @Override
        public PersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PersonHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cv_recommendpage_item1_person, parent, false));
        }

        @Override
        public void onBindViewHolder(PersonHolder holder, int position) {
            holder.bind(persons.get(position));
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }
    }

    private final class PersonHolder extends RecyclerView.ViewHolder {
        private final ImageView portraitView;
        private final ImageView levelView;
        private final TextView nameView;
        private final TextView followView;
        private final TextView infoView;
        private BasePersonBean person;

        PersonHolder(View itemView) {
            super(itemView);
            portraitView = itemView.findViewById(R.id.iv_portrait);
            levelView = itemView.findViewById(R.id.iv_protrait_level);
            nameView = itemView.findViewById(R.id.tv_name);
            followView = itemView.findViewById(R.id.follow_to);
            infoView = itemView.findViewById(R.id.tv_info);
            // The listeners read the holder's current person when clicked, so they stay correct
            // after the holder is rebound to another bean.
            View.OnClickListener open = v -> PersonalCenterActivity.start(activity, person.userId);
            portraitView.setOnClickListener(open);
            nameView.setOnClickListener(open);
            followView.setOnClickListener(v -> toggleFollow());
            itemView.findViewById(R.id.iv_close).setOnClickListener(v -> adapter.remove(person));
        }

        void bind(BasePersonBean bean) {
            person = bean;
            Glide.with(portraitView).load(bean.userUrl).placeholder(R.drawable.ic_defaultportrait)
                    .apply(RequestOptions.circleCropTransform()).into(portraitView);
            nameView.setText(bean.userName);
            infoView.setText(bean.recommSource);
            // No vType hides the badge; vType "20" and any other non-empty value get different
            // badge images.
            if (TextUtils.isEmpty(bean.vType)) {
                levelView.setVisibility(GONE);
            } else {
                levelView.setVisibility(VISIBLE);
                levelView.setImageResource("20".equals(bean.vType) ? R.drawable.ic_vip_levelb1 : R.drawable.ic_vip_level1);
            }
            showFollowState();
        }

        private void showFollowState() {
            // Followed takes priority over fan: a user who is followed shows the attentionPaid
            // text even if they are also a fan, and a fan not yet followed shows backFollowed.
            followView.setSelected(person.isFollowed == 1);
            if (person.isFollowed == 1) {
                followView.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
            } else if (person.isFan == 1) {
                followView.setText(MultiLangManager.getString("backFollowed", R.string.backFollowed));
            } else {
                followView.setText(MultiLangManager.getString("follow", R.string.follow));
            }
        }

        /** Flips the follow state at once and puts it back if the server refuses. */
        private void toggleFollow() {
            // Keeps the bean rather than the holder, since the holder may be rebound before the
            // server answers.
            final BasePersonBean target = person;
            final boolean wantFollow = target.isFollowed == 0;
            // Example: isFollowed 0 becomes 1 and the button turns selected before the request is
            // sent; on failure undo sets it back to 0. Any value other than 0 counts as followed
            // and is set to 0.
            target.isFollowed = wantFollow ? 1 : 0;
            showFollowState();
            if (followModel == null) {
                followModel = new UserFollowModel();
            }
            followModel.followUser(activity, target.userId, wantFollow, new DataCallback<BaseResultBody>() {
                @Override
                public void onDataSucess(BaseResultBody data) {
                }

                @Override
                public void onDataFailed(String msg) {
                    undo();
                }

                @Override
                public void onNetError() {
                    undo();
                }

                private void undo() {
                    target.isFollowed = wantFollow ? 0 : 1;
                    // Refreshes every row, because the holder that showed target may by now show
                    // another person.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
