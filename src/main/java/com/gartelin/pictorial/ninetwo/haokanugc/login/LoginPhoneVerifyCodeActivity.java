/*
 * Takes the SMS code for the calling code and number passed in through launch, and logs in with
 * LoginModel.loginByPhone. The login starts when MobileVerifyCodeView reports a full code or when
 * the confirm button is tapped. The loggingIn flag stops a second login from starting while one is
 * out, and an empty or refused reply clears the typed code through failed. Resending goes through
 * LoginModel.sendSms and is blocked while resendTimer is set; the countdown clears that field when
 * it runs out. The page closes when an EventLoginSuccess arrives on the bus it registers with in
 * onCreate.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.gartelin.pictorial.ninetwo.views.loginviews.MobileVerifyCodeView;

import unnamed.ActivityLoginPhoneVerifyCodeBinding;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.ToastUtil;

/**
 * Second step of phone login: the code sent by SMS to the number the login page was given is
 * typed in; a complete code (or the confirm button) logs in. The code can be sent again once a
 * minute. The page closes when the login succeeds.
 */
public class LoginPhoneVerifyCodeActivity extends Base92Activity {
    public static final String KEY_PHONE_CODE = "phoneCode";
    public static final String KEY_PHONE = "phone";
    /** Type of the SMS code, as the login page asks for it. */
    public static final String SMS_TYPE_LOGIN = "3";
    public static final long RESEND_INTERVAL_MS = 60_000L;

    public ActivityLoginPhoneVerifyCodeBinding binding;
    public String phoneCode;
    public String phone;
    public CountDownTimer resendTimer;
    public boolean loggingIn;

    /**
     * Callers must pass both values here; onCreate reads them back by the same keys and shows them
     * joined by a space, so "+44" and "7000" appear as "+44 7000".
     */
    public static void launch(Context context, String phoneCode, String phone) {
        Intent intent = new Intent(context, LoginPhoneVerifyCodeActivity.class);
        intent.putExtra(KEY_PHONE_CODE, phoneCode);
        intent.putExtra(KEY_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginPhoneVerifyCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered before anything can log in, so onLoginSuccess can close the page; onDestroy
        // unregisters.
        registerEventBus();
        phoneCode = getIntent().getStringExtra(KEY_PHONE_CODE);
        phone = getIntent().getStringExtra(KEY_PHONE);

        binding.tvVerifyCodeTitle.setText(R.string.acct_verify_code_title);
        binding.tvVerifyCodeContent.setText(getString(R.string.acct_verify_code_sent, phoneCode + " " + phone));
        binding.ivBack.setOnClickListener(v -> finish());
        binding.verifyCodeView.setOnInputCompleteListener(this::login);
        binding.tvSure.setOnClickListener(v -> {
            // isDoubleClick filters quick repeat taps on the button; login itself also checks the
            // code length and loggingIn.
            if (!CommonUtil.isDoubleClick(v)) {
                login(binding.verifyCodeView.getCode());
            }
        });
        binding.tvResend.setOnClickListener(v -> {
            if (!CommonUtil.isDoubleClick(v)) {
                resendCode();
            }
        });
        // The login page has just sent a code.
        startResendCountdown();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so its ticks no longer touch the binding of a closed page.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        unregisterEventBus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EventLoginSuccess event) {
        finish();
    }

    public final void login(String code) {
        // A null, empty or too short code is rejected with a toast before any request is made, for
        // example when the confirm button is tapped with only part of the code typed.
        if (TextUtils.isEmpty(code) || code.length() < MobileVerifyCodeView.CODE_LENGTH) {
            ToastUtil.showToast(this, getString(R.string.acct_verify_code_incomplete));
            return;
        }
        // loggingIn is set in onBegin and cleared on every reply path, so a call made while a
        // request is out returns here.
        if (loggingIn) {
            return;
        }
        LoginModel.loginByPhone(this, phoneCode, phone, code, null, new DataCallback<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                loggingIn = true;
                sendTipsPauseMessage();
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
                // Success only resets the state; closing the page is left to onLoginSuccess.
                loggingIn = false;
                sendTipsStartMessage();
            }

            @Override
            public void onDataEmpty() {
                failed(null);
            }

            @Override
            public void onDataFailed(String msg) {
                failed(msg);
            }

            @Override
            public void onNetError() {
                loggingIn = false;
                sendTipsStartMessage();
                ToastUtil.showNetError(LoginPhoneVerifyCodeActivity.this);
            }
        });
    }

    /** A refused code is cleared so it can be typed again. */
    public final void failed(String msg) {
        // The flag and the paired sendTipsStartMessage are reset before the destroyed check, so
        // they are undone even when the page is gone; only the view and toast work is skipped.
        loggingIn = false;
        sendTipsStartMessage();
        if (hasBeenDestroyed()) {
            return;
        }
        binding.verifyCodeView.clear();
        // A null or empty message, which onDataEmpty always passes, falls back to the generic
        // login failure text.
        ToastUtil.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.loginFailed) : msg);
    }

    public final void resendCode() {
        // A non-null timer means the countdown is still running, so taps during it send nothing.
        if (resendTimer != null) {
            return;
        }
        LoginModel.sendSms(this, phoneCode, phone, SMS_TYPE_LOGIN, new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                // The reply may come after the page has closed; only a live page clears the typed
                // code and restarts the countdown.
                if (!hasBeenDestroyed()) {
                    binding.verifyCodeView.clear();
                    startResendCountdown();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                // On failure no countdown starts, so the resend button stays usable for another
                // try.
                ToastUtil.showToast(LoginPhoneVerifyCodeActivity.this, msg);
            }

            @Override
            public void onNetError() {
                ToastUtil.showNetError(LoginPhoneVerifyCodeActivity.this);
            }
        });
    }

    /** Resending stays off for a minute, the button counting down the seconds. */
    public final void startResendCountdown() {
        binding.tvResend.setEnabled(false);
        resendTimer = new CountDownTimer(RESEND_INTERVAL_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 59,500 ms left shows 59.
                binding.tvResend.setText(getString(R.string.acct_resend_in, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Clearing the field is what lets resendCode run again.
                resendTimer = null;
                binding.tvResend.setEnabled(true);
                binding.tvResend.setText(R.string.acct_resend);
            }
        };
        resendTimer.start();
    }
}
