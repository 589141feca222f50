package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Whether a third-party account is already bound to a user.
 */
public class ResponseBody_CheckUserBind extends BaseResultBody {
}
