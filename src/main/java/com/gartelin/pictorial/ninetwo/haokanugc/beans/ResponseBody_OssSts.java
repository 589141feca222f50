package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Temporary credentials for uploading files to cloud storage: the key pair with its session
 * token, when they expire (epoch milliseconds), and where uploads go (endpoint and bucket).
 */
public class ResponseBody_OssSts extends BaseResultBody {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public long expiration;
    public String endpoint;
    public String bucketName;
}
