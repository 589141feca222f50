/*
 * Shows a rotating carousel of promotional items as a list footer row and turns a tapped item into
 * a web view, browser or app-link launch plus a click report. The constructor registers the holder
 * with its host through bindHost. bind then pulls the item data from the host, sizes the card,
 * builds the pages and wires the click and page listeners. Show reports fire on page selection and
 * on reattachment. Both share currentPosition and depend on the isResumed flag that onPause and
 * onResume set, which also gates startAutoPlay.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.gartelin.libbanner.Banner;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.hk.ugc.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerViewHolder extends LoadMoreAdapter.FooterHolder {

    public Context context;

    public BannerHost callback;

    public CardView bannerCard;
    public Banner banner;
    public int bannerWidth;
    public int bannerHeight;

    public List<Home2BannerBean> bannerList;

    /**
     * Last page index seen by onPageSelected; onAttached reports this page again, and resetState
     * puts it back to 0.
     */
    public int currentPosition;
    public String logTag = "bannerLog";
    /**
     * True until the first onAttached that passes the resumed check, which uses it up without
     * reporting; resetState sets it again.
     */
    public boolean isFirstResume = true;
    /**
     * Gates the show reports and startAutoPlay; each bind refreshes it from the host's
     * isPageResumed.
     */
    public boolean isResumed;

    public BannerViewHolder(Context context, View itemView, BannerHost callback) {
        super(itemView);
        this.context = context;
        this.callback = callback;
        // Runs before the card and banner fields are looked up below, so they are still null while
        // bindHost executes.
        callback.bindHost(this);
        bannerCard = itemView.findViewById(R.id.find_view_banner_card);
        banner = itemView.findViewById(R.id.banner);
        // Card width is 93.3% of the screen width and height is 47% of that width. For example, a
        // screen width of 1080 gives 1007 by 473 after truncation.
        bannerWidth = (int) (AppState.screenWidth * 0.933);
        bannerHeight = (int) (bannerWidth * 0.47);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        Home2Bean item = null;
        if (callback != null) {
            // The interface marks getBanner @NonNull, yet the result is still checked for null
            // before use.
            item = callback.getBanner(position);
        }
        if (item == null) return;

        bannerList = item.banner;
        isResumed = callback.isPageResumed();
        // With no pages, the card keeps its previous layout, pages and listeners, and bannerList
        // holds the null or empty list, so reportBannerShow does nothing.
        if (bannerList == null || bannerList.size() <= 0) {
            return;
        }


        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bannerCard.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        params.bottomMargin = DimenUtil.getDimenPixels(context, R.dimen.dp_10);
        bannerCard.setLayoutParams(params);

        // Autoplay runs only with two or more pages, switching every 3000 ms. The click callback
        // indexes the bannerList of this bind and ignores positions outside it.
        banner.setAutoPlay(bannerList.size() > 1)
                .setPages(bannerList, new BannerItemFactory())
                .setDelayTime(3000)
                .setIndicatorRes(R.drawable.shape_banner_checked_with_red, R.drawable.shape_banner_unchecked_with_bai_40)
                .setOnBannerClickListener(new BannerClickListener() {
                    @Override
                    public void onItemClick(List data, int selectedPos) {
                        if (selectedPos >= 0 && selectedPos < bannerList.size()) {
                            Home2BannerBean bannerBean = bannerList.get(selectedPos);
                            if (bannerBean != null) {
                                handleBannerSkipType(bannerBean.getSkipType(), bannerBean.getSkipUrl());
                                AppEventReporter.getInstance().reportBannerClick(bannerBean.getBannerName());
                            }
                        }
                    }
                })
                .start();
        // start() may begin autoplay, so it is stopped at once when the page is not in the
        // foreground; the 1 only tags the log line.
        if (!isResumed) {
            stopAutoPlay(1);
        }
        // Only a resumed page reports a newly selected page as shown, tagged with source 1.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                if (isResumed) {
                    Logger2.debug(logTag, "onPageSelected position:" + i + ",isResumed:" + isResumed);
                    reportBannerShow(i, 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void onPause() {
        isResumed = false;
    }

    public void onResume() {
        isResumed = true;
    }

    /**
     * When the row reattaches while resumed, the current page is reported again with source 2. The
     * first such attach after construction or resetState is skipped.
     */
    public void onAttached() {
        Logger2.debug("bannerLog", "onViewAttachedToWindow isResumed:" + isResumed + " isFirstResume:" + isFirstResume);
        if (!isResumed) {
            return;
        }
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        reportBannerShow(currentPosition, 2);
    }

    /**
     * 上报Banner显示事件
     */
    public final void reportBannerShow(int position, int from) {
        if (bannerList == null || bannerList.size() == 0) return;
        Logger2.debug(logTag, "bannerShowReport from:" + from);
        // Out-of-range positions, such as a currentPosition left over from a bind with more pages,
        // produce no report.
        if (position >= 0 && position < bannerList.size()) {
            Home2BannerBean bannerBean = bannerList.get(position);
            if (bannerBean != null) {
                AppEventReporter.getInstance().reportBannerShow(bannerBean.getBannerName());
            }
        }
    }

    public final void handleBannerSkipType(int skipType, String skipUrl) {
        // Skip type 1 opens the in-app web view, 2 an outside browser and 3 an app link; any other
        // value does nothing.
        switch (skipType) {
            case 1:
                openWebview(context, skipUrl);
                break;
            case 2:
                openBrowser(skipUrl);
                break;
            case 3:
                openDeeplink(context, skipUrl);
                break;
        }
    }

    public final void openWebview(Context context, String url) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ActivityWebview.class);
        // An empty url still launches the web view, just without the url extra.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    public final void openBrowser(String url) {
        // The url is opened only inside the helper's success callback; the error and cancel
        // callbacks do nothing.
        PictorialApp.getHelper().handleDeepLink(context, DeepLinkHandler.DeepLinkType.OPEN_THIRD_DEEPLINK_OR_BROWSER, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
            @Override
            public void onSuccess() {
                if (!DeepLinkUtil.tryOpenWebUrl(context, url)) {
                    Logger2.error(logTag, "openBrowser failed, url: " + url);
                }
            }


            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

        }));
    }

    public final void openDeeplink(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DeepLinkHandler.DeepLinkType type;
        // Links with the hkmagazine prefix take the DEFAULT handling type; all others take the
        // third-party-or-browser type.
        if (url.startsWith("hkmagazine")) {
            type = DeepLinkHandler.DeepLinkType.DEFAULT;
        } else {
            type = DeepLinkHandler.DeepLinkType.OPEN_THIRD_DEEPLINK_OR_BROWSER;
        }
        PictorialApp.getHelper().handleDeepLink(this.context, type, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {

            @Override
            public void onSuccess() {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("hkmagazine://")) {
                        Uri uri = Uri.parse(url);
                        DeepLinkUtil.routeDeepLink(BannerViewHolder.this.context, uri);
                    } else if (!DeepLinkUtil.openInAppScheme(BannerViewHolder.this.context, url)) {
                        Logger2.error(logTag, "startDeeplink failed, dplink: " + url);
                    }
                }
            }


            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }


        }));

    }

    /**
     * Returns to the first page index and re-arms the skip of the next reattach report.
     */
    public void resetState() {
        currentPosition = 0;
        isFirstResume = true;
    }

    public void startAutoPlay() {
        // Autoplay is not restarted while the page is paused; stopAutoPlay has no such check.
        if (banner == null || !isResumed) return;
        Logger2.debug(logTag, "startBannerAutoPlay");
        banner.startAutoPlay();
    }

    public void stopAutoPlay(int from) {
        if (banner == null) return;
        Logger2.debug(logTag, "stopBannerAutoPlay from: " + from);
        banner.stopAutoPlay();
    }

    /**
     * Builds one page view per bean: it inflates the item layout without a parent, fills in the
     * title and content, and loads the image with Glide.
     */
    public class BannerItemFactory implements BannerViewFactory<Home2BannerBean> {
        @Override
        public View createView(Context context, int position, Home2BannerBean bean) {
            View bannerItem = LayoutInflater.from(context).inflate(R.layout.home2_page_item_banner_item_layout, null);
            ImageView bannerImage = bannerItem.findViewById(R.id.iv_banner_image);
            TextView bannerTitle = bannerItem.findViewById(R.id.tv_banner_title);
            TextView bannerContent = bannerItem.findViewById(R.id.tv_banner_content);

            bannerTitle.setText(bean.getTitle());
            bannerContent.setText(bean.getContent());
            Glide.with(context).load(bean.getImageUrl()).into(bannerImage);
            return bannerItem;
        }
    }

    /**
     * Supplies page data and foreground state to the holder; the holder calls bindHost from its
     * own constructor.
     */
    public interface BannerHost {
        @NonNull
        Home2Bean getBanner(int position);

        boolean isPageResumed();

        void bindHost(BannerViewHolder holder);
    }
}
