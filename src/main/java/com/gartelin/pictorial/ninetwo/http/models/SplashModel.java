package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;

import unnamed.DataCallback;

/**
 * Checks at start whether the stored token is still valid.
 */
public class SplashModel {

    public void checkToken(Context context, DataCallback<ResponseBody_CheckToken> callback) {
        ApiRequests.load(context, ApiRequests.api().checkUserToken(ApiRequests.userParams()), callback);
    }
}
