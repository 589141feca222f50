package com.gartelin.pictorial.http.userinfo;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The user as created by the server or read from the lock-screen provider: id, token, nickname,
 * and isGuest 1 for a guest account.
 */
public class UserInfo extends BaseResultBody {
    public String userId;
    public String token;
    public String nickname;
    public int isGuest;

    public UserInfo() {
    }

    public UserInfo(String userId, String token, String nickname, int isGuest) {
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
        this.isGuest = isGuest;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getIsGuest() {
        return isGuest == 1;
    }
}
