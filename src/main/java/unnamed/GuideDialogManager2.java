/*
 * Shows four AlertDialogs built by DialogFactory: a mobile-data auto-update prompt, a
 * resume-magazine prompt, a holiday prompt and a keep panel opened from a link inside the holiday
 * prompt. Each show method returns early for a null or finishing activity, cancels the previous
 * instance if it is still showing, inflates a layout and wires its buttons to the on* handlers.
 * The handlers write PrefsUtils and SettingsStore values, report clicks through AppEventReporter
 * and dismiss the dialog. guideState carries the keep-panel choice into onHolidayOpenOk, and
 * dismissAll clears all four static fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.hk.ugc.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GuideDialogManager2 {
    /**
     * A single thread, so the submitted preference writes run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Each static field holds the latest dialog of its kind, shared by every caller, until a new
     * show call replaces it or dismissAll clears it.
     */
    public static AlertDialog mobileUpdateDialog;
    public static AlertDialog resumeMagazineDialog;
    public static AlertDialog holidayOpenDialog;
    public static AlertDialog holidayKeepDialog;

    // 0:init , 2:keep, 3:cancel
    public static int guideState = 0;

    /**
     * Entry point used by the keep link in the holiday prompt.
     */
    public static void openHolidayKeepPanel(Base92Activity activity){
        showHolidayKeepPanelDialog(activity);
    }

    public static void showHolidayKeepPanelDialog(Base92Activity activity){
        if (activity == null || activity.isFinishing()){
            return;
        }
        Logger2.log("CGuideManager", "showHolidayKeepPanelDialog ");
        View view = View.inflate(activity, R.layout.holiday_dialog2_keep_panel_layout, null);
        // A still-showing keep panel from an earlier call is cancelled before the field is
        // overwritten, so two panels are not stacked.
        if (holidayKeepDialog != null && holidayKeepDialog.isShowing()){
            holidayKeepDialog.cancel();
        }
        holidayKeepDialog = DialogFactory.createDialog(
            activity, 
            view, 
            Gravity.BOTTOM);
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
           onKeepPanelOk(activity, v);
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            onKeepPanelCancel(activity, v);
        });

    }

    /**
     * Records the keep choice only while the activity is alive; any exception from the dismiss is
     * logged rather than thrown to the click handler.
     */
    public static void onKeepPanelOk(Base92Activity activity, View v){
        try {
            if (!activity.isFinishing()){
                guideState = 2;
                if (holidayKeepDialog != null){
                    holidayKeepDialog.dismiss();
                }
            }
        }catch (Throwable e){
            Logger2.error("CGuideManager", "showHolidayKeepPanelDialog dismiss" , e);
        }
    }

    public static void onKeepPanelCancel(Base92Activity activity, View v){
        try {
            if (!activity.isFinishing()){
                // Choice 3 later makes onHolidayOpenOk turn holiday mode off and clear the
                // keep-panel preference.
                guideState = 3;
                if (holidayKeepDialog != null){
                    holidayKeepDialog.dismiss();
                }
            }
        }catch (Throwable e){
            Logger2.error("CGuideManager", "showHolidayKeepPanelDialog dismiss" , e);
        }
    }

    /**
     * Builds the holiday prompt with two clickable phrases in its body text. If anything fails
     * while building it, the listener is called with which -1, so the caller is not left waiting.
     */
    public static void showHolidayOpenDialog(Base92Activity activity, DialogInterface.OnClickListener listener){
        if (activity == null || activity.isFinishing()){
            return;
        }
        try {
            Logger2.log("CGuideManager", "showHolidayOpenDialog ");
            View view = View.inflate(activity, R.layout.holiday_dialog1_update_layout, null);
            TextView textView = view.findViewById(R.id.dialog_content_id);
            // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
            textView.setMovementMethod(new LinkMovementMethod());
            // Colour 0 is fully transparent, so pressing a link shows no highlight box.
            textView.setHighlightColor(0);

            String contentStr = activity.getResources().getString(R.string.holiday_dialog1_des_text);
            // If the phrase is missing from the localized text, indexOf returns -1 and setSpan
            // throws, which lands in the catch below.
            int userPrivacyIndex = contentStr.indexOf(activity.getString(R.string.user_privacy));
            int userPrivacyLength = activity.getString(R.string.user_privacy).length();

            int keepStartIndex= contentStr.indexOf(activity.getString(R.string.holiday_dialog1_btn_keep_text));
            int keepTextLength = activity.getString(R.string.holiday_dialog1_btn_keep_text).length();

            SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(activity, ActivityWebview.class);
                    String webUrl = new PictorialAppHost().getNickname();
                    intent.putExtra("url", webUrl);
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activity.getColor(R.color.color_3476FF));
                }
            };
            // EXCLUSIVE_INCLUSIVE means text inserted at the end of the phrase would join the
            // span.
            builder.setSpan(privacySpan, userPrivacyIndex, userPrivacyIndex + userPrivacyLength , SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);

            ClickableSpan keepSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openHolidayKeepPanel(activity);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activity.getColor(R.color.color_3476FF));
                }
            };
            builder.setSpan(keepSpan, keepStartIndex, keepStartIndex + keepTextLength , SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            // Set again after the second span is added, so the displayed text carries both links.
            textView.setText(builder);
            if (holidayOpenDialog != null && holidayOpenDialog.isShowing()){
                holidayOpenDialog.cancel();
            }
            // Clears any choice left over from an earlier showing before this dialog can collect a
            // new one.
            guideState = 0;
            holidayOpenDialog = DialogFactory.createDialog(
                activity,
                view,
                Gravity.BOTTOM);
            // The show event is reported right after creation, not from an OnShowListener as in
            // the other dialogs.
            AppEventReporter.getInstance().reportPopShow(new EventBuilder().setPopName(AppEventReporter.getInstance().privacyPolicyPop).build());
            view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
                onHolidayOpenOk(activity, listener, v);
            });

        }catch (Throwable e ){
            Logger2.error("CGuideManager", "showHolidayOpenDialog dismiss" , e);
            if (listener != null){
                listener.onClick(null ,-1);
            }
        }
    }

    /**
     * Applies the keep-panel choice and closes the holiday prompt. For guideState 3, holiday mode
     * is switched off if it is on, the keep-panel preference is set to false and setModeSwitch
     * gets 1 and 4; any other state sets keep-panel true. The click is reported with value "0" for
     * state 3 and "1" otherwise, and only then is guideState reset. Nothing happens, including the
     * listener callback, if the activity is finishing.
     */
    public static void onHolidayOpenOk(Base92Activity activity, DialogInterface.OnClickListener listener, View v){
        if (!activity.isFinishing()){
            if (guideState == 3){
                if (PrefsUtils.isHolidayModeOn(activity)){
                    PrefsUtils.setHolidayModeState(activity, 0);
                }
                PrefsUtils.setKeepPanel(activity, false);
                PrefsUtils.setModeSwitch(activity, 1, 4);

            }else{
                PrefsUtils.setKeepPanel(activity, true);
            }

            PrefsUtils.setHolidayGuideState(activity, 1);
            AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                .setPopName(AppEventReporter.getInstance().privacyPolicyPop)
                .setClickName("Know")
                .setValue(guideState == 3?"0":"1")
                .build());
            guideState = 0;
            if (holidayOpenDialog.isShowing()){
                holidayOpenDialog.dismiss();
            }
            if (listener != null){
                // Which 0 marks a normal completion, as opposed to -1 from the setup failure path.
                listener.onClick(null, 0);
            }
        }
    }
    
    /**
     * Chooses a Chinese or other-language layout, builds a dialog that cannot be cancelled by
     * touch or back, and records at once that the prompt was shown. The show and dismiss listeners
     * report a pop view and a page view only while the activity is alive.
     */
    public static void showMobileAutoUpdateDialog(Base92Activity activity){

        if (activity == null || activity.isFinishing()){
            return;
        }
        Logger2.log("CGuideManager", "showMobileAutoUpdateDialog ");
        String language = PackageUtils.getLanguage(activity);
        View view;
        // "CH", "TW" and "zh", matched ignoring case, get pic_dialog_layout; every other value,
        // including an unknown one, gets the _other layout.
        if (!("CH".equalsIgnoreCase(language) || "TW".equalsIgnoreCase(language) || "zh".equalsIgnoreCase(language))) {
            view = LayoutInflater.from(activity).inflate(R.layout.pic_dialog_layout_other, null);
        }else {
            view = LayoutInflater.from(activity).inflate(R.layout.pic_dialog_layout, null);
        }
        if (mobileUpdateDialog != null && mobileUpdateDialog.isShowing()){
            mobileUpdateDialog.cancel();
        }
        mobileUpdateDialog = DialogFactory.createDialog(
            activity, 
            view, 
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (!activity.isFinishing()){
                        AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                            .setPopName(AppEventReporter.getInstance().networkPop)
                            .build());
                    }
                }
            }, 
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!activity.isFinishing()){
                        AppEventReporter.getInstance().reportPageView(new EventBuilder()
                                                       .setPage(AppEventReporter.getInstance().getCurrentPage())
                                                       .build());
                    }
                }
            });
        // Both cancel routes are turned off, so the dialog closes only through its two buttons or
        // dismissAll.
        mobileUpdateDialog.setCanceledOnTouchOutside(false);
        mobileUpdateDialog.setCancelable(false);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            onMobileUpdateCancel(activity, v);
        });
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            onMobileUpdateOk(activity, v);
        });

        // The shown flag is written as soon as the dialog is built, whether or not a button is
        // ever tapped.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.setMobileDialogShown(activity, true);
            }
        });
    }


    /**
     * Turns the network switch off, reports "NO" and drops the dialog reference. The preference
     * writes sit outside the try, so they are queued even when the activity is finishing or the
     * dialog is no longer showing.
     */
    public static void onMobileUpdateCancel(Base92Activity activity, View v){
        try {
            if (!activity.isFinishing() && mobileUpdateDialog.isShowing()){
                SettingsStore.getInstance().setNetworkSwitch("close");
                AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                    .setPopName(AppEventReporter.getInstance().networkPop)
                    .setClickName("NO")
                    .build());
                mobileUpdateDialog.dismiss();
                mobileUpdateDialog = null;
            }
        }catch(Throwable e){
            Logger2.error("GuideManager" , "showDialog dismiss" , e);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.setMobileDialogShown(activity, true);
                PrefsUtils.setMobileAutoUpdate(activity, false);
            }
        });
    }


    /**
     * Mirror of onMobileUpdateCancel: the switch is set to "open", "Yes" is reported and
     * auto-update is stored as true.
     */
    public static void onMobileUpdateOk(Base92Activity activity, View v){
        try {
            if (!activity.isFinishing() && mobileUpdateDialog.isShowing()){
            SettingsStore.getInstance().setNetworkSwitch("open");
            AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                .setPopName(AppEventReporter.getInstance().networkPop)
                .setClickName("Yes")
                .build());
            mobileUpdateDialog.dismiss();
            mobileUpdateDialog = null;
            }
        }catch(Throwable e){
            Logger2.error("GuideManager" , "showDialog dismiss" , e);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.setMobileDialogShown(activity, true);
                PrefsUtils.setMobileAutoUpdate(activity, true);
            }
        });
    }


    /**
     * Same build steps as the mobile prompt, but the cancel settings are left to DialogFactory,
     * and the button handlers do not null the field afterwards.
     */
    public static void showResumeMagazineDialog(Base92Activity activity){
        if (activity == null || activity.isFinishing()){
            return;
        }
        Logger2.log("CGuideManager", "showResumeMagazineDialog ");
        String language = PackageUtils.getLanguage(activity);
        View view;
        if (!("CH".equalsIgnoreCase(language) || "TW".equalsIgnoreCase(language) || "zh".equalsIgnoreCase(language))) {
            view = View.inflate(activity, R.layout.pic_resume_magzine_dialog_layout_other, null);
        }else {
            view = View.inflate(activity, R.layout.pic_resume_magzine_dialog_layout, null);
        }
        if (resumeMagazineDialog != null && resumeMagazineDialog.isShowing()){
            resumeMagazineDialog.cancel();
        }
        resumeMagazineDialog = DialogFactory.createDialog(
            activity,
            view,
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (!activity.isFinishing()){
                        AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                            .setPopName(AppEventReporter.getInstance().restoreBrightPop)
                            .build());
                    }
                    
                }
            },
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!activity.isFinishing()){
                        AppEventReporter.getInstance().reportPageView(new EventBuilder()
                            .setPage(AppEventReporter.getInstance().getCurrentPage())
                            .build());
                    }
                }
            });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            onResumeCancel(activity, v);
        });
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            onResumeOk(activity, v);
        });
    }

    /**
     * Turns the resume switch off and reports "NO", only while the activity is alive and the
     * dialog is showing.
     */
    public static void onResumeCancel(Base92Activity activity, View v){
        try {
            if (!activity.isFinishing() && resumeMagazineDialog.isShowing()){
                SettingsStore.getInstance().setResumeSwitch("close");
                AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                    .setPopName(AppEventReporter.getInstance().restoreBrightPop)
                    .setClickName("NO")
                    .build());
                resumeMagazineDialog.dismiss();
            }
        }catch(Throwable e){
            Logger2.error("CGuideManager" , "showResumeDialog dismiss" , e);
        }
    }
    
    public static void onResumeOk(Base92Activity activity, View v){
        try {
                // Runs before the showing check, so the current magazine mode is written back with
                // 4 even when the dialog is already closed.
                PrefsUtils.setMagazineMode(activity, PrefsUtils.getMagazineMode(activity, false), 4);
                if (!activity.isFinishing() && resumeMagazineDialog.isShowing()){
                    SettingsStore.getInstance().setResumeSwitch("open");
                    AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                        .setPopName(AppEventReporter.getInstance().restoreBrightPop)
                        .setClickName("Yes")
                        .build());
                    resumeMagazineDialog.dismiss();
                }
        }catch(Throwable e){
            Logger2.error("CGuideManager" , "showResumeDialog dismiss" , e);
        }
    }

    /**
     * False both when no dialog was created and after a handler or dismissAll nulled the field.
     */
    public static boolean isMobileUpdateShowing(){
        return mobileUpdateDialog != null && mobileUpdateDialog.isShowing();
    }

    public static boolean isResumeMagazineShowing(){
        return resumeMagazineDialog != null && resumeMagazineDialog.isShowing();
    }

    /**
     * Dismisses whichever dialogs are showing and nulls all four fields, so later show calls start
     * fresh; guideState is not touched.
     */
    public static void dismissAll(){
        if (mobileUpdateDialog != null && mobileUpdateDialog.isShowing()){
            mobileUpdateDialog.dismiss();
        }
        mobileUpdateDialog = null;

        if (resumeMagazineDialog != null && resumeMagazineDialog.isShowing()){
            resumeMagazineDialog.dismiss();
        }
        resumeMagazineDialog = null;

        if (holidayOpenDialog != null && holidayOpenDialog.isShowing()){
            holidayOpenDialog.dismiss();
        }
        holidayOpenDialog = null;

        if (holidayKeepDialog != null && holidayKeepDialog.isShowing()){
            holidayKeepDialog.dismiss();
        }
        holidayKeepDialog = null;
    }
}
