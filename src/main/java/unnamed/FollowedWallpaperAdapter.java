/*
 * Recycler adapter for a row of followed users. An entry with an empty userId becomes an add-user
 * tile, and every other entry shows an avatar and a name. Both holders size their tiles from a
 * square edge of 21% of screen width, computed once in the constructor. The add-user tile checks
 * login first and replays its click once login finishes, then tells the registered
 * OnAddUserClickListener. Normal tiles open the user's personal page, and their delete icon sends
 * a request through GetFollowWallpaperApi and removes the entry from the shared fans list.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.GetFollowWallpaperApi;
import com.hk.ugc.R;

import java.util.List;

public class FollowedWallpaperAdapter extends LoadMoreAdapter {
    public static int VIEW_TYPE_ADD_USER = 1;
    public static int VIEW_TYPE_NORMAL = 2;

    public static int TYPE_DELETE_USER = 101;
    public static int TYPE_DELETE_NORMAL = 102;

    public Context context;
    public List<ResponseBody_MyFans.Fans> fans;
    public OnAddUserClickListener onAddUserClickListener;
    public int itemWidth, itemHeight;

    public FollowedWallpaperAdapter(Context context, List<ResponseBody_MyFans.Fans> fans) {
        this.context = context;
        this.fans = fans;
        // Square edge truncated to int: a 1080-pixel-wide screen gives (int) 226.8 = 226.
        itemWidth = itemHeight = (int) (AppState.screenWidth * 0.21);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return fans == null ? 0 : fans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null userId marks the add-user entry.
        if (TextUtils.isEmpty(fans.get(position).userId)) {
            return VIEW_TYPE_ADD_USER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Any view type other than VIEW_TYPE_ADD_USER gets the normal layout.
     */
    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ADD_USER) {
            view = LayoutInflater.from(context).inflate(R.layout.followed_wallpaper_inner_adduser_item_layout, parent, false);
            return new AddUserViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.followed_wallpaper_inner_normal_item_layout, parent, false);
            return new NormalItemViewHolder(view);
        }
    }

    public void setListener(OnAddUserClickListener listener) {
        this.onAddUserClickListener = listener;
    }

    /**
     * Removes the fan only when it sits past index 0 and within the list. The index is read before
     * removal, so notifyItemRemoved points at the row that was shown.
     */
    public final void removeFan(ResponseBody_MyFans.Fans fan) {
        if (fans.contains(fan)) {
            int index = fans.indexOf(fan);
            if (index>0 && index<fans.size()) {
                fans.remove(fan);
                Logger3.log("addUser", "delete remove index:" + index);
                notifyItemRemoved(index);
            }
        }
    }

    public interface OnAddUserClickListener {
        void onAddUserClicked();
    }

    public class AddUserViewHolder extends FooterHolder {
        public ImageView addUserIcon;
        public View addUserContainer;
        public TextView titleView;

        @SuppressLint("UseCompatLoadingForDrawables")
        public AddUserViewHolder(View rootView) {
            super(rootView);
            addUserIcon = rootView.findViewById(R.id.iv_followed_inner_add_user);
            addUserContainer = rootView.findViewById(R.id.add_user_container);
            // Background and square size are set once per holder rather than per bind, since
            // neither depends on the item.
            addUserContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_followed_inner_add_user_bg));
            ViewGroup.LayoutParams lp = addUserContainer.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            addUserContainer.setLayoutParams(lp);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Each bind sets a new listener, replacing the one from this reused view's previous
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                private void performClick(View v) {
                    onClick(v);
                }

                @Override
                public void onClick(View v) {
                    // When login is needed the click stops here. requireLogin gets a callback that
                    // runs onClick again, which checks login once more before reaching the
                    // listener.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        // Repeat the click once the login has finished
                        LoginHelper.requireLogin(() -> performClick(v));
                        return;
                    }
                    if (onAddUserClickListener != null) {
                        onAddUserClickListener.onAddUserClicked();
                    }
                }
            });
        }
    }

    public class NormalItemViewHolder extends FooterHolder implements View.OnClickListener {
        public ImageView avatarView, deleteView;
        public TextView nameView;
        public View rootView;
        /**
         * Each holder has its own transformation, applied to the avatar on every bind.
         */
        public PortraitTransformation glideListener = new PortraitTransformation(context);
        public GetFollowWallpaperApi followApi;
        public ResponseBody_MyFans.Fans item;
        public int position;

        public NormalItemViewHolder(View rootView) {
            super(rootView);
            avatarView = rootView.findViewById(R.id.iv_followed_inner_normal);
            deleteView = rootView.findViewById(R.id.iv_followed_inner_delete);
            nameView = rootView.findViewById(R.id.tv_followed_inner_name);
            this.rootView = rootView.findViewById(R.id.rootView);
            deleteView.setVisibility(View.VISIBLE);
            // The root view only gets the tile width, leaving its height to the layout, while the
            // avatar is made square.
            ViewGroup.LayoutParams lp = this.rootView.getLayoutParams();
            lp.width = itemWidth;
            this.rootView.setLayoutParams(lp);
            ViewGroup.LayoutParams lp2 = avatarView.getLayoutParams();
            lp2.width = itemWidth;
            lp2.height = itemHeight;
            avatarView.setLayoutParams(lp2);
            avatarView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }

        @Override
        public void recycle() {
            if (context == null) {
                return;
            }
            // Clears the avatar's image load so a reused view does not show the previous user's
            // picture.
            Glide.with(context).clear(avatarView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Position and item are kept for onClick, which acts on whatever this holder last
            // bound.
            this.position = position;
            ResponseBody_MyFans.Fans fan = fans.get(position);
            this.item = fan;
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context).load(fan.userUrl).transform(glideListener);
            requestBuilder.into(avatarView);
            nameView.setText(fan.userName);
            // Every bind hides the delete icon that the constructor made visible.
            deleteView.setVisibility(View.GONE);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Taps that isDoubleClick flags are ignored.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_followed_inner_normal:
                case R.id.tv_followed_inner_name:
                    if (!TextUtils.isEmpty(item.userId)) {
                        PersonalCenterActivity.start(context, item.userId);
                    }
                    break;
                case R.id.iv_followed_inner_delete:
                    Logger3.log("addUser", "delete click:" + position);
                    // The request is sent and the row is removed at once, without waiting for the
                    // request's result.
                    deleteFan(item);
                    removeFan(item);
                    break;
            }
        }

        public final void deleteFan(ResponseBody_MyFans.Fans item) {
            if (item == null || TextUtils.isEmpty(item.userId)) {
                return;
            }
            // userId must be numeric; any other text makes parseInt throw NumberFormatException.
            int id = Integer.parseInt(item.userId);
            // The API object is created on this holder's first delete and reused by its later
            // ones.
            if (followApi == null) {
                followApi = new GetFollowWallpaperApi();
            }
            followApi.optionFollowedWallpaper(2, id, new ResultCallback2<BaseResultBody>() {
                // Errors are ignored, so after a failed request the row stays removed locally.
                @Override
                public void onError(ApiError apiError) {

                }

                @Override
                public void onSuccess(BaseResultBody body) {
                    Logger3.log("addUser", "删除成功");
                }
            });
        }

    }
}
