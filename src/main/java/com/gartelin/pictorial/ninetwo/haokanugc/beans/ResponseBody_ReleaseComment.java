package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to publishing a comment or reply: the id it got.
 */
public class ResponseBody_ReleaseComment extends BaseResultBody {
    public String resultId;
}
