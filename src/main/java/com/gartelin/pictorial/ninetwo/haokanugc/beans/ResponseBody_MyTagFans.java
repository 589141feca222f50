package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * A page of the tags the user follows.
 */
public class ResponseBody_MyTagFans extends BaseResultBody {
}
