package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to a login: the account (id, token, name, portrait), and newUser 1 when it was just
 * created.
 */
public class ResponseBody_Login extends BaseResultBody {
    public String userId;
    public String token;
    public String nickname;
    public String headUrl;
    public int newUser;
}
