/*
 * Drives the app's onboarding popups from one process-wide singleton: a lock-screen magazine setup
 * dialog, a one-time mobile-data update prompt, holiday-mode consent and keep dialogs, and three
 * anchored tip bubbles for the home tab, the personal center and story settings. The usual chain
 * starts at showLockMagazineGuide, whose dismiss handler calls showGuide. showGuide gives the
 * update prompt priority, and that prompt's buttons call showGuideForStoryTimes. That method uses
 * the persisted "flag_into_story_times" counter to pick which bubble appears next, and each bubble
 * bumps the counter. Dialogs, popups and anchor views live in public fields shared across calls
 * until release() clears them.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.events.EventSkipToUserCenter;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.DetailPageBaseViewModel;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导管理器，负责首页、故事页、个人中心等引导弹窗与气泡的显示控制，
 * 以及假日状态、更新提示、锁屏打开引导等聚合功能。
 */
public class GuideManager extends BaseGuideManager {
    /**
     * Lazily created by getInstance with double-checked locking; volatile makes a fully built
     * instance visible to other threads before the unsynchronized null check can see it.
     */
    public static volatile GuideManager instance;

    /**
     * Each dialog field holds the currently shown instance, so a new show first cancels the old
     * one and release() can dismiss it.
     */
    public AlertDialog mobileUpdateDialog;
    public AlertDialog holidayKeepDialog;
    public AlertDialog holidayOpenDialog;
    public LockMagazineGuideDialog lockMagazineDialog;

    /**
     * The popups are built lazily on first use and then reused; each needs its anchor view set
     * beforehand, or the matching show method returns without showing anything.
     */
    public PopupWindow storyPopup;
    public PopupWindow homePopup;
    public PopupWindow personPopup;
    public View storyAnchorView;
    public View homeAnchorView;
    public View personAnchorView;

    /**
     * Receives the helper guide and the anchor bind/attach/detach calls that this manager
     * forwards.
     */
    public GuideHelper helper = new GuideHelper();

    /**
     * In-memory copy of the "flag_into_story_times" preference; 0 also means "not yet loaded", so
     * recordIntoStoryTimes reloads it from preferences while it is 0.
     */
    public int intoStoryTimes = 0;
    /**
     * Counts successful retention resets in this process only; it is not persisted, so with
     * maxShowCount 3 at most three resets succeed before a restart.
     */
    public int shownCount = 0;
    public int maxShowCount = 3;

    // 2=keep;3=keep_cancel
    public int holidayState = 0;

    /**
     * 获取 GuideManager 单例实例
     */
    public static GuideManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * A workType of -1 marks the bean that the retention cleanup removes.
     */
    public static boolean isUnsetWorkType(DetailPageBean bean) {
        return bean.workType == -1;
    }

    /**
     * Converts sp to pixels via scaledDensity before measuring; for example, scaledDensity 3 and
     * 13 sp give a 39 px text size, and the result is the pixel width of the text at that size.
     */
    public float measureTextWidth(Context context, String text, int textSizeSp) {
        TextPaint paint = new TextPaint();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(scaledDensity * textSizeSp);
        return paint.measureText(text);
    }

    /**
     * 关闭当前正在显示的故事页气泡弹窗
     */
    public void dismissStoryPopup() {
        // Does nothing when the popup was never built or is already hidden; it is also used as the
        // bubble's own click handler.
        if (storyPopup != null && storyPopup.isShowing()) {
            storyPopup.dismiss();
        }
    }

    /**
     * 关闭当前正在显示的首页气泡弹窗
     */
    public void dismissHomePopup() {
        if (homePopup != null && homePopup.isShowing()) {
            homePopup.dismiss();
        }
    }

    /**
     * 关闭当前正在显示的个人中心气泡弹窗
     */
    public void dismissPersonPopup() {
        if (personPopup != null && personPopup.isShowing()) {
            personPopup.dismiss();
        }
    }

    /**
     * Gates maybeResetRetention: with the defaults, calls are allowed while shownCount is 0, 1 or
     * 2.
     */
    public final boolean canShowMore() {
        return shownCount < maxShowCount;
    }

