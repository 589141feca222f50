package com.gartelin.pictorial.ninetwo.events;

/**
 * Result of blocking or unblocking a user, for the black list screen: option says which, the rest
 * describe the user.
 */
public class EventBlockResult {
    public int option;
    public int userId;
    public String userName;
    public String userHeader;

    public int getOption() {
        return option;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }
}
