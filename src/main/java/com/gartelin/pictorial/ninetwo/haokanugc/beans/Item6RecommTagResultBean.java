package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * A recommended tag with some of its posts.
 */
public class Item6RecommTagResultBean {
    public String tagId;
    public String tagName;
    public boolean followed;
    public List<DetailPageBean> groupList;
}
