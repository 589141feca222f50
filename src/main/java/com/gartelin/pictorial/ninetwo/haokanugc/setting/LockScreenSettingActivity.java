/*
 * Lock-screen settings screen with four toggles (pictorial, auto-update, show-more,
 * resume-magazine) and a recommendation-rate picker. The toggle values live in PrefsUtils:
 * onCreate loads them into the boolean fields and binds the views, then refreshViews pushes the
 * fields onto the radio buttons and row visibility. A click flips a field, redraws its views and
 * writes it back to preferences. Turning pictorial off hides the dependent rows and the rate row.
 * The rate lives in RecommendRateStore and is chosen in a bottom single-choice dialog that reports
 * show, click and page-view events.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AppContextHolder;
import unnamed.AppEventReporter;
import unnamed.CommonUtil;
import unnamed.DialogBuilder;
import unnamed.EventBuilder;
import unnamed.Logger3;
import unnamed.PrefsUtils;
import unnamed.RecommendRateStore;
import unnamed.SettingsStore;
import unnamed.SingleChoiceAdapter;

public class LockScreenSettingActivity extends Base92Activity implements View.OnClickListener {
    public View pictorialDesc;
    public View rateItem;
    public RadioButton pictorialRadio;
    public View autoUpdateRow;
    public RadioButton autoUpdateRadio;
    public View showMoreRow;
    public RadioButton showMoreRadio;
    public View resumeMagazineRow;
    public RadioButton resumeMagazineRadio;
    public TextView rateContent;
    /**
     * Index 0–3 into the rate options, reloaded from RecommendRateStore each time the dialog
     * opens.
     */
    public int selectedRate = 0;

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.constraint);
    }

    public boolean pictorialEnabled;
    public boolean autoUpdateEnabled;
    public boolean showMoreEnabled;
    public boolean resumeMagazineEnabled;

    public final void loadSettings() {
        pictorialEnabled = PrefsUtils.isPictorialEnabled(this, true);
        autoUpdateEnabled = PrefsUtils.isAutoUpdateEnabled(this, false);
        showMoreEnabled = PrefsUtils.isShowMoreEnabled(this, true);
        // Resume-magazine counts as enabled only when the pictorial preference is also on.
        resumeMagazineEnabled = PrefsUtils.isPictorialEnabled(this, true) && PrefsUtils.isResumeMagazineEnabled(this, false);
    }

    /**
     * Order matters: updatePictorial always hides the resume-magazine row, so updateResumeMagazine
     * must run after it to show the row again when resumeMagazineEnabled is true.
     */
    public final void refreshViews() {
        updatePictorial(false, false);
        updateAutoUpdate();
        updateShowMore();
        updateResumeMagazine();
    }

    public final void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_pictorial).setOnClickListener(this);
        resumeMagazineRow = findViewById(R.id.rl_resume_magzine);
        resumeMagazineRow.setOnClickListener(this);
        autoUpdateRow = findViewById(R.id.rl_auto_update);
        autoUpdateRow.setOnClickListener(this);
        showMoreRow = findViewById(R.id.rl_show_more);
        showMoreRow.setOnClickListener(this);
        pictorialRadio = findViewById(R.id.radiobtn_pictorial);
        resumeMagazineRadio = findViewById(R.id.radiobtn_resume_magzine);
        autoUpdateRadio = findViewById(R.id.radiobtn_auto_update);
        showMoreRadio = findViewById(R.id.radiobtn_show_more);
        pictorialRadio.setOnClickListener(this);
        resumeMagazineRadio.setOnClickListener(this);
        autoUpdateRadio.setOnClickListener(this);
        showMoreRadio.setOnClickListener(this);
        pictorialDesc = findViewById(R.id.tv_pictorial_desc);
        rateItem = findViewById(R.id.recommend_wallpaper_rate_item);
        // The rate row opens the picker through a method reference, not through the shared onClick
        // switch.
        rateItem.setOnClickListener(this::onRateRowClick);
        rateContent = findViewById(R.id.recommend_wallpaper_content);
        showRateItem();
        // The label is filled from the stored rate at once, so the row shows the current choice
        // before any dialog opens.
        updateRateText(RecommendRateStore.getInstance().getRate());
    }

    public final void updateResumeMagazine() {
        // This sets the radio only when the flag is true; the row's visibility follows the flag
        // either way.
        if (resumeMagazineEnabled) {
            resumeMagazineRadio.setSelected(true);
        }
        resumeMagazineRow.setVisibility(resumeMagazineEnabled ? View.VISIBLE : View.GONE);
    }

    public final void updateAutoUpdate() {
        autoUpdateRadio.setSelected(autoUpdateEnabled);
    }

    /**
     * isToChange marks a user toggle and needRecord sends an open or close record to
     * SettingsStore. The redraws from onCreate and onResume pass false for both, so they neither
     * write the resume-magazine preference nor record anything.
     */
    public final void updatePictorial(boolean isToChange, boolean needRecord) {
        pictorialDesc.setVisibility(pictorialEnabled ? View.GONE : View.VISIBLE);
        pictorialRadio.setSelected(pictorialEnabled);
        if (pictorialEnabled) {
            // On a user toggle to enabled, the resume-magazine value is written as 1 only if that
            // preference currently reads as enabled; the disabled branch below uses the inverse
            // test.
            if (isToChange && PrefsUtils.isResumeMagazineEnabled(AppContextHolder.getContext(), false)) {
                PrefsUtils.setResumeMagazineValue(AppContextHolder.getContext(), 1);
            }
            autoUpdateRow.setVisibility(View.VISIBLE);
            showMoreRow.setVisibility(View.VISIBLE);
            showRateItem();
            if (needRecord) {
                SettingsStore.getInstance().record("open");
            }
        } else {
            if (isToChange && !PrefsUtils.isResumeMagazineEnabled(AppContextHolder.getContext(), false)) {
                PrefsUtils.setResumeMagazineValue(AppContextHolder.getContext(), 1);
            }
            autoUpdateRow.setVisibility(View.GONE);
            showMoreRow.setVisibility(View.GONE);
            rateItem.setVisibility(View.GONE);
            if (needRecord) {
                SettingsStore.getInstance().record("close");
            }
        }
        // The row is hidden in both branches; callers that need it visible call
        // updateResumeMagazine afterwards.
        resumeMagazineRow.setVisibility(View.GONE);
    }

    public final void updateShowMore() {
        showMoreRadio.setSelected(showMoreEnabled);
    }

    public final void updateRateText(int rateId) {
        // Guards calls made before initViews has bound the text view.
        if (rateContent == null) {
            return;
        }
        // Maps the rate id to a label: 0 default, 1 three, 2 five, 3 none. Any other id leaves the
        // previous text in place.
        switch (rateId) {
            case 0:
                rateContent.setText(getString(R.string.recommend_default_rate));
                break;
            case 1:
                rateContent.setText(getString(R.string.recommend_wallpaper_dialog_count_three));
                break;
            case 2:
                rateContent.setText(getString(R.string.recommend_wallpaper_dialog_count_five));
                break;
            case 3:
                rateContent.setText(getString(R.string.recommend_wallpaper_dialog_content_none));
                break;
        }
    }

    /**
     * Kept in a field so the item-click listener can dismiss its own dialog; each showRateDialog
     * call replaces it.
     */
    public AlertDialog rateDialog = null;

    public final void showRateDialog() {
        final String[] items = new String[]{getString(R.string.recommend_default_rate), getString(R.string.recommend_wallpaper_dialog_count_three),
                getString(R.string.recommend_wallpaper_dialog_count_five), getString(R.string.recommend_wallpaper_dialog_content_none)};
        selectedRate = RecommendRateStore.getInstance().getRate();
        // The stored rate must be 0–3 because it indexes this four-slot array; any other value
        // throws ArrayIndexOutOfBoundsException here.
        boolean[] mChecked = new boolean[]{false, false, false, false};
        mChecked[selectedRate] = true;
        final SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter(this, R.layout.coui_select_dialog_singlechoice, items, null, mChecked, false);

        DialogInterface.OnClickListener singleChoiceListItemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index, in the same order as items; for example, tapping
                // the third row stores 2 and shows the "five" label.
                selectedRate = which;

                Logger3.log(TAG, "singleChoiceListItemClickListener click:" + which);
                applyRate(which);

                AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                        .setPopName(AppEventReporter.getInstance().popId)
                        .setButton("Yes")
                        .setValue(String.valueOf(which))
                        .build());
                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
            }
        };
        DialogBuilder mDialogBuilder = new DialogBuilder(LockScreenSettingActivity.this, R.style.COUIAlertDialog_BottomAssignment);
        mDialogBuilder.setTitle(getString(R.string.recommend_wallpaper_dialog_title));
        mDialogBuilder.setSingleChoiceItems(singleChoiceAdapter, selectedRate, singleChoiceListItemClickListener);
        mDialogBuilder.setGravity(Gravity.BOTTOM);
        mDialogBuilder.setWindowAnimations(R.style.Animation_COUI_Dialog);
        rateDialog = mDialogBuilder.create();
        // Closing the dialog, whether by a choice or a cancel, reports a page view for this screen
        // again.
        rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppEventReporter.getInstance().reportPageView(new EventBuilder()
                        .setPageName(getSimpleClassName())
                        .build());
            }
        });
        rateDialog.show();

        AppEventReporter.getInstance().reportPopShow(new EventBuilder()
                .setPopName(AppEventReporter.getInstance().popId)
                .build());
    }

    /**
     * Updates the label, then persists the value; both use the same 0–3 id, so the row and the
     * store stay in step.
     */
    public final void applyRate(int which) {
        updateRateText(which);
        RecommendRateStore.getInstance().setRate(which);
    }

    public final void showRateItem() {
        if (rateItem == null) {
            return;
        }
        rateItem.setVisibility(View.VISIBLE);
    }

    private void onRateRowClick(View view) {
        showRateDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps that CommonUtil flags as a double click are ignored, so they don't flip a setting
        // twice.
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The row and its radio share a case, so tapping either one toggles the same setting.
            case R.id.radiobtn_resume_magzine:
            case R.id.rl_resume_magzine:
                // Unlike the other toggles, this case flips only the radio's selected state and
                // writes preference value 2; resumeMagazineEnabled is left unchanged.
                resumeMagazineRadio.setSelected(!resumeMagazineRadio.isSelected());
                PrefsUtils.setResumeMagazineValue(this, 2);
                break;
            case R.id.radiobtn_pictorial:
            case R.id.rl_pictorial:
                pictorialEnabled = !pictorialEnabled;
                // The views are redrawn with isToChange and needRecord both true, then the new
                // value is saved to preferences.
                updatePictorial(true, true);
                PrefsUtils.setPictorialEnabled(this, pictorialEnabled);
                break;
            case R.id.radiobtn_auto_update:
            case R.id.rl_auto_update:
                autoUpdateEnabled = !autoUpdateEnabled;
                updateAutoUpdate();
                PrefsUtils.setAutoUpdate(this, autoUpdateEnabled);
                break;
            case R.id.radiobtn_show_more:
            case R.id.rl_show_more:
                showMoreEnabled = !showMoreEnabled;
                updateShowMore();
                PrefsUtils.setShowMoreEnabled(this, showMoreEnabled);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lockscreen);
        // The fields must be loaded and the views bound before refreshViews reads both.
        loadSettings();
        initViews();
        refreshViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pictorial and resume-magazine are re-read from preferences on each resume, so changes
        // made elsewhere show up; auto-update and show-more are not re-read.
        pictorialEnabled = PrefsUtils.isPictorialEnabled(this, true);
        updatePictorial(false, false);
        resumeMagazineEnabled = PrefsUtils.isPictorialEnabled(this, true) && PrefsUtils.isResumeMagazineEnabled(this, false);
        updateResumeMagazine();
    }
}
