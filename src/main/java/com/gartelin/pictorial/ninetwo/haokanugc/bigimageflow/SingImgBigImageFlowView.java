package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

/**
 * Big image flow of one post opened by its id (from a link or a message). The post is shown
 * without comment entry; a tap on the picture hides or shows the title bar, so the picture can be
 * seen on its own.
 */
public class SingImgBigImageFlowView extends BigImageFlowBaseView {

    public SingImgBigImageFlowView(Context context) {
        super(context);
    }

    public SingImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void handleItemAction(DetailPageBean bean) {
        View titleBar = findViewById(R.id.feed_flow_title_bar);
        titleBar.setVisibility(titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
