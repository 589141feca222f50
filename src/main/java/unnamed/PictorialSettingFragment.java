/*
 * Drives a settings screen for the pictorial feature: a main on/off switch gated by a consent row,
 * a resume-magazine switch, an update-check row with spinner and status text, and rows that open
 * other setting screens. onViewCreated binds views and click handlers. Handlers flip switch state,
 * persist it through PrefsUtils and forward it to SettingPresenter, while the presenter calls back
 * through the SettingView methods to change visibility, texts and toasts. Consent state lives in
 * checkImage's tag as "1" or "0". An intent passed through setIntent before the view is created
 * can preset the switch and pick one row to flash.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coui.appcompat.couiswitch.COUISwitch;
import com.gartelin.pictorial.setting.AboutActivity;
import com.gartelin.pictorial.setting.AdvSettingActivity;
import com.gartelin.pictorial.setting.PrivacyStatementActivity;
import com.gartelin.pictorial.setting.UserAgreementActivity;
import com.hk.ugc.R;

public class PictorialSettingFragment extends BaseMvpFragment<SettingPresenter> implements SettingView {
    /**
     * Boolean extra that, when present in the intent, presets the main switch in onViewCreated.
     */
    public static final String STATE_PICTORIAL_KEY = "STATE_PICTORIAL";
    /**
     * Serves both as the log tag and, in newInstance, as the argument key.
     */
    public static final String TAG = "SettingFragment";

    public COUISwitch pictorialSwitch;
    public RelativeLayout switchItem;
    /**
     * Consent row; while it is visible and checkImage's tag is not "1", tapping the main switch
     * only shakes this row.
     */
    public View checkItem;
    /**
     * Its tag stores consent as the string "1" (given) or "0"; onCheckClicked and
     * setCheckItemsVisible write it, and a null tag counts as not given.
     */
    public ImageView checkImage;
    public View updateItem;
    public View updateLoading;
    public TextView updateSecondItem;
    /**
     * Status text of the update row; onUpdatingProgress reads its current text to decide whether
     * to touch it.
     */
    public TextView updateThirdItem;
    public View advSettingItem;
    public View proSettingItem;
    public View privacySettingItem;
    public View aboutSettingItem;
    /**
     * May stay null; then findAnimationView returns null and onViewCreated leaves the switch at
     * its layout state.
     */
    public Intent intent;

    public RelativeLayout resumeMagazineItem;
    public COUISwitch resumeMagazineSwitch;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }


    /**
     * Flashes a row: the highlight starts at 500 ms and its 700 ms fade ends at 1200 ms, so the
     * reset at 1400 ms runs 200 ms after it. A null item, as returned for an unknown key, or a
     * detached fragment schedules nothing; each posted callback checks isAdded again because it
     * can run after detachment.
     */
    public final void postItemAnimations(View item) {
        if (item == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        item.postDelayed(() -> highlightItem(item), 500);
        item.postDelayed(() -> resetItemBackground(item), 1400);
    }


    /**
     * Picks the row to flash from the ':settings:fragment_args_key' extra, e.g. "hk_adv_setting"
     * gives adv_setting_item; four keys are recognised and the other settings extras are only
     * logged. A null intent returns null silently, while a missing or unknown key logs an error
     * and returns null.
     */
    public final View findAnimationView(View view) {
        if (intent == null) {
            return null;
        }
        String key = intent.getStringExtra(":settings:fragment_args_key");
        Logger2.info(TAG, "argsKey:" + key + " showFragment:" +
                intent.getStringExtra(":settings:show_fragment") + " metrics:" +
                intent.getStringExtra(":settings:source_metrics") + " title:" +
                intent.getStringExtra(":settings:show_fragment_title"));
        if ("hk_pictorial".equals(key)) {
            return view.findViewById(R.id.switch_item_id);
        } else if ("hk_update_check".equals(key)) {
            return view.findViewById(R.id.update_item);
        } else if ("hk_adv_setting".equals(key)) {
            return view.findViewById(R.id.adv_setting_item);
        } else if ("hk_about_me".equals(key)) {
            return view.findViewById(R.id.about_setting_item);
        } else {
            Logger2.error(TAG, "getAnimationView error key:" + key);
            return null;
        }
    }


    /**
     * Fades the row background from item_pressed_color to white over 700 ms; ArgbEvaluator blends
     * the two colors per channel and updateBackgroundColor applies each frame. Any failure, such
     * as a resource lookup error, is logged instead of propagating out of the posted callback.
     */
    private void highlightItem(View item) {
        if (!isAdded()) {
            return;
        }
        try {
            int startColor = getResources().getColor(R.color.item_pressed_color);
            int endColor = Color.WHITE;

            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
            colorAnimation.setDuration(700); // 持续0.7
            colorAnimation.addUpdateListener(animation -> updateBackgroundColor(item, animation));
            colorAnimation.start();
        } catch (Throwable e) {
            Logger2.exception(TAG, "Throwable", e);
        }
    }

    /**
     * Ends the flash: clears any view animation, sets plain white, then swaps in the
     * button_selector drawable so the row gets its pressed feedback back, since the animator's
     * setBackgroundColor calls replaced the drawable with a flat color.
     */
    private void resetItemBackground(View item) {
        if (!isAdded()) {
            return;
        }
        try {
            item.clearAnimation();
            item.setBackgroundColor(Color.WHITE); // 兜底恢复白色
            item.setBackground(getResources().getDrawable(R.drawable.button_selector));
        } catch (Throwable e) {
            Logger2.exception(TAG, "Throwable", e);
        }
    }

    /**
     * ArgbEvaluator yields a boxed Integer ARGB value, so the cast unboxes it to the int color.
     */
    public static void updateBackgroundColor(View item, ValueAnimator animation) {
        int animatedColor = (int) animation.getAnimatedValue();
        item.setBackgroundColor(animatedColor);
    }

    private void onBackClicked(View view) {
        closePage();
    }

    /**
     * Flips the switch visually and stores resume-magazine mode 2 on every click, whichever way
     * the switch moved.
     */
    private void onResumeMagazineClicked(View view) {
        setResumeMagazineChecked(!resumeMagazineSwitch.isChecked());
        PrefsUtils.setResumeMagazineMode(getContext(), 2);
    }

    /**
     * Handles taps on the main switch row. With the consent row visible and consent not given, it
     * only shakes the row and changes nothing; otherwise it flips the switch and applies the new
     * state. Example: switch off, consent row visible, tag "1" → consent row hides, privacy
     * acceptance and enabled=true are stored, "open" is reported and the presenter receives true.
     */
    private void onPictorialSwitchClicked(View view) {
        if (checkItem.getVisibility() == View.VISIBLE && !"1".equals(checkImage.getTag())) {
            // 需要震动的情况
            shakeView(checkItem);
            return;
        }
        // 屏蔽卡片的选中状态
        if (!pictorialSwitch.isChecked() && checkItem.getVisibility() == View.VISIBLE && "1".equals(checkImage.getTag())) {
            setCheckItemsVisible(true);
            PrefsUtils.setPrivacyAccepted(getContext(), true);
        }
        // The switch is flipped first, so the three following calls all read the new state.
        setPictorialChecked(!pictorialSwitch.isChecked());
        // Passing true makes this tap send an open or close report.
        onPictorialStateChanged(pictorialSwitch.isChecked(), true);
        PrefsUtils.setPictorialEnabled(getContext(), pictorialSwitch.isChecked());
        if (presenter != null) {
            presenter.updateResumeState(pictorialSwitch.isChecked());
        }
    }


    /**
     * Toggles consent: tag "1" becomes "0" with the unchecked image; any other tag, including
     * null, becomes "1" with the checked image.
     */
    private void onCheckClicked(View view) {
        if ("1".equals(checkImage.getTag())) {
            checkImage.setImageResource(R.mipmap.unchecked);
            checkImage.setTag("0");
        } else {
            checkImage.setImageResource(R.mipmap.checked);
            checkImage.setTag("1");
        }
    }

    private void onUpdateClicked(View view) {
        presenter.updateImgs(getContext());
    }

    /**
     * Each of these four handlers passes its target activity class to presenter.launchActivity
     * with the fragment's context.
     */
    private void onAdvSettingClicked(View view) {
        presenter.launchActivity(getContext(), AdvSettingActivity.class);
    }

    private void onProAgreementClicked(View view) {
        presenter.launchActivity(getContext(), UserAgreementActivity.class);
    }

    private void onPrivacyClicked(View view) {
        presenter.launchActivity(getContext(), PrivacyStatementActivity.class);
    }

    private void onAboutClicked(View view) {
        presenter.launchActivity(getContext(), AboutActivity.class);
    }

    /**
     * CycleInterpolator(3) maps time to a sine with three full cycles, so the 0→30 offset swings
     * the view up to 30 px to each side three times within 400 ms and ends back at 0.
     */
    public final void shakeView(View view) {
        Animation animation = new TranslateAnimation(0, 30, 0, 0);
        // 周期
        animation.setInterpolator(new CycleInterpolator(3f));
        // 时长
        animation.setDuration(400);
        view.startAnimation(animation);
    }

    /**
     * Create a new fragment.
     *
     * @param name value stored in the arguments under {@link #TAG}
     */
    public static PictorialSettingFragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG, name);

        PictorialSettingFragment fragment = new PictorialSettingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_setting;
    }

    /**
     * Returns the existing presenter when one is set, so repeated calls share one
     * SettingPresenter.
     */
    @Override
    public SettingPresenter createPresenter() {
        if (presenter == null) {
            presenter = new SettingPresenter();
        }
        return presenter;
    }

    /**
     * Binds every view field and click handler; these fields must be set here before any
     * SettingView callback or click handler runs, since most of them dereference the fields
     * directly.
     */
    @Override
    public void onViewCreated(View view) {
        TextView title = view.findViewById(R.id.title);
        // Fake bold thickens the strokes through the paint instead of switching to a bold
        // typeface.
        title.getPaint().setFakeBoldText(true);

        view.findViewById(R.id.btn_back_id).setOnClickListener(view1 -> onBackClicked(view1));

        pictorialSwitch = (COUISwitch) view.findViewById(R.id.setting_swith);
        Logger2.debug("SettingActivity", "initView pictorialSwitch:" + pictorialSwitch + getActivity());
        // The extra overrides the switch's layout state; with no extra the switch keeps it. Rows
        // are not updated here, and onResume later compares the switch with the stored flag.
        if (intent != null && intent.hasExtra(STATE_PICTORIAL_KEY)) {
            setPictorialChecked(intent.getBooleanExtra(STATE_PICTORIAL_KEY, true));
        }
        switchItem = view.findViewById(R.id.switch_item_id);

        resumeMagazineItem = view.findViewById(R.id.resume_magzine_item_id);
        resumeMagazineSwitch = (COUISwitch) view.findViewById(R.id.resume_magzine_setting_swith);
        resumeMagazineItem.setOnClickListener(view1 -> onResumeMagazineClicked(view1));

        switchItem.setOnClickListener(view1 -> onPictorialSwitchClicked(view1));

        checkItem = view.findViewById(R.id.check_item_id);
        checkImage = (ImageView) view.findViewById(R.id.check_img_id);
        setupPrivacyText(view.findViewById(R.id.privacy_id));
        checkImage.setOnClickListener(view1 -> onCheckClicked(view1));

        updateItem = view.findViewById(R.id.update_item);
        updateItem.setOnClickListener(view1 -> onUpdateClicked(view1));
        updateLoading = view.findViewById(R.id.updateLoading);
        updateSecondItem = view.findViewById(R.id.update_second_item);
        updateThirdItem = view.findViewById(R.id.update_third_item);

        advSettingItem = view.findViewById(R.id.adv_setting_item);
        advSettingItem.setOnClickListener(view1 -> onAdvSettingClicked(view1));

        proSettingItem = view.findViewById(R.id.pro_setting_item);
        proSettingItem.setOnClickListener(view1 -> onProAgreementClicked(view1));

        privacySettingItem = view.findViewById(R.id.privacy_setting_item);
        privacySettingItem.setOnClickListener(view1 -> onPrivacyClicked(view1));

        aboutSettingItem = view.findViewById(R.id.about_setting_item);
        aboutSettingItem.setOnClickListener(view1 -> onAboutClicked(view1));

        // Runs last so any row it may return is already bound when the delayed callbacks fire.
        postItemAnimations(findAnimationView(view));
    }

    /**
     * Builds the consent text with two clickable, underlined links, the user-agreement phrase and
     * the privacy phrase, each located in the description string by indexOf and opening its own
     * screen.
     */
    public final void setupPrivacyText(TextView privacyText) {
        String preTxt = getResources().getString(R.string.setting_privacy_des);
        String userTxt = getResources().getString(R.string.user_pro);
        int startUserPolicy = preTxt.indexOf(userTxt);
        int endUserPolicy = startUserPolicy + userTxt.length();
        SpannableString spannableString = new SpannableString(preTxt);
        // Adds a span only when the phrase is found past index 0. Example: phrase missing → start
        // -1, length 4 → end 3; start < end holds but start > 0 fails, so no span is set and
        // setSpan never sees a bad range. A phrase at index 0 also gets no span.
        if (startUserPolicy < endUserPolicy && startUserPolicy > 0 && endUserPolicy > 0 && endUserPolicy <= preTxt.length()) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        Intent intent = new Intent();
                        // SINGLE_TOP keeps a second instance from stacking when the target
                        // activity is already on top; any failure, such as starting from a
                        // detached fragment, is logged.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getContext(), UserAgreementActivity.class);
                        startActivity(intent);
                    } catch (Throwable e) {
                        Logger2.exception(TAG, "onClick", e);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Applies text_selected_color and the underline after the default link styling
                    // has run.
                    ds.setColor(getResources().getColor(R.color.text_selected_color));
                    ds.setUnderlineText(true);
                }
            }, startUserPolicy, endUserPolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String privateTxt = getResources().getString(R.string.user_privacy);
        int startPrivatePolicy = preTxt.indexOf(privateTxt);
        int endPrivatePolicy = startPrivatePolicy + privateTxt.length();
        // Same guard and link as above, for the privacy phrase opening PrivacyStatementActivity.
        if (startPrivatePolicy < endPrivatePolicy && startPrivatePolicy > 0 && endPrivatePolicy > 0 && endPrivatePolicy <= preTxt.length()) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getContext(), PrivacyStatementActivity.class);
                        startActivity(intent);
                    } catch (Throwable e) {
                        Logger2.exception(TAG, "onClick", e);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.text_selected_color));
                    ds.setUnderlineText(true);
                }
            }, startPrivatePolicy, endPrivatePolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        privacyText.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpans; it is set in a posted
        // runnable, hence the isAdded check, and the transparent highlight hides the selection
        // flash on tap.
        privacyText.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setHighlightColor(Color.TRANSPARENT);
            }
        });
    }


    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onResumed() {
        presenter.refreshSettings();
        presenter.subscribeUpdateProgress();
    }

    @Override
    public void onDestroyed() {

    }

    /**
     * Removes the presenter's image listener along with the view; presenter is null-checked in
     * case it was never created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.removeImgListener();
        }
    }

    /**
     * Re-syncs with the stored enable flag: when it differs from the switch,
     * onPictorialStateChanged applies it with isReport false, so no report is sent. Example:
     * switch checked, stored flag false → the five lower rows hide and the switch turns off.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isOpen = PrefsUtils.isPictorialEnabled(getContext(), true);
        if (isOpen != pictorialSwitch.isChecked()) {
            onPictorialStateChanged(isOpen, false);
        }
        if (presenter != null) {
            presenter.refreshResumeState();
        }
    }

    /**
     * true means consent given: tag "1", consent row gone and the five lower rows shown; false
     * restores tag "0", shows the consent row and hides the five rows. The main switch itself is
     * untouched.
     */
    @Override
    public void setCheckItemsVisible(boolean b) {
        if (!isAdded()) {
            return;
        }
        if (b) {
            checkImage.setTag("1");
            checkItem.setVisibility(View.GONE);
            updateItem.setVisibility(View.VISIBLE);
            advSettingItem.setVisibility(View.VISIBLE);
            proSettingItem.setVisibility(View.VISIBLE);
            privacySettingItem.setVisibility(View.VISIBLE);
            aboutSettingItem.setVisibility(View.VISIBLE);
        } else {
            checkImage.setTag("0");
            checkItem.setVisibility(View.VISIBLE);
            updateItem.setVisibility(View.GONE);
            advSettingItem.setVisibility(View.GONE);
            proSettingItem.setVisibility(View.GONE);
            privacySettingItem.setVisibility(View.GONE);
            aboutSettingItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String updatingRes) {
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getContext(), updatingRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUpdateSecondItemText(String s) {
        if (!isAdded()) {
            return;
        }
        updateSecondItem.setText(s);
    }

    @Override
    public void setResumeMagazineVisible(boolean visible) {
        if (!isAdded()) {
            return;
        }
        if (visible) {
            resumeMagazineItem.setVisibility(View.VISIBLE);
        } else {
            resumeMagazineItem.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a switch state to the screen. Open: compact switch row, switch checked, the five
     * lower rows shown. Closed: taller row with its subtext, rows hidden, switch unchecked last.
     * Only isReport true sends "open" or "close" to SettingsStore; onResume passes false, the tap
     * handler true.
     */
    @Override
    public void onPictorialStateChanged(boolean isOpen, boolean isReport) {
        if (!isAdded()) {
            return;
        }
        if (isOpen) {
            setSwitchItemCompact(true);
            setPictorialChecked(true);
            updateItem.setVisibility(View.VISIBLE);
            advSettingItem.setVisibility(View.VISIBLE);
            proSettingItem.setVisibility(View.VISIBLE);
            privacySettingItem.setVisibility(View.VISIBLE);
            aboutSettingItem.setVisibility(View.VISIBLE);
            if (isReport) {
                SettingsStore.getInstance().report("open");
            }
        } else {
            setSwitchItemCompact(false);
            updateItem.setVisibility(View.GONE);
            advSettingItem.setVisibility(View.GONE);
            proSettingItem.setVisibility(View.GONE);
            privacySettingItem.setVisibility(View.GONE);
            aboutSettingItem.setVisibility(View.GONE);
            if (isReport) {
                SettingsStore.getInstance().report("close");
            }
            setPictorialChecked(false);
        }
    }

    public void setResumeMagazineChecked(boolean checked) {
        resumeMagazineSwitch.setChecked(checked);
    }

    public void setPictorialChecked(boolean isChecked) {
        pictorialSwitch.setChecked(isChecked);
    }

    /**
     * Hides the spinner, resets the status text to the update_check label in text_selected_color
     * with a 24 dp start margin, and toasts update_failed.
     */
    @Override
    public void onUpdateFailed(String msg) {
        if (!isAdded()) {
            return;
        }
        if (updateLoading != null) {
            updateLoading.setVisibility(View.GONE);
        }
        if (updateThirdItem != null) {
            updateThirdItem.setVisibility(View.VISIBLE);
            updateThirdItem.setText(R.string.update_check);
            updateThirdItem.setTextColor(getResources().getColor(R.color.text_selected_color));
            // The cast requires updateThirdItem to sit in a RelativeLayout; the same margin block
            // recurs in the update callbacks below.
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) updateThirdItem.getLayoutParams();
            params.setMarginStart(DimenUtil.getPixelSize(getContext(), R.dimen.dp_24));
            updateThirdItem.setLayoutParams(params);
        }
        Toast.makeText(getContext(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same reset as onUpdateFailed; the now_new toast appears only when max is 0, e.g. (0, 0, 0)
     * toasts while (0, 5, 0) stays silent.
     */
    @Override
    public void onUpdateCheckResult(int current, int max, int updateProgress) {
        if (!isAdded()) {
            return;
        }
        if (updateLoading != null) {
            updateLoading.setVisibility(View.GONE);
        }
        if (updateThirdItem != null) {
            updateThirdItem.setVisibility(View.VISIBLE);
            updateThirdItem.setText(R.string.update_check);
            updateThirdItem.setTextColor(getResources().getColor(R.color.text_selected_color));
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) updateThirdItem.getLayoutParams();
            params.setMarginStart(DimenUtil.getPixelSize(getContext(), R.dimen.dp_24));
            updateThirdItem.setLayoutParams(params);
        }

        if (max == 0) {
            Toast.makeText(getContext(), getString(R.string.now_new), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdatingProgress(int progress, int max) {
        if (!isAdded()) {
            return;
        }
        if (updateLoading != null) {
            updateLoading.setVisibility(View.GONE);
        }
        // Touches the text only while it already reads updating_res, compared ignoring case, so a
        // check-result label set earlier is not overwritten. It then keeps the text, restores
        // text_sub_color and moves it from showUpdateLoading's 10 dp margin back to 24 dp.
        if (updateThirdItem != null && getResources().getString(R.string.updating_res).equalsIgnoreCase(updateThirdItem.getText().toString())) {
            updateThirdItem.setVisibility(View.VISIBLE);
            updateThirdItem.setText(R.string.updating_res);
            updateThirdItem.setTextColor(getResources().getColor(R.color.text_sub_color));
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) updateThirdItem.getLayoutParams();
            params.setMarginStart(DimenUtil.getPixelSize(getContext(), R.dimen.dp_24));
            updateThirdItem.setLayoutParams(params);
        }
    }

    /**
     * Unconditional form of the updating state: spinner hidden, updating_res made visible in
     * text_sub_color at 24 dp.
     */
    @Override
    public void showUpdating() {
        if (!isAdded()) {
            return;
        }
        if (updateLoading != null) {
            updateLoading.setVisibility(View.GONE);
        }
        if (updateThirdItem != null) {
            updateThirdItem.setVisibility(View.VISIBLE);
            updateThirdItem.setText(R.string.updating_res);
            updateThirdItem.setTextColor(getResources().getColor(R.color.text_sub_color));
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) updateThirdItem.getLayoutParams();
            params.setMarginStart(DimenUtil.getPixelSize(getContext(), R.dimen.dp_24));
            updateThirdItem.setLayoutParams(params);
        }
    }

    /**
     * Checking state: spinner shown and status text hidden.
     */
    @Override
    public void showCheckingState() {
        if (updateLoading != null) {
            updateLoading.setVisibility(View.VISIBLE);
        }
        if (updateThirdItem != null) {
            updateThirdItem.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner shown next to updating_res at a 10 dp margin; the text's visibility is left as is,
     * so after showCheckingState it stays hidden until another callback shows it.
     */
    @Override
    public void showUpdateLoading() {
        if (!isAdded()) {
            return;
        }
        if (updateLoading != null) {
            updateLoading.setVisibility(View.VISIBLE);
        }
        if (updateThirdItem != null) {
            updateThirdItem.setText(R.string.updating_res);
            updateThirdItem.setTextColor(getResources().getColor(R.color.text_sub_color));
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) updateThirdItem.getLayoutParams();
            params.setMarginStart(DimenUtil.getPixelSize(getContext(), R.dimen.dp_10));
            updateThirdItem.setLayoutParams(params);
        }
    }


    /**
     * Compact (switch on): row minimum height 52 dp, subtext gone, main text 12 dp from the top.
     * Expanded (switch off): 65 dp, subtext visible, 13 dp.
     */
    public final void setSwitchItemCompact(boolean compact) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) switchItem.getLayoutParams();
        TextView subTxt = switchItem.findViewById(R.id.sub_text);
        TextView mainTxt = switchItem.findViewById(R.id.main_text);
        RelativeLayout.LayoutParams mainTxtParams = (RelativeLayout.LayoutParams) mainTxt.getLayoutParams();
        if (compact) {
            switchItem.setMinimumHeight(DimenUtil.dp(getContext(), 52));
            subTxt.setVisibility(View.GONE);
            mainTxtParams.topMargin = DimenUtil.dp(getContext(), 12);
        } else {
            switchItem.setMinimumHeight(DimenUtil.dp(getContext(), 65));
            subTxt.setVisibility(View.VISIBLE);
            mainTxtParams.topMargin = DimenUtil.dp(getContext(), 13);
        }
        // Setting the params back, even the row's unchanged ones, requests a new layout so the new
        // margin and height take effect; postInvalidate then schedules a redraw.
        switchItem.setLayoutParams(params);
        mainTxt.setLayoutParams(mainTxtParams);
        switchItem.postInvalidate();
    }
}
