package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

import unnamed.MultiLangManager;

/**
 * Big image flow of the signed-in user's own wallpapers (key_FromType 1 with the user's own id).
 * Its story button opens the user's posts of the same kind (see BigImageFlowAdapter).
 */
public class MyBigImgFlowViewPersonal extends BigImageFlowBaseView {

    public MyBigImgFlowViewPersonal(Context context) {
        super(context);
    }

    public MyBigImgFlowViewPersonal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Base92Activity activity, Bundle args) {
        super.init(activity, args);
        titleView.setText(MultiLangManager.getString("myWallpaperTitle", R.string.myWallpaperTitle));
    }
}
