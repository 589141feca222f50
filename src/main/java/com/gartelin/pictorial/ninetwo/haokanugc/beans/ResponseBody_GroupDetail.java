package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Detail of an album.
 */
public class ResponseBody_GroupDetail extends BaseResultBody {
}
