// Stand-in for the OSS cloud-storage SDK's credential provider: the key pair (and session token) requests are signed with.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    String getAccessKeyId();

    String getAccessKeySecret();

    /** The temporary session token, or null for a plain key pair. */
    String getSecurityToken();
}
