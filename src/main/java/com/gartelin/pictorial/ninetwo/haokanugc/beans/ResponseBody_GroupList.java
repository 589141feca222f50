/*
 * Carries a page of albums, each one held as a DetailPageBean in result.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of albums.
 */
public class ResponseBody_GroupList extends BaseResultBody {
    public List<DetailPageBean> result;
}
