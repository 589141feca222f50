/*
 * Holds one blocked user as Gson maps it. Here the user id is numeric, while BasePersonBean
 * carries user ids as strings.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A blocked user.
 */
public class BlackListBean {
    public int userId;
    public String userName;
    public String userUrl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }
}
