/*
 * Builds a static information page: onViewCreated fills the title and version text and wires three
 * clicks, one calling closePage and two starting separate activities through open. createPresenter
 * returns null and the three lifecycle hooks do nothing, so all of the page's work happens once
 * each time its view is created.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.setting.PrivacyStatementActivity;
import com.gartelin.pictorial.setting.UserAgreementActivity;
import com.hk.ugc.R;

/**
 * About the picture magazine: the app's name and version, and the ways to the user agreement and
 * the privacy policy.
 */
public class AboutFragment extends BaseMvpFragment {
    public static final String TAG = "AboutFragment";

    /**
     * The name is stored in the arguments under TAG; nothing in this class reads it back.
     */
    public static AboutFragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG, name);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acct_about;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.about);
        view.findViewById(R.id.btn_back_id).setOnClickListener(v -> closePage());
        ((TextView) view.findViewById(R.id.acct_version)).setText(getString(R.string.acct_version, versionName()));
        view.findViewById(R.id.acct_user_agreement).setOnClickListener(v -> open(UserAgreementActivity.class));
        view.findViewById(R.id.acct_privacy).setOnClickListener(v -> open(PrivacyStatementActivity.class));
    }

    public final String versionName() {
        try {
            // Flags 0 asks only for the basic package info of this app itself; a failed lookup
            // throws and is caught below with any other exception.
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            // A manifest without a version name leaves versionName null, which is turned into an
            // empty string here.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Logger2.error(TAG, "versionName", e);
            return "";
        }
    }

    public final void open(Class<?> page) {
        Intent intent = new Intent(getContext(), page);
        // With SINGLE_TOP, a second tap while the same page is already on top reuses that instance
        // rather than stacking a duplicate.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onResumed() {
        // Nothing on the page changes while it is away.
    }

    @Override
    public void onViewDestroyed() {
        // The page holds nothing beyond its views.
    }

    @Override
    public void onDestroyed() {
        // The page holds nothing beyond its views.
    }
}
