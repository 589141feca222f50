package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coui.appcompat.couiswitch.COUISwitch;
import com.hk.ugc.R;

/**
 * Advanced settings of the picture magazine: whether pictures are updated over mobile data and
 * whether more pictures are shown; each switch is kept in the preferences the update work and
 * the lock screen read.
 */
public class AdvSettingFragment extends BaseMvpFragment {
    public static final String TAG = "AdvSettingFragment";

    public COUISwitch mobileUpdateSwitch;
    public COUISwitch showMoreSwitch;

    public static AdvSettingFragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG, name);
        AdvSettingFragment fragment = new AdvSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acct_switch_page;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.acct_adv_settings);
        view.findViewById(R.id.btn_back_id).setOnClickListener(v -> closePage());
        LinearLayout container = view.findViewById(R.id.acct_switch_container);
        mobileUpdateSwitch = addSwitch(container, R.string.acct_update_mobile_data);
        mobileUpdateSwitch.setOnClickListener(v ->
                PrefsUtils.setAutoUpdate(requireContext(), mobileUpdateSwitch.isChecked()));
        showMoreSwitch = addSwitch(container, R.string.acct_show_more);
        showMoreSwitch.setOnClickListener(v ->
                PrefsUtils.setShowMoreEnabled(requireContext(), showMoreSwitch.isChecked()));
    }

    public final COUISwitch addSwitch(LinearLayout container, int textId) {
        COUISwitch row = new COUISwitch(requireContext());
        row.setText(textId);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setMinHeight(DimenUtil.dp(requireContext(), 56));
        int padding = DimenUtil.dp(requireContext(), 16);
        row.setPadding(padding, 0, padding, 0);
        container.addView(row);
        return row;
    }

    /** The switches show the stored values each time the page comes back. */
    @Override
    public void onResumed() {
        mobileUpdateSwitch.setChecked(PrefsUtils.isAutoUpdateEnabled(requireContext(), false));
        showMoreSwitch.setChecked(PrefsUtils.isShowMoreEnabled(requireContext(), true));
    }

    @Override
    public void onViewDestroyed() {
        mobileUpdateSwitch = null;
        showMoreSwitch = null;
    }

    @Override
    public void onDestroyed() {
        // The page holds nothing beyond its views.
    }
}
