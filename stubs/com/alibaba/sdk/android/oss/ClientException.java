// Stand-in for the OSS cloud-storage SDK's ClientException: a failure on the client side (network, local I/O) during an upload.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
