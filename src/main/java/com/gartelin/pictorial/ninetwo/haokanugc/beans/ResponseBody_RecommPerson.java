/*
 * Carries recommended people as BasePersonBean entries in list, one per person.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Recommended people.
 */
public class ResponseBody_RecommPerson extends BaseResultBody {
    public List<BasePersonBean> list;
}
