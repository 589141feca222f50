package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The server's on/off switches for this user.
 */
public class ResponseBody_AppConfig extends BaseResultBody {
    public List<AbortNotify> listAbortNotify;
}
