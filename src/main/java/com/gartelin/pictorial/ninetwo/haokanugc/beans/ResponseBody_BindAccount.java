package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to binding a third-party account.
 */
public class ResponseBody_BindAccount extends BaseResultBody {
}
