package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the posts of an album.
 */
public class ResponseBody_GroupImages<T> extends BaseResultBody {
    public List<T> result;
}
