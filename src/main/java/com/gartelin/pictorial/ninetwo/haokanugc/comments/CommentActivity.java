/*
 * Opens a comment list screen. Each static starter puts a different set of extras into an Intent.
 * onCreate then sets the layout, registers the root container, reads every extra back into fields
 * and hands them to the CommentView found in the layout. The order in onCreate matters: views can
 * only be looked up after setContentView, and the extras must be read before initCommentView
 * passes them on. An extra that a starter did not set reads back as null, or as 0 for the header
 * type.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;

public class CommentActivity extends Base92Activity implements View.OnClickListener {
    /**
     * These keys pair each putExtra in the starters with its read in readIntentExtras, so a key
     * renamed on one side only silently yields null or 0.
     */
    public static final String EXTRA_GID = "gid";
    public static final String EXTRA_GUID = "guid";
    public static final String EXTRA_DETAIL_BEAN = "detailbean";
    public static final String EXTRA_HEADER_TYPE = "headertype";
    public static final String EXTRA_COMMENT_ID = "commentid";
    public static final String EXTRA_TITLE = "title";

    public CommentView commentView;
    public String groupId, guid, commentId;

    public int headerType;
    public DetailPageBean detailBean;
    public String title;

    /**
     * Sets no header type, so headerType reads back as 0. The bean travels as a Parcelable, which
     * is why readIntentExtras uses getParcelableExtra.
     */
    public static void startWithDetail(Activity activity, String gid, String guid, DetailPageBean detailBean) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(EXTRA_GID, gid);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_DETAIL_BEAN, detailBean);
        activity.startActivity(intent);
    }

    /**
     * Sets no guid or detail bean, so both arrive as null.
     */
    public static void startWithTitle(Activity activity, String gid, int type, String title) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(EXTRA_GID, gid);
        intent.putExtra(EXTRA_HEADER_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    public static void startWithHeaderType(Activity activity, String gid, int type) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(EXTRA_GID, gid);
        intent.putExtra(EXTRA_HEADER_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Sets no guid, bean or title, so those stay null and only the comment id is added on top of
     * the group id and type.
     */
    public static void startWithCommentId(Activity activity, String gid, int type, String commentId) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(EXTRA_GID, gid);
        intent.putExtra(EXTRA_HEADER_TYPE, type);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // The same constraint view is also returned by getStatusBarView.
        setViewContainer((BaseViewContainer) findViewById(R.id.constraint));

        readIntentExtras();
        initCommentView();
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void readIntentExtras() {
        groupId = getIntent().getStringExtra(EXTRA_GID);
        guid = getIntent().getStringExtra(EXTRA_GUID);
        detailBean = getIntent().getParcelableExtra(EXTRA_DETAIL_BEAN);
        // A starter that never set a type, such as startWithDetail, gets 0 here.
        headerType = getIntent().getIntExtra(EXTRA_HEADER_TYPE, 0);
        commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    public final void initCommentView() {
        commentView = findViewById(R.id.commentlistlayout);
        // initView receives every field filled by readIntentExtras, so this method must run after
        // it. setupAdapter is called only after initView.
        commentView.initView(this, groupId, guid, commentId, headerType, detailBean, title, false);
        commentView.setupAdapter();
    }

    @Override
    public void onClick(View v) {
    }
}
