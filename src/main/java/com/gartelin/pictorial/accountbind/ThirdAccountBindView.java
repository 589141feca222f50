/*
 * Shows a Facebook row and a Google row for account binding. Taps on either row go to a registered
 * listener as a LoginPlatform value, and each row's status text is filled from an AccountBean. The
 * constructor inflates the layout into this view and then looks up the rows, so the view fields
 * are set once construction returns.
 */
package com.gartelin.pictorial.accountbind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AccountBean;

import unnamed.LoginPlatform;
import unnamed.MultiLangManager;

public class ThirdAccountBindView extends RelativeLayout {
    /**
     * Optional; while it is null, taps on either row do nothing.
     */
    public ThirdPartClickListener thirdPartClickListener;

    public TextView facebookBindState, googleBindState;
    public View facebookBindLy, googleBindLy;

    public ThirdAccountBindView(Context context) {
        this(context, null);
    }

    public ThirdAccountBindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdAccountBindView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor funnels here. Inflating with attachToRoot true adds the layout's
     * children to this view, which initViews then finds by id.
     */
    public ThirdAccountBindView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.third_account_bind_view_layout, this, true);
        initViews();
    }

    public final void initViews() {
        facebookBindLy = findViewById(R.id.facebook_bind_ly);
        googleBindLy = findViewById(R.id.google_bind_ly);
        facebookBindState = findViewById(R.id.facebook_bind_state);
        googleBindState = findViewById(R.id.google_bind_state);

        // clickListener is a field initializer, so it is already assigned when the constructor
        // body reaches this method.
        facebookBindLy.setOnClickListener(clickListener);
        googleBindLy.setOnClickListener(clickListener);
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.facebook_bind_ly) {
                if (thirdPartClickListener != null) {
                    thirdPartClickListener.onAccountTypeClick(LoginPlatform.FACEBOOK);
                }
            } else if (id == R.id.google_bind_ly) {
                if (thirdPartClickListener != null) {
                    thirdPartClickListener.onAccountTypeClick(LoginPlatform.GOOGLE);
                }
            }
        }
    };

    /**
     * Only account type 6 updates the Facebook row and only type 11 updates the Google row; other
     * types and a null bean leave the view unchanged. With flag 1 the row shows the account
     * string, so type 11 with flag 1 puts the account in the Google row. Any other flag shows the
     * localized "unbound" text instead.
     */
    public void bindAccount(AccountBean accountBean) {
        if (accountBean == null) {
            return;
        }
        int accountType = accountBean.accountType;
        switch (accountType) {
            case 6:
                if (facebookBindState != null) {
                    facebookBindState.setText(accountBean.flag == 1 ? accountBean.account : MultiLangManager.getString("unbound", R.string.unbound));
                }
                break;
            case 11:
                if (googleBindState != null) {
                    googleBindState.setText(accountBean.flag == 1 ? accountBean.account : MultiLangManager.getString("unbound", R.string.unbound));
                }
                break;
        }
    }

    public interface ThirdPartClickListener {
        void onAccountTypeClick(LoginPlatform loginPlatform);
    }

    public void setThirdPartClickListener(ThirdPartClickListener thirdPartClickListener) {
        this.thirdPartClickListener = thirdPartClickListener;
    }
}
