package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Whether a phone number already belongs to a user.
 */
public class ResponseBody_CheckUserPhone extends BaseResultBody {
}
