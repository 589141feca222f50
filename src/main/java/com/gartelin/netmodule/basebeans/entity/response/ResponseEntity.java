package com.gartelin.netmodule.basebeans.entity.response;

import com.gartelin.netmodule.basebeans.BaseBean;

/**
 * Answer of a call to a full URL (ApiService.postUrl): the same header and body envelope as
 * BaseBean, with a body of the caller's choosing.
 */
public class ResponseEntity<T> extends BaseBean<T> {
}
