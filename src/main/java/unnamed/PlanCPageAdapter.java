/*
 * Adapts a list of page beans into a load-more adapter, using one shared item layout for every
 * page. Each DetailViewHolder binds one page. It loads the page image from a local file when it
 * can and otherwise through Glide with a spinner, and it fills in the title, the content and an
 * optional action button. Clicks are reported first and then routed by clickType: 0 opens an
 * external deep link or the in-app slide screen, 1 opens a url, and 2 opens the magazine web view.
 * The pages list belongs to the caller and is edited in place by removeItem and removeGroup, while
 * lock guards only getPageCount.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.gartelin.pictorial.view.CustomShapeTextView;
import com.hk.ugc.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlanCPageAdapter extends LoadMoreAdapter {
    /**
     * The caller's list, held by reference; removals here change the caller's list as well.
     */
    public List<DetailPageBean> pages;
    public Base92Activity activity;
    public String source;
    /**
     * Zero-length array that serves only as a monitor for getPageCount.
     */
    public byte[] lock = new byte[0];

    /**
     * Removes a page and rebinds the rows after it. Position 0 and out-of-range positions are
     * never removed. Example: with 10 pages, removing 3 leaves 9 and rebinds 6 rows starting at
     * 3.
     */
    public final void removeItem(int position) {
        if (null != pages && position > 0 && position < pages.size()) {
            LogHelper.log("HkAdLoad_hideRemove", "removeItem:" + position);
            pages.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, pages.size() - position);
        }
    }

    public PlanCPageAdapter(Base92Activity activity, List<DetailPageBean> pages, String source) {
        this.activity = activity;
        this.pages = pages;
        this.source = source;
    }

    /**
     * Drops the activity reference; inflating, image loading, color lookup and navigation all read
     * this field.
     */
    public void clearActivity() {
        activity = null;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Each page bean's own type field selects the view type.
        return pages.get(position).type;
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        return null == pages ? 0 : pages.size();
    }

    @Override
    public FooterHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every type inflates the same item layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_plan_c_layout, parent, false);
        return new DetailViewHolder(view);
    }

    public int getPageCount() {
        synchronized (lock) {
            if (pages != null) {
                return pages.size();
            } else {
                return 0;
            }
        }
    }

    public DetailPageBean getPage(int pos) {
        // Returns null for a null list or an out-of-range index instead of throwing.
        if (null == pages || pos >= getPageCount() || pos < 0) {
            return null;
        }
        return pages.get(pos);
    }

    public List<DetailPageBean> getPages() {
        return pages;
    }

    /**
     * Removes only the first page whose groupId matches and returns its former index. It returns
     * -1 when the list is null or empty, the id is empty, or no page matches, and it sends no
     * change notification itself. Example: for groupIds [a, b, b], removeGroup("b") removes index
     * 1 and returns 1.
     */
    public int removeGroup(String groupId) {
        int count = getPageCount();
        if (pages == null || count == 0 || TextUtils.isEmpty(groupId))
            return -1;
        for (int i = 0; i < count; i++) {
            DetailPageBean bean = pages.get(i);
            if (groupId.equals(bean.groupId)) {
                pages.remove(i);
                // Returning right after the removal keeps the loop from indexing past the
                // shortened list.
                return i;
            }
        }
        return -1;
    }

    /**
     * Inner class, so it reads the adapter's pages, activity and source directly.
     */
    public class DetailViewHolder extends FooterHolder {

        public ImageView image;
        public LinearLayout bottomContainer;
        public TextView titleView;
        public TextView contentView;
        public CustomShapeTextView moreButton;
        public ProgressBar progressBar;

        public DetailViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image_view);
            bottomContainer = view.findViewById(R.id.ll_bottom_container);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            moreButton = view.findViewById(R.id.tv_more);
            progressBar = view.findViewById(R.id.mLoadProgress);

            // clickListener is already set here because field initializers run before the
            // constructor body; all five views share it, and it dispatches on view id.
            image.setOnClickListener(clickListener);
            bottomContainer.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
            contentView.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);

        }

        /**
         * Adapter position of the last bind; clicks, reports and load logs use it.
         */
        public int position;

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that CommonUtil.isDoubleClick treats as a repeat are ignored.
                if (CommonUtil.isDoubleClick(view)) {
                    return;
                }
                switch (view.getId()) {
                    // Taps on the text areas, the button or the bottom bar all report as
                    // AdvertisementTitle.
                    case R.id.tv_more:
                    case R.id.tv_title:
                    case R.id.tv_content:
                    case R.id.ll_bottom_container:
                        String elementName = "AdvertisementTitle";
                        if (currentPage != null) {
                            handleClick(elementName, currentPage, position);
                        }
                        break;
                    case R.id.iv_image_view:
                        // The image is a click target only when the page enables full-screen
                        // click, meaning getIsFullClick() returns 1.
                        if (currentPage != null && currentPage.getIsFullClick() == 1) {
                            handleClick("AdvertisementScreen", currentPage, position);
                        }
                        break;
                }
            }
        };


        /**
         * Bean shown by this holder; click handling reads it and skips the tap when it is null.
         */
        public DetailPageBean currentPage;

        @Override
        public void bind(int position) {
            super.bind(position);
            // If the bean is null, bind stops here and leaves the views as they were from the
            // previous bind.
            currentPage = pages.get(position);
            if (currentPage == null)
                return;
            // The spinner is tagged with the bound position, and the Glide callbacks compare this
            // tag with the holder's position before they hide it.
            progressBar.setTag(R.id.mLoadProgress, position);
            this.position = position;
            DebugLog.debug("loadCMainImg", "renderView position :" + position);
            // Local pages load from the file path. If the file is missing or can't be decoded,
            // the network url is loaded instead.
            if (currentPage.isFromLocal && !TextUtils.isEmpty(currentPage.path) && currentPage.isFromLocal) {
                try {
                    // The local decode runs synchronously, so no spinner is needed for it.
                    progressBar.setVisibility(View.GONE);
                    Drawable drawable = Drawable.createFromPath(currentPage.path);
                    // createFromPath gives null on a file it cannot decode, so the null is turned
                    // into an exception that reaches the network fallback below.
                    if (drawable == null) throw new IllegalStateException("cannot decode " + currentPage.path);
                    image.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.debug("loadCMainImg", "loadLocalImage Exception e" + e.toString());

                    loadImage(currentPage.url, image, progressBar);
                }
            } else {
                loadImage(currentPage.url, image, progressBar);
            }

            setButtonColor(moreButton, currentPage.getButtonColor());
            if (!TextUtils.isEmpty(currentPage.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(currentPage.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(currentPage.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(currentPage.content);
            } else {
                contentView.setVisibility(View.GONE);
            }
            // The button shows only when the page has something to open and a subtitle to use as
            // its label. For clickType 0 the deep link must be a home link; for other types
            // clickurl must be non-empty. Example: clickType 1 with clickurl set but an empty
            // subTitle leaves the button hidden.
            boolean hasMore = currentPage.clickType == 0 ? isHomeLink(currentPage.deepLink) : !TextUtils.isEmpty(currentPage.clickurl);
            hasMore = hasMore && !TextUtils.isEmpty(currentPage.subTitle);

            if (hasMore) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(currentPage.subTitle);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            // The bottom bar is removed when all three of its children are gone, so an empty bar
            // takes no space and catches no taps.
            if (titleView.getVisibility() == View.GONE && contentView.getVisibility() == View.GONE && moreButton.getVisibility() == View.GONE) {
                bottomContainer.setVisibility(View.GONE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does nothing when the bean is null or has neither a click url nor a deep link. Otherwise
         * it reports the click first and then navigates by clickType; a clickType other than 0, 1
         * or 2 is reported but opens nothing.
         */
        public final void handleClick(String modulePosition, DetailPageBean bean, int pos) {
            if (null == bean) {
                return;
            }
            String clickUrl = bean.clickurl;
            String deepLink = bean.deepLink;
            if (TextUtils.isEmpty(clickUrl) && TextUtils.isEmpty(deepLink)) {
                return;
            }
            reportClick(modulePosition, bean, pos);


            int clickType = bean.clickType;
            if (clickType == 0) {
                // With clickType 0, a deep link without the app's own scheme is external and goes
                // through the deep-link guard. An app-scheme link opens the slide screen only if
                // it is a home link, and any other app-scheme link opens nothing.
                if (!TextUtils.isEmpty(deepLink) && !deepLink.contains(new PictorialAppHost().getTag() + "://")) {
                    openDeepLink(deepLink, clickUrl);
                } else if (isHomeLink(deepLink)) {
                    // an in-app home link opens the slide screen
                    try {
                        Intent intent = new Intent(activity, PictorialSlideActivity.class);
                        // The link is attached as intent data only when it starts with the scheme;
                        // a home link found mid-string opens the slide screen without it.
                        if (deepLink.startsWith(new PictorialAppHost().getTag() + "://")) {
                            intent.putExtra("fromtype_scheme", true);
                            intent.setData(Uri.parse(deepLink));
                        }
                        activity.startActivity(intent);

                        // Records c_slide_ followed by the group id as the internal source.
                        AppEventReporter.setInternalSource("c_slide_" + bean.groupId);

                    } catch (Throwable e) {

                    }
                }
            } else if (clickType == 1) {
                openUrl(clickUrl);
            } else if (clickType == 2) {
                openMagazine(clickUrl);
            }

        }

        /**
         * Reports the click as a slide image event. pos + 1 makes the reported position one-based,
         * so index 0 reports 1. The reported link follows clickType: the deep link for 0 and the
         * click url for any other type.
         */
        public final void reportClick(String modulePosition, DetailPageBean bean, int pos) {
            if (null == bean) {
                return;
            }
            String link = bean.clickType == 0 ? bean.deepLink : bean.clickurl;
            AppEventReporter.getInstance().reportImageClick("slide",
                    "image", pos + 1,
                    new EventBuilder()
                            .setSource(source)
                            .setUrl(link)
                            .setImageType(bean.imageType)
                            .setGroupId(bean.groupId)
                            .setElementName(modulePosition)
                            .setRecExt(bean.getRecExt())
                            .build());
        }

        /**
         * True when the app scheme followed by home appears anywhere in the link.
         */
        public final boolean isHomeLink(String deepLink) {
            return !TextUtils.isEmpty(deepLink) && deepLink.contains(new PictorialAppHost().getTag() + "://home");
        }

        /**
         * Shows the spinner and loads url into imageView with Glide, caching the fetched source
         * data on disk through DiskCacheStrategy.DATA. Both the success and the failure callback
         * hide the spinner when its tag matches the holder position.
         */
        public final void loadImage(String url, ImageView imageView, ProgressBar progress) {
            progress.setVisibility(View.VISIBLE);
            DebugLog.debug("loadCMainImg", "loadImageFromNet mPosition :" + this.position);

            Glide.with(activity)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new LoadListener<Drawable>() {
                        @Override
                        public boolean onResult(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            DebugLog.debug("loadCMainImg", "loadImageFromNet onResourceReady success mPosition:" + DetailViewHolder.this.position);

                            // The tag is cast to an int and unboxed, so a spinner without this tag
                            // would throw here.
                            if (position == (int) progress.getTag(R.id.mLoadProgress)) {
                                progress.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onFailure(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            DebugLog.debug("loadCMainImg", "loadImageFromNet Exception e" + e + " mPosition:" + DetailViewHolder.this.position);
                            if (position == (int) progress.getTag(R.id.mLoadProgress)) {
                                progress.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(imageView);

        }

        /**
         * Opening goes through the helper's deep-link guard with a callback held in a
         * WeakReference; only onSuccess opens the url, and cancel or error drop it.
         */
        public final void openUrl(String url) {
            PictorialApp.getHelper().handle(activity, DeepLinkGuard.DeepLinkType.OPEN_THIRD_DEEPLINK_OR_BROWSER, new WeakReference<DeepLinkGuard.DeepLinkCallback>(new DeepLinkGuard.DeepLinkCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {
                    DeepLinkUtil.openUrl(activity, url);
                }
            }));

        }

        /**
         * Same guarded flow as openUrl, except that success opens deepLink as an in-app scheme.
         */
        public final void openDeepLink(String deepLink, String clickUrl) {

            PictorialApp.getHelper().handle(activity, DeepLinkGuard.DeepLinkType.OPEN_THIRD_DEEPLINK_OR_BROWSER, new WeakReference<DeepLinkGuard.DeepLinkCallback>(new DeepLinkGuard.DeepLinkCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {
                    DeepLinkUtil.openInAppScheme(activity, deepLink);
                }
            }));

        }

        /**
         * Starts the magazine web view and passes the url under the key_url extra.
         */
        public final void openMagazine(String url) {
            activity.startActivity(new Intent(activity, MagazineWebviewActivity.class).putExtra("key_url", url));
        }
    }

    /**
     * Uses the page's color string when Color.parseColor accepts it, for example #FF3366. An empty
     * string, or one that parseColor rejects with an exception, falls back to the red_f7485c
     * resource color.
     */
    public final void setButtonColor(CustomShapeTextView moreButton, String color) {
        if (TextUtils.isEmpty(color)) {
            moreButton.setShapeBgColor(activity.getColor(R.color.red_f7485c));
        } else {

            try {
                int colorInt = Color.parseColor(color);
                LogHelper.log("setTvMoreBgFromServer", "color:" + colorInt);
                moreButton.setShapeBgColor(colorInt);
            } catch (Exception e) {
                moreButton.setShapeBgColor(activity.getColor(R.color.red_f7485c));
            }


        }
    }

    /**
     * Listener exposing item lookup and removal. Lookup reads pages directly and so throws on a
     * bad index, while removal goes through removeItem, which ignores position 0 and out-of-range
     * indexes.
     */
    public ItemListener itemListener = new ItemListener() {
        @Override
        public DetailPageBean getItem(int position) {
            return pages.get(position);
        }

        @Override
        public void onItemRemoved(int position, DetailPageBean bean) {
            removeItem(position);
        }

        @Override
        public void onHolderCreated(FooterHolder viewHolder) {

        }
    };
}
