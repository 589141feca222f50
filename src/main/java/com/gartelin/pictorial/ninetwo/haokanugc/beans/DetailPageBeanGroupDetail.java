package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Detail of one post of an album.
 */
public class DetailPageBeanGroupDetail extends BaseResultBody {
    public DetailPageBean result;
}
