/*
 * Runs a phone-number login screen: the user types a number, picks a country dialing code and
 * ticks the policy box, then requests an SMS code, which on success opens the verification-code
 * screen with the chosen dialing code and number. Third-party login goes through LoginHelper with
 * a loading dialog, and its activity results are routed back through onActivityResult. The
 * countryCode and phoneCode fields are shared state: initData sets defaults, the country loader
 * and the EventCountryCode subscriber overwrite them, and the SMS request reads phoneCode.
 * onCreate must find views before the text watcher and initData use them, and an EventLoginSuccess
 * closes the page.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.loginviews.ThirdLoginView;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppState;
import unnamed.CountryCodeLoader;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.HandlerHolder;
import unnamed.LoadingDialog;
import unnamed.LoginPlatform;
import unnamed.MultiLangManager;
import unnamed.SettingsStore;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil;

/**
 * 登录页面
 */
public class OneKeyLoginActivity extends Base92Activity {
    public static final String TAG = "oneKeyLogin";


    public static String KEY_LOGIN_VIEW_TYPE = "key_login_view_type";
    public static final int VIEW_TYPE_PASSWORD_LOGIN = 1;
    /**
     * Only this type shows and wires the back button in initData; it also stops the password-login
     * link from opening the password screen.
     */
    public static final int VIEW_TYPE_WITH_BACK = 2; // 有返回键的界面
    /**
     * Used as the fallback when the launching intent carries no view-type extra.
     */
    public static final int VIEW_TYPE_WITHOUT_BACK = 3; // 默认界面（无返回键）

