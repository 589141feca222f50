/*
 * onCreate shows the phone label, paints both platform rows as unbound, then calls loadAccounts,
 * which fetches the server's list and applies each returned AccountBean to the bind view. Tapping
 * a platform runs bind, which starts the third-party login in its BIND case and calls loadAccounts
 * again on success. The platforms' sign-in screens report back through onActivityResult, which
 * passes the results to LoginHelper. onDestroy clears the callback LoginHelper holds.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.gartelin.pictorial.accountbind.ThirdAccountBindView;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AccountBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Accounts;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.hk.ugc.R;

import unnamed.DataCallback;
import unnamed.LoginPlatform;
import unnamed.MultiLangManager;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 * Account management: the phone number of the account and its third-party accounts (Facebook
 * type 6, Google type 11) with their binding state; tapping an unbound one signs in there and
 * binds it to the account, after which the states are read again.
 */
public class AccountMActivity extends Base92Activity {
    /**
     * These codes are written into AccountBean.accountType when showUnbound builds its placeholder
     * beans.
     */
    public static final int TYPE_FACEBOOK = 6;
    public static final int TYPE_GOOGLE = 11;

    public ThirdAccountBindView bindView;
    public TextView phoneView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_account_manage);
        ((TextView) findViewById(R.id.title)).setText(MultiLangManager.getString("accountManager", R.string.accountManager));
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        phoneView = findViewById(R.id.acct_phone);
        String mobile = UserInfo.getInstance().mobile;
        // The label shows the stored mobile number, or the localized unbound text when the number
        // is null or empty.
        phoneView.setText(getString(R.string.acct_phone_label,
                TextUtils.isEmpty(mobile) ? MultiLangManager.getString("unbound", R.string.unbound) : mobile));
        bindView = findViewById(R.id.acct_bind_view);
        bindView.setThirdPartClickListener(this::bind);
        // Placeholders are applied before the request, so both rows show a state even if the
        // network call fails.
        showUnbound();
        loadAccounts();
    }

    /** Both platforms read "unbound" until the server lists them. */
    public final void showUnbound() {
        for (int type : new int[]{TYPE_FACEBOOK, TYPE_GOOGLE}) {
            AccountBean bean = new AccountBean();
            bean.accountType = type;
            bindView.bindAccount(bean);
        }
    }

    public final void loadAccounts() {
        ApiRequests.load(this, ApiRequests.api().getAccounts(ApiRequests.userParams()), new DataCallback<ResponseBody_Accounts>() {
            @Override
            public void onDataSucess(ResponseBody_Accounts data) {
                // The response is dropped if the screen was destroyed while the request ran, so
                // views of a finished activity are never touched.
                if (hasBeenDestroyed()) {
                    return;
                }
                // Both rows are reset before the result is applied. A platform missing from the
                // new list therefore reads unbound instead of keeping an earlier state.
                showUnbound();
                // A null result leaves both rows at the placeholder state.
                if (data.result != null) {
                    for (AccountBean bean : data.result) {
                        bindView.bindAccount(bean);
                    }
                }
            }

            @Override
            public void onNetError() {
                // On a network failure the rows keep their current state and only a toast is
                // shown.
                ToastUtil.showNetError(AccountMActivity.this);
            }
        });
    }

    public final void bind(LoginPlatform platform) {
        LoginHelper.loginWithThirdParty(this, platform, LoginModel.ThirdAccountCase.BIND, new LoginHelper.LoginCallback() {
            @Override
            public void onLoginBegin() {
                // The pause sent here is matched by a start in both the error and the success
                // callbacks.
                sendTipsPauseMessage();
            }

            @Override
            public void onLoginError(String errorMsg) {
                sendTipsStartMessage();
                ToastUtil.showToast(AccountMActivity.this, errorMsg);
            }

            @Override
            public void onLoginSuccess() {
                sendTipsStartMessage();
                // The rows are reloaded from the server instead of being set locally, so they show
                // what the server stored.
                loadAccounts();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The callback registered in bind captures this activity. It is cleared here, before the
        // activity goes away.
        LoginHelper.clearLoginCallback();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of a platform's sign-in screen go to the third-party login, as a binding.
        LoginHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the third-party handler. The BIND case is passed for
        // LoginHelper.REQUEST_CODE, and any other request code gets null.
        if (resultCode == Activity.RESULT_OK) {
            LoginHelper.handleThirdPartyActivityResult(this, requestCode, resultCode,
                    requestCode == LoginHelper.REQUEST_CODE ? LoginModel.ThirdAccountCase.BIND : null, data);
        }
    }
}
