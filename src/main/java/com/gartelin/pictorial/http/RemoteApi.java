package com.gartelin.pictorial.http;

import com.gartelin.pictorial.http.bind.BindApi;
import com.gartelin.pictorial.http.userinfo.UserInfoApi;

/**
 * Entry to the remote calls that are not models: binding the push token and fetching the user.
 */
public class RemoteApi {
    private static final RemoteApi INSTANCE = new RemoteApi();

    private final BindApi bindApi = new BindApi();
    private final UserInfoApi userInfoApi = new UserInfoApi();

    public static RemoteApi get() {
        return INSTANCE;
    }

    public BindApi bindApi() {
        return bindApi;
    }

    public UserInfoApi userInfoApi() {
        return userInfoApi;
    }
}
