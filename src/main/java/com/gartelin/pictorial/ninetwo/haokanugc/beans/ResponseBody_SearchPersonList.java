package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of people found by a search.
 */
public class ResponseBody_SearchPersonList extends BaseResultBody {
    public List<BasePersonBean> list;
}
