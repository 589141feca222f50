/*
 * Wraps a subscribe or unsubscribe request that carries the user's uid, the target uid and an
 * option code. createBody must come before createHeader, since the header signs the Gson JSON of
 * the body; otherwise createHeader throws ImgDownloadException with code -1. All body fields are
 * ints, so the JSON always includes all three, zeros too.
 */
package com.gartelin.pictorial.http.sosial;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import unnamed.ImgDownloadException;

/*
    用户订阅&取消订阅服务
 */
public class SubscribeReq {
    private HeaderReq header;
    private SubscribeReqBody body;

    public SubscribeReq() {

    }

    public SubscribeReq createBody(int fromUid, int targetUid, int option) {
        this.body = new SubscribeReqBody();
        this.body.fromUid = fromUid;
        this.body.targetUid = targetUid;
        this.body.option = option;
        return this;
    }

    public SubscribeReq createHeader() throws Exception {
        if (body == null) {
            throw new ImgDownloadException(-1, "SubscribeReq body is null, please create body first!");
        }
        this.header = new HeaderReq();
        this.header.create(new Gson().toJson(this.body));
        return this;
    }

    public static class SubscribeReqBody {
        int fromUid;//当前用户的uid
        int targetUid;//目标订阅者的uid
        int option;// 订阅操作
    }
}
