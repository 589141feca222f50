/*
 * Shows Google and Facebook login buttons and tells a registered listener which platform was
 * tapped, but only after the host has marked the privacy policy as accepted through
 * setSelectPolicy. Each tap first goes through a double-click filter and then the policy flag; if
 * the flag is false, a toast asks the user to agree and nothing is forwarded. The host must supply
 * an Activity as context and should call setClickListener, otherwise accepted taps do nothing.
 */
package com.gartelin.pictorial.loginviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartelin.pictorial.R;

import unnamed.AppContextHolder;
import unnamed.ToastUtil;
import unnamed.LoginPlatform;
import unnamed.CommonUtil;

public class ThirdLoginView extends RelativeLayout {

    public ImageView googleButton;
    public ImageView facebookButton;
    /**
     * Starts false, so every tap shows the agreement toast until setSelectPolicy(true) is called.
     */
    public boolean policySelected;
    public Activity activity;

    public ThirdLoginView(Context context) {
        this(context, null);
    }

    public ThirdLoginView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The cast throws ClassCastException if the view is created with any context that is not
        // an Activity.
        activity=(Activity)context;
        // Attaching to this makes the inflated views children of this layout, so initViews can
        // find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.third_login_part_view,this,true);
        initViews();
    }

    /**
     * Must run after inflation; if the layout lacks either id, findViewById returns null and
     * setOnClickListener throws.
     */
    public final void initViews() {
        googleButton=findViewById(R.id.login_google);
        googleButton.setOnClickListener(buttonClickHandler);
        facebookButton=findViewById(R.id.login_facebook);
        facebookButton.setOnClickListener(buttonClickHandler);
    }
    public final OnClickListener buttonClickHandler=new OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // Taps that isDoubleClick flags are dropped before the policy check, so they show no
            // toast either.
            if(CommonUtil.isDoubleClick(view)){
                return;
            }
            //隐私政策未选中的条况
            if(!policySelected) {
                ToastUtil.show(AppContextHolder.getContext(),getResources().getString(R.string.agreePrivacyTips));
                return;
            }
            // Any id other than the two buttons matches no case and is ignored.
            switch (view.getId()){
                case R.id.login_google:
                    //google登陆

                    if(clickListener!=null) {
                        clickListener.onLoginTypeSelected(LoginPlatform.GOOGLE);
                    }
                    break;
                case R.id.login_facebook:
                    //facebook登陆
                    if(clickListener!=null) {
                        clickListener.onLoginTypeSelected(LoginPlatform.FACEBOOK);
                    }
                    break;
            }
        }
    };


    public interface LoginClickListener {
        void onLoginTypeSelected(LoginPlatform loginPlatform);
    }

    /**
     * Null until set, and accepted taps are then dropped without notice.
     */
    public LoginClickListener clickListener;
    public void setClickListener(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setSelectPolicy(boolean selected) {
        this.policySelected=selected;
    }
}
