package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The countries offered for phone login.
 */
public class ResponseBody_CountryCodeSelect extends BaseResultBody {
    public List<CountryCodeBean> result;
}
