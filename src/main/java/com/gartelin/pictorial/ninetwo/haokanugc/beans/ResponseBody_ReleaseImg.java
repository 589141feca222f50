package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to releasing a picture.
 */
public class ResponseBody_ReleaseImg extends BaseResultBody {
}
