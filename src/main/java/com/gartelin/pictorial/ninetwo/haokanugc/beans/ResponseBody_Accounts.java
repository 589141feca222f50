package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The third-party accounts of the user and their binding state.
 */
public class ResponseBody_Accounts extends BaseResultBody {
    public List<AccountBean> result;
}
