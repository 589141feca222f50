/*
 * Shows the posts of one tag in a paged image grid: init stores the tag id and sort order and then
 * runs the base view's own init, and each page request goes to TagImagesView's requestPage, which
 * fetches it through TagModel.getTagImages.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.tag;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseImgRecycleView;

/**
 * Grid of the posts of one tag, in one order (1 hottest, 2 newest), paged by BaseImgRecycleView.
 */
public class TagImagesView extends BaseImgRecycleView {

    public static final int ORDER_HOT = 1;
    public static final int ORDER_NEW = 2;

    public String tagId;
    public int order;

    public TagImagesView(Context context) {
        super(context);
    }

    public void init(Base92Activity activity, String tagId, int order) {
        this.tagId = tagId;
        this.order = order;
        init(activity);
    }

    @Override
    public void requestPage(boolean isRefreshing) {
        // The page number comes from BaseImgRecycleView, and this view is passed as the receiver
        // of the result; tagId and order must already be set through init.
        TagModel.getTagImages(activity, tagId, order, page, this);
    }
}
