package com.gartelin.pictorial.http.bind;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.http.common.BaseResp;

/**
 * Answer to binding the push token.
 */
public class BindFirebaseTokenResp extends BaseResp<BaseResultBody> {
}
