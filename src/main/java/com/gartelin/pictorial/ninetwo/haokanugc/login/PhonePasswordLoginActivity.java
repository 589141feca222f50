/*
 * Logs in with a phone number and password through LoginModel.loginByPhone, or hands off to the
 * third-party logins in LoginHelper or to the code login page. countryCode and phoneCode start as
 * CN and +86. They are replaced by the device country once CountryCodeLoader loads, and by any
 * EventCountryCode from the country list; updateCountryCodeText redraws them each time. A shared
 * TextWatcher keeps the login button's selected and clickable state in step with both fields.
 * Before sending, login checks the policy box, the fields and the network in that order. The page
 * closes on EventLoginSuccess, which it receives while registered between onCreate and onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.CountryCodeLoader;
import unnamed.DataCallback;
import unnamed.LoadingDialog;
import unnamed.LoginPlatform;
import unnamed.MultiLangManager;
import unnamed.PhonePasswordLoginBinding;
import unnamed.ToastUtil;

/**
 * Login with a phone number and its password. The country code is picked as on the code login
 * page, the policy box must be ticked, and the code login (also for a forgotten password) and the
 * third-party logins are one tap away. The page closes when the login succeeds.
 */
public class PhonePasswordLoginActivity extends Base92Activity {
    public PhonePasswordLoginBinding binding;
    public String countryCode = "CN";
    /**
     * The dial prefix sent with the number; it is shown after countryCode, as in "CN+86".
     */
    public String phoneCode = "+86";
    /**
     * False at start, matching the PasswordTransformationMethod set in onCreate.
     */
    public boolean passwordVisible;
    public LoadingDialog loadingDialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PhonePasswordLoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PhonePasswordLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        registerEventBus();

        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivBg.setOnClickListener(CommonUtil::hideSoftInput);
        binding.editClearRegister.setOnClickListener(v -> binding.registPhone.setText(""));
        // The box and the row around it toggle the same state, so a tap on either works.
        binding.check.setOnClickListener(v -> togglePolicy());
        binding.checkContainer.setOnClickListener(v -> togglePolicy());
        binding.tvCountryCodeRegister.setOnClickListener(v ->
                startActivity(new Intent(this, CountryCodeSelectActivity.class)));
        binding.registEye.setOnClickListener(v -> togglePasswordVisible());
        binding.codeWayLoginTitle.setOnClickListener(v -> openCodeLogin());
        binding.tvForgetpswd.setOnClickListener(v -> openCodeLogin());
        // The getCode button is labelled as the login button here, and a tap on it runs the login.
        binding.getCode.setText(R.string.acct_login);
        binding.getCode.setOnClickListener(v -> {
            if (!CommonUtil.isDoubleClick(v)) {
                CommonUtil.hideSoftInput(v);
                login();
            }
        });
        // The third-party view is told the box's starting state; togglePolicy keeps it in step
        // afterwards.
        binding.thirdPartView.setSelectPolicy(binding.check.isSelected());
        binding.thirdPartView.setClickListener(this::startThirdLogin);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        };
        binding.registPhone.addTextChangedListener(watcher);
        binding.loginPassword.addTextChangedListener(watcher);
        binding.loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Runs once so the button starts in the right state before any text is typed.
        updateLoginButton();
        selectDefaultCountryCode();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EventLoginSuccess event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode event) {
        // The country list posts this event when a country is picked; a null event or bean leaves
        // the current code.
        if (event != null && event.getCountryCodeBean() != null) {
            countryCode = event.getCountryCodeBean().countryCode;
            phoneCode = event.getCountryCodeBean().phoneCode;
            updateCountryCodeText();
        }
    }

    public final void togglePolicy() {
        binding.check.setSelected(!binding.check.isSelected());
        binding.thirdPartView.setSelectPolicy(binding.check.isSelected());
    }

    public final void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        binding.loginPassword.setTransformationMethod(passwordVisible
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        binding.loginPassword.setSelection(binding.loginPassword.length());
    }

    /** Login is possible once both the number and the password are filled in. */
    public final void updateLoginButton() {
        String phone = binding.registPhone.getText().toString();
        // The number must hold a non-blank character, while the password only has to be non-empty.
        // A number of only spaces keeps the button off, but a password of only spaces turns it on.
        boolean ready = CommonUtil.isNotBlank(phone)
                && !TextUtils.isEmpty(binding.loginPassword.getText().toString());
        binding.getCode.setSelected(ready);
        binding.getCode.setClickable(ready);
        // The clear icon follows the raw text, so it shows even for a number of only spaces.
        binding.editClearRegister.setVisibility(phone.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void updateCountryCodeText() {
        // The code and prefix are joined with no separator: "US" and "+1" give "US+1".
        binding.tvCountryCodeRegister.setText(countryCode + phoneCode);
    }

    /** The country of the device is picked when it is in the list; CN (+86) otherwise. */
    public final void selectDefaultCountryCode() {
        updateCountryCodeText();
        // A new loader used only for this lookup; if it fails, onFailed keeps the default shown.
        CountryCodeLoader loader = new CountryCodeLoader(this);
        loader.setListener(new CountryCodeLoader.CountryListener() {
            @Override
            public void onLoaded() {
                for (com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean bean : loader.getCountries()) {
                    // AppState.countryCode is compared ignoring case, so "cn" matches a "CN"
                    // entry. The first match wins, and a null device country matches nothing.
                    if (bean != null && AppState.countryCode != null && AppState.countryCode.equalsIgnoreCase(bean.countryCode)) {
                        countryCode = bean.countryCode;
                        phoneCode = bean.phoneCode;
                        updateCountryCodeText();
                        break;
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
        loader.loadCountries();
    }

    public final void openCodeLogin() {
        OneKeyLoginActivity.launchWithBackButton(this);
    }

    public final void login() {
        // The checks run in this order and each stops at its toast: policy box, number, password,
        // network. An unticked box is therefore reported even when both fields are empty.
        if (!binding.check.isSelected()) {
            ToastUtil.showToast(this, getString(R.string.agreePrivacyTips));
            return;
        }
        // Only the number is trimmed; the password is sent as typed.
        String phone = binding.registPhone.getText().toString().trim();
        String password = binding.loginPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(this, MultiLangManager.getString("phoneNumError", R.string.phoneNumError));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showMessage(this, getString(R.string.acct_password_empty));
            return;
        }
        if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.showMessage(this, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        // The same call as the code login, with the code left null and the password given instead.
        LoginModel.loginByPhone(this, phoneCode, phone, null, password, new DataCallback<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                showLoading();
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
                // Success only hides the dialog; closing the page comes through onLoginSuccess.
                dismissLoading();
            }

            @Override
            public void onDataEmpty() {
                dismissLoading();
                ToastUtil.showToast(PhonePasswordLoginActivity.this, getString(R.string.loginFailed));
            }

            @Override
            public void onDataFailed(String msg) {
                dismissLoading();
                ToastUtil.showToast(PhonePasswordLoginActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.loginFailed) : msg);
            }

            @Override
            public void onNetError() {
                dismissLoading();
                ToastUtil.showNetError(PhonePasswordLoginActivity.this);
            }
        });
    }

    public final void startThirdLogin(LoginPlatform platform) {
        // The repeat-tap check is made against the whole third-party view, not against the
        // platform that was tapped.
        if (CommonUtil.isDoubleClick(binding.thirdPartView)) {
            return;
        }
        LoginHelper.loginWithThirdParty(this, platform, LoginModel.ThirdAccountCase.LOGIN, new LoginHelper.LoginCallback() {
            @Override
            public void onLoginBegin() {
                showLoading();
            }

            @Override
            public void onLoginError(String errorMsg) {
                dismissLoading();
                ToastUtil.showToast(PhonePasswordLoginActivity.this, errorMsg);
            }

            @Override
            public void onLoginSuccess() {
                dismissLoading();
            }
        });
    }

    public final void showLoading() {
        // No dialog is shown on a destroyed page, because a callback can arrive after the page has
        // closed.
        if (isDestroyed()) {
            return;
        }
        // The dialog is created on first use and reused for later logins; it is shown only when it
        // is not already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, MultiLangManager.getString("logining", R.string.logining));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void dismissLoading() {
        // Does nothing when no login has created a dialog yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As on the code login page: every result reaches the third-party login, RESULT_OK ones
        // also with the account case of request 101.
        LoginHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            LoginModel.ThirdAccountCase aCase = null;
            if (requestCode == LoginHelper.REQUEST_CODE) {
                // A null intent, or an AccountActionCase other than the text of BIND, gives LOGIN;
                // for any other request code, aCase stays null.
                String action = data == null ? null : data.getStringExtra("AccountActionCase");
                aCase = String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(action)
                        ? LoginModel.ThirdAccountCase.BIND : LoginModel.ThirdAccountCase.LOGIN;
            }
            LoginHelper.handleThirdPartyActivityResult(this, requestCode, resultCode, aCase, data);
        }
    }
}
