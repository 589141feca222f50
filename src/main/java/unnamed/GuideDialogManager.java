/*
 * Runs a one-at-a-time queue of first-use guides on an activity. Type 0 is a mobile auto-update
 * dialog; type 1 is a popup placed at a stored anchor view. checkGuideNeeded sets a static busy
 * flag, and queueGuides fills the shared list on a single-thread executor. showNextGuide then
 * removes the head and shows it on the UI thread. The dialog's buttons advance the queue, and
 * preference flags are written on the same executor. All state is static, so the queue, dialog,
 * popup and anchor are shared across activities, and only setGuideShowing clears the busy flag.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * B版引导管理器
 */
public class GuideDialogManager {

    // 线程池
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);

    // UI状态
    public static boolean guideShowing = false;
    /**
     * Set to "not" when the settings are null or empty or any setting has state 1, and to "use"
     * otherwise; resetGuideType clears it.
     */
    public static String guideType = null;
    /**
     * Anchor for the use popup. setGuideView or assignGuideView assigns it, and tapping the popup
     * clears it.
     */
    public static View guideView;


    // 引导列表
    public static List<GuideItem> guideList;

    // Dialog和PopupWindow
    public static AlertDialog guideDialog;
    /**
     * Built once in showUseGuideDialog and reused until its own click handler or dismissGuides
     * sets it to null.
     */
    public static PopupWindow guidePopup;

    /**
     * 显示移动端自动更新引导弹窗
     */
    public static void showMobileAutoUpdateGuide(Base92Activity activity) {
        showMobileAutoUpdateDialog(activity);
    }

    public static View getGuideView() {
        return guideView;
    }

    public static View setGuideView(View view) {
        guideView = view;
        return guideView;
    }

    public static PopupWindow getGuidePopup() {
        return guidePopup;
    }

    public static PopupWindow setGuidePopup(PopupWindow popupWindow) {
        guidePopup = popupWindow;
        return guidePopup;
    }

    /**
     * 检查是否需要显示引导
     */
    public static void checkGuideNeeded(Base92Activity activity, List<GuideSetting> guideSettings) {
        // A second call is ignored until setGuideShowing(false), even after the first queue has
        // drained.
        if (guideShowing) {
            return;
        }
        guideShowing = true;
        boolean isMobile = true;
        if (guideSettings != null && !guideSettings.isEmpty()) {
            // With no settings, isMobile stays true, which skips the use guide; otherwise it is
            // true only if some setting has state 1. For example, states 0 and 2 give false, so
            // the use guide is queued.
            isMobile = guideSettings.stream().anyMatch(guideSetting ->
                    guideSetting.state == 1);
        }
        guideType = isMobile ? "not" : "use";
        queueGuides(activity, isMobile);
    }


    /**
     * 队列引导项
     */
    public static void queueGuides(Base92Activity activity, boolean skipUseGuide) {
        try {
            // Returns before submitting if the activity is finishing. The single-thread executor
            // runs tasks one at a time in submission order, so queue building follows any
            // preference writes already pending.
            if (activity.isFinishing()) return;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (guideList == null) {
                        guideList = new ArrayList<>();
                    }

                    // 添加移动端引导
                    if (!PrefsUtils.isMobileGuideShown(activity, false)) {
                        guideList.add(new GuideItem(0)); // 移动端引导
                    }

                    if (!skipUseGuide) {
                        guideList.add(new GuideItem(1)); // 使用引导
                    }

                    // Runs on the executor thread; showNextGuide removes the head there and posts
                    // only the display to the UI thread.
                    advanceGuide(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void advanceGuide(Base92Activity activity) {
        showNextGuide(activity);
    }

    /**
     * 关闭所有引导
     */
    public static void dismissGuides() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        guideDialog = null;

        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        guidePopup = null;
    }

    /**
     * 测量文本宽度
     */
    public static float measureTextWidth(Context context, String text, int textSize) {
        TextPaint paint = new TextPaint();
        // textSize is treated as sp and scaled by scaledDensity, so 17 on a device with
        // scaledDensity 3 is measured at 51 px.
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(text);
    }

    /**
     * 显示下一个引导
     */
    public static void showNextGuide(final Base92Activity activity) {
        if (guideList == null || guideList.isEmpty()) {
            Logger2.debug("BGuideManager", "no next b guide dialog");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GuideItem item;
        try {
            // The head is removed before it is shown. A guide that returns early, because the
            // activity is finishing or the anchor is null, does not go on to the next item.
            item = guideList.remove(0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 0 shows the auto-update dialog and type 1 the use popup anchored at
                    // guideView; any other type is dropped.
                    switch (item.getType()) {
                        case 0:
                            showMobileAutoUpdateGuide(activity);
                            break;
                        case 1:
                            showUseGuideDialog(activity, getGuideView());
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 显示移动端自动更新引导弹窗
     */
    public static void showMobileAutoUpdateDialog(final Base92Activity activity) {
        if (activity == null || activity.isFinishing()) return;

        Logger2.debug("BGuideManager", "showMobileAutoUpdateDialog ");
        String lan = PackageUtils.getLanguage(activity);
        View view;
        // Language codes CH, TW and zh, in any letter case, get the main layout; every other
        // language gets the alternate one.
        if ("CH".equalsIgnoreCase(lan) || "TW".equalsIgnoreCase(lan) || "zh".equalsIgnoreCase(lan)) {
            view = LayoutInflater.from(activity).inflate(R.layout.pic_dialog_layout, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.pic_dialog_layout_other, null);
        }


        // An earlier dialog that is still showing is cancelled before the static reference is
        // replaced.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.cancel();
        }
        guideDialog = DialogFactory.createDialog(activity, view, new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (!activity.isFinishing()) {
                    AppEventReporter.getInstance().reportShow(new EventBuilder().withPop(AppEventReporter.getInstance().networkPop).build());
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!activity.isFinishing()) {
                    AppEventReporter.getInstance().reportDismiss(new EventBuilder().withPage(AppEventReporter.getInstance().getCurrentPage()).build());
                }
            }
        });

        // Touching outside or pressing back cannot close the dialog, so only its two buttons,
        // which both advance the queue, can close it.
        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setCancelable(false);

        // 设置取消按钮
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> onDialogCancel(activity, v));

        // 设置确认按钮
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> onDialogOk(activity, v));

        // 标记为已显示
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // This flag is written as soon as the dialog is built, before either button is
                // pressed.
                PrefsUtils.setMobileGuideShown(activity, true);
            }
        });

    }

    /**
     * 移动端自动更新引导弹窗的取消点击事件
     */
    public static void onDialogCancel(Base92Activity activity, View view) {
        try {

            // Records "close", reports a NO click, dismisses the dialog and moves on to the next
            // queued guide. Any throwable here is logged and not rethrown.
            if (!activity.isFinishing()) {
                if (guideDialog.isShowing()) {
                    SettingsStore.getInstance().record("close");
                    AppEventReporter.getInstance().report(new EventBuilder().withPop(AppEventReporter.getInstance().networkPop).withClick("NO").build());
                    guideDialog.dismiss();
                    guideDialog = null;
                }
                showNextGuide(activity);
            }

        } catch (Throwable t) {
            Logger2.exception("GuideManager", "showDialog dismiss", t);
        }

        // These writes run even when the activity was finishing. Cancel stores the use-guide
        // choice as false, while onDialogOk stores true.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.setMobileGuideShown(activity, true);
                PrefsUtils.setUseGuideChecked(activity, false);
            }
        });
    }

    /**
     * 移动端自动更新引导弹窗的确认点击事件
     */
    public static void onDialogOk(Base92Activity activity, View view) {
        try {

            // Mirrors onDialogCancel, but records "open" and reports a Yes click.
            if (!activity.isFinishing()) {
                if (guideDialog.isShowing()) {
                    SettingsStore.getInstance().record("open");
                    AppEventReporter.getInstance().report(new EventBuilder().withPop(AppEventReporter.getInstance().networkPop).withClick("Yes").build());
                    guideDialog.dismiss();
                    guideDialog = null;
                }
                showNextGuide(activity);
            }

        } catch (Throwable t) {
            Logger2.exception("GuideManager", "showDialog dismiss", t);
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.setMobileGuideShown(activity, true);
                PrefsUtils.setUseGuideChecked(activity, true);
            }
        });
    }

    public static void resetGuideType(List<GuideSetting> guideSettings) {
        guideType = null;
    }

    /**
     * 显示使用引导PopupWindow
     */
    public static void showUseGuideDialog(Base92Activity activity, View anchorView) {
        if (activity == null || activity.isFinishing()) return;
        if (anchorView == null) {
            return;
        }
        Logger3.debug("BGuideManager", "showUseGuideDialog start ");
        // dp264 holds the dp_265 dimension and serves as both the popup width and the long-text
        // threshold.
        int dp264 = DimenUtil.getDimenPixels(activity, R.dimen.dp_265);
        // The popup is built only once. Its click handler clears the anchor view and the popup
        // reference, so the next call builds a new one.
        if (guidePopup == null) {
            View dummyView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_buse_guide, null);
            guidePopup = new PopupWindow(dummyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            guidePopup.setWidth(dp264);

            guidePopup.setTouchable(true);
            guidePopup.setOutsideTouchable(true);
            guidePopup.setFocusable(false);
            // 点击后关闭引导弹窗
            dummyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideDialogManager.setGuideView(null);
                    try {
                        if (GuideDialogManager.getGuidePopup() != null && GuideDialogManager.getGuidePopup().isShowing()) {
                            GuideDialogManager.getGuidePopup().dismiss();
                            GuideDialogManager.setGuidePopup(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        float textWidth1 = measureTextWidth(activity, activity.getResources().getString(R.string.show_select_on_lock_magazine), 17);
        float textWidth2 = measureTextWidth(activity, activity.getResources().getString(R.string.click_use_btn), 13);
        // A line counts as long when its measured width, at 17 sp for the first string or 13 sp
        // for the second, exceeds the popup width.
        boolean longText = textWidth1 > dp264;
        boolean longText2 = textWidth2 > dp264;
        float fontScale = activity.getResources().getConfiguration().fontScale;
        // Shifts the popup left by half of how much wider it is than the anchor. For example, a
        // 795 px popup over a 300 px anchor gives xOffset 495 and an x shift of -247.
        int xOffset = dp264 - anchorView.getMeasuredWidth();
        // Lifts the popup above the anchor by the anchor height plus dp_90. When the first line is
        // long, this becomes dp_105 at a font scale of exactly 1.0 or dp_195 at any other scale.
        // It grows to dp_145 or dp_235 when the second line is long too.
        int yOffset = anchorView.getMeasuredHeight() + DimenUtil.getDimenPixels(activity, R.dimen.dp_90);

        if (longText) {
            if (Float.compare(fontScale, 1.0f) == 0) {
                yOffset = anchorView.getMeasuredHeight() + DimenUtil.getDimenPixels(activity, R.dimen.dp_105);
                if (longText2) {
                    yOffset = anchorView.getMeasuredHeight() + DimenUtil.getDimenPixels(activity, R.dimen.dp_145);
                }
            } else {
                yOffset = anchorView.getMeasuredHeight() + DimenUtil.getDimenPixels(activity, R.dimen.dp_195);
                if (longText2) {
                    yOffset = anchorView.getMeasuredHeight() + DimenUtil.getDimenPixels(activity, R.dimen.dp_235);
                }
            }
        }
        // The negative y value moves the popup up from its drop-down spot below the anchor.
        guidePopup.showAsDropDown(anchorView, -xOffset / 2, -yOffset);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Recorded only after showAsDropDown has been called.
                PrefsUtils.setUseGuidePopupShown(activity, true);
            }
        });
    }

    /**
     * 设置引导显示状态
     */
    public static void setGuideShowing(boolean showing) {
        // This is the only place that clears the busy flag set by checkGuideNeeded.
        guideShowing = showing;
    }

    /**
     * 设置引导视图
     */
    public static void assignGuideView(View view) {
        guideView = view;
    }
}
