package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The tabs of the home page's top navigation.
 */
public class HomeTopResponseBean extends BaseResultBody {
    public List<HomeTopResultBean> list;

    public List<HomeTopResultBean> getList() {
        return list;
    }
}
