package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * People recommended by the first-start guide.
 */
public class GuideRecommendBeans extends BaseResultBody {
    public List<GuideRecommendBean> result;
}
