package com.gartelin.pictorial.http.userinfo;

import com.gartelin.pictorial.http.common.BaseResp;

/**
 * Answer to creating or fetching the user: the user in the body.
 */
public class UserInfoResp extends BaseResp<UserInfo> {
}
