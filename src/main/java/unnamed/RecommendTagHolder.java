/*
 * Holder for a row of recommended tags inside a load-more list, shown as a horizontal RecyclerView
 * with its own adapter. The constructor builds the row and registers the holder through the
 * section callback. bind copies the tags from the DetailPageBean the callback supplies and
 * restores the saved scroll index. Each tag card shows up to three preview images and can follow
 * or unfollow the tag through TagModel, be dismissed, or open the tag page. Follow actions write
 * type8initIndex back into the bean, so a rebound row returns to the right card.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventFollowTagChange;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Item6RecommTagResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendTagHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
    public Base92Activity activity;

    public TextView titleView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TagAdapter adapter;
    public TagSectionCallback callback;

    /**
     * Supplied by the host list. attach is called at the end of the constructor, getDetailPage
     * must return non-null for every bound position, and onTagsLoaded is called when the last tag
     * is dismissed.
     */
    public interface TagSectionCallback {
        void attach(RecommendTagHolder holder);
        @NonNull
        DetailPageBean getDetailPage(int position);
        void onTagsLoaded(DetailPageBean detailPageBean);
    }

    /**
     * The same instance is read by the adapter, the spacing decoration and every item holder, and
     * item positions index into it.
     */
    public List<Item6RecommTagResultBean> tagList = new ArrayList<>();
    /**
     * Set in bind. Item holders write type8initIndex back into it, so their follow handlers assume
     * bind has run.
     */
    public DetailPageBean detailBean;

    public RecommendTagHolder(Base92Activity activity, ViewGroup vg, TagSectionCallback callback) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item8, vg, false));
        this.activity = activity;
        this.callback = callback;

        titleView = (TextView) itemView.findViewById(R.id.item_title);
        titleView.setText(MultiLangManager.getString("jingXuanTag", R.string.jingXuanTag));
        itemView.findViewById(R.id.more).setOnClickListener(this);
        ((TextView) itemView.findViewById(R.id.more)).setText(MultiLangManager.getString("toViewMore", R.string.toViewMore));
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // 使用默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 添加divider
        int spacing = DimenUtil.getPixelSize(this.activity, R.dimen.dp_10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first card gets leading space and only the last gets trailing space, so
                // cards sit flush and the margin appears at the row ends. With 4 tags, position 0
                // gets left space and position 3 right space; with a single tag only the left
                // space applies, because the first branch wins.
                if (position == 0) {
                    outRect.set(spacing, 0, 0, 0);
                } else if (position == tagList.size() - 1){
                    outRect.set(0, 0, spacing, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        adapter = new TagAdapter();
        recyclerView.setAdapter(adapter);

        // Called last so the callback receives a fully built holder.
        callback.attach(this);
    }

    @Override
    public void bind(int position) {
        this.detailBean = callback.getDetailPage(position);
        titleView.setText(MultiLangManager.getString("recommendTags", R.string.recommendTags));
        // The list is cleared and refilled rather than replaced, because the adapter and the
        // decoration read this same instance.
        tagList.clear();
        if (detailBean.type8List != null && detailBean.type8List.size() > 0) {
            tagList.addAll(detailBean.type8List);
        }
        adapter.notifyDataSetChanged();

        // A saved index is restored only if it lies inside the current list; otherwise it is reset
        // to 0 without scrolling. For example, index 5 with 3 tags becomes 0, as does an index of
        // -1 or a null list.
        if (detailBean.type8List != null && detailBean.type8initIndex >= 0 && detailBean.type8initIndex < detailBean.type8List.size()) {
            recyclerView.scrollToPosition(detailBean.type8initIndex);
        } else {
            detailBean.type8initIndex = 0;
        }
    }

    /**
     * Restyles the follow label on every holder the adapter has created, using each holder's
     * current item. It also clears each holder's updating flag, and holders that never bound an
     * item keep their styling.
     */
    public void refreshFollowStates() {
        if (adapter != null && adapter.items.size() > 0) {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).updateFollowState();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.more) {
            // When login is required, the prompt is shown without a retry action.
            if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                LoginHelper.requireLogin(null);
                return;
            }
        }
    }

    /**
     * Adapter for the tag row. It takes its count from the outer tagList and records every item
     * holder it creates, so refreshFollowStates can reach them.
     */
    public class TagAdapter extends LoadMoreAdapter {
        public ArrayList<TagItemHolder> items = new ArrayList<>();

        @Override
        public FooterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item8_item, parent, false);
            TagItemHolder holder = new TagItemHolder(view);
            // Holders are kept for the adapter's lifetime; the list only grows as RecyclerView
            // creates new ones.
            items.add(holder);
            return holder;
        }

        @Override
        public int getContentItemCount() {
            return tagList.size();
        }
    }


    public class TagItemHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
        public ImageView closeView;
        public ImageView imageView1;
        public ImageView imageView2;
        public ImageView imageView3;
        public TextView titleText;
        public View followView;
        public TextView followText;

        /**
         * True from onBegin until the request ends or updateFollowState runs; follow taps are
         * ignored while it is set.
         */
        public boolean updating;
        public Item6RecommTagResultBean item;

        public TagItemHolder(View view) {
            super(view);
            closeView = (ImageView) view.findViewById(R.id.iv_close);
            imageView1 = (ImageView) view.findViewById(R.id.imageview1);
            imageView2 = (ImageView) view.findViewById(R.id.imageview2);
            imageView3 = (ImageView) view.findViewById(R.id.imageview3);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            followView = view.findViewById(R.id.follow_to);
            followText = (TextView) followView.findViewById(R.id.tv_follow_to);

            // The card itself, the close icon and the follow button share one click handler, which
            // dispatches on view id.
            view.setOnClickListener(this);
            closeView.setOnClickListener(this);
            followView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // item is kept so that later clicks act on the tag bound here.
            item = tagList.get(position);
            titleText.setText(item.tagName);
            updateFollowState();

            String url1 = null, url2 = null, url3 = null;
            // Each of the three slots takes the matching groupList entry, or null when the list is
            // shorter. A two-entry list leaves url3 null, so imageView3 gets a null load rather
            // than keeping an image from a previously bound tag.
            if (item.groupList != null) {
                url1 = item.groupList.size() > 0 ? item.groupList.get(0).url : null;
                url2 = item.groupList.size() > 1 ? item.groupList.get(1).url : null;
                url3 = item.groupList.size() > 2 ? item.groupList.get(2).url : null;
            }
            Glide.with(activity).load(url1).dontAnimate().into(imageView1);
            Glide.with(activity).load(url2).dontAnimate().into(imageView2);
            Glide.with(activity).load(url3).dontAnimate().into(imageView3);
        }

        /**
         * Followed tags get grey text and no icon; unfollowed tags get the accent colour with the
         * follow-add icon. Calling this also clears updating, which re-enables follow taps.
         */
        public void updateFollowState() {
            updating = false;
            if (item != null) {
                if (item.followed) {
                    followText.setTextColor(0xFF999999);
                    followText.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
                    followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    followText.setTextColor(activity.getResources().getColor(R.color.color_3476FF));
                    followText.setText(MultiLangManager.getString("follow", R.string.follow));
                    followText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_followadd, 0, 0, 0);
                }
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (CommonUtil.isDoubleClick(view)) {
                return;
            }
            int id = view.getId();
            if (id == R.id.follow_to) {
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    // A lambda that repeats this same click is handed to requireLogin.
                    LoginHelper.requireLogin(() -> onClick(view));
                    return;
                }

                if (updating) {
                    return;
                }

                // These values are captured now because the holder may be rebound to another tag
                // before the request returns; tappedItem keeps the index lookup on the tag that
                // was actually tapped.
                final String tagId = item.tagId;
                // The state being requested, which is the opposite of the current flag.
                final boolean followed = !item.followed;
                final Item6RecommTagResultBean tappedItem = item;
                TagModel.followTag(activity, tagId, followed, new DataCallback<BaseResultBody>() {
                    @Override
                    public void onBegin() {
                        updating = true;
                        activity.showLoading();
                    }

                    @Override
                    public void onDataSucess(BaseResultBody data) {
                        updating = false;
                        // The new state is broadcast on the EventBus; this handler does not itself
                        // change item.followed.
                        EventBus.getDefault().post(new EventFollowTagChange(tagId, followed));
                        activity.dismissLoading();
                        // After a follow, the row smooth-scrolls to the next tag and saves that
                        // index. Following index 2 of 5 scrolls to 3, while following the last tag
                        // changes nothing. After an unfollow, the tapped tag's own index is saved;
                        // this is -1 if the tag was removed meanwhile, and bind then resets it to
                        // 0.
                        if (followed) {
                            int currentIndex = tagList.indexOf(tappedItem);
                            int nextIndex = currentIndex + 1;
                            if (nextIndex < tagList.size()) {
                                RecyclerView.SmoothScroller smoothScroller = new ItemSmoothScroller(activity);
                                smoothScroller.setTargetPosition(nextIndex);
                                layoutManager.startSmoothScroll(smoothScroller);
                                detailBean.type8initIndex = nextIndex;
                            }
                        } else {
                            int currentIndex = tagList.indexOf(tappedItem);
                            detailBean.type8initIndex = currentIndex;
                        }
                    }

                    // Every non-success path clears updating and hides the loading indicator, so
                    // the button works again.
                    @Override
                    public void onDataFailed(String msg) {
                        updating = false;
                        activity.dismissLoading();
                        ToastUtil.showToast(activity, msg);
                    }

                    @Override
                    public void onDataEmpty() {
                        updating = false;
                        activity.dismissLoading();
                    }

                    @Override
                    public void onNetError() {
                        updating = false;
                        activity.dismissLoading();
                        ToastUtil.showNetErrorToast(activity);
                    }
                });
            } else if (id == R.id.iv_close) {
                // Close removes the tag from the shared list and notifies only that position, so
                // the row animates the removal. A tag already gone (index -1) is skipped.
                int currentIndex = tagList.indexOf(item);
                if (currentIndex > -1) {
                    tagList.remove(item);
                    adapter.notifyItemRemoved(currentIndex);
                }
                // Emptying the row by dismissal is reported through onTagsLoaded with the current
                // detail bean.
                if (tagList.size() == 0) {
                    callback.onTagsLoaded(detailBean);
                }
            } else {
                // Any other click, which is on the card itself, opens the tag page with the tag's
                // id and name.
                Intent intent = new Intent(activity, TagActivity.class);
                intent.putExtra(TagActivity.EXTRA_TAG_ID, item.tagId);
                intent.putExtra(TagActivity.EXTRA_TAG_NAME, item.tagName);
                activity.startActivity(intent);
            }
        }
    }
}
