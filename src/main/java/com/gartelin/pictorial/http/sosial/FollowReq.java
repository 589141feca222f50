/*
 * Wraps a follow request for a creator. createBody sets the user id, followed id, operation and
 * guest flag, and createHeader then signs the Gson JSON of that body into a new HeaderReq. The
 * calls must run in that order, since a missing body makes createHeader throw ImgDownloadException
 * with code -1. After any new createBody, createHeader must run again so the signature covers the
 * new body.
 */
package com.gartelin.pictorial.http.sosial;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import unnamed.ImgDownloadException;

//(创作者)用户关注服务
public class FollowReq {
    private HeaderReq header;
    private FollowReqBody body;

    public FollowReq() {

    }

    public FollowReq createBody(int followedId, String userId, String operate, boolean isGuest) {
        this.body = new FollowReqBody();
        this.body.userId = userId;
        this.body.followedId = followedId;
        this.body.operate = operate;
        this.body.isGuest = isGuest;
        return this;
    }

    public FollowReq createHeader() throws Exception {
        if (body == null) {
            throw new ImgDownloadException(-1, "FollowReq body is null, please create body first!");
        }
        this.header = new HeaderReq();
        this.header.create(new Gson().toJson(this.body));
        return this;
    }

    public static class FollowReqBody {
        String userId;// 用户id
        String operate;// 关注操作
        int followedId;// 被关注者id
        boolean isGuest;
    }
}
