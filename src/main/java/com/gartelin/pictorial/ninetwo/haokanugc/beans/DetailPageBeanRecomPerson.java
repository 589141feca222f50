package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * Feed card of recommended people (type 1 carries the people in type1List). The rest is the
 * paging state of the card's inner list.
 */
public class DetailPageBeanRecomPerson extends DetailPageBean {
    public List<BasePersonBean> type1List;
    public transient int type1initIndex;
    public transient int mRecomPage = 1;
    public transient boolean mHasMoreData = true;
    public transient boolean mIsLoadingData;
}
