/*
 * Declares the operations a content feature offers to callers: lifecycle hooks, state queries
 * about the current item and user, follow and collect toggles, screen launchers, sharing and
 * reporting, and factories for adapters and views. It holds no behaviour, so the effect of every
 * call depends on the implementation supplied.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterListView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryFlowAdapter;

import java.util.List;

public interface UgcFeatureApi {
    /**
     * init and reset sit alongside onResume, onPause, onDestroy and releaseResources, but the
     * interface fixes no call order. Check the implementation before changing when any of them
     * runs.
     */
    void init();

    void reset();

    void setPosition(int position);

    int getPosition();

    int getSource();

    String getTag();

    String getNickname();

    String getAvatarUrl();

    String getUrl();

    String getTitle();

    String getLabel(Context context);

    int getPageCount();

    int getCount();

    String getUserId();

    ShowMode getPublisher();

    ShowMode getUploader();

    void bindWebView(WebView webView);

    int getType();

    boolean isLoaded();

    boolean isEditable();

    boolean isSelf();

    boolean isFollowed();

    boolean isLiked();

    boolean isReported();

    /**
     * Unlike the plain setter setPosition, these two take a Context and return a boolean result
     * that callers can check.
     */
    boolean setFollowed(Context context, boolean sc);

    boolean setCollected(Context context, boolean sc);

    boolean isEnabled();

    void onResume();

    void onPause();

    void onDestroy();

    void clearCache();

    boolean isPrivate();

    boolean isVisible();

    boolean isLoggedIn();

    boolean hasPermission(Context context);

    BaseGuideManager getUserInfo();

    /**
     * This is the only method declared to throw a checked Exception, so every caller must catch or
     * rethrow it.
     */
    String getUploadTag(Context context) throws Exception;

    boolean isSupported(Context context);

    void openEditor(Context context);

    void openHome(Context context);

    void openSettings(Context context);

    void openProfile(Context context);

    void openFollow(Context context);

    void openLogin(Context context);

    void openLink(Context refer, String tag, String url);

    void openComments(Context context);

    void openPrivateLetter(Context context);

    boolean checkPermission(Context context);

    void report(Context context, boolean report, String url, int reason);

    boolean canReport(Context context);

    String getName();

    List<DetailPageBean> getDetailPages(String url);

    String getShareUrl();

    Intent buildIntent(Context context);

    void launchIntent(FragmentActivity activity, Intent intent, boolean fade);

    void refreshPages();

    void releaseResources();

    List<DetailPageBean> getDetailList(Context context);

    void showToast(Context context, String tip);

    void shareTo(Activity activity, int platform, String url, String title);

    /**
     * Factories that build a page adapter from an activity, the already loaded page list and a
     * tag. The story variant also takes an int of user tags.
     */
    DetailPageAdapter2 createDetailDialog(Base92Activity activity, List<DetailPageBean> oldData, String tag);

    StoryFlowAdapter createStoryPage(Base92Activity activity, List<DetailPageBean> oldData, String tag, int userTags);

    PrivateLetterListView getLetterListView(Context activity);

    PrivateLetterDetailView openLetterDetail(Context activity);
}
