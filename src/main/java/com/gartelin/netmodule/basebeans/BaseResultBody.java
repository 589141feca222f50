package com.gartelin.netmodule.basebeans;

/**
 * Common part of every response body: status 0 means the operation succeeded, any other value
 * comes with an error text in err.
 */
public class BaseResultBody {
    public int status;
    public String err;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }
}
