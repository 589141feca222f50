/*
 * Hosts the private letter screens in a view container. onCreate pushes the conversation list
 * first and, when the intent asks for it, one user's conversation above it, so going back from
 * that conversation lands on the list. The static start methods build the intent that onCreate
 * reads, keyed by the four constants.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterListView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import com.hk.ugc.R;

/**
 * The private letter page: the conversation list at the root of a view stack; a conversation
 * opens on top of it, at once when the page is started for one user (initdetail with userid,
 * username and userurl).
 */
public class PrivateLetterActivity extends Base92Activity {
    public static final String KEY_INIT_DETAIL = "initdetail";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_URL = "userurl";

    public BaseViewContainer container;
    public PrivateLetterListView listView;

    /**
     * Opens the plain list, with no conversation on top and no user extras.
     */
    public static void start(Context context) {
        start(context, false, null, null, null);
    }

    public static void start(Context context, boolean initDetail, String userId, String userName, String userUrl) {
        Intent intent = new Intent(context, PrivateLetterActivity.class);
        intent.putExtra(KEY_INIT_DETAIL, initDetail);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_USER_URL, userUrl);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity_private_letter);
        container = findViewById(R.id.social_letter_container);
        setViewContainer(container);

        listView = new PrivateLetterListView(this);
        container.pushView(listView);

        Intent intent = getIntent();
        String userId = intent.getStringExtra(KEY_USER_ID);
        // The conversation opens only when the flag is true and a user id is present; the name and
        // url may be absent and are then passed on as null.
        if (intent.getBooleanExtra(KEY_INIT_DETAIL, false) && !TextUtils.isEmpty(userId)) {
            PrivateLetterDetailView detailView = new PrivateLetterDetailView(this);
            detailView.bindUser(this, userId, intent.getStringExtra(KEY_USER_NAME), intent.getStringExtra(KEY_USER_URL));
            container.pushView(detailView);
        }
    }

    @Override
    public View getStatusBarView() {
        // The container holds the whole view stack, and it is what the base activity receives as
        // the status bar view.
        return container;
    }
}
