package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Search results.
 */
public class ResponseBody_Search extends BaseResultBody {
}
