package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

/**
 * A page of the user's notifications.
 */
public class ResponseBody_MessageV3 extends BaseResultBody {
    public List<MessageV3> list;

    /**
     * One notification: its type, the users it is about, the posts it concerns and its text.
     */
    public static class MessageV3 {
        public int type;
        public int count;
        public String content;
        public long msgtime;
        public String commentId;
        public String followUserId;
        public String followUserName;
        public String followUserUrl;
        public long reportTime;
        public String reportClickUrl;
        public List<MessageV3User> userList;
        public List<MessageV3Group> groupList;
    }

    /** A user named by a notification. */
    public static class MessageV3User {
        public String userId;
        public String userName;
        public String userUrl;
    }

    /** A post named by a notification; contentExtra lists the people its text mentions. */
    public static class MessageV3Group {
        public String groupId;
        public String smallUrl;
        public String groupContent;
        public List<AtPersonKeyWordBean> contentExtra;
    }
}
