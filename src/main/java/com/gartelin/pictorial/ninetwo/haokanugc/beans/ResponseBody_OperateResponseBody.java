package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to switching one of the server's on/off switches.
 */
public class ResponseBody_OperateResponseBody extends BaseResultBody {
}
