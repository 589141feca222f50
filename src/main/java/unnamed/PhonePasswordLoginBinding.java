/*
 * Holds typed references to the views of one inflated login layout. inflate builds the layout from
 * its resource and hands the root to bind. bind looks up each child by id, casts it to its
 * declared type and passes them all, with the root itself, to the constructor. If any lookup finds
 * nothing, bind throws a NullPointerException naming that id, so a binding returned by bind has
 * every field set. All fields are final, so the references are fixed once the binding is built.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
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
     * The top-level layout of the inflated view; getRoot returns it, and bind fills it from the
     * view it was given.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView check;

    @NonNull
    public final LinearLayout checkContainer;

    @NonNull
    public final TextView codeWayLoginTitle;

    /**
     * Not a child lookup: bind passes the root view itself for both this field and root, so from
     * bind they hold the same object.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final ImageView editClearRegister;

    @NonNull
    public final TextView getCode;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final EditText loginPassword;

    @NonNull
    public final LinearLayout passwordContainer;

    @NonNull
    public final TextView passwordWayLogin;

    @NonNull
    public final LinearLayout phoneNumberContainer;

    @NonNull
    public final RelativeLayout privacyAgreementContainer;

    @NonNull
    public final ImageView registEye;

    @NonNull
    public final EditText registPhone;

    /**
     * Declared as the project's ThirdLoginView; bind casts the view found under third_part_view to
     * that type, so a different view class there fails with ClassCastException.
     */
    @NonNull
    public final ThirdLoginView thirdPartView;

    @NonNull
    public final TextView tvCountryCodeRegister;

    @NonNull
    public final TextView tvForgetpswd;

    @NonNull
    public final TextView tvPrivacy;

    /**
     * Stores the given views without checking them; bind is the path that ensures each one is
     * non-null, and direct callers must ensure it themselves.
     */
    public PhonePasswordLoginBinding(@NonNull ConstraintLayout root, @NonNull ImageView check,
                                     @NonNull LinearLayout checkContainer, @NonNull TextView codeWayLoginTitle,
                                     @NonNull ConstraintLayout rootContainer, @NonNull ImageView editClearRegister,
                                     @NonNull TextView getCode, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
                                     @NonNull EditText loginPassword, @NonNull LinearLayout passwordContainer,
                                     @NonNull TextView passwordWayLogin, @NonNull LinearLayout phoneNumberContainer,
                                     @NonNull RelativeLayout privacyAgreementContainer, @NonNull ImageView registEye,
                                     @NonNull EditText registPhone, @NonNull ThirdLoginView thirdPartView,
                                     @NonNull TextView tvCountryCodeRegister, @NonNull TextView tvForgetpswd,
                                     @NonNull TextView tvPrivacy) {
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

    /**
     * Satisfies ViewBinding by returning the stored top-level layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the layout's root gets no parent-derived layout params and is
     * not attached anywhere.
     */
    @NonNull
    public static PhonePasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhonePasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false even when attachToParent is set: the parent is still used to
        // build the root's layout params, and adding it is done separately below.
        View root = inflater.inflate(R.layout.activity_phone_password_login_layout, parent, false);
        // attachToParent set to true needs a non-null parent, because parent.addView is called
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the 18 child views in a fixed order inside a labelled block: each miss breaks out
     * to the throw at the end, and only when every lookup succeeds does the block return a new
     * binding. Example: if check_container is absent, id holds R.id.check_container when the break
     * fires, and that name goes into the message.
     */
    @NonNull
    public static PhonePasswordLoginBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.check;
            // findChildViewById searches the descendants of rootView for the id; the cast relies
            // on the layout declaring that id with a matching view type.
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

            // The root is cast here rather than looked up, so this step records no id and cannot
            // take the missing-view path; a root that is not a ConstraintLayout throws
            // ClassCastException instead.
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

            // Reached only after all 18 child lookups returned non-null; the root view fills both
            // root and rootContainer.
            return new PhonePasswordLoginBinding((ConstraintLayout) rootView, check, checkContainer,
                    codeWayLoginTitle, rootContainer, editClearRegister, getCode, ivBack, ivBg,
                    loginPassword, passwordContainer, passwordWayLogin, phoneNumberContainer,
                    privacyAgreementContainer, registEye, registPhone, thirdPartView,
                    tvCountryCodeRegister, tvForgetpswd, tvPrivacy);
        }
        // id still holds the last id tried, which is the one whose lookup returned null;
        // getResourceName turns it into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
