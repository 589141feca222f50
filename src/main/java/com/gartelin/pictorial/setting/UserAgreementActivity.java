/*
 * Places a UserAgreementFragment, created with the string UserAgreementActivity, into the shared
 * fragment container; the privacy screen reuses the same fragment class with another string.
 */
package com.gartelin.pictorial.setting;

import android.os.Bundle;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.UserAgreementFragment;

public class UserAgreementActivity extends Base92Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_activity_container);
        helper = UserAgreementFragment.newInstance("UserAgreementActivity");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, helper).commit();
    }
}