    /**
     * Opens the login screen with the back-button layout.
     */
    public static void launchWithBackButton(Context context) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_WITH_BACK);
        context.startActivity(intent);
    }

    /**
     * Opens the login screen without a back button.
     */
    public static void launchDefault(Context context) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_WITHOUT_BACK);
        context.startActivity(intent);
    }

    public  static void launchWithCallback(Context context, LoginHelper.LoginBusinessType type) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_WITHOUT_BACK);
        context.startActivity(intent);
    }

    /**
     * Set once in readLoginViewType; stays 0 if the activity has no intent.
     */
    public int viewType; // 当前界面类型

    /**
     * Shown with phoneCode in the country code view; replaced when the user picks a country or the
     * loader finds the current region.
     */
    public String countryCode; // 国家代码、如 中国：CN
    /**
     * Sent with the phone number both in the SMS request and to the verification-code screen.
     */
    public String phoneCode; // 国家区号、如 中国：+86

    // 普通UI
    public ImageView backButton; // 返回键
    public ImageView clearButton; // 清除按钮
    public ImageView policyCheck; // 协议checkbox
    public EditText phoneEdit; // 账号
    public ThirdLoginView thirdLoginView; // 第三方登录view
    public TextView passwordLoginView; // 账号密码登陆
    public TextView countryCodeView; // 选择国家区号
    public TextView getCodeView; // 获取验证码
    public TextView privacyView; // 协议文案
    public View checkContainer;
    /**
     * Safe to call before any dialog exists; the field stays null until showLoadingDialog first
     * runs.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One listener serves every clickable view found in initUI, dispatching on view id after a
     * double-click guard drops rapid repeat taps.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                // The checkbox and its container both toggle the same selected state, which is
                // pushed to the third-party view so both login paths see the same consent.
                case R.id.check:
                case R.id.check_container:
                    policyCheck.setSelected(!policyCheck.isSelected());
                    if (thirdLoginView != null) {
                        thirdLoginView.setSelectPolicy(policyCheck.isSelected());
                    }
                    break;

                // The keyboard is hidden first; without consent only a toast is shown and no
                // request is made.
                case R.id.get_code:
                    CommonUtil.hideSoftInput(v);
                    if (policyCheck.isSelected()) {
                        requestSmsCode();
                    } else {
                        ToastUtil.showToast(OneKeyLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                    }
                    break;

                case R.id.iv_back:
                    onBackPressed();
                    break;

                // Tapping the background only dismisses the keyboard.
                case R.id.iv_bg:
                    CommonUtil.hideSoftInput(v);
                    break;
                // The chosen country comes back later as an EventCountryCode handled by
                // onSelectCountryCode.
                case R.id.tv_country_code_register:
                    // 切换至选择国家代码列表界面
                    Intent intent = new Intent(OneKeyLoginActivity.this, CountryCodeSelectActivity.class);
                    startActivity(intent);
                    break;
                // This page always finishes; the password screen is launched first only when the
                // page was not opened with a back button, so in that layout the tap just closes
                // this page.
                case R.id.password_way_login:
                    if (viewType != VIEW_TYPE_WITH_BACK) {
                        PhonePasswordLoginActivity.launch(OneKeyLoginActivity.this);
                    }
                    finish();
                    break;
                case R.id.edit_clear_register:
                    phoneEdit.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    public LoadingDialog loadingDialog; // 请求登录的弹窗

    @Override
    public void applyWindowInsets() {
        StatusBarUtils.setStatusBar(getWindow(), Color.TRANSPARENT, false);
    }

    /**
     * Order matters: the view type is read before initData checks it, and initUI must find the
     * views before the watcher and initData use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login_layout);
        registerEventBus();
        readLoginViewType(); // 读取登录页面的类型
        initUI();
        initPhoneTextWatcher();
        initData();
        SettingsStore.getInstance().init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate so the destroyed activity stops receiving
        // events.
        unregisterEventBus();
    }

    @Subscribe
    public void onLoginSuccess(EventLoginSuccess eventLoginSuccess) {
        if (eventLoginSuccess != null) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread because it updates the country code view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode countryCodeEvent) {
        if (countryCodeEvent != null) {
            countryCode = countryCodeEvent.getCountryCodeBean().countryCode;
            phoneCode = countryCodeEvent.getCountryCodeBean().phoneCode;
            updateCountryCodeText();
        }
    }

    /**
     * Sets fallback values, then starts the country loader, which may replace them when the
     * current region is found in its list.
     */
    public final void initData() {
        // 默认的国家代码、如 中国：CN
        countryCode = "CN";
        // 默认的国家区号、如 中国：+86
        phoneCode = "+86";

        // 缺省选中与当前国家一致的国家区号
        selectDefaultCountryCode();
        updateCountryCodeText();

        // 默认界面 设置不可点击
        getCodeView.setSelected(false);
        getCodeView.setClickable(getCodeView.isSelected());

        // 有返回键的界面显示返回键
        if (viewType == VIEW_TYPE_WITH_BACK) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Keeps the get-code button and clear button in step with the phone field.
     */
    public final void initPhoneTextWatcher() {
        // 监测手机号是否填写
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //获取验证码按钮可点击状态变化
                boolean noEmpty = CommonUtil.isNotBlank(phoneEdit.getText().toString());
                getCodeView.setSelected(noEmpty);
                // Clickability mirrors selection, so the button cannot be tapped while it looks
                // disabled.
                getCodeView.setClickable(getCodeView.isSelected());

                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Finds and wires the views, builds the clickable policy text, hooks third-party login and
     * schedules a one-time focus clear.
     */
    public final void initUI() {
        backButton = findViewById(R.id.iv_back);
        clearButton = findViewById(R.id.edit_clear_register);
        passwordLoginView = findViewById(R.id.password_way_login);
        countryCodeView = findViewById(R.id.tv_country_code_register);
        phoneEdit = findViewById(R.id.regist_phone);
        getCodeView = findViewById(R.id.get_code);
        policyCheck = findViewById(R.id.check);
        checkContainer = findViewById(R.id.check_container);
        backButton.setOnClickListener(clickListener);
        passwordLoginView.setOnClickListener(clickListener);
        getCodeView.setOnClickListener(clickListener);
        policyCheck.setOnClickListener(clickListener);
        checkContainer.setOnClickListener(clickListener);

        clearButton.setOnClickListener(clickListener);

        countryCodeView.setOnClickListener(clickListener);
        findViewById(R.id.iv_bg).setOnClickListener(clickListener);

        privacyView = findViewById(R.id.tv_privacy);
        // The link movement method lets the clickable spans below receive taps; the transparent
        // highlight hides the tap colour it would otherwise draw.
        privacyView.setMovementMethod(new LinkMovementMethod());
        privacyView.setHighlightColor(Color.TRANSPARENT);

        String content = getResources().getString(R.string.bottomUserPolicyTips);
        // Both link texts must appear inside the tips string; indexOf returns -1 if one is
        // missing, and setSpan then throws.
        int startPositionProtocol = content.indexOf(getString(R.string.bottomUserProtol));
        int startPositionPrivacy = content.indexOf(getString(R.string.bottomDataPolicy));
        int protocolLen = getString(R.string.bottomUserProtol).length();
        int privacyLen = getString(R.string.bottomDataPolicy).length();
        // Each span covers start to start plus length with an exclusive end; for example, link
        // text starting at 12 with 4 characters spans 12 to 16.
        SpannableStringBuilder s = new SpannableStringBuilder(content);
        s.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                if (CommonUtil.isDoubleClick(widget)) {
                    return;
                }
                Intent intent = new Intent(OneKeyLoginActivity.this, ActivityWebview.class);
                intent.putExtra("url", new PictorialAppHost().getUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in a fixed colour; no underline is set here.
                ds.setColor(-9330689);
            }
        }, startPositionProtocol, startPositionProtocol+protocolLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        s.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                if (CommonUtil.isDoubleClick(widget)) {
                    return;
                }
                Intent intent = new Intent(OneKeyLoginActivity.this, ActivityWebview.class);
                intent.putExtra("url", new PictorialAppHost().getNickname());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(-9330689);
            }
        }, startPositionPrivacy, startPositionPrivacy+privacyLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The spans act only because the styled builder, not the plain string, is set as the text.
        privacyView.setText(s);

        // 三方登录事件结果回调
        thirdLoginView = findViewById(R.id.third_part_view);
        // The starting policy state is pushed so the third-party view matches the checkbox before
        // any toggle.
        thirdLoginView.setSelectPolicy(policyCheck.isSelected());
        thirdLoginView.setClickListener(new ThirdLoginView.LoginClickListener() {

            private void handleLogin(LoginPlatform la) {
                if (CommonUtil.isDoubleClick(thirdLoginView)) {
                    return;
                }
                startThirdLogin(la);
            }

            @Override
            public void onLoginTypeSelected(LoginPlatform la) {
                // The selection is posted to the main handler, so the double-click check and login
                // start run on the main thread after the current callback returns.
                HandlerHolder.mainHandler.post(() -> handleLogin(la));
            }
        });

        // Every hook is empty and canShowPrompt returns false.
        initTipsController(this, (ViewGroup) getWindow().getDecorView(), new PromptHelper.PromptCallback() {
            @Override
            public void onRetry(int oldTipsCode) {

            }

            @Override
            public boolean canShowPrompt() {
                return false;
            }

            @Override
            public void onPromptReset() {

            }

            @Override
            public void onNoContentAction() {

            }

            @Override
            public void onErrorAction() {

            }

            @Override
            public void onLoadingAction() {

            }
        });

        // 首次布局完成后清除焦点
        ViewTreeObserver viewTreeObserver = phoneEdit.getViewTreeObserver();
        // The listener removes itself on its first call, so focus is cleared only after the first
        // layout, leaving the phone field unfocused at start.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                phoneEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void clearCurrentFocus() {
        // Guarded because the layout callback may arrive after the activity is destroyed.
        if (!isDestroyed() && getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * Validates the number and network before sending; each step that fails shows a toast and
     * returns without a request.
     */
    public final void requestSmsCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(this, MultiLangManager.getString("phoneNumError", R.string.phoneNumError));
            return;
        }
        if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.showMessage(this, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        // The tips are paused in onBegin and resumed in each outcome; only success opens the
        // verification screen, and failures also show the message or a network error.
        LoginModel.sendSms(this, phoneCode, phone, "3", new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody bean) {
                // Each outcome returns early if the activity is gone, so no screen or toast is
                // started from a dead activity.
                if (hasBeenDestroyed()) {
                    return;
                }
                openVerifyCodeActivity();
                sendTipsStartMessage();
            }

            @Override
            public void onDataEmpty() {
                if (hasBeenDestroyed()) {
                    return;
                }
                sendTipsStartMessage();
            }

            @Override
            public void onDataFailed(String msg) {
                if (hasBeenDestroyed()) {
                    return;
                }
                sendTipsStartMessage();
                ToastUtil.showMessage(OneKeyLoginActivity.this, msg);
            }

            @Override
            public void onNetError() {
                if (hasBeenDestroyed()) {
                    return;
                }
                sendTipsStartMessage();
                ToastUtil.showNetError(OneKeyLoginActivity.this);
            }

            @Override
            public void onBegin() {
                sendTipsPauseMessage();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void updateCountryCodeText() {
        countryCodeView.setText(countryCode + phoneCode);
    }

    /**
     * The tips text applies only when the dialog is first created; later calls reuse the existing
     * dialog and its text.
     */
    public void showLoadingDialog(String tips) {
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, tips);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    public final void openVerifyCodeActivity() {
        // Reads the number from the field again, so it passes whatever the field holds when the
        // SMS request succeeds.
        LoginPhoneVerifyCodeActivity.launch(this, phoneCode, phoneEdit.getText().toString());
    }

    public final void readLoginViewType() {
        if (getIntent() != null) {
            // If the extra is absent, the default layout without a back button is used.
            viewType = getIntent().getIntExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_WITHOUT_BACK);
        }
    }

    /**
     * Once the country list loads, the first entry whose code matches AppState.countryCode,
     * ignoring case, replaces both codes; with no match or on failure, the defaults stay.
     */
    public final void selectDefaultCountryCode() {
        CountryCodeLoader countryCodeLoader = new CountryCodeLoader(this);
        countryCodeLoader.loadCountries();
        countryCodeLoader.setListener(new CountryCodeLoader.CountryListener() {
            @Override
            public void onLoaded() {
                List<CountryCodeBean> list = countryCodeLoader.getCountries();
                String currCountryCode = AppState.countryCode;
                for (int i = 0; i < list.size(); ++i) {
                    CountryCodeBean countryCodeBean = list.get(i);
                    if (currCountryCode.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        countryCode = countryCodeBean.countryCode;
                        phoneCode = countryCodeBean.phoneCode;
                        updateCountryCodeText();
                        break;
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The loading dialog is shown when login begins and dismissed on either success or error;
     * errors also show a toast.
     */
    public final void startThirdLogin(LoginPlatform la) {
        LoginHelper.loginWithThirdParty(this, la, LoginModel.ThirdAccountCase.LOGIN, new LoginHelper.LoginCallback() {
            @Override
            public void onLoginError(String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(OneKeyLoginActivity.this, msg);
            }

            @Override
            public void onLoginSuccess() {
                dismissLoadingDialog();
            }

            @Override
            public void onLoginBegin() {
                showLoadingDialog(MultiLangManager.getString("logining", R.string.logining));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginHelper sees every result, whatever its result code, before the superclass does.
        LoginHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results go on to the third-party handler, with a case chosen as below.
        if (resultCode == Activity.RESULT_OK) {
            LoginModel.ThirdAccountCase aCase = null;
            // For LoginHelper.REQUEST_CODE the case is BIND only when the extra equals BIND's string form,
            // otherwise LOGIN. Other request codes pass a null case.
            if (requestCode == LoginHelper.REQUEST_CODE) {
                String attAction = data.getStringExtra("AccountActionCase");
                aCase = LoginModel.ThirdAccountCase.LOGIN;
                if (!TextUtils.isEmpty(attAction)) {
                    if (String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(attAction)) {
                        aCase = LoginModel.ThirdAccountCase.BIND;
                    }
                }
            }
            LoginHelper.handleThirdPartyActivityResult(this, requestCode, resultCode, aCase, data);
        }
    }
}
