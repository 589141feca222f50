package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * Holder of a picture post in the big image flow: the cover picture (a swipeable pager when a
 * plain post has several pictures), sized to the picture's aspect ratio, and for stories and
 * wallpapers the full-view button with its tip.
 */
public class DetailMediaHolder extends DetailItemHolder {

    public final DetailHolderCallback mediaCallback;
    public ImageView coverView;
    public ViewPager childPager;

    public DetailMediaHolder(Base92Activity activity, ViewGroup parent, DetailHolderCallback callback) {
        super(activity, parent, callback);
        this.mediaCallback = callback;
    }

    @Override
    public void initExtraViews() {
        coverView = itemView.findViewById(R.id.iv_coverview);
        coverImage = coverView;
        childPager = itemView.findViewById(R.id.viewpager);
        FrameLayout contentLayout = itemView.findViewById(R.id.contentlayout);
        View storyView = LayoutInflater.from(activity).inflate(R.layout.feed_detail_story_button, contentLayout, false);
        contentLayout.addView(storyView);
        storyLayout = (RelativeLayout) storyView;
        storyButtonLayout = storyView.findViewById(R.id.feed_story_button_layout);
        storyImage = storyView.findViewById(R.id.feed_story_image);
        storyButtonText = storyView.findViewById(R.id.feed_story_button_text);

        storyButtonLayout.setOnClickListener(v -> {
            if (!CommonUtil.isDoubleClick(v)) {
                mediaCallback.onStoryClick(position, detailBean);
            }
        });
        coverView.setOnClickListener(v -> {
            if (!CommonUtil.isDoubleClick(v)) {
                mediaCallback.onItemAction(detailBean);
            }
        });
    }

    /**
     * The cover keeps the picture's aspect ratio at full width; a bean without a size uses
     * ASPECT_RATIO (height / width).
     */
    @Override
    public void onRenderExtras() {
        int width = itemView.getResources().getDisplayMetrics().widthPixels;
        float ratio = detailBean.width > 0 && detailBean.height > 0
                ? (float) detailBean.height / detailBean.width : ASPECT_RATIO;
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        lp.height = (int) (width * ratio);
        coverView.setLayoutParams(lp);

        childPager.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(detailBean.url).into(coverView);

        maybeInitChildViews();
        onWorkTypeChanged();
    }

    /** Several pictures of one plain post are shown in the pager instead of the single cover. */
    @Override
    public void initChildViews() {
        List<DetailPageBean.ChildImage> childs = detailBean.childs;
        ViewGroup.LayoutParams lp = childPager.getLayoutParams();
        lp.height = coverView.getLayoutParams().height;
        childPager.setLayoutParams(lp);
        childPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return childs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(v -> mediaCallback.onItemAction(detailBean));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(activity).load(childs.get(index).url).into(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        childPager.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.INVISIBLE);
    }

    /** Plays the story / wallpaper tip of this post. */
    public void showTip() {
        playStoryAnim();
    }

    /** Sets the tip of this post up again without playing it. */
    public void refreshTip() {
        onWorkTypeChanged();
    }

    @Override
    public void recycle() {
        super.recycle();
        childPager.setAdapter(null);
    }
}
