package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.loginviews.ThirdLoginView;
import com.hk.ugc.R;

/**
 * A view binding object that holds references to the views of the phone password login layout.
 */
public final class PhonePasswordLoginBinding implements ViewBinding {
    /**
     * The layout's root view. Every other view is looked up beneath it.
     */
    @zo4
    public final ConstraintLayout root;

    @zo4
    public final ImageView check;

    @zo4
    public final LinearLayout checkContainer;

    @zo4
    public final TextView codeWayLoginTitle;

    /**
     * Same object as root: bind passes rootView for both.
     */
    @zo4
    public final ConstraintLayout rootContainer;

    @zo4
    public final ImageView editClearRegister;

    @zo4
    public final TextView getCode;

    @zo4
    public final ImageView ivBack;

    @zo4
    public final ImageView ivBg;

    @zo4
    public final EditText loginPassword;

    @zo4
    public final LinearLayout passwordContainer;

    @zo4
    public final TextView passwordWayLogin;

    @zo4
    public final LinearLayout phoneNumberContainer;

    @zo4
    public final RelativeLayout privacyAgreementContainer;

    @zo4
    public final ImageView registEye;

    @zo4
    public final EditText registPhone;

    @zo4
    public final ThirdLoginView thirdPartView;

    @zo4
    public final TextView tvCountryCodeRegister;

    @zo4
    public final TextView tvForgetpswd;

    @zo4
    public final TextView tvPrivacy;

    public PhonePasswordLoginBinding(@zo4 ConstraintLayout root, @zo4 ImageView check,
                                     @zo4 LinearLayout checkContainer, @zo4 TextView codeWayLoginTitle,
                                     @zo4 ConstraintLayout rootContainer, @zo4 ImageView editClearRegister,
                                     @zo4 TextView getCode, @zo4 ImageView ivBack, @zo4 ImageView ivBg,
                                     @zo4 EditText loginPassword, @zo4 LinearLayout passwordContainer,
                                     @zo4 TextView passwordWayLogin, @zo4 LinearLayout phoneNumberContainer,
                                     @zo4 RelativeLayout privacyAgreementContainer, @zo4 ImageView registEye,
                                     @zo4 EditText registPhone, @zo4 ThirdLoginView thirdPartView,
                                     @zo4 TextView tvCountryCodeRegister, @zo4 TextView tvForgetpswd,
                                     @zo4 TextView tvPrivacy) {
        this.root = root;
        this.check = check;
        this.checkContainer = checkContainer;
        this.codeWayLoginTitle = codeWayLoginTitle;
        this.rootContainer = rootContainer;
        this.editClearRegister = editClearRegister;
        this.getCode = getCode;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.loginPassword = loginPassword;
        this.passwordContainer = passwordContainer;
        this.passwordWayLogin = passwordWayLogin;
        this.phoneNumberContainer = phoneNumberContainer;
        this.privacyAgreementContainer = privacyAgreementContainer;
        this.registEye = registEye;
        this.registPhone = registPhone;
        this.thirdPartView = thirdPartView;
        this.tvCountryCodeRegister = tvCountryCodeRegister;
        this.tvForgetpswd = tvForgetpswd;
        this.tvPrivacy = tvPrivacy;
    }

    @Override
    @zo4
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so no parent layout params are applied to the root.
     */
    @zo4
    public static PhonePasswordLoginBinding inflate(@zo4 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @zo4
    public static PhonePasswordLoginBinding inflate(@zo4 LayoutInflater inflater,
                                                    @rr4 ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false. Attaching here would make inflate return the parent
        // instead of the layout root that bind needs.
        View root = inflater.inflate(R.layout.activity_phone_password_login_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView. The first one not found ends the lookup, and a
     * NullPointerException names it.
     */
    @zo4
    public static PhonePasswordLoginBinding bind(@zo4 View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Any break leaves this block with id still holding the view that was not found. Falling
        // through to the throw is the only way out apart from the return.
        missingId: {
            id = R.id.check;
            // A null from xr7.a means the id is absent. A view of another type fails at the cast
            // with ClassCastException instead.
            ImageView check = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.check_container;
            LinearLayout checkContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (checkContainer == null) {
                break missingId;
            }

            id = R.id.code_way_login_title;
            TextView codeWayLoginTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (codeWayLoginTitle == null) {
                break missingId;
            }

            // No lookup here. rootView itself must be a ConstraintLayout, or this cast throws.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.edit_clear_register;
            ImageView editClearRegister = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editClearRegister == null) {
                break missingId;
            }

            id = R.id.get_code;
            TextView getCode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (getCode == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.login_password;
            EditText loginPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginPassword == null) {
                break missingId;
            }

            id = R.id.passwordContainer;
            LinearLayout passwordContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordContainer == null) {
                break missingId;
            }

            id = R.id.password_way_login;
            TextView passwordWayLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (passwordWayLogin == null) {
                break missingId;
            }

            id = R.id.phoneNumberContainer;
            LinearLayout phoneNumberContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberContainer == null) {
                break missingId;
            }

            id = R.id.privacy_agreement_container;
            RelativeLayout privacyAgreementContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (privacyAgreementContainer == null) {
                break missingId;
            }

            id = R.id.regist_eye;
            ImageView registEye = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (registEye == null) {
                break missingId;
            }

            id = R.id.regist_phone;
            EditText registPhone = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (registPhone == null) {
                break missingId;
            }

            id = R.id.third_part_view;
            ThirdLoginView thirdPartView = (ThirdLoginView) ViewBindings.findChildViewById(rootView, id);
            if (thirdPartView == null) {
                break missingId;
            }

            id = R.id.tv_country_code_register;
            TextView tvCountryCodeRegister = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCountryCodeRegister == null) {
                break missingId;
            }

            id = R.id.tv_forgetpswd;
            TextView tvForgetpswd = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvForgetpswd == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded.
            return new PhonePasswordLoginBinding((ConstraintLayout) rootView, check, checkContainer,
                    codeWayLoginTitle, rootContainer, editClearRegister, getCode, ivBack, ivBg,
                    loginPassword, passwordContainer, passwordWayLogin, phoneNumberContainer,
                    privacyAgreementContainer, registEye, registPhone, thirdPartView,
                    tvCountryCodeRegister, tvForgetpswd, tvPrivacy);
        }
        // Turns the numeric id into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
