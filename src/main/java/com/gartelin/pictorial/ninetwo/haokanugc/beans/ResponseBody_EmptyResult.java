/*
 * Besides the base fields it carries one list of people, named list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Answer without data.
 */
public class ResponseBody_EmptyResult extends BaseResultBody {
    public List<BasePersonBean> list;
}
