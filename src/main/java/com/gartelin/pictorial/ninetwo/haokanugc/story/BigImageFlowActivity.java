package com.gartelin.pictorial.ninetwo.haokanugc.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.MyBigImgFlowViewPersonal;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.SingImgBigImageFlowView;

import java.io.Serializable;

import unnamed.UserInfo;

/**
 * Screen of the big image flow. Openers pass "Key_Page" (which page kind opened it) and the
 * arguments of the flow in the bundle "Key_Args" (see BigImageFlowBaseView). A single post opened
 * by id gets the single-post flow, the signed-in user's own wallpapers get the personal flow.
 */
public class BigImageFlowActivity extends Base92Activity {

    public static final String KEY_PAGE = "Key_Page";
    public static final String KEY_ARGS = "Key_Args";

    public BigImageFlowBaseView flowView;

    /** Opens the pictures of an album in the flow. */
    public static void startFullScreen(Context context, int albumId) {
        Bundle args = new Bundle();
        args.putInt("key_FromType", BigImageFlowBaseView.FROM_ALBUM);
        args.putInt("Key_AlbumId", albumId);
        start(context, BaseListFragment.PageSource.FROM_SCHEME_ALBUM, args);
    }

    /** Opens one post by its id. */
    public static void startWithGroupId(Context context, String groupId) {
        Bundle args = new Bundle();
        args.putInt("key_FromType", BigImageFlowBaseView.FROM_IDS);
        args.putString("Key_IDs", groupId);
        args.putInt("Key_Index", 0);
        start(context, BaseListFragment.PageSource.FROM_DEEPLINK_SCHEME_STORY, args);
    }

    private static void start(Context context, BaseListFragment.PageSource page, Bundle args) {
        Intent intent = new Intent(context, BigImageFlowActivity.class);
        intent.putExtra(KEY_PAGE, page);
        intent.putExtra(KEY_ARGS, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra(KEY_ARGS);
        flowView = createFlowView(getIntent().getSerializableExtra(KEY_PAGE), args);
        setContentView(flowView);
        flowView.init(this, args);
    }

    /**
     * Openers use several enums for the page kind, so it is compared by constant name.
     */
    public final BigImageFlowBaseView createFlowView(Serializable page, Bundle args) {
        String pageName = page instanceof Enum ? ((Enum<?>) page).name() : "";
        if (BaseListFragment.PageSource.FROM_DEEPLINK_SCHEME_STORY.name().equals(pageName)) {
            return new SingImgBigImageFlowView(this);
        }
        if (args != null && args.getInt("key_FromType") == BigImageFlowBaseView.FROM_PERSONAL
                && !TextUtils.isEmpty(UserInfo.getInstance().uid)
                && UserInfo.getInstance().uid.equals(args.getString("Key_UserId"))) {
            return new MyBigImgFlowViewPersonal(this);
        }
        return new BigImageFlowBaseView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        flowView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        flowView.onPause();
    }

    @Override
    public void onDestroy() {
        flowView.onDestroy();
        super.onDestroy();
    }
}
