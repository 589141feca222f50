package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * One page of a home tab: its rows.
 */
public class Home2ResponseBean extends BaseResultBody {
    public List<Home2Bean> result;
}
