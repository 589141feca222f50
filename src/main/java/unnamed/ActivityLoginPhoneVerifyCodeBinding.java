/*
 * View binding for the phone verification-code login screen. inflate creates the layout and hands
 * its root to bind, which looks up each required child by id and builds the holder, failing fast
 * if one is absent. The root ConstraintLayout fills both rootView and contentLayout, so those two
 * fields always refer to the same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.ninetwo.views.loginviews.MobileVerifyCodeView;
import com.hk.ugc.R;

/**
 * 验证码登录的布局文件
 */
public final class ActivityLoginPhoneVerifyCodeBinding implements ViewBinding {

    /**
     * 根布局
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * 内容布局（即根布局）
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * 返回按钮
     */
    @NonNull
    public final ImageView ivBack;

    /**
     * 重新获取验证码
     */
    @NonNull
    public final TextView tvResend;

    /**
     * 确定按钮
     */
    @NonNull
    public final TextView tvSure;

    /**
     * 验证码说明内容
     */
    @NonNull
    public final TextView tvVerifyCodeContent;

    /**
     * 验证码标题
     */
    @NonNull
    public final TextView tvVerifyCodeTitle;

    /**
     * 验证码输入框
     */
    @NonNull
    public final MobileVerifyCodeView verifyCodeView;

    public ActivityLoginPhoneVerifyCodeBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ConstraintLayout contentLayout,
                                                @NonNull ImageView ivBack,
                                                @NonNull TextView tvResend,
                                                @NonNull TextView tvSure, @NonNull TextView tvVerifyCodeContent,
                                                @NonNull TextView tvVerifyCodeTitle, @NonNull MobileVerifyCodeView verifyCodeView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.ivBack = ivBack;
        this.tvResend = tvResend;
        this.tvSure = tvSure;
        this.tvVerifyCodeContent = tvVerifyCodeContent;
        this.tvVerifyCodeTitle = tvVerifyCodeTitle;
        this.verifyCodeView = verifyCodeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the views get no layout params from a container and nothing is
     * attached.
     */
    @NonNull
    public static ActivityLoginPhoneVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToParent false and then added by hand, so bind
     * receives the layout's own root rather than the parent. parent must be non-null when
     * attachToParent is true, because addView is called on it directly.
     */
    @NonNull
    public static ActivityLoginPhoneVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_phone_verify_code_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginPhoneVerifyCodeBinding bind(@NonNull View rootView) {
        // Casts without checking, so a root that is not a ConstraintLayout throws
        // ClassCastException before any lookup runs.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        int id;
        // Each lookup writes its id into id before searching, so when any break leaves the labeled
        // block, id holds exactly the one that failed. For example, if tv_sure is missing, the
        // first three lookups run, id is R.id.tv_sure, and the later lookups are skipped.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_resend;
            TextView tvResend = ViewBindings.findChildViewById(rootView, id);
            if (tvResend == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tv_verify_code_content;
            TextView tvVerifyCodeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCodeContent == null) {
                break missingId;
            }

            id = R.id.tv_verify_code_title;
            TextView tvVerifyCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCodeTitle == null) {
                break missingId;
            }

            id = R.id.verify_code_view;
            MobileVerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the same root is passed for both rootView
            // and contentLayout.
            return new ActivityLoginPhoneVerifyCodeBinding(rootLayout, rootLayout,
                    ivBack, tvResend, tvSure, tvVerifyCodeContent, tvVerifyCodeTitle,
                    verifyCodeView);
        }
        // getResourceName gives the package:type/entry form, so the exception names the layout id
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
