package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer of the token check: flag 1 means the token is no longer valid.
 */
public class ResponseBody_CheckToken extends BaseResultBody {
    public int flag;
}
