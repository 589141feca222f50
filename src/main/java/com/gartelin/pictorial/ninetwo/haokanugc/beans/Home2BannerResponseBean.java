package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The banners of the home page.
 */
public class Home2BannerResponseBean extends BaseResultBody {
    public List<Home2BannerBean> result;
}
