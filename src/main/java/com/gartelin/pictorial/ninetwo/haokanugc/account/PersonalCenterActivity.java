package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

import unnamed.AccountFragment;

/**
 * Profile page of a user, opened from avatars, names and mentions. The user id comes as the
 * String extra "uid"; the page is an AccountFragment for that user (own profile when the id is the
 * signed-in user's). Without an id there is nothing to show and the page closes.
 */
public class PersonalCenterActivity extends Base92Activity {

    public static final String KEY_UID = "uid";

    public AccountFragment accountFragment;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(KEY_UID, uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);
        String uid = getIntent().getStringExtra(KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        accountFragment = new AccountFragment();
        Bundle args = new Bundle();
        // AccountFragment reads the user under "userId".
        args.putString("userId", uid);
        accountFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, accountFragment).commit();
    }
}
