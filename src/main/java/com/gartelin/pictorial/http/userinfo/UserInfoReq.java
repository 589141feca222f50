/*
 * Wraps the user-info request. createBody sets deviceOs to 0, and createHeader then signs the Gson
 * JSON of that body into a new HeaderReq. Calling createHeader first throws ImgDownloadException
 * with code -1.
 */
package com.gartelin.pictorial.http.userinfo;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import unnamed.ImgDownloadException;

public class UserInfoReq {
    private HeaderReq header;
    private UserInfoReqBody body;

    public UserInfoReq() {

    }

    public UserInfoReq createBody() {
        this.body = new UserInfoReqBody();
        this.body.deviceOs = 0;
        return this;
    }

    public UserInfoReq createHeader() throws Exception {
        if (body == null) {
            throw new ImgDownloadException(-1, "UserIdReq body is null, please create body first!");
        }
        this.header = new HeaderReq();
        this.header.create(new Gson().toJson(this.body));
        return this;
    }


    public static class UserInfoReqBody {
        int deviceOs;//设备系统
    }
}
