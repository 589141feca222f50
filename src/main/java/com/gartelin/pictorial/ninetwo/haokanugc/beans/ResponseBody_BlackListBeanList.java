package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the user's black list.
 */
public class ResponseBody_BlackListBeanList extends BaseResultBody {
    public List<BlackListBean> list;

    public List<BlackListBean> getList() {
        return list;
    }
}
