package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * A recommended person (targetType 1) or tag (targetType 2) with some of their posts.
 */
public class RecommendPersonTagResultBean {
    public int targetType;
    public String targetId;
    public String targetName;
    public String targetUrl;
    public String vType;
    public String recommReason;
    public int count;
    public int isFollowed;
    public List<DetailPageBean> groupList;
}
