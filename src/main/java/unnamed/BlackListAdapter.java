/*
 * Adapter that lists blacklisted users, one inflated row per entry, and leaves footer handling to
 * LoadMoreAdapter through FooterHolder. Each row shows the user's name and an avatar that Glide
 * loads through a single shared PortraitTransformation. Tapping a row opens PersonalCenterActivity
 * for that user. The item count comes from the list passed in, so that list is the adapter's only
 * data source.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BlackListBean;
import com.hk.ugc.R;

import java.util.List;

// 黑名单列表适配器
public class BlackListAdapter extends LoadMoreAdapter {

    /**
     * Held by reference, so changes to the caller's list show up on the next bind or count; it may
     * be null.
     */
    public List<BlackListBean> blackList;
    public Base92Activity activity;

    /**
     * Built once per adapter and reused for every avatar load instead of being created per row.
     */
    public PortraitTransformation imageOptions;

    public BlackListAdapter(Base92Activity context, List<BlackListBean> blackList) {
        this.activity = context;
        this.blackList = blackList;
        imageOptions = new PortraitTransformation(context);
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_black_list_layout, parent, false);
        return new BlackListViewHolder(view);
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero rows rather than throwing.
        return blackList == null ? 0 : blackList.size();
    }

    public class BlackListViewHolder extends FooterHolder {

        public ImageView headerView;
        public TextView nameView;
        public View rootView;

        public BlackListViewHolder(View itemView) {
            super(itemView);

            headerView = (ImageView) itemView.findViewById(R.id.user_header);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            rootView = itemView.findViewById(R.id.root_view);
        }

        @Override
        public void bind(int position) {
            // The superclass bind runs first so FooterHolder can do its own setup before the row
            // data is applied.
            super.bind(position);

            // The position indexes the list directly, so it must be a content position below
            // getContentItemCount().
            final BlackListBean bean = blackList.get(position);
            // On a null entry the recycled row keeps the text, image and click listener from its
            // previous binding.
            if (bean != null){
                nameView.setText(bean.getUserName());

                // The default portrait is shown while loading and on failure, so a missing avatar
                // URL still shows an image.
                Glide.with(activity)
                        .load(bean.getUserUrl())
                        .placeholder(R.drawable.ic_defaultportrait)
                        .error(R.drawable.ic_defaultportrait)
                        .transform(imageOptions)
                        .into(headerView);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, PersonalCenterActivity.class);
                        // The user id goes to the profile screen as a String under the extra key
                        // "uid".
                        intent.putExtra("uid", String.valueOf(bean.getUserId()));
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }


}
