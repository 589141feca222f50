package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The viewer's relation to another user: isFollow 1 when following, isBlack 1 when blocked.
 */
public class ResponseBody_UserRelationship extends BaseResultBody {
    public int isFollow;
    public int isBlack;

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }
}
