package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of followers or followed people; index is the page and hasMore tells whether another
 * one follows.
 */
public class ResponseBody_MyFans extends BaseResultBody {
    public List<Fans> list;
    public int index;
    public boolean hasMore;

    /**
     * One person; isFans "1" when they follow the viewer; isMutual 0 when the viewer does not follow
     * them, 1 when the viewer does, 2 when both follow each other.
     * viewType is the row the follow list shows it as (0 a person, 1 a recommended person, 2 the
     * "suggested" header, 3 the "more" row).
     */
    public static class Fans extends BasePersonBean {
        public String isFans;
        public int isMutual;
        public int viewType;
    }
}
