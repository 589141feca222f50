/*
 * Opens the signed-in user's created or subscribed albums. start() puts the type into the intent,
 * and onCreate chooses the title and the list fragment from it. The fragment gets the signed-in
 * user's id and the page name as arguments. It is added only on a first creation; after recreation
 * the fragment manager brings it back and the fragment field stays null.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.accountcollection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

import unnamed.BaseCollectionFragment;
import unnamed.PersonalCollectionFragment;
import unnamed.SubscribedListFragment;
import unnamed.UserInfo;

/**
 * The signed-in user's albums of one kind: those created ({@link #TYPE_CREATE}) or those
 * subscribed to ({@link #TYPE_SUBSCRIBE}), in the account page's album grid.
 */
public class MyCollectionActivity extends Base92Activity {
    public static final String KEY_TYPE = "type";
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_SUBSCRIBE = 2;

    public BaseCollectionFragment fragment;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra(KEY_TYPE, type);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_fragment_page);
        // Only TYPE_SUBSCRIBE picks the subscribed list; a missing extra or any other value shows
        // the created albums.
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_CREATE);
        ((TextView) findViewById(R.id.title)).setText(type == TYPE_SUBSCRIBE
                ? R.string.acct_my_subscribed_albums : R.string.acct_my_created_albums);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            fragment = type == TYPE_SUBSCRIBE ? new SubscribedListFragment() : new PersonalCollectionFragment();
            Bundle args = new Bundle();
            // Always the signed-in user's id, never one taken from the intent.
            args.putString("userId", UserInfo.getInstance().uid);
            args.putString("pageName", getPageName());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.acct_fragment_container, fragment).commit();
        }
    }
}
