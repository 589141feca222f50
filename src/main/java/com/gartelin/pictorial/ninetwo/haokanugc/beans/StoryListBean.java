package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of story posts.
 */
public class StoryListBean extends BaseResultBody {
    public List<DetailPageBean> result;
}
