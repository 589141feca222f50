/*
 * Loads a tag's details from the server into the header, while two TagImagesView pages, hottest
 * and newest, share a ViewPager below it. Each page loads its posts only when it is first
 * selected, tracked in pageShown. The activity forwards resume and pause to the current page and
 * destroy to both pages. Follow taps pass a login check and allow one request at a time, guarded
 * by following; on success the button updates and EventFollowTagChange is posted.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventFollowTagChange;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_TagInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.hk.ugc.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataCallback;
import unnamed.MultiLangManager;
import unnamed.TagViewBinding;

/**
 * Page of a tag (topic): its picture, name and number of posts, a follow button and a share
 * button, and its posts in two pages, the hottest and the newest. Opened with the tag's id
 * (EXTRA_TAG_ID) and, when the opener knows it, its name (EXTRA_TAG_NAME).
 */
public class TagActivity extends Base92Activity {

    public static final String EXTRA_TAG_ID = "tag_id";
    public static final String EXTRA_TAG_NAME = "tag_name";

    public TagViewBinding binding;
    public String tagId;
    public String tagName;
    public boolean followed;
    public boolean following;
    public TagImagesView[] pages;
    public final boolean[] pageShown = new boolean[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getIntent().getStringExtra(EXTRA_TAG_ID);
        // Without a tag id the page closes before any view exists, and pages stays null, which the
        // lifecycle methods below check.
        if (TextUtils.isEmpty(tagId)) {
            finish();
            return;
        }
        tagName = getIntent().getStringExtra(EXTRA_TAG_NAME);
        binding = TagViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The name from the intent fills the header until loadTagInfo replaces it; without a name
        // the header stays blank.
        binding.tvName.setText(tagName == null ? "" : tagName);
        binding.back.setOnClickListener(v -> finish());
        binding.tvFollow.setOnClickListener(v -> toggleFollow());
        binding.tagshare.setOnClickListener(v -> share());
        binding.page1.setOnClickListener(v -> binding.viewpager.setCurrentItem(0));
        binding.page2.setOnClickListener(v -> binding.viewpager.setCurrentItem(1));
        initPages();
        loadTagInfo();
    }

    public final void initPages() {
        // Position 0 is the hottest order and position 1 the newest, the same indexes that page1
        // and page2 select.
        pages = new TagImagesView[]{new TagImagesView(this), new TagImagesView(this)};
        pages[0].init(this, tagId, TagImagesView.ORDER_HOT);
        pages[1].init(this, tagId, TagImagesView.ORDER_NEW);
        binding.viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Both page views are created once and reused: the adapter adds and removes the
                // same instances, so isViewFromObject can compare by identity.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        binding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // ViewPager does not report its starting page through onPageSelected, so the first page is
        // shown here directly.
        showPage(0);
    }

    /** Marks the chosen order and loads its posts the first time it shows. */
    public final void showPage(int position) {
        binding.page1.setSelected(position == 0);
        binding.page2.setSelected(position == 1);
        // Each page gets onFirstShow only once. Switching hot, new, hot calls it once for hot and
        // once for new, with no second call for hot.
        if (!pageShown[position]) {
            pageShown[position] = true;
            pages[position].onFirstShow();
        }
    }

    public final void loadTagInfo() {
        TagModel.getTagInfo(this, tagId, new DataCallback<ResponseBody_TagInfo>() {
            @Override
            public void onDataSucess(ResponseBody_TagInfo info) {
                // An answer that arrives after the page has begun closing is dropped.
                if (isFinishing()) {
                    return;
                }
                tagName = info.tagName;
                binding.tvName.setText(tagName);
                binding.tvCount.setText(getString(R.string.feed_tag_count, info.imageCount));
                // An isFollow of 1 means followed; any other value leaves the follow label.
                followed = info.isFollow == 1;
                refreshFollowButton();
                if (!TextUtils.isEmpty(info.tagUrl)) {
                    Glide.with(TagActivity.this).load(info.tagUrl).into(binding.ivPortrait);
                }
            }
        });
    }

    public final void refreshFollowButton() {
        binding.tvFollow.setSelected(followed);
        binding.tvFollow.setText(followed
                ? MultiLangManager.getString("followCancel", R.string.followCancel)
                : MultiLangManager.getString("follow", R.string.follow));
    }

    /** Follows or unfollows the tag; other pages hear about it through EventFollowTagChange. */
    public final void toggleFollow() {
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            // When login is needed, the method passes itself as the login callback, and this call
            // stops here.
            LoginHelper.requireLogin(this::toggleFollow);
            return;
        }
        // following is set in onBegin and cleared in every outcome, so taps made while a request
        // is in flight are ignored.
        if (following) {
            return;
        }
        // The target state is fixed before the request, so success applies what was asked even if
        // followed changes in the meantime.
        final boolean follow = !followed;
        TagModel.followTag(this, tagId, follow, new DataCallback<BaseResultBody>() {
            @Override
            public void onBegin() {
                following = true;
            }

            @Override
            public void onDataSucess(BaseResultBody data) {
                following = false;
                followed = follow;
                refreshFollowButton();
                EventBus.getDefault().post(new EventFollowTagChange(tagId, follow));
            }

            @Override
            public void onDataEmpty() {
                following = false;
            }

            @Override
            public void onDataFailed(String msg) {
                following = false;
            }

            @Override
            public void onNetError() {
                following = false;
            }
        });
    }

    public final void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Shares the tag name, or the tag id while the name is still unknown.
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.feed_tag_share_text, tagName == null ? tagId : tagName));
        startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pages != null) {
            // Only the page currently on screen is resumed; the other page is left alone.
            pages[binding.viewpager.getCurrentItem()].onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pages != null) {
            pages[binding.viewpager.getCurrentItem()].onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (pages != null) {
            // Every page is destroyed, not only the current one, because initPages created both.
            for (TagImagesView page : pages) {
                page.onDestroy();
            }
        }
        super.onDestroy();
    }
}
