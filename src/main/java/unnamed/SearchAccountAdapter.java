/*
 * Fills a search result list of accounts with two row kinds: section headers and person rows. The
 * item view type comes from each bean's mType. Person rows load a round portrait with Glide, show
 * a badge chosen from vType, and show a close button only for people in the search view's history
 * or recent lists. The adapter list, those two lists and the history database are kept in step
 * when a row is closed. Tapping any other part of a row opens that person's profile and then tells
 * an optional listener.
 */
package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.http.models.SearchAccountModel;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;
import com.gartelin.pictorial.ninetwo.views.search.SearchAccountView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountAdapter extends LoadMoreAdapter {
    /**
     * Replaced by the caller's list in the constructor, so adapter and caller share one list and
     * removals in onClick are seen by both.
     */
    public List<BasePersonBean> persons = new ArrayList<>();
    /**
     * Every person holder ever created is added here from its constructor; nothing in this class
     * removes entries.
     */
    public List<PersonViewHolder> viewHolders = new ArrayList<>();

    public Base92Activity activity;
    public String keyword;
    public PortraitTransformation portraitTransform;
    public SearchAccountView searchView;
    public RequestOptions requestOptions;

    @SuppressLint("CheckResult")
    public SearchAccountAdapter(Base92Activity activity, List<BasePersonBean> data, SearchAccountView searchView) {
        this.activity = activity;
        // The list is assigned, not copied, so the caller must call the notify methods after
        // changing it.
        persons = data;
        this.searchView = searchView;

        portraitTransform = new PortraitTransformation(activity);
        requestOptions = new RequestOptions();
        // The same options are reused for every avatar load: the portrait transformation, with the
        // default portrait as both placeholder and error image.
        requestOptions.transform(portraitTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);
    }

    @Override
    public int getItemViewType(int position) {
        BasePersonBean person = persons.get(position);
        return person.mType;
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 are header rows; TitleViewHolder uses 2 for the recommend header and any
        // other value for the history header. Every other type, including unknown ones, gets a
        // person row.
        if (viewType == 2 || viewType == 3) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cv_searchaccountview_itemtext, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.cv_searchaccountview_item, parent, false);
            return new PersonViewHolder(view);
        }
    }

    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class PersonViewHolder extends FooterHolder implements View.OnClickListener {
        public ImageView avatarView;
        public TextView nameView;
        public TextView descView;
        public ImageView closeButton;
        public BasePersonBean person;

        public PersonViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_portrait);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            closeButton = (ImageView) itemView.findViewById(R.id.iv_close);

            viewHolders.add(this);

            closeButton.setOnClickListener(this);
        }

        @Override
        public void bind(int pos) {
            // The bound bean is kept so onClick acts on the person currently shown, since holders
            // are recycled between positions.
            person = persons.get(pos);
            if (TextUtils.isEmpty(person.userUrl)) {
                // An empty or null URL loads the default portrait resource, so the transformation
                // is still applied. Disk caching is turned off for both branches.
                Glide.with(activity).load(R.drawable.ic_defaultportrait).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).into(avatarView);
            } else {
                Glide.with(activity).load(person.userUrl).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).into(avatarView);
            }

            if (TextUtils.isEmpty(person.vType)) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // Only vType "20" gets the b1 badge; any other non-empty value, for example "10",
                // gets the level1 badge, and empty shows none.
                if ("20".equals(person.vType)) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_levelb1, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_level1, 0);
                }
            }
            nameView.setText(person.userName);
            descView.setText(person.userSign);
            // The close button is shown only for people that can be removed: those in the static
            // history list or this view's recent list.
            if (SearchAccountView.historyList.contains(person) || searchView.recentList.contains(person)) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            if (v.getId() == R.id.iv_close) {
                // The position is looked up again rather than using the bound position, because
                // earlier removals shift rows; a person already gone gives -1 and the click is
                // ignored.
                int pos = persons.indexOf(person);
                if (pos < 0) return;
                persons.remove(pos);
                notifyItemRemoved(pos);

                //内存中删除
                if (SearchAccountView.historyList.contains(person)) {
                    SearchAccountView.historyList.remove(person);
                    //数据库中删除
                    SearchAccountModel.deleteHistoryData(activity, person.userId);

                } else if (searchView.recentList.size() > 0) searchView.recentList.remove(person);

                // Runs for every close, whichever list the person came from.
                HomePage_FollowModel.unLikePerson(activity, person.userId);
            } else {
                // The profile opens before the listener runs, and the listener is optional.
                PersonalCenterActivity.start(activity, person.userId);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(person);
                }
            }
        }
    }

    public class TitleViewHolder extends FooterHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(int pos) {
            BasePersonBean person = persons.get(pos);
            if (person.mType == 2) {
                titleView.setText(MultiLangManager.getString("recommend", R.string.recommend));
            } else {
                titleView.setText(MultiLangManager.getString("tpSearchHistory", R.string.tpSearchHistory));
            }
        }
    }
}
