/*
 * Carries a page of posts in result; hasMore tells whether another page follows.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of posts.
 */
public class DetailPageListBean extends BaseResultBody {
    public List<DetailPageBean> result;
    public boolean hasMore;
}
