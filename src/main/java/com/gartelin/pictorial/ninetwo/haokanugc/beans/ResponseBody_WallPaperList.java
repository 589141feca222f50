package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * A page of wallpapers.
 */
public class ResponseBody_WallPaperList extends BaseResultBody {
}
