package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * A person recommended by the first-start guide, with some of their pictures.
 */
public class GuideRecommendBean {
    public String userId;
    public List<String> imgList;
    public transient boolean isSelected;
}
