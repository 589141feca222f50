// Stand-in for the KS3 cloud-storage SDK's HttpMethod: the HTTP verb of a KS3 request.
package com.ksyun.ks3.model;

public enum HttpMethod {
    GET, PUT, POST, DELETE, HEAD
}
