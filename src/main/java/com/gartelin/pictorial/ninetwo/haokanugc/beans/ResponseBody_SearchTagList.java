package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of tags found by a search.
 */
public class ResponseBody_SearchTagList extends BaseResultBody {
    public List<Item6RecommTagResultBean> list;
}
