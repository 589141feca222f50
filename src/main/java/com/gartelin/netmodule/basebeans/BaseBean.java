package com.gartelin.netmodule.basebeans;

/**
 * Envelope of every server answer: a header with the transport result code and message, and a
 * body with the payload. A call has succeeded only when header.resCode is 0 and, for payloads
 * derived from BaseResultBody, body.status is 0.
 */
public class BaseBean<T> {
    public ResultHeader header;
    public T body;

    public ResultHeader getHeader() {
        return header;
    }

    public void setHeader(ResultHeader header) {
        this.header = header;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public static class ResultHeader {
        /** 0 means the server accepted the request. */
        public int resCode;
        public String resMsg;

        public int getResCode() {
            return resCode;
        }

        public void setResCode(int resCode) {
            this.resCode = resCode;
        }

        public String getResMsg() {
            return resMsg;
        }

        public void setResMsg(String resMsg) {
            this.resMsg = resMsg;
        }
    }
}
