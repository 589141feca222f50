/*
 * Wraps a paged picture-list request as a header plus a body. createBody must run before
 * createHeader, because the header's signature is computed from the body's JSON. If createHeader
 * runs first it throws ImgDownloadException with code -1.
 */
package com.gartelin.pictorial.http.img;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import unnamed.ImgDownloadException;

public class ImgsReq {
    private HeaderReq header;
    private ImgsReqBody body;

    public ImgsReq() {

    }

    public ImgsReq createBody(int pageIndex, int pageSize, String userId) {
        this.body = new ImgsReqBody();
        this.body.pageIndex = pageIndex;
        this.body.pageSize = pageSize;
        this.body.userId = userId;
        return this;
    }

    public ImgsReq createHeader() throws Exception {
        if (body == null) {
            throw new ImgDownloadException(-1, "ImgsReq body is null, please create body first!");
        }
        this.header = new HeaderReq();
        // Gson writes the package-private fields userId, pageIndex and pageSize. With Gson's
        // default settings a null userId is left out of the JSON, and the signature covers the
        // text that results.
        this.header.create(new Gson().toJson(this.body));
        return this;
    }

    public static class ImgsReqBody {
        String userId;// 用户id
        int pageIndex; //分页辅助(页数)
        int pageSize; // 分页辅助(个数)
    }
}
