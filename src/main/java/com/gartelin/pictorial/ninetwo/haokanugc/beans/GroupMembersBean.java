/*
 * Carries one page of an album's members, each with an id, a name and a url.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the members of an album.
 */
public class GroupMembersBean extends BaseResultBody {
    public List<GroupMemberBean> result;

    /**
     * One member; only userId has a getter, and the other fields are read directly.
     */
    public static class GroupMemberBean {
        public String userId;
        public String userName;
        public String userUrl;

        public String getUserId() {
            return userId;
        }
    }
}
