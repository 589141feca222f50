package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of recommended story posts.
 */
public class StoryListItemBean extends BaseResultBody {
    public List<DetailPageBean> result;
}
