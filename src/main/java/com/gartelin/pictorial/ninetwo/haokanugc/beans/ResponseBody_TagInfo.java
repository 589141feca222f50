package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Detail of a tag: its name, picture, number of posts, and isFollow 1 when the user follows it.
 */
public class ResponseBody_TagInfo extends BaseResultBody {
    public String tagName;
    public String tagUrl;
    public int imageCount;
    public int isFollow;
}
