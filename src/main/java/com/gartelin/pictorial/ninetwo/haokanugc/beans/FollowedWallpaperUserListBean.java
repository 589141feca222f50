package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The people whose wallpapers the user follows.
 */
public class FollowedWallpaperUserListBean extends BaseResultBody {
    public List<ResponseBody_MyFans.Fans> list;
    public int index;
    public boolean hasMore;
}
