package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to creating a temporary (guest) account.
 */
public class ResponseBody_createTemporary extends BaseResultBody {
}