    /**
     * Asks the server to delete the current lock screen. Only the success callback acts: it counts
     * the attempt and then removes the matching local entries. Network errors, failures and empty
     * results are ignored, so they do not use up an attempt.
     */
    public final void resetRetentionData(Context context) {
        DetailPageBaseViewModel.deleteCurrentLockScreen(context, new DataCallback<Object>() {
            @Override
            public void onNetError() {
            }

            @Override
            public void onDataSucess(Object t) {
                // Incremented before the local cleanup starts, so the cap counts server deletions
                // even if the background cleanup later throws.
                shownCount++;
                clearExpiredDataInBackground();
            }

            @Override
            public void onDataFailed(String message) {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * Runs off the main thread and removes, from both the collected-images cache and the guest
     * lock-screen list, the group of the first bean whose workType is -1. An exception in the
     * first part skips the second, because both share one try block.
     */
    public final void clearExpiredDataInBackground() {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null or empty lists are skipped before findUnsetGroupId, so that method
                    // never sees an empty list here.
                    List<DetailPageBean> collectList = CollectImgCache.getInstance().getCollectImgList(AppContextHolder.getContext());
                    if (collectList != null && !collectList.isEmpty()) {
                        String groupId = findUnsetGroupId(collectList);
                        if (!TextUtils.isEmpty(groupId)) {
                            CollectImgCache.getInstance().deleteById2(AppContextHolder.getContext(), groupId);
                        }
                    }

                    // Searched separately, so the group removed here can differ from the one
                    // removed from the collect cache.
                    List<DetailPageBean> lockScreenList = GuestLoginHelper.getGuestBeans(AppContextHolder.getContext());
                    if (lockScreenList != null && !lockScreenList.isEmpty()) {
                        String groupId = findUnsetGroupId(lockScreenList);
                        if (!TextUtils.isEmpty(groupId)) {
                            GuestLoginHelper.removeByGroupId(AppContextHolder.getContext(), groupId);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed; nothing is retried and shownCount stays
                    // incremented.
                    e.printStackTrace();
                }
            }
        });
    }

    public final String findUnsetGroupId(List<DetailPageBean> list) {
        // Returns the groupId of the first matching bean in list order, or null when no bean has
        // workType -1. The callers treat null or empty as "nothing to delete".
        DetailPageBean bean = list.stream()
                .filter(GuideManager::isUnsetWorkType)
                .findFirst()
                .orElse(null);
        return bean != null ? bean.groupId : null;
    }

    /**
     * 检查当前页面是否为图片滑动页
     */
    public boolean isSlideActivity(Context context) {
        // Story-flow entry points use this to act only while the image slide screen is in front;
        // any other context, including null, gives false.
        if (!(context instanceof PictorialSlideActivity)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces any showing lock-magazine dialog with a fresh one built on an empty list. The from
     * tag ("story" or another caller tag) decides the reporting on show and whether dismissing
     * continues into the guide chain.
     */
    public final void showLockMagazineDialog(Base92Activity activity, String from) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Cancelling before reassigning stops the old dialog from staying on screen with no field
        // pointing to it, where release() could not reach it.
        if (lockMagazineDialog != null && lockMagazineDialog.isShowing()) {
            lockMagazineDialog.cancel();
        }
        lockMagazineDialog = new LockMagazineGuideDialog(activity, new ArrayList<>());
        // Dismissal drives the next step, so the guide chain only continues after the user closes
        // this dialog.
        lockMagazineDialog.setOnDismissListener(dialog -> onLockMagazineDismiss(from, activity, dialog));
        lockMagazineDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The popup-show event is reported only for the story entry and only while the
                // activity is still alive.
                if ("story".equals(from) && !activity.isFinishing()) {
                    AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                            .setPopName(AppEventReporter.getInstance().guide92Page)
                            .build());
                }
            }
        });
        lockMagazineDialog.show();
    }

    /**
     * For the story entry, closing the magazine dialog hands off to showGuide, which may show the
     * update prompt or the helper guide, and then logs a page view for the slide screen.
     */
    private void onLockMagazineDismiss(String from, Base92Activity activity, DialogInterface dialog) {
        // 锁屏杂志设置弹框关闭
        Logger3.d("GuideManager", "realShowLockMagazineGuideDialog dismiss from: " + from);
        if ("story".equals(from)) { // 进入故事页之气泡引导
            showGuide(activity, from);
            if (!activity.isFinishing()) {
                AppEventReporter.getInstance().reportPageView(new EventBuilder()
                        .setName(AppEventReporter.getInstance().slideImagePage)
                        .build());
            }
        }
    }

    /**
     * Caps the counter at 4: a stored value of 3 becomes 4 and is saved, and from then on the
     * early return leaves it at 4. Because showGuideForStoryTimes only acts on 0, 1 and 2, values
     * 3 and 4 stop any further bubbles.
     */
    public void recordIntoStoryTimes(Context context) {
        // Loads the stored value only when the cached copy is 0, so repeated calls within a run
        // count from memory.
        if (intoStoryTimes == 0) {
            intoStoryTimes = PrefsUtils.getIntValue(context, "flag_into_story_times", 0);
        }

        if (intoStoryTimes > 3) {
            return;
        }
        // Each successful bubble show advances the counter by one, which moves
        // showGuideForStoryTimes to the next bubble on its next call.
        intoStoryTimes = intoStoryTimes + 1;
        PrefsUtils.putInt(context, "flag_into_story_times", intoStoryTimes);
        Logger3.d("GuideManager", "recordIntoStoryPageTimes intoStoryTimes " + intoStoryTimes);
    }

    /**
     * 设置首页引导气泡的锚定视图
     */
    public void setHomeAnchor(View anchor) {
        // attachView sets this same anchor too and also tells the helper; this setter only updates
        // the field.
        this.homeAnchorView = anchor;
    }

    /**
     * 设置故事引导气泡的锚定视图
     */
    public void setStoryAnchor(View anchor) {
        this.storyAnchorView = anchor;
    }

    /**
     * A thin pass-through; the helper itself decides what to show for the from tag.
     */
    public final void showHelperGuide(Base92Activity activity, String from) {
        if (helper != null) {
            helper.showHelperGuide(activity, from);
        }
    }

    /**
     * Bottom sheet opened from the "keep" link inside the holiday open dialog. Its two buttons
     * only record the user's choice in holidayState, which onHolidayOpenOk reads later.
     */
    public final void showHolidayKeepPanel(Base92Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Logger2.info("CGuideManager", "showHolidayKeepPanelDialog ");

        // A new view is inflated on every call, so the click listeners always belong to the dialog
        // created just below.
        View keepView = View.inflate(activity, R.layout.holiday_dialog2_keep_panel_layout, null);
        if (holidayKeepDialog != null && holidayKeepDialog.isShowing()) {
            holidayKeepDialog.cancel();
        }
        // The bottom gravity places the panel at the screen's bottom edge.
        holidayKeepDialog = DialogFactory.createDialog(activity, keepView, Gravity.BOTTOM);
        keepView.findViewById(R.id.dialog_ok).setOnClickListener(v -> onKeepPanelOk(activity, v));

        keepView.findViewById(R.id.dialog_cancel).setOnClickListener(v -> onKeepPanelCancel(activity, v));
    }

    /**
     * Sets holidayState to 2 (keep). onHolidayOpenOk treats any value other than 3 like a plain
     * accept.
     */
    private void onKeepPanelOk(Base92Activity activity, View v) {
        try {
            if (!activity.isFinishing()) {
                // Written only while the activity is alive; otherwise the earlier state stays in
                // place.
                holidayState = 2;
                if (holidayKeepDialog != null) {
                    holidayKeepDialog.dismiss();
                }
            }
        } catch (Throwable throwable) {
            Logger2.error("CGuideManager", "showHolidayKeepPanelDialog dismiss", throwable);
        }
    }

    /**
     * Sets holidayState to 3, the only value that makes onHolidayOpenOk turn holiday keep off and
     * mark the pop as not shown.
     */
    private void onKeepPanelCancel(Base92Activity activity, View v) {
        try {
            if (!activity.isFinishing()) {
                holidayState = 3;
                if (holidayKeepDialog != null) {
                    holidayKeepDialog.dismiss();
                }
            }
        } catch (Throwable throwable) {
            Logger2.error("CGuideManager", "showHolidayKeepPanelDialog dismiss", throwable);
        }
    }

    /**
     * 展示假日模式开启提示弹窗。
     *
     * @param activity Activity上下文
     * @param listener 确认后的回调
     */
    public void showHolidayOpenDialog(Base92Activity activity, DialogInterface.OnClickListener listener) {
        // Builds a bottom dialog whose description text has two tappable links: the privacy link
        // opens a web page, and the keep link opens showHolidayKeepPanel. The OK button applies
        // whatever choice the keep panel recorded and then calls the listener.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Logger2.info("CGuideManager", "showHolidayOpenDialog ");

            View contentView = View.inflate(activity, R.layout.holiday_dialog1_update_layout, null);
            TextView textView = contentView.findViewById(R.id.dialog_content_id);
            // ClickableSpan only receives taps when the TextView has a LinkMovementMethod; the
            // transparent highlight removes the colored flash on tap.
            textView.setMovementMethod(new LinkMovementMethod());
            textView.setHighlightColor(Color.TRANSPARENT);
            String text = activity.getResources().getString(R.string.holiday_dialog1_des_text);

            // Link ranges come from finding the link strings inside the full description, so each
            // link string resource must appear verbatim in holiday_dialog1_des_text.
            int privacyStartIndex = text.indexOf(activity.getString(R.string.user_privacy));
            int privacyEndIndex = privacyStartIndex + activity.getString(R.string.user_privacy).length();
            int keepStartIndex = text.indexOf(activity.getString(R.string.holiday_dialog1_btn_keep_text));
            int keepEndIndex = keepStartIndex + activity.getString(R.string.holiday_dialog1_btn_keep_text).length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

            // Tapping the privacy link opens the in-app web view, with the value from
            // PictorialAppHost().getNickname() passed as the "url" extra.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(activity, ActivityWebview.class);
                    intent.putExtra("url", new PictorialAppHost().getNickname());
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activity.getColor(R.color.color_3476FF));
                }
            }, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The text is set once here and again after the second span is added, so the displayed
            // text ends up with both links.
            textView.setText(spannableString);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showHolidayKeepPanel(activity);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activity.getColor(R.color.color_3476FF));
                }
            }, keepStartIndex, keepEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);

            // A dialog that is still showing is cancelled before the field is replaced, like the
            // other dialog fields.
            if (holidayOpenDialog != null && holidayOpenDialog.isShowing()) {
                holidayOpenDialog.cancel();
            }
            // Reset before showing, so a keep choice left over from an earlier dialog cannot
            // affect this one.
            holidayState = 0;
            holidayOpenDialog = DialogFactory.createDialog(activity, contentView, Gravity.BOTTOM);

            // The show event is reported when the dialog is created, not from an on-show callback.
            AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                    .setPopName(AppEventReporter.getInstance().privacyPolicyPop)
                    .build());

            // Only OK is wired here; closing is handled inside onHolidayOpenOk.
            contentView.findViewById(R.id.dialog_ok).setOnClickListener(v -> onHolidayOpenOk(activity, listener, v));

        } catch (Throwable throwable) {
            Logger2.error("CGuideManager", "showHolidayOpenDialog dismiss", throwable);
            // If any setup step throws, the caller still gets a positive click with a null dialog,
            // so its flow continues as if the user had accepted.
            if (listener != null) {
                listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    /**
     * Persists the holiday decision based on holidayState, reports "0" for keep-cancel and "1"
     * otherwise, resets the state, closes the dialog and notifies the listener. All of this is
     * skipped if the activity is finishing.
     */
    private void onHolidayOpenOk(Base92Activity activity, DialogInterface.OnClickListener listener, View v) {
        if (!activity.isFinishing()) {
            // State 3 (from the keep panel's cancel) turns holiday keep off if it was on, clears
            // the pop-shown flag and writes the holiday record; any other state just marks the pop
            // as shown.
            if (holidayState == 3) {
                if (PrefsUtils.isHolidayKeepEnabled(activity)) {
                    PrefsUtils.setHolidayKeepState(activity, 0);
                }

                PrefsUtils.setHolidayPopShown(activity, false);
                PrefsUtils.setHolidayRecord(activity, 1, 4);
            } else {
                PrefsUtils.setHolidayPopShown(activity, true);
            }
            PrefsUtils.setHolidayDialogType(activity, 1);
            // The value must be computed before holidayState is reset to 0 a few lines below, or
            // it would always report "1".
            AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                    .setPopName(AppEventReporter.getInstance().privacyPolicyPop)
                    .setElementName("Know")
                    .setValue(holidayState == 3 ? "0" : "1")
                    .build());
            holidayState = 0;
            if (holidayOpenDialog.isShowing()) {
                holidayOpenDialog.dismiss();
            }
            if (listener != null) {
                // Which is 0 here, unlike the BUTTON_POSITIVE used on the error path, and the
                // dialog argument is null.
                listener.onClick(null, 0);
            }
        }
    }

    /**
     * 主界面引导
     *
     * @param activity 基础 Activity
     */
    public void showHomeGuide(Base92Activity activity) {
        // Shows the home bubble below its anchor, moved up by the anchor height plus a
        // helper-computed offset. It is mirrored to the left in right-to-left layouts, and the
        // story-times counter is recorded afterwards.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View popupAnchorView = homeAnchorView;
        if (popupAnchorView == null) {
            return;
        }
        // In right-to-left layouts this flag picks both the mirrored background and a negative x
        // offset when showing.
        boolean shouldAnchor = MultiLangManager.isRtlLayout();
        // The popup and its click handler are built once; later calls reuse them until release()
        // sets the field to null.
        if (homePopup == null) {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_guide_home, null);
            if (shouldAnchor) {
                popupView.findViewById(R.id.ll_home_guide).setBackgroundResource(R.drawable.home_guide_bg_rtl);
            }
            homePopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
            // The fixed width replaces the WRAP_CONTENT width given in the constructor.
            homePopup.setWidth(DimenUtil.getPixelSize(activity, R.dimen.dp_265));
            //是否响应到window，如果设置false，touchOutside也不会响应
            homePopup.setTouchable(true);
            //是否响应outside的触摸，false会截断touch，反之，会return false透传到其下view
            homePopup.setOutsideTouchable(true);
            //是否可以获取焦点，为true的话，backKey为dismiss的优先响应
            //为false的话则dismiss没有机会响应，走正常backKey
            homePopup.setFocusable(false);
            // Tapping the bubble posts an event to switch to the home page and then closes the
            // bubble.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 首页气泡点击后跳转至首页
                    EventBus.getDefault().post(new EventSkipToHomePage(true));
                    dismissHomePopup();
                }
            });
        }
        // A null first offset means no position could be computed, and the bubble is skipped
        // without touching the counter.
        Integer[] positionOffset = PopupPositionHelper.Companion.calculateOffsets(AppContextHolder.getContext(), homePopup);
        if (positionOffset[0] == null) {
            return;
        }
        // For example, a 100 x 50 px anchor with a helper offset of 30 gives offsetX 20 and
        // offsetY 80. Passing -80 to showAsDropDown moves the bubble up from the anchor's bottom
        // edge, ending 30 px above the anchor's top.
        int offsetX = popupAnchorView.getMeasuredWidth() / 5;
        int offsetY = popupAnchorView.getMeasuredHeight() + positionOffset[0];
        // Showing is posted to the anchor's queue while the offsets are computed now from its
        // current measured size.
        if (shouldAnchor) {
            popupAnchorView.post(() -> showHomePopupLeft(popupAnchorView, offsetX, offsetY));
        } else {
            popupAnchorView.post(() -> showHomePopupRight(popupAnchorView, offsetX, offsetY));
        }
        // Recorded at once, even though the popup shows later from the posted task.
        recordIntoStoryTimes(activity);
    }

    /**
     * A negative x moves the bubble toward the left for right-to-left layouts.
     */
    private void showHomePopupLeft(View popupAnchorView, int offsetX, int offsetY) {
        homePopup.showAsDropDown(popupAnchorView, -offsetX, -offsetY);
    }

    /**
     * The left-to-right counterpart: a positive x moves the bubble right by a fifth of the anchor
     * width.
     */
    private void showHomePopupRight(View popupAnchorView, int offsetX, int offsetY) {
        homePopup.showAsDropDown(popupAnchorView, offsetX, -offsetY);
    }

    /**
     * Builds an alert dialog with the update title and, if it reports isSauSupported, starts the
     * self update through it. Otherwise it only logs. The dialog is not shown here, and any error
     * is logged and swallowed.
     */
    public final void checkSauUpdate(Base92Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (!activity.isFinishing()) {
                String updateTitle = activity.getString(R.string.updateTitle);
                // The built dialog is used as a SauDialog, so the builder's create() must return
                // one.
                SauDialog dialog = new CouiAlertDialogBuilder.Builder(activity, R.style.Theme_COUI_Dialog_Alert)
                        .setTitle(updateTitle)
                        .setTitleColor(ColorCompat.getColor(activity, R.color.coui_alert_dialog_content_text_color))
                        .create();
                // Only this check decides whether the self update starts.
                if (dialog.isSauSupported()) {
                    dialog.startSelfUpdate();
                } else {
                    Logger2.info("GuideManager", "sauSelfUpdateAgent not Support Sau");
                }
            }
        } catch (Throwable throwable) {
            Logger2.error("GuideManager", "checkSau", throwable);
        }
    }

    /**
     * Closes every popup and dialog and clears all of them plus the three anchor views, so the
     * next show rebuilds them lazily. Counters, holidayState and the helper are kept.
     */
    @Override
    public void release() {
        // Each block dismisses first and then nulls the field, so nothing shown stays on screen
        // with no reference to it.
        if (storyPopup != null && storyPopup.isShowing()) {
            storyPopup.dismiss();
        }
        storyPopup = null;
        storyAnchorView = null;

        if (homePopup != null && homePopup.isShowing()) {
            homePopup.dismiss();
        }
        homePopup = null;
        homeAnchorView = null;

        if (personPopup != null && personPopup.isShowing()) {
            personPopup.dismiss();
        }
        personPopup = null;
        personAnchorView = null;

        if (lockMagazineDialog != null && lockMagazineDialog.isShowing()) {
            lockMagazineDialog.cancel();
        }
        lockMagazineDialog = null;

        if (mobileUpdateDialog != null && mobileUpdateDialog.isShowing()) {
            mobileUpdateDialog.cancel();
        }
        mobileUpdateDialog = null;

        if (holidayOpenDialog != null && holidayOpenDialog.isShowing()) {
            holidayOpenDialog.dismiss();
        }
        holidayOpenDialog = null;

        if (holidayKeepDialog != null && holidayKeepDialog.isShowing()) {
            holidayKeepDialog.dismiss();
        }
        holidayKeepDialog = null;
    }

    /**
     * 判断当前是否有引导弹窗正在展示
     *
     * @return true表示有引导弹窗展示中
     */
    @Override
    public boolean isDialogShowing() {
        // Only the lock-magazine dialog counts here; the update prompt, holiday dialogs and
        // bubbles are ignored.
        return lockMagazineDialog != null && lockMagazineDialog.isShowing();
    }

    /**
     * 显示更新提示
     *
     * @param activity 基础 Activity
     */
    public boolean showMobileUpdateDialog(Base92Activity activity) {
        // Returns true only when it created the update prompt. Returning false lets showGuide go
        // on to the self-update and helper guide steps instead.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Never stacks on top of the lock-magazine dialog; the dialog's dismiss later calls
        // showGuide, which tries again.
        if (lockMagazineDialog != null && lockMagazineDialog.isShowing()) {
            return false;
        }
        // Read with false as the default, so on a first install the prompt is allowed.
        boolean hasShownDialog = PrefsUtils.isMobileUpdateShown(activity, false);
        Logger3.d("GuideManager", "showMobileAutoUpdateDialog  hasShowDialog " + hasShownDialog);
        if (hasShownDialog) {
            return false; // 只显示一次
        }
        View contentView = null;
        String language = PackageUtils.getLanguage(activity);
        // The "CH", "TW" and "zh" language codes, in any letter case, get the Chinese layout;
        // every other language gets the alternate layout.
        if ("CH".equalsIgnoreCase(language) || "TW".equalsIgnoreCase(language) || "zh".equalsIgnoreCase(language)) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pic_dialog_layout, null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pic_dialog_layout_other, null);
        }
        if (mobileUpdateDialog != null && mobileUpdateDialog.isShowing()) {
            mobileUpdateDialog.cancel();
        }
        // The show listener reports the prompt impression, and the dismiss listener reports a page
        // view for whatever page is current, both only while the activity is alive.
        mobileUpdateDialog = DialogFactory.createDialog(activity, contentView, new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!activity.isFinishing()) {
                    AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                            .setPopName(AppEventReporter.getInstance().networkPop)
                            .build());
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!activity.isFinishing()) {
                    AppEventReporter.getInstance().reportPageView(new EventBuilder()
                            .setName(AppEventReporter.getInstance().getCurrentPage())
                            .build());
                }
            }
        });
        // The user must choose a button: outside taps and back presses cannot dismiss the prompt.
        mobileUpdateDialog.setCanceledOnTouchOutside(false);
        mobileUpdateDialog.setCancelable(false);
        // Both buttons continue the guide chain through showGuideForStoryTimes after closing the
        // prompt.
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener((View v)-> onMobileUpdateCancel(activity, v));
        contentView.findViewById(R.id.dialog_ok).setOnClickListener((View v) -> onMobileUpdateConfirm(activity, v));
        mobileUpdateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // Marked as shown as soon as the prompt is created, so it stays a one-time prompt even if
        // the user never taps a button.
        PrefsUtils.setMobileUpdateRecorded(activity, true);
        return true;
    }

    /**
     * Records "close", reports a "NO" click, dismisses and moves on to the next bubble. The
     * preferences after the try block are written even when the activity is finishing or the
     * dialog step throws.
     */
    private void onMobileUpdateCancel(Base92Activity activity, View v) {
        try {
            if (!activity.isFinishing()) {
                if (mobileUpdateDialog.isShowing()) {
                    // The choice and the click event are recorded only if the prompt is still
                    // showing, so a second tap after dismissal does not log twice.
                    SettingsStore.getInstance().recordChoice("close");
                    AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                            .setPopName(AppEventReporter.getInstance().networkPop)
                            .setElementName("NO")
                            .build());
                    mobileUpdateDialog.dismiss();
                }
                // Called even when the prompt was already dismissed, as long as the activity is
                // alive.
                showGuideForStoryTimes(activity);
            }
        } catch (Throwable throwable) {
            Logger2.error("GuideManager", "showDialog dismiss", throwable);
        }
        // Turns the setting off; the confirm handler writes true instead.
        PrefsUtils.setMobileUpdateRecorded(activity, true);
        PrefsUtils.setSettingEnabled(activity, false);
    }

    /**
     * Mirrors the cancel handler: it records "open" and a "Yes" click and turns the setting on.
     */
    private void onMobileUpdateConfirm(Base92Activity activity, View v) {
        try {
            if (!activity.isFinishing()) {
                if (mobileUpdateDialog.isShowing()) {
                    SettingsStore.getInstance().recordChoice("open");
                    AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                            .setPopName(AppEventReporter.getInstance().networkPop)
                            .setElementName("Yes")
                            .build());
                    mobileUpdateDialog.dismiss();
                }
                showGuideForStoryTimes(activity);
            }
        } catch (Throwable throwable) {
            Logger2.error("GuideManager", "showDialog dismiss", throwable);
        }
        PrefsUtils.setMobileUpdateRecorded(activity, true);
        // Written outside the try block, so the choice is saved even if dismissing or showing the
        // next guide throws.
        PrefsUtils.setSettingEnabled(activity, true);
    }

    /**
     * Runs the guide steps in order of priority. If the update prompt appears, the button handlers
     * take over from there. Otherwise the story entry checks for a self update, and the story and
     * home entries show the helper guide.
     */
    @Override
    public void showGuide(Base92Activity activity, String from) {
        // This call both checks and shows the prompt, so it must stay first; the other steps run
        // only when it showed nothing.
        boolean showingUpdate = showMobileUpdateDialog(activity);
        if (!showingUpdate) {
            // The self-update check runs only for the story entry.
            if ("story".equals(from)) {
                // 检查 SAU 自更新
                checkSauUpdate(activity);
            }

            // Entry tags other than "story" and "home" end here with nothing shown.
            if ("story".equals(from) || "home".equals(from)) {
                showHelperGuide(activity, from);
            }
        }
    }

    /**
     * Picks the next bubble from the persisted counter: 0 shows the home bubble, 1 the personal
     * center bubble and 2 the story setting bubble. Each of those advances the counter, so
     * repeated calls walk through the sequence once.
     */
    public final void showGuideForStoryTimes(Base92Activity activity) {
        if (!isSlideActivity(activity)) {
            return;
        }
        // Always re-read from preferences here, replacing the cached copy, so the choice reflects
        // the saved progress.
        intoStoryTimes = PrefsUtils.getIntValue(activity, "flag_into_story_times", 0);
        // Values 3 and above match no branch, so no bubble appears once the sequence has finished.
        if (intoStoryTimes == 0) {
            showHomeGuide(activity);
        } else if (intoStoryTimes == 1) {
            showPersonGuide(activity);
        } else if (intoStoryTimes == 2) {
            showStorySettingGuide(activity);
        }
    }

    /**
     * Starts a server-side retention reset only when the device is online, the
     * "resetRetentionData" feature switch is on and fewer than maxShowCount resets have succeeded
     * in this process.
     */
    @Override
    public void maybeResetRetention(Context context) {
        // Checked first, so no call is made while offline.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (FeatureSwitch.getInstance().isEnabled("resetRetentionData") && canShowMore()) {
            resetRetentionData(context);
        }
    }

    /**
     * Entry point for the lock-magazine dialog. It skips if the dialog is already showing, and for
     * the story entry outside the slide screen. A remembered choice skips the dialog and, for the
     * story entry, goes straight to showGuide. Otherwise it shows the dialog, on older Android
     * versions after checking storage permissions.
     */
    @Override
    public void showLockMagazineGuide(Base92Activity activity, String from) {
        if (lockMagazineDialog != null && lockMagazineDialog.isShowing()) {
            return;
        }
        // The story entry only counts while the slide screen is in front; other entries pass this
        // check.
        if ("story".equals(from) && !isSlideActivity(activity)) {
            return;
        }
        // When true, the dialog is skipped entirely and only the story entry continues the chain.
        boolean remember = PrefsUtils.getBoolean(activity, "flag_remember_lock_magazine", false);
        Logger3.d("GuideManager", "showLockMagazineGuideDialog remember " + remember);
        if (remember) {
            if ("story".equals(from)) {
                showGuide(activity, from);
            }
            return;
        }
        // On Android 13 (TIRAMISU) and later, the dialog is shown without requesting the legacy
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // tiramisu版本13及以上，无读写权限了，照旧弹框
            showLockMagazineDialog(activity, from);
            return;
        }
        // Both external storage permissions must be granted for the direct path.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean hasPermission = PermissionManager.getInstance().hasPermissions(activity, permissions);
        if (hasPermission) {
            showLockMagazineDialog(activity, from);
        } else {
            // The callback shows the dialog whatever the outcome; 301 and 302 are passed through
            // to the permission manager as given.
            PermissionManager.getInstance().requestPermissions(activity,
                    permissions,
                    301, 302,
                    false,
                    "",
                    "",
                    (permissions1, granted, denied) -> onPermissionResult(activity, from, permissions1, granted, denied));
        }
    }

    /**
     * The granted and denied lists are not read: the dialog opens either way once the request
     * completes.
     */
    private void onPermissionResult(Base92Activity activity, String from, String[] permissions1, List granted, List denied) {
        showLockMagazineDialog(activity, from);
    }

    /**
     * Shows the story setting bubble in two passes. The first builds the popup and shows it
     * invisible at the bottom so its view gets laid out. A posted task then dismisses it, works
     * out offsets from the measured sizes and shows it again, visible, at the final position.
     */
    public void showStorySettingGuide(Base92Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View popupAnchorView = storyAnchorView;
        if (popupAnchorView == null) {
            return;
        }
        // If this text is wider than the 213 dp width at 13 sp, the wide layout is used: a 265 dp
        // popup and the wide offset constants.
        String string = activity.getResources().getString(R.string.like_lock_screen);
        int width =  DimenUtil.getPixelSize(activity, R.dimen.dp_213);
        float textWidth = measureTextWidth(activity, string, 13);
        boolean larger = textWidth > width;
        boolean shouldAnchor = MultiLangManager.isRtlLayout();
        View storyPopupView = null;
        // storyPopupView is only set when the popup is created in this call; if the popup already
        // exists, the block below is skipped and nothing is shown.
        if (storyPopup == null) {
            storyPopupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_guide_story_setting, null);
            if (shouldAnchor) {
                View bgView = storyPopupView.findViewById(R.id.ll_story_setting_guide);
                bgView.setBackgroundResource(R.drawable.story_guide_bg_rtl);
                // The mirrored background has its own shape, so the layout's padding is removed.
                bgView.setPadding(0, 0, 0, 0);
            }
            storyPopup = new PopupWindow(storyPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
            // The width is fixed only when the popup is created; later text or language changes do
            // not resize an existing popup.
            if (larger) {
                storyPopup.setWidth(DimenUtil.getPixelSize(activity, R.dimen.dp_265));
            } else {
                storyPopup.setWidth(DimenUtil.getPixelSize(activity, R.dimen.dp_213));
            }
            //是否响应到window，如果设置false，touchOutside也不会响应
            storyPopup.setTouchable(true);
            //是否响应outside的触摸，false会截断touch，反之，会return false透传到其下view
            storyPopup.setOutsideTouchable(true);
            //是否可以获取焦点，为true的话，backKey为dismiss的优先响应
            //为false的话则dismiss没有机会响应，走正常backKey
            storyPopup.setFocusable(false);
            storyPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStoryPopup();
                }
            });
        }
        if (storyPopupView != null) {
            // The popup is shown hidden so that its content is measured before the real position
            // is computed.
            storyPopupView.setVisibility(View.INVISIBLE);

            storyPopup.showAtLocation(popupAnchorView, Gravity.BOTTOM, 0, 0);

            View finalStoryPopupView = storyPopupView;
            boolean finalLarger = larger;
            // Posted so the offsets are read after the invisible first show has been laid out.
            HandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // release() may have cleared the popup before this task runs; in that case
                    // nothing is shown and the counter is not recorded.
                    if (storyPopup == null) {
                        return;
                    }

                    // The invisible first show is removed before the bubble is shown again at the
                    // computed position.
                    if (storyPopup.isShowing()) {
                        storyPopup.dismiss();
                    }
                    finalStoryPopupView.setVisibility(View.VISIBLE);
                    int measuredWidth = popupAnchorView.getMeasuredWidth();
                    // Pulls the bubble back from the anchor's right edge: 45 dp for the wide
                    // layout, 15 dp otherwise.
                    int offsetX = measuredWidth - (finalLarger ? DimenUtil.getPixelSize(activity, R.dimen.dp_45) : DimenUtil.getPixelSize(activity, R.dimen.dp_15));
                    boolean isLegacy = DeviceCompat.isLegacyDevice();
                    float scale = activity.getResources().getConfiguration().fontScale;
                    int offsetY;
                    // The lift depends on the font scale: exactly 1 subtracts 5 dp, and any other
                    // scale subtracts 25 dp. For example, an anchor bottom of 1000, a popup height
                    // of 200, an anchor height of 60 and 5 dp = 15 px give 1000 - 200 - 30 - 15 =
                    // 755.
                    if (scale == 1) {
                        offsetY = popupAnchorView.getBottom() - finalStoryPopupView.getMeasuredHeight() - popupAnchorView.getMeasuredHeight() / 2 - DimenUtil.getPixelSize(activity, R.dimen.dp_5);
                    } else {
                        offsetY = popupAnchorView.getBottom() - finalStoryPopupView.getMeasuredHeight() - popupAnchorView.getMeasuredHeight() / 2 - DimenUtil.getPixelSize(activity, R.dimen.dp_25);
                    }
                    // A zero or negative result, for example before the anchor is laid out, falls
                    // back to a fixed 105 dp (wide) or 135 dp lift.
                    if (offsetY <= 0) {
                        offsetY = finalLarger ? DimenUtil.getPixelSize(activity, R.dimen.dp_105) : DimenUtil.getPixelSize(activity, R.dimen.dp_135);
                    }
                    // An anchor with no measured width makes the width-based x offset meaningless,
                    // so fixed values are used: -5 dp for wide, 20 dp otherwise.
                    if (measuredWidth == 0) {
                        offsetX = finalLarger ? -DimenUtil.getPixelSize(activity, R.dimen.dp_5) : DimenUtil.getPixelSize(activity, R.dimen.dp_20);
                    }
                    // Only non-legacy devices add DeviceCompat's extra offset to the lift.
                    if (!isLegacy) {
                        DeviceCompat deviceCompat = new DeviceCompat(activity);
                        offsetY += deviceCompat.getExtraOffset(activity);
                    }
                    // Right-to-left layouts negate x so the bubble sits on the mirrored side.
                    if (shouldAnchor) {
                        storyPopup.showAtLocation(popupAnchorView, Gravity.BOTTOM, -offsetX, offsetY);
                    } else {
                        storyPopup.showAtLocation(popupAnchorView, Gravity.BOTTOM, offsetX, offsetY);
                    }

                    // Recorded only after the bubble is actually shown at its final position.
                    recordIntoStoryTimes(activity);
                }
            });
        }
    }


    /**
     * 个人中心引导
     *
     * @param activity 基础 Activity
     */
    public void showPersonGuide(Base92Activity activity) {
        // Shows the personal center bubble next to its anchor at once, with END|TOP gravity, and
        // records the story-times counter. Unlike the home bubble, the show is not posted.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View popupAnchorView = personAnchorView;
        if (popupAnchorView == null) {
            return;
        }
        // The text width only sets the popup width (265 dp versus 213 dp) when the popup is first
        // created; it does not affect the offsets.
        boolean larger = false;
        String string = activity.getResources().getString(R.string.control_lock_screen);
        int width =  DimenUtil.getPixelSize(activity, R.dimen.dp_213);
        float textWidth = measureTextWidth(activity, string, 13);
        if (textWidth > width) {
            larger = true;
        }

        boolean shouldAnchor = MultiLangManager.isRtlLayout();
        // Built once; tapping the bubble posts an event to open the user center and closes the
        // bubble.
        if (personPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_guide_person, null);
            if (shouldAnchor) {
                contentView.findViewById(R.id.ll_person_guide).setBackgroundResource(R.drawable.person_guide_bg_rtl);
            }
            personPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            if (larger) {
                personPopup.setWidth(DimenUtil.getPixelSize(activity, R.dimen.dp_265));
            } else {
                personPopup.setWidth(DimenUtil.getPixelSize(activity, R.dimen.dp_213));
            }
            //是否响应到window，如果设置false，touchOutside也不会响应
            personPopup.setTouchable(true);
            //是否响应outside的触摸，false会截断touch，反之，会return false透传到其下view
            personPopup.setOutsideTouchable(true);
            //是否可以获取焦点，为true的话，backKey为dismiss的优先响应
            //为false的话则dismiss没有机会响应，走正常backKey
            personPopup.setFocusable(false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 个人中心气泡点击跳转至个人中心
                    EventBus.getDefault().post(new EventSkipToUserCenter());
                    dismissPersonPopup();
                }
            });
        }
        // As with the home bubble, a null first offset aborts before showing or counting.
        Integer[] positionOffset = PopupPositionHelper.Companion.calculateOffsets(AppContextHolder.getContext(), personPopup);
        if (positionOffset[0] == null) {
            return;
        }
        // The vertical offset works as in showHomeGuide; the horizontal sign is reversed from the
        // home bubble.
        int offsetX = popupAnchorView.getMeasuredWidth() / 5;
        int offsetY = popupAnchorView.getMeasuredHeight() + positionOffset[0];
        // With END|TOP gravity, right-to-left layouts use +offsetX and left-to-right layouts use
        // -offsetX.
        if (shouldAnchor) {
            personPopup.showAsDropDown(popupAnchorView, offsetX, -offsetY, Gravity.END | Gravity.TOP);
        } else {
            personPopup.showAsDropDown(popupAnchorView, -offsetX, -offsetY, Gravity.END | Gravity.TOP);
        }
        // Recorded right after the show call.
        recordIntoStoryTimes(activity);
    }

    /**
     * 绑定个人中心引导气泡的锚定视图
     */
    @Override
    public void bindPersonAnchor(View anchor) {
        // The same anchor is shared with the helper, so both show their guides against one view.
        this.personAnchorView = anchor;
        if (helper != null) {
            helper.bindPersonAnchor(anchor);
        }
    }

    @Override
    public void attachView(View view) {
        // The attached view is the home bubble's anchor; the helper tracks it too.
        this.homeAnchorView = view;
        // Forwarded after the local anchor is set.
        if (helper != null) {
            helper.attachView(view);
        }
    }

    /**
     * Only the helper is told; homeAnchorView keeps the detached view until attachView,
     * setHomeAnchor or release() replaces it.
     */
    @Override
    public void detachView(View view) {
        if (helper != null) {
            helper.detachView(view);
        }
    }
}
