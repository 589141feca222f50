package com.gartelin.pictorial.http.common;

/**
 * Answer of the picture-service calls (Rapi): a header whose resCode "0" means accepted, and a
 * body.
 */
public class BaseResp<T> {
    public Header header;
    public T body;

    public static class Header {
        public String resCode;
        public String resMsg;
    }
}
