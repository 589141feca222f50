package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the private letter conversations.
 */
public class ResponseBody_PrivateLetterList extends BaseResultBody {
    public List<PrivateLetterListBean> list;
}
